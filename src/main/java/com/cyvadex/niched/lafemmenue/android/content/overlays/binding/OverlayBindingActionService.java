/*
 * Runs the actions of an overlay's on-event bindings, each of which is an OpenLinkAction.
 * runBindings filters by event type, and openLink may first ask through an AlertDialog on the
 * current activity. openNow then picks the handler by URI scheme. It is one singleton shared by
 * all overlays and keeps no state beyond its two injected handlers.
 */
package com.cyvadex.niched.lafemmenue.android.content.overlays.binding;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.net.Uri;

import com.cyvadex.niched.lafemmenue.android.MainApplication;
import com.cyvadex.niched.lafemmenue.android.R;
import com.cyvadex.niched.lafemmenue.android.foliomodel.OnEventOverlayBinding;
import com.cyvadex.niched.lafemmenue.android.foliomodel.OpenLinkAction;
import com.cyvadex.niched.lafemmenue.android.foliomodel.Overlay;
import com.cyvadex.niched.lafemmenue.android.foliomodel.parser.OverlayType;
import com.cyvadex.niched.lafemmenue.android.folioview.controller.NavigationController;
import com.cyvadex.niched.lafemmenue.android.utils.ExternalIntentHandler;
import com.cyvadex.niched.lafemmenue.android.utils.UriUtils;

import java.util.List;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Runs what an overlay's bindings say on an event. An OpenLinkAction opens its link: navto:// and
 * goto:// in the folio, web and file links as the link asks, anything else in another application;
 * a link asking for confirmation asks first.
 */
@Singleton
public class OverlayBindingActionService
{
	private final NavigationController _navigationController;
	private final ExternalIntentHandler _externalIntentHandler;

	@Inject
	public OverlayBindingActionService(NavigationController navigationController, ExternalIntentHandler externalIntentHandler)
	{
		_navigationController = navigationController;
		_externalIntentHandler = externalIntentHandler;
	}

	/**
	 * Runs the actions of the bindings for that event; a link handed to another application is
	 * tracked as the source's, of its type.
	 */
	public void runBindings(Overlay source, OverlayType sourceType, List<OnEventOverlayBinding> bindings, OnEventOverlayBinding.Type event)
	{
		for (OnEventOverlayBinding binding : bindings)
		{
			// Bindings for other events and bindings without an action are skipped. Each matching
			// binding opens its link, in list order.
			if (binding.type == event && binding.action != null)
				openLink(source, sourceType, binding.action);
		}
	}

	private void openLink(final Overlay source, final OverlayType sourceType, final OpenLinkAction action)
	{
		// Read at call time, so the dialog belongs to whichever activity is current.
		Activity activity = MainApplication.getCurrentActivity();
		// With no current activity the dialog cannot be shown, so the link opens without
		// confirmation.
		if (action.requestNavigationConfirmation && activity != null)
		{
			new AlertDialog.Builder(activity).setMessage(activity.getString(R.string.overlay_open_link, action.uri))
				.setPositiveButton(R.string.button_ok, new DialogInterface.OnClickListener()
				{
					@Override
					public void onClick(DialogInterface dialog, int which)
					{
						openNow(source, sourceType, action);
					}
				}).setNegativeButton(R.string.cancel, null).show();
		}
		else
		{
			openNow(source, sourceType, action);
		}
	}

	private void openNow(Overlay source, OverlayType sourceType, OpenLinkAction action)
	{
		Uri uri = action.uri;
		String scheme = uri.getScheme();
		// Schemes are compared case-insensitively, so NAVTO also navigates. A URI without a scheme
		// gives null and matches neither name.
		if ("navto".equalsIgnoreCase(scheme))
			_navigationController.handleNavToUri(uri);
		else if ("goto".equalsIgnoreCase(scheme))
			_navigationController.handleGoToUri(uri);
		else if (UriUtils.isHttpUri(uri) || UriUtils.isFileUri(uri))
			_navigationController.handleUri(uri, action.openInApplication);
		else
			_externalIntentHandler.handleUriWithAnalytics(uri, source.id, sourceType);
	}
}
