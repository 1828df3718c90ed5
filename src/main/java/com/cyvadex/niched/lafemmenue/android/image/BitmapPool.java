/*
 * Keeps free bitmaps in one stack per key of width, height and config, and wraps bitmaps in
 * RefCountedBitmap so that the last release calls recycle to put a reusable bitmap back. getBitmap
 * takes from the matching stack or creates a new bitmap, drain frees everything kept, and
 * canCreateBitmap estimates from heap figures whether a new bitmap would fit. Access to the stacks
 * is synchronized on the pool.
 */
package com.cyvadex.niched.lafemmenue.android.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.cyvadex.niched.lafemmenue.android.foliomodel.Dimension;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Bitmaps released by their last holder, kept by size and config to be decoded into again.
 */
@Singleton
public class BitmapPool
{
	private final Map<String, Deque<Bitmap>> _free = new HashMap<String, Deque<Bitmap>>();

	@Inject
	public BitmapPool()
	{
	}

	private static String key(int width, int height, Bitmap.Config config)
	{
		// An 800 by 600 ARGB_8888 bitmap gets the key 800x600/ARGB_8888; sizes must match exactly,
		// so an 800 by 601 bitmap is never handed out for it.
		return width + "x" + height + "/" + config;
	}

	/**
	 * A free bitmap of that size and config, else a new one; with onlyPooled, or for a size that
	 * can't be a bitmap (as a file that can't be read gives), null rather than a new one.
	 */
	public synchronized RefCountedBitmap getBitmap(Dimension size, Bitmap.Config config, boolean onlyPooled)
	{
		Deque<Bitmap> free = _free.get(key(size.width, size.height, config));
		// The most recently recycled bitmap comes out first, because recycle pushes to the same
		// end that poll takes from.
		Bitmap bitmap = free == null ? null : free.poll();
		// A zero or negative side skips creation, since Bitmap.createBitmap rejects such sizes.
		if (bitmap == null && !onlyPooled && size.width > 0 && size.height > 0)
			bitmap = Bitmap.createBitmap(size.width, size.height, config);
		// Pooled or new, the bitmap comes back with a count of one and no decode options.
		return bitmap == null ? null : new RefCountedBitmap(bitmap, null, this);
	}

	public RefCountedBitmap refCountBitmap(Bitmap bitmap, BitmapFactory.Options options)
	{
		return bitmap == null ? null : new RefCountedBitmap(bitmap, options, this);
	}

	public RefCountedPdfBitmap refCountPdfBitmap(Bitmap bitmap, BitmapFactory.Options options)
	{
		return bitmap == null ? null : new RefCountedPdfBitmap(bitmap, options, this);
	}

	/**
	 * Whether memory holds a new bitmap of that size and config besides what is in use.
	 */
	public boolean canCreateBitmap(int width, int height, Bitmap.Config config)
	{
		Runtime runtime = Runtime.getRuntime();
		// Counts two bytes a pixel for RGB_565 and four for any other config; 1000 by 1000
		// ARGB_8888 needs 4,000,000 bytes, compared against the heap's ceiling minus the memory in
		// use.
		long needed = (long) width * height * (config == Bitmap.Config.RGB_565 ? 2 : 4);
		return runtime.maxMemory() - (runtime.totalMemory() - runtime.freeMemory()) > needed;
	}

	synchronized void recycle(Bitmap bitmap)
	{
		// Only mutable, unrecycled bitmaps can be drawn or decoded into again, so other bitmaps
		// are simply not kept.
		if (bitmap.isMutable() && !bitmap.isRecycled())
		{
			String key = key(bitmap.getWidth(), bitmap.getHeight(), bitmap.getConfig());
			if (!_free.containsKey(key))
				_free.put(key, new ArrayDeque<Bitmap>());
			_free.get(key).push(bitmap);
		}
	}

	/**
	 * Frees every bitmap kept for reuse.
	 */
	public synchronized void drain()
	{
		for (Deque<Bitmap> free : _free.values())
		{
			for (Bitmap bitmap : free)
				bitmap.recycle();
		}
		_free.clear();
	}

	/**
	 * Frees the kept bitmaps when memory is low; otherwise keeps them for the next reader.
	 */
	public void releaseResources(boolean isMemoryLow)
	{
		if (isMemoryLow)
			drain();
	}
}
