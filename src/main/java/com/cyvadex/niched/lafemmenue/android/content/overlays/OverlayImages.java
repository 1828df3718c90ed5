package com.cyvadex.niched.lafemmenue.android.content.overlays;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;

import com.cyvadex.niched.lafemmenue.android.foliomodel.Asset;

import java.util.ArrayList;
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
