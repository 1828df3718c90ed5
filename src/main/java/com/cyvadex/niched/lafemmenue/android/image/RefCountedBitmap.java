/*
 * Wraps a bitmap with a count that starts at one for its creator. release decrements the count
 * under the object's lock and, at zero, hands the bitmap to its pool, which keeps it only if it
 * can be reused.
 */
package com.cyvadex.niched.lafemmenue.android.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * A bitmap with a reference count: the last release hands it back to its pool for reuse.
 */
public class RefCountedBitmap
{
	private final Bitmap _bitmap;
	private final BitmapPool _pool;
	private BitmapFactory.Options _options;
	private int _references = 1;

	RefCountedBitmap(Bitmap bitmap, BitmapFactory.Options options, BitmapPool pool)
	{
		_bitmap = bitmap;
		_options = options;
		_pool = pool;
	}

	public Bitmap getBitmap()
	{
		return _bitmap;
	}

	/**
	 * The options the bitmap was decoded with; null where it was drawn rather than decoded.
	 */
	public void setOptions(BitmapFactory.Options options)
	{
		_options = options;
	}

	public void release()
	{
		boolean last;
		synchronized (this)
		{
			last = --_references == 0;
		}
		// The pool is called outside this object's lock, so the two locks are never held together
		// from here.
		if (last)
			_pool.recycle(_bitmap);
	}
}
