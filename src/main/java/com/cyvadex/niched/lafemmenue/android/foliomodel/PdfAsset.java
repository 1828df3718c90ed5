/*
 * An asset whose file is a PDF, with URI and size kept by Asset.
 */
package com.cyvadex.niched.lafemmenue.android.foliomodel;

import android.net.Uri;

/**
 * A page of vector art in a PDF file.
 */
public class PdfAsset extends Asset
{
	public PdfAsset(Uri uri, Dimension size)
	{
		super(uri, size);
	}
}
