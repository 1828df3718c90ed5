/*
 * The face an overlay shows to its page: its view to place, its folio data and its tracker, on top
 * of the content lifecycle.
 */
package com.cyvadex.niched.lafemmenue.android.content.overlays;

import android.view.View;

import com.cyvadex.niched.lafemmenue.android.analytics.overlays.OverlayTracker;
import com.cyvadex.niched.lafemmenue.android.content.IContent;
import com.cyvadex.niched.lafemmenue.android.foliomodel.Overlay;

/**
 * The view of an overlay on an article page.
 */
public interface IOverlayView extends IContent
{
	View getView();

	Overlay getData();

	OverlayTracker getTracker();
}
