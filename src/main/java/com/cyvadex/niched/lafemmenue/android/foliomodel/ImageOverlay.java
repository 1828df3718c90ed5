/*
 * Holds the image and its PDF thumbnail for each orientation; any of the four stays null when the
 * manifest leaves it out.
 */
package com.cyvadex.niched.lafemmenue.android.foliomodel;

/**
 * An image, with a low-resolution thumbnail to show while a PDF image renders.
 */
public class ImageOverlay extends Overlay
{
	public Asset portraitAsset;
	public Asset landscapeAsset;
	public Asset portraitPdfThumbnail;
	public Asset landscapePdfThumbnail;

	public ImageOverlay(String id)
	{
		super(id);
	}
}
