/*
 * Shows one image, chosen by orientation at construction, inside a ScrollView. The image fills the
 * width and keeps its own height, so taller content scrolls. Loading and freeing the image follow
 * the lifecycle and are handed entirely to BitmapUtils.showWhileLoaded, with the image view, the
 * lifecycle and the new state. Every scroll change is reported to the tracker as a start the
 * reader made.
 */
package com.cyvadex.niched.lafemmenue.android.content.overlays;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;

import com.cyvadex.niched.lafemmenue.android.MainApplication;
import com.cyvadex.niched.lafemmenue.android.analytics.overlays.OverlayTracker;
import com.cyvadex.niched.lafemmenue.android.content.delegates.ContentLifecycle;
import com.cyvadex.niched.lafemmenue.android.content.delegates.IContentLifecycle;
import com.cyvadex.niched.lafemmenue.android.foliomodel.Overlay;
import com.cyvadex.niched.lafemmenue.android.foliomodel.ScrollableFrameOverlay;
import com.cyvadex.niched.lafemmenue.android.model.Article;
import com.cyvadex.niched.lafemmenue.android.model.Orientation;
import com.cyvadex.niched.lafemmenue.android.signal.SignalFactory;
import com.cyvadex.niched.lafemmenue.android.utils.BitmapUtils;

import javax.inject.Inject;

/**
 * A frame whose content, taller than the frame, scrolls inside it.
 */
public class ScrollableFrameOverlayView extends ScrollView implements IOverlayView, ContentLifecycle.Listener
{
	/**
	 * Filled by the injection call in the constructor, so it is null until that line runs.
	 */
	@Inject
	BitmapUtils _bitmapUtils;

	private final ScrollableFrameOverlay _overlay;
	private final ImageView _content;
	private final ContentLifecycle _lifecycle;
	private final OverlayTracker _tracker;
	private final boolean _portrait;

	public ScrollableFrameOverlayView(Context context, Article article, ScrollableFrameOverlay overlay, Orientation orientation,
			SignalFactory signalFactory)
	{
		super(context);
		// Must run before any lifecycle change reaches onLifecycleStateChanged, which uses
		// _bitmapUtils.
		MainApplication.getApplication().getApplicationGraph().inject(this);
		_overlay = overlay;
		_portrait = orientation == Orientation.PORTRAIT;
		_lifecycle = new ContentLifecycle(this, signalFactory, this);
		_tracker = new OverlayTracker(overlay);
		_content = new ImageView(context);
		// With a WRAP_CONTENT height, this lets the image's height scale with the width, which
		// gives the scroll range.
		_content.setAdjustViewBounds(true);
		addView(_content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	@Override
	protected void onScrollChanged(int x, int y, int oldX, int oldY)
	{
		super.onScrollChanged(x, y, oldX, oldY);
		// Runs on every scroll step, so a single drag reports many starts.
		_tracker.trackStart(false);
	}

	@Override
	public void onLifecycleStateChanged(IContentLifecycle.LifecycleState state)
	{
		_bitmapUtils.showWhileLoaded(_content, _lifecycle, state, _portrait ? _overlay.portraitContentAsset : _overlay.landscapeContentAsset, null);
	}

	@Override
	public IContentLifecycle getLifecycleDelegate()
	{
		return _lifecycle;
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
