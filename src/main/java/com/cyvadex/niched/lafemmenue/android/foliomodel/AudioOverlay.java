/*
 * An overlay holding the sound's URI and its title; the id is kept by Overlay.
 */
package com.cyvadex.niched.lafemmenue.android.foliomodel;

import android.net.Uri;

/**
 * A sound played from the page.
 */
public class AudioOverlay extends Overlay
{
	public Uri uri;
	/** What the playing notification shows. */
	public String title;

	public AudioOverlay(String id)
	{
		super(id);
	}
}
