package com.cyvadex.niched.lafemmenue.android.foliomodel;

import android.net.Uri;

/**
 * A web page or HTML file shown in the page.
 */
public class WebviewOverlay extends Overlay
{
	public Uri uri;

	public WebviewOverlay(String id)
	{
		super(id);
	}
}
