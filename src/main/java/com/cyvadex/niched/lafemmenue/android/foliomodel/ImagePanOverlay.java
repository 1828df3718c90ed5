/*
 * Holds one pannable image per orientation; either stays null when the manifest leaves it out.
 */
package com.cyvadex.niched.lafemmenue.android.foliomodel;

/**
 * An image larger than its frame, panned inside it.
 */
public class ImagePanOverlay extends Overlay
{
	/** The image, larger than the frame, that the reader pans inside it. */
	public Asset portraitAsset;
	public Asset landscapeAsset;

	public ImagePanOverlay(String id)
	{
		super(id);
	}
}
