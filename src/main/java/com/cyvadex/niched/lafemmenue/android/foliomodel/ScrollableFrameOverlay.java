/*
 * Holds the scrolling content per orientation; the reader fills each one from a child element of
 * the same name.
 */
package com.cyvadex.niched.lafemmenue.android.foliomodel;

/**
 * A frame whose content scrolls inside the page.
 */
public class ScrollableFrameOverlay extends Overlay
{
	/** The content, larger than the frame, that scrolls inside it. */
	public Asset portraitContentAsset;
	public Asset landscapeContentAsset;

	public ScrollableFrameOverlay(String id)
	{
		super(id);
	}
}
