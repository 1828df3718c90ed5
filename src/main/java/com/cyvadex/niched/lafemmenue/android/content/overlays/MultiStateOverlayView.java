/*
 * Stacks one StateView per state of the overlay in a FrameLayout and keeps exactly one of them
 * visible. Only that one is given the container's lifecycle state; the others are held UNLOADED.
 * The index shown, _current, is restored from the data store at construction and written back on
 * every change by showState, which also tracks the change. Changes come from a horizontal fling on
 * a swipeable overlay, or from a slideshow task posted through ThreadUtils when the overlay turns
 * visible with a positive delay. _slideshowTask owns the slideshow: clearing that field ends the
 * chain the next time its task runs.
 */
package com.cyvadex.niched.lafemmenue.android.content.overlays;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.cyvadex.niched.lafemmenue.android.analytics.overlays.OverlayTracker;
import com.cyvadex.niched.lafemmenue.android.content.delegates.ContentLifecycle;
import com.cyvadex.niched.lafemmenue.android.content.delegates.IContentLifecycle;
import com.cyvadex.niched.lafemmenue.android.content.overlays.binding.OverlayBindingActionService;
import com.cyvadex.niched.lafemmenue.android.foliomodel.MultiStateOverlay;
import com.cyvadex.niched.lafemmenue.android.foliomodel.Overlay;
import com.cyvadex.niched.lafemmenue.android.model.Article;
import com.cyvadex.niched.lafemmenue.android.model.Orientation;
import com.cyvadex.niched.lafemmenue.android.signal.SignalFactory;
import com.cyvadex.niched.lafemmenue.android.utils.ActivityLifecycleService;
import com.cyvadex.niched.lafemmenue.android.utils.concurrent.ThreadUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * A multi-state overlay: one of its states shown at a time. It moves on by a sideways swipe when
 * the overlay is swipeable and, with a slideshow delay, on its own. The state shown is kept in the
 * data store while the folio is read.
 */
public class MultiStateOverlayView extends FrameLayout implements IOverlayView, ContentLifecycle.Listener
{
	/**
	 * Makes the slideshow's step: the next state, then the step again after the delay.
	 */
	public static class PlaySlideshowTaskFactory
	{
		/**
		 * The task reposts itself only while it is still the view's current slideshow and the move
		 * succeeded. A stopped or replaced slideshow, or a non-looping overlay at its last state,
		 * ends the chain at its next run.
		 */
		Runnable createTask(final MultiStateOverlayView view, final ThreadUtils threadUtils, final int delayMillis)
		{
			return new Runnable()
			{
				@Override
				public void run()
				{
					if (view.isSlideshowRunning(this) && view.showNextStateOnItsOwn())
						threadUtils.postOnUiThread(this, delayMillis, false);
				}
			};
		}
	}

	private final MultiStateOverlay _overlay;
	private final IOverlayDataStore _store;
	private final PlaySlideshowTaskFactory _slideshowTaskFactory;
	private final ThreadUtils _threadUtils;
	private final ContentLifecycle _lifecycle;
	private final OverlayTracker _tracker;
	/**
	 * The indices match overlay.states and the child order added in the constructor.
	 */
	private final List<StateView> _stateViews = new ArrayList<StateView>();
	private final GestureDetector _swipeDetector;
	private int _current;
	private Runnable _slideshowTask;

