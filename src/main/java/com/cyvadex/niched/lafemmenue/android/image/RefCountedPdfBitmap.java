/*
 * Adds no behavior to RefCountedBitmap; only its type sets apart the bitmaps that
 * BitmapPool.refCountPdfBitmap wraps.
 */
package com.cyvadex.niched.lafemmenue.android.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * A rendered PDF page, shared by reference count like any other bitmap.
 */
public class RefCountedPdfBitmap extends RefCountedBitmap
{
	RefCountedPdfBitmap(Bitmap bitmap, BitmapFactory.Options options, BitmapPool pool)
	{
		super(bitmap, options, pool);
	}
}
