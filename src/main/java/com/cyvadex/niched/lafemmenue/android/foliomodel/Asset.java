/*
 * Holds a drawn file's URI and declared size, both fixed once the raster, PDF or HTML subclass
 * builds it.
 */
package com.cyvadex.niched.lafemmenue.android.foliomodel;

import android.net.Uri;

/**
 * A file of a folio that is drawn: its location and its declared size.
 */
public abstract class Asset
{
	public final Uri uri;
	public final Dimension size;

	protected Asset(Uri uri, Dimension size)
	{
		this.uri = uri;
		this.size = size;
	}
}
