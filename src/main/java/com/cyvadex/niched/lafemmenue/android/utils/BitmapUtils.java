/*
 * Decodes image assets off the main thread and hands them back on it, and ties one decoded image
 * to an ImageView over an overlay's lifecycle. decode runs on the BackgroundExecutor and posts its
 * result through ThreadUtils. Its Receiver owns the RefCountedBitmaps it gets until release gives
 * them back. showWhileLoaded keeps the image it shows in the view's tag and releases it on unload
 * or when a late decode is no longer wanted.
 */
package com.cyvadex.niched.lafemmenue.android.utils;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.cyvadex.niched.lafemmenue.android.content.delegates.ContentLifecycle;
import com.cyvadex.niched.lafemmenue.android.content.delegates.IContentLifecycle;
import com.cyvadex.niched.lafemmenue.android.foliomodel.Asset;
import com.cyvadex.niched.lafemmenue.android.image.BitmapFactory;
import com.cyvadex.niched.lafemmenue.android.image.RefCountedBitmap;
import com.cyvadex.niched.lafemmenue.android.utils.concurrent.BackgroundExecutor;
import com.cyvadex.niched.lafemmenue.android.utils.concurrent.ThreadUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.inject.Inject;
import javax.inject.Provider;
import javax.inject.Singleton;

@Singleton
public class BitmapUtils
{
	public interface Receiver
	{
		/**
		 * The list follows the order of the assets passed to decode, one entry each, and may hold
		 * nulls.
		 */
		void onDecoded(List<RefCountedBitmap> images);
	}

	private final Provider<BitmapFactory> _bitmapFactory;
	private final BackgroundExecutor _executor;
	private final ThreadUtils _threadUtils;

	@Inject
	public BitmapUtils(Provider<BitmapFactory> bitmapFactory, BackgroundExecutor executor, ThreadUtils threadUtils)
	{
		_bitmapFactory = bitmapFactory;
		_executor = executor;
		_threadUtils = threadUtils;
	}

	/**
	 * Decode options that write into the given bitmap, or into a new mutable one for null, at the
	 * sample size.
	 */
	public android.graphics.BitmapFactory.Options createOptionsToRecycle(Bitmap bitmap, int sampleSize)
	{
		android.graphics.BitmapFactory.Options options = new android.graphics.BitmapFactory.Options();
		options.inBitmap = bitmap;
		options.inMutable = true;
		// inSampleSize 2, for example, decodes at half the width and half the height.
		options.inSampleSize = sampleSize;
		return options;
	}

	/**
	 * Decodes the images of an overlay that draws them itself, through the app's BitmapFactory and so
	 * its bitmap pool, on the background executor. The receiver gets them on the main thread, an image
	 * that can't be decoded as null, and releases them.
	 */
	public void decode(final List<Asset> assets, final Receiver receiver)
	{
		_executor.execute(new Runnable()
		{
			@Override
			public void run()
			{
				final List<RefCountedBitmap> images = new ArrayList<RefCountedBitmap>();
				for (Asset asset : assets)
					images.add(asset == null ? null : _bitmapFactory.get().decodeFile(asset.uri.getPath()));
				// The bitmaps are handed over on the UI thread so the receiver may touch views
				// directly.
				_threadUtils.postOnUiThread(new Runnable()
				{
					@Override
					public void run()
					{
						receiver.onDecoded(images);
					}
				});
			}
		});
	}

	public void release(List<RefCountedBitmap> images)
	{
		for (RefCountedBitmap image : images)
		{
			if (image != null)
				image.release();
		}
	}

	/**
	 * The lifecycle of an overlay that shows one image, which the image view keeps as its tag: the
	 * image is decoded once the overlay is to be loaded (then shown, if any, runs, and the overlay is
	 * ready) and released when it is unloaded.
	 */
	public void showWhileLoaded(final ImageView image, final ContentLifecycle lifecycle, IContentLifecycle.LifecycleState state, Asset asset,
			final Runnable shown)
	{
		if (state == IContentLifecycle.LifecycleState.UNLOADED)
		{
			image.setImageDrawable(null);
			// The tag holds the reference taken at decode; a view never shown holds null, which
			// release skips.
			release(Collections.singletonList((RefCountedBitmap) image.getTag()));
			image.setTag(null);
			lifecycle.setReadyState(IContentLifecycle.ReadyState.NOT_READY);
		}
		else if (image.getTag() == null)
		{
			decode(Collections.singletonList(asset), new Receiver()
			{
				@Override
				public void onDecoded(List<RefCountedBitmap> images)
				{
					// While decoding, the overlay may have been unloaded or another decode may
					// already have filled the tag. The late result is then released so its
					// references are not kept.
					if (lifecycle.getLifecycleState() == IContentLifecycle.LifecycleState.UNLOADED || image.getTag() != null)
					{
						release(images);
						return;
					}
					image.setTag(images.get(0));
					image.setImageBitmap(images.get(0) == null ? null : images.get(0).getBitmap());
					if (shown != null)
						shown.run();
					lifecycle.setReadyState(IContentLifecycle.ReadyState.READY);
				}
			});
		}
	}
}
