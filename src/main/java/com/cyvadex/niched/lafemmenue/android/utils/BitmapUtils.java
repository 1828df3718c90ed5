package com.cyvadex.niched.lafemmenue.android.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class BitmapUtils
{
	@Inject
	public BitmapUtils()
	{
	}

	/**
	 * Decode options that write into the given bitmap, or into a new mutable one for null, at the
	 * sample size.
	 */
	public BitmapFactory.Options createOptionsToRecycle(Bitmap bitmap, int sampleSize)
	{
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inBitmap = bitmap;
		options.inMutable = true;
		options.inSampleSize = sampleSize;
		return options;
	}
}
