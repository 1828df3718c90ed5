/*
 * Keeps state per overlay across rebuilt pages, such as the state a multi-state overlay shows, so
 * an overlay built again can read it back.
 */
package com.cyvadex.niched.lafemmenue.android.content.overlays;

import com.cyvadex.niched.lafemmenue.android.foliomodel.Overlay;

/**
 * What overlays keep while the folio is read, such as the state a multi-state overlay shows, so
 * that a page built again shows them as they were.
 */
public interface IOverlayDataStore
{
	/**
	 * Null when nothing was kept for the overlay.
	 */
	Object getOverlayState(Overlay overlay);

	/**
	 * Stores the state so that a later getOverlayState for the same overlay returns it.
	 */
	void setOverlayState(Overlay overlay, Object state);
}
