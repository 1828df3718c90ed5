package com.cyvadex.niched.lafemmenue.android.content.overlays;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;

import com.cyvadex.niched.lafemmenue.android.analytics.overlays.OverlayTracker;
import com.cyvadex.niched.lafemmenue.android.content.delegates.ContentLifecycle;
import com.cyvadex.niched.lafemmenue.android.content.delegates.IContentLifecycle;
import com.cyvadex.niched.lafemmenue.android.foliomodel.Overlay;
import com.cyvadex.niched.lafemmenue.android.foliomodel.ScrollableFrameOverlay;
import com.cyvadex.niched.lafemmenue.android.model.Article;
import com.cyvadex.niched.lafemmenue.android.model.Orientation;
import com.cyvadex.niched.lafemmenue.android.signal.SignalFactory;

import java.util.Collections;
import java.util.List;

/**
 * A frame whose content, taller than the frame, scrolls inside it.
 */
public class ScrollableFrameOverlayView extends ScrollView implements IOverlayView, ContentLifecycle.Listener
{
	private final ScrollableFrameOverlay _overlay;
	private final ImageView _content;
	private final ContentLifecycle _lifecycle;
	private final OverlayTracker _tracker;
	private final boolean _portrait;

	public ScrollableFrameOverlayView(Context context, Article article, ScrollableFrameOverlay overlay, Orientation orientation,
			SignalFactory signalFactory)
	{
		super(context);
		_overlay = overlay;
		_portrait = orientation == Orientation.PORTRAIT;
		_lifecycle = new ContentLifecycle(this, signalFactory, this);
		_tracker = new OverlayTracker(overlay);
		_content = new ImageView(context);
		_content.setAdjustViewBounds(true);
		addView(_content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	@Override
	protected void onScrollChanged(int x, int y, int oldX, int oldY)
	{
		super.onScrollChanged(x, y, oldX, oldY);
		_tracker.trackStart(false);
	}

	@Override
	public void onLifecycleStateChanged(IContentLifecycle.LifecycleState state)
	{
		if (state == IContentLifecycle.LifecycleState.UNLOADED)
		{
			_content.setImageDrawable(null);
			_lifecycle.setReadyState(IContentLifecycle.ReadyState.NOT_READY);
		}
		else if (_content.getDrawable() == null)
		{
			OverlayImages.decode(this, Collections.singletonList(_portrait ? _overlay.portraitContentAsset : _overlay.landscapeContentAsset),
				new OverlayImages.Receiver()
				{
					@Override
					public void onDecoded(List<Bitmap> images)
					{
						if (_lifecycle.getLifecycleState() == IContentLifecycle.LifecycleState.UNLOADED)
							return;
						_content.setImageBitmap(images.get(0));
						_lifecycle.setReadyState(IContentLifecycle.ReadyState.READY);
					}
				});
		}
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
