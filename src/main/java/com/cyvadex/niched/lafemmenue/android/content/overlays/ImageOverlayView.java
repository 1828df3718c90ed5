/*
 * Shows one image asset of an overlay through AssetView, which drives rendering with the given
 * renderer at the given content type's priority. This class adds the overlay data and a tracker of
 * its own.
 */
package com.cyvadex.niched.lafemmenue.android.content.overlays;

import android.content.Context;
import android.view.View;

import com.cyvadex.niched.lafemmenue.android.analytics.overlays.OverlayTracker;
import com.cyvadex.niched.lafemmenue.android.content.AssetView;
import com.cyvadex.niched.lafemmenue.android.content.LoadPriority;
import com.cyvadex.niched.lafemmenue.android.foliomodel.Asset;
import com.cyvadex.niched.lafemmenue.android.foliomodel.Overlay;
import com.cyvadex.niched.lafemmenue.android.model.Article;
import com.cyvadex.niched.lafemmenue.android.model.Orientation;
import com.cyvadex.niched.lafemmenue.android.signal.SignalFactory;

/**
 * An image overlay, or one layer of one: the asset rendered for the orientation shown. Raster and
 * vector assets differ only in their renderers.
 */
public class ImageOverlayView extends AssetView implements IOverlayView
{
	private final Overlay _overlay;
	private final OverlayTracker _tracker;

	public ImageOverlayView(Context context, Article article, Overlay overlay, Asset asset, Orientation orientation, IImageRenderer renderer,
			LoadPriority.ContentType contentType, SignalFactory signalFactory, boolean isRaster)
	{
		// Loading, readiness and rendering come entirely from AssetView and the renderer.
		super(context, asset, renderer, contentType, signalFactory);
		_overlay = overlay;
		// Each layer has its own tracker; inside a CrossfadeOverlayView only the content layer's
		// tracker is reported.
		_tracker = new OverlayTracker(overlay);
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
