package com.cyvadex.niched.lafemmenue.android.foliomodel;

import android.net.Uri;

/**
 * A sound played from the page.
 */
public class AudioOverlay extends Overlay
{
	public Uri uri;

	public AudioOverlay(String id)
	{
		super(id);
	}
}