	@SuppressLint("ClickableViewAccessibility")
	public MultiStateOverlayView(Article article, MultiStateOverlay overlay, IOverlayDataStore store, Context context, Orientation orientation,
			OverlayFactory overlayFactory, ActivityLifecycleService activityLifecycleService, PlaySlideshowTaskFactory slideshowTaskFactory,
			SignalFactory signalFactory, ThreadUtils threadUtils, OverlayBindingActionService bindingService)
	{
		super(context);
		_overlay = overlay;
		_store = store;
		_slideshowTaskFactory = slideshowTaskFactory;
		_threadUtils = threadUtils;
		_lifecycle = new ContentLifecycle(this, signalFactory, this);
		_tracker = new OverlayTracker(overlay);
		for (MultiStateOverlay.State state : overlay.states)
		{
			StateView view = overlayFactory.createStateView(context, article, state, store, orientation, _tracker);
			_stateViews.add(view);
			addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		}
		// Anything other than an Integer in the store, including no stored value at all, starts at
		// state 0.
		Object kept = store.getOverlayState(overlay);
		_current = kept instanceof Integer ? (Integer) kept : 0;
		showOnly(_current);

		_swipeDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener()
		{
			@Override
			public boolean onDown(MotionEvent e)
			{
				// Claiming the down event lets the detector see the rest of the gesture and report
				// a fling. A non-swipeable overlay lets touches pass through.
				return _overlay.swipeable;
			}

			@Override
			public boolean onFling(MotionEvent start, MotionEvent end, float velocityX, float velocityY)
			{
				// Mostly vertical flings are refused. A fling with velocityX -800 and velocityY
				// 300 counts as a swipe.
				if (!_overlay.swipeable || Math.abs(velocityX) < Math.abs(velocityY))
					return false;
				// A reader's swipe ends the slideshow. A later change to VISIBLE starts a new one,
				// because the field is then null.
				stopSlideshow();
				// A leftward fling (negative velocityX) moves forward and a rightward one moves
				// back.
				if (velocityX < 0)
					showNextState(false);
				else
					showPreviousState();
				return true;
			}
		});
		setOnTouchListener(new OnTouchListener()
		{
			@Override
			public boolean onTouch(View view, MotionEvent event)
			{
				return _swipeDetector.onTouchEvent(event);
			}
		});
	}

	private void showOnly(int index)
	{
		for (int i = 0; i < _stateViews.size(); i++)
		{
			_stateViews.get(i).setVisibility(i == index ? VISIBLE : INVISIBLE);
			// While the container is unloaded, nothing is pushed to the state views, so
			// construction loads no content. Otherwise the shown state follows the container and
			// all the others are unloaded.
			if (_lifecycle.getLifecycleState() != IContentLifecycle.LifecycleState.UNLOADED)
				_stateViews.get(i).setLifecycleState(i == index ? _lifecycle.getLifecycleState() : IContentLifecycle.LifecycleState.UNLOADED);
		}
	}

	/**
	 * automatic: the overlay moved on its own, not by the reader.
	 */
	private void showState(int index, boolean automatic)
	{
		_current = index;
		// Stored on every change so that a view built later for the same overlay resumes at this
		// index through the constructor.
		_store.setOverlayState(_overlay, index);
		_tracker.trackStart(automatic);
		showOnly(index);
	}

	private void showNextState(boolean automatic)
	{
		// At the last state a non-looping overlay stays put and a looping one wraps to 0. With 3
		// states and _current at 2, a looping overlay shows state 0.
		if (_current + 1 < _stateViews.size())
			showState(_current + 1, automatic);
		else if (_overlay.loop)
			showState(0, automatic);
	}

	private void showPreviousState()
	{
		if (_current > 0)
			showState(_current - 1, false);
		else if (_overlay.loop)
			showState(_stateViews.size() - 1, false);
	}

	/**
	 * The slideshow's move: false once the last state is reached without looping.
	 */
	boolean showNextStateOnItsOwn()
	{
		// Checked here, ahead of showNextState, because that method gives no sign of whether it
		// moved.
		if (_current + 1 >= _stateViews.size() && !_overlay.loop)
			return false;
		showNextState(true);
		return true;
	}

	boolean isSlideshowRunning(Runnable task)
	{
		// Identity comparison: a task from an earlier slideshow no longer matches once
		// _slideshowTask has been replaced or cleared.
		return _slideshowTask == task;
	}

	private void stopSlideshow()
	{
		// Nothing is removed from the queue. A task already posted stays queued and ends itself
		// when isSlideshowRunning returns false.
		_slideshowTask = null;
	}

	@Override
	public void onLifecycleStateChanged(IContentLifecycle.LifecycleState state)
	{
		// Runs first so that the visible state view follows every change of the container's state.
		showOnly(_current);
		if (state == IContentLifecycle.LifecycleState.UNLOADED)
		{
			// showOnly skips pushing while the container is UNLOADED, so the unload is passed to
			// every state view here.
			for (StateView view : _stateViews)
				view.setLifecycleState(state);
			stopSlideshow();
			_lifecycle.setReadyState(IContentLifecycle.ReadyState.NOT_READY);
			return;
		}
		// The null check keeps repeated VISIBLE changes from starting a second chain. A delay of 0
		// or less means no slideshow.
		if (state == IContentLifecycle.LifecycleState.VISIBLE && _overlay.slideshowDelayMillis > 0 && _slideshowTask == null)
		{
			_slideshowTask = _slideshowTaskFactory.createTask(this, _threadUtils, _overlay.slideshowDelayMillis);
			_threadUtils.postOnUiThread(_slideshowTask, _overlay.slideshowDelayMillis, false);
		}
		_lifecycle.setReadyState(IContentLifecycle.ReadyState.READY);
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
