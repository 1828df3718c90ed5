/*
 * Builds one ACTION_VIEW intent per URI and either checks that some installed activity resolves it
 * or starts it, optionally reporting the click to TrackerService afterwards. canHandleUri and
 * handleUri share viewIntent, so the check tests the same intent that would be started.
 */
package com.cyvadex.niched.lafemmenue.android.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.cyvadex.niched.lafemmenue.android.analytics.TrackerService;
import com.cyvadex.niched.lafemmenue.android.analytics.UrlDestination;
import com.cyvadex.niched.lafemmenue.android.debug.log.DpsLog;
import com.cyvadex.niched.lafemmenue.android.debug.log.DpsLogCategory;
import com.cyvadex.niched.lafemmenue.android.foliomodel.parser.OverlayType;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Hands URIs to the other applications that can open them.
 */
@Singleton
public class ExternalIntentHandler
{
	private final Context _context;
	private final TrackerService _trackerService;

	@Inject
	public ExternalIntentHandler(Context context, TrackerService trackerService)
	{
		_context = context;
		_trackerService = trackerService;
	}

	private static Intent viewIntent(Uri uri)
	{
		// FLAG_ACTIVITY_NEW_TASK is required because the activity is started from the injected
		// Context, which need not be an Activity.
		return new Intent(Intent.ACTION_VIEW, uri).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	}

	public boolean canHandleUri(Uri uri)
	{
		return viewIntent(uri).resolveActivity(_context.getPackageManager()) != null;
	}

	/**
	 * Starts the activity that opens the URI; false when none can.
	 */
	public boolean handleUri(Uri uri)
	{
		try
		{
			_context.startActivity(viewIntent(uri));
			return true;
		}
		catch (ActivityNotFoundException e)
		{
			// No activity matched at start time; the failure is logged and returned as false
			// instead of thrown.
			DpsLog.w(DpsLogCategory.ACTIVITY, e, "No application opens %s", uri);
			return false;
		}
	}

	/**
	 * As handleUri, tracking the click of the overlay that asked for it once the URI was handed on.
	 */
	public boolean handleUriWithAnalytics(Uri uri, String overlayId, OverlayType overlayType)
	{
		boolean handled = handleUri(uri);
		// Only a URI that reached another app is tracked, as an external-application destination.
		if (handled)
			_trackerService.trackURLClicks(uri.toString(), UrlDestination.EXTERNAL_APPLICATION, overlayId, overlayType);
		return handled;
	}
}
