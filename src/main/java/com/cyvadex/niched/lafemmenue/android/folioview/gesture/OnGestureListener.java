/*
 * Lets a piece of content decide on downs and confirmed taps, and on how much of a scroll it
 * permits. The nested SimpleOnGestureListener declines both kinds of tap and returns every scroll
 * delta whole, and Vector2D carries those deltas as integer pixels.
 */
package com.cyvadex.niched.lafemmenue.android.folioview.gesture;

import android.view.MotionEvent;

/**
 * What a piece of reader content does with the gestures made on it.
 */
public interface OnGestureListener
{
	/**
	 * A scroll or movement, in pixels.
	 */
	class Vector2D
	{
		public final int x;
		public final int y;

		public Vector2D(int x, int y)
		{
			this.x = x;
			this.y = y;
		}
	}

	/**
	 * Handles nothing and lets every scroll through.
	 */
	class SimpleOnGestureListener implements OnGestureListener
	{
		@Override
		public boolean onDown(MotionEvent e)
		{
			return false;
		}

		@Override
		public boolean onSingleTapConfirmed(MotionEvent e)
		{
			return false;
		}

		@Override
		public Vector2D allowScroll(Vector2D delta)
		{
			// The same Vector2D object comes back, so the whole scroll is allowed.
			return delta;
		}
	}

	boolean onDown(MotionEvent e);

	boolean onSingleTapConfirmed(MotionEvent e);

	/**
	 * The part of the scroll the content lets the reader perform.
	 */
	Vector2D allowScroll(Vector2D delta);
}
