/*
 * Wraps the platform VideoView for a video overlay and keeps the playback position in a
 * VideoOverlayViewModel so that it outlives the player. On the first non-unloaded lifecycle state
 * the URI is set and the overlay is marked ready. On unload the position is saved, playback stops
 * and the ready state is reset, so the next load sets the URI again. play seeks to the saved
 * position before starting, both for autostart and for a tap.
 */
package com.cyvadex.niched.lafemmenue.android.content.overlays;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.VideoView;

import com.cyvadex.niched.lafemmenue.android.analytics.overlays.OverlayTracker;
import com.cyvadex.niched.lafemmenue.android.content.delegates.ContentLifecycle;
import com.cyvadex.niched.lafemmenue.android.content.delegates.IContentLifecycle;
import com.cyvadex.niched.lafemmenue.android.content.overlays.binding.OverlayBindingActionService;
import com.cyvadex.niched.lafemmenue.android.foliomodel.Overlay;
import com.cyvadex.niched.lafemmenue.android.folioview.model.VideoOverlayViewModel;
import com.cyvadex.niched.lafemmenue.android.model.Article;
import com.cyvadex.niched.lafemmenue.android.model.Orientation;
import com.cyvadex.niched.lafemmenue.android.signal.SignalFactory;
import com.cyvadex.niched.lafemmenue.android.utils.ActivityLifecycleService;

/**
 * A video played by the platform's player: on its own once on screen when the overlay says so, else
 * when tapped; a tap pauses it. Leaving the screen keeps where it stood.
 */
public class VideoOverlayView extends VideoView implements IOverlayView, ContentLifecycle.Listener
{
	private final VideoOverlayViewModel _model;
	private final ContentLifecycle _lifecycle;
	private final OverlayTracker _tracker;

	public VideoOverlayView(Context context, Article article, VideoOverlayViewModel model, Orientation orientation,
			OverlayBindingActionService bindingService, ActivityLifecycleService activityLifecycleService, SignalFactory signalFactory)
	{
		super(context);
		_model = model;
		_lifecycle = new ContentLifecycle(this, signalFactory, this);
		_tracker = new OverlayTracker(model.getOverlay());
	}

	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		// Only the finger's lift counts as a tap, so one gesture toggles once. Returning true
		// claims every event so that the rest of each gesture reaches here.
		if (event.getActionMasked() == MotionEvent.ACTION_UP)
		{
			if (isPlaying())
				pause();
			else
				play(false);
		}
		return true;
	}

	private void play(boolean automatic)
	{
		_tracker.trackStart(automatic);
		// Resumes from the position saved at the last unload.
		seekTo(_model.getPosition());
		start();
	}

	@Override
	public void onLifecycleStateChanged(IContentLifecycle.LifecycleState state)
	{
		if (state == IContentLifecycle.LifecycleState.UNLOADED)
		{
			// Read before stopPlayback, while the player still holds the position.
			_model.setPosition(getCurrentPosition());
			stopPlayback();
			_lifecycle.setReadyState(IContentLifecycle.ReadyState.NOT_READY);
			return;
		}
		// NOT_READY marks that no URI is set yet. It is reset on unload, so each load cycle sets
		// the URI once.
		if (_lifecycle.getReadyState() == IContentLifecycle.ReadyState.NOT_READY)
		{
			setVideoURI(_model.getOverlay().uri);
			_lifecycle.setReadyState(IContentLifecycle.ReadyState.READY);
		}
		// Every change to VISIBLE with autoStart starts playback again from the saved position.
		if (state == IContentLifecycle.LifecycleState.VISIBLE && _model.getOverlay().autoStart)
			play(true);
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
		return _model.getOverlay();
	}

	@Override
	public OverlayTracker getTracker()
	{
		return _tracker;
	}
}
