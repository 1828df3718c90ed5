/*
 * Follows its ContentLifecycle: on UNLOADED it cancels rendering, drops its bitmap and becomes
 * NOT_READY. On any other state it updates the renderer's priority and starts a render if it has
 * neither a bitmap nor a render in flight. The rendered bitmap is posted to the UI thread, where
 * show keeps it only if the view still wants one.
 */
package com.cyvadex.niched.lafemmenue.android.content;

import android.content.Context;
import android.widget.ImageView;

import com.cyvadex.niched.lafemmenue.android.content.delegates.ContentLifecycle;
import com.cyvadex.niched.lafemmenue.android.content.delegates.IContentLifecycle;
import com.cyvadex.niched.lafemmenue.android.content.overlays.IImageRenderer;
import com.cyvadex.niched.lafemmenue.android.debug.log.DpsLog;
import com.cyvadex.niched.lafemmenue.android.debug.log.DpsLogCategory;
import com.cyvadex.niched.lafemmenue.android.foliomodel.Asset;
import com.cyvadex.niched.lafemmenue.android.image.RefCountedBitmap;
import com.cyvadex.niched.lafemmenue.android.signal.SignalFactory;
import com.google.common.util.concurrent.FutureCallback;

/**
 * An asset drawn as an image: rendered in the background once it is to be loaded, dropped when it
 * is unloaded. It is ready once its bitmap is shown.
 */
public class AssetView extends ImageView implements IContent, ContentLifecycle.Listener
{
	private final Asset _asset;
	private final IImageRenderer _renderer;
	private final LoadPriority.ContentType _contentType;
	private final ContentLifecycle _lifecycle;
	/**
	 * Holds one reference to the shared bitmap; each bitmap this view receives is released exactly
	 * once, on unload or when it arrives unwanted.
	 */
	private RefCountedBitmap _bitmap;
	/**
	 * Keeps a second render from starting while one is in flight.
	 */
	private boolean _rendering;

	public AssetView(Context context, Asset asset, IImageRenderer renderer, LoadPriority.ContentType contentType, SignalFactory signalFactory)
	{
		super(context);
		_asset = asset;
		_renderer = renderer;
		_contentType = contentType;
		_lifecycle = new ContentLifecycle(this, signalFactory, this);
		setScaleType(ScaleType.FIT_XY);
	}

	@Override
	public IContentLifecycle getLifecycleDelegate()
	{
		return _lifecycle;
	}

	@Override
	public void onLifecycleStateChanged(IContentLifecycle.LifecycleState state)
	{
		if (state == IContentLifecycle.LifecycleState.UNLOADED)
		{
			_renderer.cancel();
			_rendering = false;
			setImageDrawable(null);
			if (_bitmap != null)
				_bitmap.release();
			_bitmap = null;
			_lifecycle.setReadyState(IContentLifecycle.ReadyState.NOT_READY);
			return;
		}

		// Priority follows every state change, even while a render is already running.
		_renderer.setLoadPriority(LoadPriority.of(_contentType, state));
		if (_bitmap == null && !_rendering)
		{
			_rendering = true;
			_renderer.renderAsync(new FutureCallback<RefCountedBitmap>()
			{
				@Override
				public void onSuccess(final RefCountedBitmap bitmap)
				{
					// The callback's thread is not fixed, so the result is posted to the view's
					// thread before the image is touched.
					post(new Runnable()
					{
						@Override
						public void run()
						{
							show(bitmap);
						}
					});
				}

				@Override
				public void onFailure(Throwable failure)
				{
					DpsLog.e(DpsLogCategory.FOLIO_VIEW, failure, "Unable to render %s", _asset.uri);
				}
			});
		}
	}

	private void show(RefCountedBitmap bitmap)
	{
		_rendering = false;
		if (bitmap == null)
			return;
		// A result that arrives after an unload, or when a bitmap is already shown, is released
		// instead of kept.
		if (_lifecycle.getLifecycleState() == IContentLifecycle.LifecycleState.UNLOADED || _bitmap != null)
		{
			bitmap.release();
			return;
		}
		_bitmap = bitmap;
		setImageBitmap(bitmap.getBitmap());
		_lifecycle.setReadyState(IContentLifecycle.ReadyState.READY);
	}
}
