/*
 * Passes each lifecycle state on to its layers, giving the viewport layer UNLOADED for every state
 * except VISIBLE. It listens to every layer's ready signal and recomputes its own ready state from
 * the foreground and background: READY if the foreground is ready, else THUMBNAIL_READY if the
 * background is, else NOT_READY. The foreground fades in when it becomes ready and is hidden at
 * once when it stops being ready.
 */
package com.cyvadex.niched.lafemmenue.android.content;

import android.content.Context;
import android.widget.FrameLayout;

import com.cyvadex.niched.lafemmenue.android.content.delegates.ContentLifecycle;
import com.cyvadex.niched.lafemmenue.android.content.delegates.IContentLifecycle;
import com.cyvadex.niched.lafemmenue.android.signal.Signal;
import com.cyvadex.niched.lafemmenue.android.signal.SignalFactory;

/**
 * Layers of one asset: a quick background (the browse thumbnail), the content over it, and for
 * vector content a sharper viewport layer loaded only while on screen. The content fades in over
 * the background once rendered; the whole is thumbnail-ready with the background alone.
 */
public class CrossfadeView extends FrameLayout implements IContent, ContentLifecycle.Listener
{
	private static final int DEFAULT_FADE_MILLIS = 300;

	private final AssetView _background;
	private final AssetView _foreground;
	private final AssetView _viewport;
	private final int _fadeMillis;
	private final ContentLifecycle _lifecycle;

	private final Signal.Handler<IContent> _layerReadyHandler = new Signal.Handler<IContent>()
	{
		@Override
		public void onDispatch(IContent layer)
		{
			updateReadyState(layer);
		}
	};

	/**
	 * A negative fadeMillis takes the default; background and viewport may be null.
	 */
	public CrossfadeView(Context context, LoadPriority.ContentType contentType, AssetView background, AssetView foreground,
			AssetView viewport, SignalFactory signalFactory, int fadeMillis)
	{
		super(context);
		_background = background;
		_foreground = foreground;
		_viewport = viewport;
		// Zero gives an instant change; for example, -1 becomes 300 ms.
		_fadeMillis = fadeMillis < 0 ? DEFAULT_FADE_MILLIS : fadeMillis;
		_lifecycle = new ContentLifecycle(this, signalFactory, this);
		// Order sets stacking: a FrameLayout draws later children on top, so the viewport covers
		// the foreground, which covers the background.
		for (AssetView layer : new AssetView[] { background, foreground, viewport })
		{
			if (layer != null)
			{
				addView(layer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
				layer.getLifecycleDelegate().addReadyToDisplayHandler(_layerReadyHandler);
			}
		}
		// The foreground must not be null, and it starts fully transparent until its first READY.
		foreground.setAlpha(0f);
	}

	@Override
	public IContentLifecycle getLifecycleDelegate()
	{
		return _lifecycle;
	}

	@Override
	public void onLifecycleStateChanged(IContentLifecycle.LifecycleState state)
	{
		if (_background != null)
			_background.getLifecycleDelegate().setLifecycleState(state);
		_foreground.getLifecycleDelegate().setLifecycleState(state);
		if (_viewport != null)
			_viewport.getLifecycleDelegate().setLifecycleState(
				state == IContentLifecycle.LifecycleState.VISIBLE ? state : IContentLifecycle.LifecycleState.UNLOADED);
	}

	private void updateReadyState(IContent layer)
	{
		// Foreground readiness is read whichever layer fired, since any change can alter the
		// combined state.
		boolean foregroundReady = _foreground.getLifecycleDelegate().getReadyState() == IContentLifecycle.ReadyState.READY;
		if (layer == _foreground)
		{
			// Cancelling any running fade stops an old animation from undoing the new alpha.
			_foreground.animate().cancel();
			if (foregroundReady)
				_foreground.animate().alpha(1f).setDuration(_fadeMillis);
			else
				_foreground.setAlpha(0f);
		}

		// The viewport's readiness never counts: with the background READY and the foreground not,
		// the result is THUMBNAIL_READY.
		if (foregroundReady)
			_lifecycle.setReadyState(IContentLifecycle.ReadyState.READY);
		else if (_background != null && _background.getLifecycleDelegate().getReadyState() == IContentLifecycle.ReadyState.READY)
			_lifecycle.setReadyState(IContentLifecycle.ReadyState.THUMBNAIL_READY);
		else
			_lifecycle.setReadyState(IContentLifecycle.ReadyState.NOT_READY);
	}
}
