/*
 * Plays a decoded list of frames in an ImageView, one frame every 1000/framesPerSecond
 * milliseconds, driven by the view's own message queue. The lifecycle listener decodes the frames
 * through BitmapUtils on the first load and starts playback when the overlay becomes visible. It
 * releases the bitmaps on unload. Every state change first cancels the pending step, so at most
 * one step chain is queued. _frames and _frame are the shared state: _step reads them, play resets
 * them to frame 0, and a click restarts through play(false).
 */
package com.cyvadex.niched.lafemmenue.android.content.overlays;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.cyvadex.niched.lafemmenue.android.analytics.overlays.OverlayTracker;
import com.cyvadex.niched.lafemmenue.android.content.delegates.ContentLifecycle;
import com.cyvadex.niched.lafemmenue.android.content.delegates.IContentLifecycle;
import com.cyvadex.niched.lafemmenue.android.foliomodel.ImageSequenceOverlay;
import com.cyvadex.niched.lafemmenue.android.foliomodel.Overlay;
import com.cyvadex.niched.lafemmenue.android.image.RefCountedBitmap;
import com.cyvadex.niched.lafemmenue.android.model.Article;
import com.cyvadex.niched.lafemmenue.android.model.Orientation;
import com.cyvadex.niched.lafemmenue.android.signal.SignalFactory;
import com.cyvadex.niched.lafemmenue.android.utils.ActivityLifecycleService;
import com.cyvadex.niched.lafemmenue.android.utils.BitmapUtils;

import java.util.List;

/**
 * Frames played in place at the overlay's rate while it is on screen: once through, or round and
 * round when it loops. A tap plays it again from the start. The frames are decoded through the
 * BitmapUtils.
 */
public class ImageSequenceOverlayView extends ImageView implements IOverlayView, ContentLifecycle.Listener
{
	private final ImageSequenceOverlay _overlay;
	private final BitmapUtils _bitmapUtils;
	private final ContentLifecycle _lifecycle;
	private final OverlayTracker _tracker;
	private List<RefCountedBitmap> _frames;
	private int _frame;

	/**
	 * Each run moves on one frame and then reposts itself. It stops after the last frame unless
	 * the overlay loops, in which case the modulo wraps back to 0. With 5 frames and _frame at 4,
	 * a looping overlay shows frame 0 and a non-looping one stops.
	 */
	private final Runnable _step = new Runnable()
	{
		@Override
		public void run()
		{
			if (_frame + 1 < _frames.size() || _overlay.loop)
			{
				showFrame((_frame + 1) % _frames.size());
				// Math.max guards against a framesPerSecond of zero or less. At 12 fps the delay
				// is 1000/12 = 83 ms by integer division, and above 1000 fps it becomes 0.
				postDelayed(this, 1000 / Math.max(1, _overlay.framesPerSecond));
			}
		}
	};

	public ImageSequenceOverlayView(Article article, ImageSequenceOverlay overlay, Context context, Orientation orientation,
			BitmapUtils bitmapUtils, ActivityLifecycleService activityLifecycleService)
	{
		super(context);
		_overlay = overlay;
		_bitmapUtils = bitmapUtils;
		_lifecycle = new ContentLifecycle(this, new SignalFactory(), this);
		_tracker = new OverlayTracker(overlay);
		setScaleType(ScaleType.FIT_XY);
		setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				play(false);
			}
		});
	}

	private void showFrame(int frame)
	{
		_frame = frame;
		// A null entry in the decoded list clears the image instead of failing.
		setImageBitmap(_frames.get(frame) == null ? null : _frames.get(frame).getBitmap());
	}

	/**
	 * automatic: the overlay plays on its own, as it comes on screen, not by the reader's tap.
	 */
	private void play(boolean automatic)
	{
		// Until decoding has delivered frames, or if it delivered none, a tap or a move to VISIBLE
		// does nothing.
		if (_frames == null || _frames.isEmpty())
			return;
		_tracker.trackStart(automatic);
		// Removing the pending step first keeps a restart from leaving two step chains running at
		// double speed.
		removeCallbacks(_step);
		showFrame(0);
		postDelayed(_step, 1000 / Math.max(1, _overlay.framesPerSecond));
	}

	@Override
	public void onLifecycleStateChanged(final IContentLifecycle.LifecycleState state)
	{
		// Any state change stops playback; only the VISIBLE paths below start it again.
		removeCallbacks(_step);
		if (state == IContentLifecycle.LifecycleState.UNLOADED)
		{
			setImageDrawable(null);
			if (_frames != null)
				_bitmapUtils.release(_frames);
			_frames = null;
			_lifecycle.setReadyState(IContentLifecycle.ReadyState.NOT_READY);
			return;
		}
		// Frames already decoded are reused, and only a move to VISIBLE replays them.
		if (_frames != null)
		{
			if (state == IContentLifecycle.LifecycleState.VISIBLE)
				play(true);
			return;
		}
		_bitmapUtils.decode(_overlay.images, new BitmapUtils.Receiver()
		{
			@Override
			public void onDecoded(List<RefCountedBitmap> images)
			{
				// Decoding is asynchronous. If the view was unloaded in the meantime, or an
				// earlier decode has already filled _frames, these bitmaps are released so that
				// none are held without an owner.
				if (_lifecycle.getLifecycleState() == IContentLifecycle.LifecycleState.UNLOADED || _frames != null)
				{
					_bitmapUtils.release(images);
					return;
				}
				_frames = images;
				_lifecycle.setReadyState(IContentLifecycle.ReadyState.READY);
				// When the overlay is not yet visible, the first frame is shown as a still so it
				// is not blank when it appears.
				if (_lifecycle.getLifecycleState() == IContentLifecycle.LifecycleState.VISIBLE)
					play(true);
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
