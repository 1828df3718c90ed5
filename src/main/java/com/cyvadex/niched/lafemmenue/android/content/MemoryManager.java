/*
 * Handles running out of memory during a decode by logging what was being decoded and emptying the
 * shared bitmap pool.
 */
package com.cyvadex.niched.lafemmenue.android.content;

import com.cyvadex.niched.lafemmenue.android.content.delegates.IContentLifecycle;
import com.cyvadex.niched.lafemmenue.android.debug.log.DpsLog;
import com.cyvadex.niched.lafemmenue.android.debug.log.DpsLogCategory;
import com.cyvadex.niched.lafemmenue.android.foliomodel.Overlay;
import com.cyvadex.niched.lafemmenue.android.image.BitmapPool;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Frees what memory it can when a decode runs out.
 */
@Singleton
public class MemoryManager
{
	private final BitmapPool _bitmapPool;

	@Inject
	public MemoryManager(BitmapPool bitmapPool)
	{
		_bitmapPool = bitmapPool;
	}

	public void onOutOfMemory(Overlay overlay, IContentLifecycle.LifecycleState state)
	{
		// The overlay may be null, in which case the log shows null for its id.
		DpsLog.w(DpsLogCategory.BITMAP_POOLING, "Out of memory decoding %s (%s): freeing the bitmap pool", overlay == null ? null : overlay.id, state);
		// The whole pool is drained whatever the overlay or lifecycle state.
		_bitmapPool.drain();
	}
}
