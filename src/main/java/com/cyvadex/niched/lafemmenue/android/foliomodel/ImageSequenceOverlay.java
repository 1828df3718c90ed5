/*
 * Holds the frames, a playback rate that starts at 10 per second, and whether to loop; the reader
 * adds each image element to images.
 */
package com.cyvadex.niched.lafemmenue.android.foliomodel;

import java.util.ArrayList;
import java.util.List;

/**
 * A sequence of images played in place.
 */
public class ImageSequenceOverlay extends Overlay
{
	/** The frames, in order. */
	public final List<Asset> images = new ArrayList<Asset>();
	public int framesPerSecond = 10;
	public boolean loop;

	public ImageSequenceOverlay(String id)
	{
		super(id);
	}
}
