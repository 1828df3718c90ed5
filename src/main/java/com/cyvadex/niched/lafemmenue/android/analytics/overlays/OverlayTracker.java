/*
 * Fills its TrackerService from the application graph on construction, then sends one overlay
 * start for its overlay unless own tracking is turned off.
 */
package com.cyvadex.niched.lafemmenue.android.analytics.overlays;

import com.cyvadex.niched.lafemmenue.android.MainApplication;
import com.cyvadex.niched.lafemmenue.android.analytics.TrackerService;
import com.cyvadex.niched.lafemmenue.android.foliomodel.Overlay;

import javax.inject.Inject;

/**
 * Tracks the use of one overlay: its start, once per time it is shown. An overlay made on behalf of
 * another (a hyperlink's button) does no tracking of its own.
 */
public class OverlayTracker
{
	@Inject
	TrackerService _trackerService;

	private final Overlay _overlay;
	/**
	 * On by default; turning it off after a start does not undo the start already sent.
	 */
	private boolean _ownTrackingEnabled = true;
	/**
	 * Never reset here, so one tracker sends at most one start.
	 */
	private boolean _started;

	public OverlayTracker(Overlay overlay)
	{
		MainApplication.getApplication().getApplicationGraph().inject(this);
		_overlay = overlay;
	}

	public void setOwnTrackingEnabled(boolean enabled)
	{
		_ownTrackingEnabled = enabled;
	}

	public boolean isOwnTrackingEnabled()
	{
		return _ownTrackingEnabled;
	}

	public void trackStart(boolean automatic)
	{
		if (_ownTrackingEnabled && !_started)
		{
			_started = true;
			// The overlay type sent is the overlay's runtime class simple name.
			_trackerService.trackOverlayStart(_overlay.id, _overlay.getClass().getSimpleName(), automatic);
		}
	}
}
