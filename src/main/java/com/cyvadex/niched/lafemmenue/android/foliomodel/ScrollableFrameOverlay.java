package com.cyvadex.niched.lafemmenue.android.foliomodel;

/**
 * A frame whose content scrolls inside the page.
 */
public class ScrollableFrameOverlay extends Overlay
{
	public ScrollableFrameOverlay(String id)
	{
		super(id);
	}
}
