package com.cyvadex.niched.lafemmenue.android.foliomodel;

/**
 * An image larger than its frame, panned inside it.
 */
public class ImagePanOverlay extends Overlay
{
	public ImagePanOverlay(String id)
	{
		super(id);
	}
}
