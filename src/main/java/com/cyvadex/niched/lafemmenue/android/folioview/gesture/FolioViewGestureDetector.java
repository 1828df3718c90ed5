/*
 * Feeds the reader's touch events through a platform GestureDetector to a single
 * FolioViewGestureListener, which serves as both the gesture and the double-tap listener. It also
 * reports whether that listener is in the middle of a scroll.
 */
package com.cyvadex.niched.lafemmenue.android.folioview.gesture;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Reads the reader's touches as gestures for the FolioViewGestureListener.
 */
@Singleton
public class FolioViewGestureDetector
{
	private final GestureDetector _detector;
	private final FolioViewGestureListener _listener;

	@Inject
	public FolioViewGestureDetector(Context context, FolioViewGestureListener listener)
	{
		_listener = listener;
		_detector = new GestureDetector(context, listener);
		// Set explicitly, so that onSingleTapConfirmed and onDoubleTap reach the listener.
		_detector.setOnDoubleTapListener(listener);
	}

	public boolean onTouchEvent(MotionEvent event)
	{
		// Returns whether the listener consumed the event; onDown always returns true, so every
		// touch sequence is claimed.
		return _detector.onTouchEvent(event);
	}

	/**
	 * Whether the reader itself is moving with the pointer, as in a scroll.
	 */
	public boolean isDpsHandlingPointer()
	{
		return _listener.isHandlingPointer();
	}
}
