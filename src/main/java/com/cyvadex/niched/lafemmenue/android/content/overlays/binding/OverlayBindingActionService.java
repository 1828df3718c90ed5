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

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Runs what an overlay's bindings say on an event. An OpenLinkAction opens its link: navto:// and
 * goto:// in the folio, web and file links as the link asks, anything else in another application;
 * a link asking for confirmation asks first. goto://overlay/ID/next (or previous, or a state
 * index) moves the multi-state overlay ID that is on screen.
 */
@Singleton
public class OverlayBindingActionService
{
	/**
	 * A multi-state overlay on screen, moved by bindings.
	 */
	public interface StateTarget
	{
		void showNextState();

		void showPreviousState();

		void showState(int index);
	}

	private final NavigationController _navigationController;
	private final ExternalIntentHandler _externalIntentHandler;
	private final Map<String, StateTarget> _stateTargets = new HashMap<String, StateTarget>();

	@Inject
	public OverlayBindingActionService(NavigationController navigationController, ExternalIntentHandler externalIntentHandler)
	{
		_navigationController = navigationController;
		_externalIntentHandler = externalIntentHandler;
	}

	public synchronized void registerStateTarget(String overlayId, StateTarget target)
	{
		_stateTargets.put(overlayId, target);
	}

	public synchronized void unregisterStateTarget(String overlayId, StateTarget target)
	{
		if (_stateTargets.get(overlayId) == target)
			_stateTargets.remove(overlayId);
	}

	/**
	 * Runs the actions of the bindings for that event.
	 */
	public void runBindings(Overlay source, List<OnEventOverlayBinding> bindings, OnEventOverlayBinding.Type event)
	{
		for (OnEventOverlayBinding binding : bindings)
		{
			if (binding.type == event && binding.action != null)
				openLink(source, binding.action);
		}
	}

	private void openLink(final Overlay source, final OpenLinkAction action)
	{
		Activity activity = MainApplication.getCurrentActivity();
		if (action.requestNavigationConfirmation && activity != null)
		{
			new AlertDialog.Builder(activity).setMessage(activity.getString(R.string.overlay_open_link, action.uri))
				.setPositiveButton(R.string.button_ok, new DialogInterface.OnClickListener()
				{
					@Override
					public void onClick(DialogInterface dialog, int which)
					{
						openNow(source, action);
					}
				}).setNegativeButton(R.string.cancel, null).show();
		}
		else
		{
			openNow(source, action);
		}
	}

	private void openNow(Overlay source, OpenLinkAction action)
	{
		Uri uri = action.uri;
		String scheme = uri.getScheme();
		if ("goto".equalsIgnoreCase(scheme) && "overlay".equals(uri.getHost()))
			moveState(uri.getPathSegments());
		else if ("navto".equalsIgnoreCase(scheme))
			_navigationController.handleNavToUri(uri);
		else if ("goto".equalsIgnoreCase(scheme))
			_navigationController.handleGoToUri(uri);
		else if (UriUtils.isHttpUri(uri) || UriUtils.isFileUri(uri))
			_navigationController.handleUri(uri, action.openInApplication);
		else
			_externalIntentHandler.handleUriWithAnalytics(uri, source.id, OverlayType.BUTTON);
	}

	private void moveState(List<String> target)
	{
		StateTarget state;
		synchronized (this)
		{
			state = target.size() == 2 ? _stateTargets.get(target.get(0)) : null;
		}
		if (state == null)
			return;
		if ("next".equals(target.get(1)))
			state.showNextState();
		else if ("previous".equals(target.get(1)))
			state.showPreviousState();
		else
			state.showState(Integer.parseInt(target.get(1)));
	}
}
