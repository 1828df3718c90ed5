package com.cyvadex.niched.lafemmenue.android.foliomodel;

/**
 * A sequence of images played in place.
 */
public class ImageSequenceOverlay extends Overlay
{
	public ImageSequenceOverlay(String id)
	{
		super(id);
	}
}
