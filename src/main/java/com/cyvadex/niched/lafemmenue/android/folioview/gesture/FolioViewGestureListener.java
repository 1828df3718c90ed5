/*
 * Turns detected gestures into reader actions. Flings step between articles or pages through
 * NavigationController, and a single tap first closes the root layout's left drawer; taps the
 * reader doesn't use go on to the unhandled listener. A flag set on scroll and cleared on down or
 * fling tells the gesture detector whether the reader is moving with the pointer. Both setters are
 * optional: without a root no drawer check is made, and without a listener unused taps report
 * false.
 */
package com.cyvadex.niched.lafemmenue.android.folioview.gesture;

import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;

import com.cyvadex.niched.lafemmenue.android.folioview.controller.NavigationController;
import com.cyvadex.niched.lafemmenue.android.folioview.view.FolioDrawerLayout;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * The reader's gestures: a fling sideways moves between articles, up or down between pages; a tap
 * closes the open table of contents, else goes to the unhandled-tap listener.
 */
@Singleton
public class FolioViewGestureListener extends GestureDetector.SimpleOnGestureListener
{
	private final NavigationController _navigationController;
	private FolioDrawerLayout _root;
	private GestureDetector.OnDoubleTapListener _unhandledOnDoubleTapListener;
	/**
	 * True from the first scroll of a gesture until the next down or fling.
	 */
	private boolean _handlingPointer;

	@Inject
	public FolioViewGestureListener(NavigationController navigationController)
	{
		_navigationController = navigationController;
	}

	public void setRoot(FolioDrawerLayout root)
	{
		_root = root;
	}

	public void setUnhandledOnDoubleTapListener(GestureDetector.OnDoubleTapListener listener)
	{
		_unhandledOnDoubleTapListener = listener;
	}

	/**
	 * Whether a gesture the reader handles is under way.
	 */
	boolean isHandlingPointer()
	{
		return _handlingPointer;
	}

	@Override
	public boolean onDown(MotionEvent e)
	{
		// Each gesture starts out unhandled; returning true claims the touch, so the rest of the
		// gesture's events arrive.
		_handlingPointer = false;
		return true;
	}

	@Override
	public boolean onScroll(MotionEvent start, MotionEvent e, float distanceX, float distanceY)
	{
		_handlingPointer = true;
		return true;
	}

	@Override
	public boolean onFling(MotionEvent start, MotionEvent e, float velocityX, float velocityY)
	{
		_handlingPointer = false;
		// The faster axis decides, and a tie goes to pages. A leftward fling (negative velocityX)
		// shows the next article and a rightward one the previous; an upward fling (negative
		// velocityY) shows the next page. For example, velocityX -1500 with velocityY 400 gives
		// showArticle(1).
		if (Math.abs(velocityX) > Math.abs(velocityY))
			_navigationController.showArticle(velocityX < 0 ? 1 : -1);
		else
			_navigationController.showPage(velocityY < 0 ? 1 : -1);
		return true;
	}

	@Override
	public boolean onSingleTapConfirmed(MotionEvent e)
	{
		// An open drawer takes the tap: it closes, and the tap goes no further.
		if (_root != null && _root.isDrawerOpen(Gravity.LEFT))
		{
			_root.closeDrawer(Gravity.LEFT);
			return true;
		}
		// Returns false when no listener is set, so the tap counts as unhandled.
		return _unhandledOnDoubleTapListener != null && _unhandledOnDoubleTapListener.onSingleTapConfirmed(e);
	}

	@Override
	public boolean onDoubleTap(MotionEvent e)
	{
		// Double taps are never handled here, only passed on.
		return _unhandledOnDoubleTapListener != null && _unhandledOnDoubleTapListener.onDoubleTap(e);
	}
}
