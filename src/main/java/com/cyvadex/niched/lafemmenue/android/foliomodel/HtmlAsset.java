/*
 * An asset whose file is HTML, with URI and size kept by Asset.
 */
package com.cyvadex.niched.lafemmenue.android.foliomodel;

import android.net.Uri;

/**
 * A page of HTML, shown in a web view.
 */
public class HtmlAsset extends Asset
{
	public HtmlAsset(Uri uri, Dimension size)
	{
		super(uri, size);
	}
}
