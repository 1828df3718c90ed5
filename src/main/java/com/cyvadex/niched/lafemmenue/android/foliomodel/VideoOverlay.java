/*
 * Holds the video URI and whether it starts playing on its own.
 */
package com.cyvadex.niched.lafemmenue.android.foliomodel;

import android.net.Uri;

/**
 * A video played in the page.
 */
public class VideoOverlay extends Overlay
{
	public Uri uri;
	public boolean autoStart;

	public VideoOverlay(String id)
	{
		super(id);
	}
}
