package com.cyvadex.niched.lafemmenue.android.content.overlays;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.ImageView;

import com.cyvadex.niched.lafemmenue.android.content.delegates.ContentLifecycle;
import com.cyvadex.niched.lafemmenue.android.content.delegates.IContentLifecycle;

import com.cyvadex.niched.lafemmenue.android.foliomodel.Asset;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Decodes the images of the overlays that draw them themselves, off the main thread, and hands
 * them to the view on its thread; an image that can't be decoded comes as null.
 */
final class OverlayImages
{
	interface Receiver
	{
		void onDecoded(List<Bitmap> images);
	}

	private OverlayImages()
	{
	}

	/**
	 * The lifecycle of an overlay that shows one image: the image is decoded once the overlay is
	 * to be loaded (then shown, if any, runs, and the overlay is ready) and dropped when it is unloaded.
	 */
	static void showWhileLoaded(final ImageView image, final ContentLifecycle lifecycle, IContentLifecycle.LifecycleState state, Asset asset,
			final Runnable shown)
	{
		if (state == IContentLifecycle.LifecycleState.UNLOADED)
		{
			image.setImageDrawable(null);
			lifecycle.setReadyState(IContentLifecycle.ReadyState.NOT_READY);
		}
		else if (image.getDrawable() == null)
		{
			decode(image, Collections.singletonList(asset), new Receiver()
			{
				@Override
				public void onDecoded(List<Bitmap> images)
				{
					if (lifecycle.getLifecycleState() == IContentLifecycle.LifecycleState.UNLOADED)
						return;
					image.setImageBitmap(images.get(0));
					if (shown != null)
						shown.run();
					lifecycle.setReadyState(IContentLifecycle.ReadyState.READY);
				}
			});
		}
	}

	static void decode(final View view, final List<Asset> assets, final Receiver receiver)
	{
		new Thread(new Runnable()
		{
			@Override
			public void run()
			{
				final List<Bitmap> images = new ArrayList<Bitmap>();
				for (Asset asset : assets)
					images.add(asset == null ? null : BitmapFactory.decodeFile(asset.uri.getPath()));
				view.post(new Runnable()
				{
					@Override
					public void run()
					{
						receiver.onDecoded(images);
					}
				});
			}
		}, "OverlayImages").start();
	}
}
