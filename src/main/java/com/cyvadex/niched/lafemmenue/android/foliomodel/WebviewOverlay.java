/*
 * Holds the page URI and whether it loads at once, which it does unless the manifest sets autoLoad
 * to false.
 */
package com.cyvadex.niched.lafemmenue.android.foliomodel;

import android.net.Uri;

/**
 * A web page or HTML file shown in the page.
 */
public class WebviewOverlay extends Overlay
{
	public Uri uri;
	/** False: the page loads only once the reader taps the overlay. */
	public boolean autoLoad = true;

	public WebviewOverlay(String id)
	{
		super(id);
	}
}
