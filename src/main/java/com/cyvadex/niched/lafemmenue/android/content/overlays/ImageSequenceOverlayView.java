package com.cyvadex.niched.lafemmenue.android.content.overlays;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.cyvadex.niched.lafemmenue.android.analytics.overlays.OverlayTracker;
import com.cyvadex.niched.lafemmenue.android.content.delegates.ContentLifecycle;
import com.cyvadex.niched.lafemmenue.android.content.delegates.IContentLifecycle;
import com.cyvadex.niched.lafemmenue.android.foliomodel.ImageSequenceOverlay;
import com.cyvadex.niched.lafemmenue.android.foliomodel.Overlay;
import com.cyvadex.niched.lafemmenue.android.model.Article;
import com.cyvadex.niched.lafemmenue.android.model.Orientation;
import com.cyvadex.niched.lafemmenue.android.signal.SignalFactory;
import com.cyvadex.niched.lafemmenue.android.utils.ActivityLifecycleService;
import com.cyvadex.niched.lafemmenue.android.utils.BitmapUtils;

import java.util.List;

/**
 * Frames played in place at the overlay's rate while it is on screen: once through, or round and
 * round when it loops. A tap plays it again from the start.
 */
public class ImageSequenceOverlayView extends ImageView implements IOverlayView, ContentLifecycle.Listener
{
	private final ImageSequenceOverlay _overlay;
	private final ContentLifecycle _lifecycle;
	private final OverlayTracker _tracker;
	private List<Bitmap> _frames;
	private int _frame;

	private final Runnable _step = new Runnable()
	{
		@Override
		public void run()
		{
			if (_frame + 1 < _frames.size() || _overlay.loop)
			{
				showFrame((_frame + 1) % _frames.size());
				postDelayed(this, 1000 / Math.max(1, _overlay.framesPerSecond));
			}
		}
	};

	public ImageSequenceOverlayView(Article article, ImageSequenceOverlay overlay, Context context, Orientation orientation,
			BitmapUtils bitmapUtils, ActivityLifecycleService activityLifecycleService)
	{
		super(context);
		_overlay = overlay;
		_lifecycle = new ContentLifecycle(this, new SignalFactory(), this);
		_tracker = new OverlayTracker(overlay);
		setScaleType(ScaleType.FIT_XY);
		setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				play();
			}
		});
	}

	public int getFrameIndex()
	{
		return _frame;
	}

	private void showFrame(int frame)
	{
		_frame = frame;
		setImageBitmap(_frames.get(frame));
	}

	private void play()
	{
		if (_frames == null || _frames.isEmpty())
			return;
		_tracker.trackStart(false);
		removeCallbacks(_step);
		showFrame(0);
		postDelayed(_step, 1000 / Math.max(1, _overlay.framesPerSecond));
	}

	@Override
	public void onLifecycleStateChanged(final IContentLifecycle.LifecycleState state)
	{
		removeCallbacks(_step);
		if (state == IContentLifecycle.LifecycleState.UNLOADED)
		{
			_frames = null;
			setImageDrawable(null);
			_lifecycle.setReadyState(IContentLifecycle.ReadyState.NOT_READY);
			return;
		}
		if (_frames != null)
		{
			if (state == IContentLifecycle.LifecycleState.VISIBLE)
				play();
			return;
		}
		OverlayImages.decode(this, _overlay.images, new OverlayImages.Receiver()
		{
			@Override
			public void onDecoded(List<Bitmap> images)
			{
				if (_lifecycle.getLifecycleState() == IContentLifecycle.LifecycleState.UNLOADED)
					return;
				_frames = images;
				_lifecycle.setReadyState(IContentLifecycle.ReadyState.READY);
				if (_lifecycle.getLifecycleState() == IContentLifecycle.LifecycleState.VISIBLE)
					play();
				else if (!images.isEmpty())
					showFrame(0);
			}
		});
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
