/*
 * An asset whose file is a bitmap, with URI and size kept by Asset.
 */
package com.cyvadex.niched.lafemmenue.android.foliomodel;

import android.net.Uri;

/**
 * A bitmap image (JPEG, PNG...).
 */
public class RasterAsset extends Asset
{
	public RasterAsset(Uri uri, Dimension size)
	{
		super(uri, size);
	}
}
