/*
 * Turns a CrossfadeView into an overlay view: the thumbnail, content and viewport layers are
 * handed to CrossfadeView. This class adds only the overlay data and a tracker.
 */
package com.cyvadex.niched.lafemmenue.android.content.overlays;

import android.content.Context;
import android.view.View;

import com.cyvadex.niched.lafemmenue.android.analytics.overlays.OverlayTracker;
import com.cyvadex.niched.lafemmenue.android.content.CrossfadeView;
import com.cyvadex.niched.lafemmenue.android.content.LoadPriority;
import com.cyvadex.niched.lafemmenue.android.foliomodel.Overlay;
import com.cyvadex.niched.lafemmenue.android.model.Article;
import com.cyvadex.niched.lafemmenue.android.signal.SignalFactory;

/**
 * An image overlay in layers: its thumbnail, the image fading in over it, and for a PDF image the
 * sharper viewport layer.
 */
public class CrossfadeOverlayView extends CrossfadeView implements IOverlayView
{
	private final Overlay _overlay;
	private final OverlayTracker _tracker;

	public CrossfadeOverlayView(Context context, LoadPriority.ContentType contentType, ImageOverlayView thumbnail, ImageOverlayView content,
			ImageOverlayView viewport, SignalFactory signalFactory, Article article, Overlay overlay, int fadeMillis)
	{
		// Layering, fading and loading are CrossfadeView's work; fadeMillis is passed through
		// untouched.
		super(context, contentType, thumbnail, content, viewport, signalFactory, fadeMillis);
		_overlay = overlay;
		// The overlay reports through the content layer's tracker, so tracking is counted once for
		// the whole stack; content must not be null.
		_tracker = content.getTracker();
	}

	@Override
	public View getView()
	{
		return this;
	}

	@Override
	public Overlay getData()
	{
		return _overlay;
	}

	@Override
	public OverlayTracker getTracker()
	{
		return _tracker;
	}
}
