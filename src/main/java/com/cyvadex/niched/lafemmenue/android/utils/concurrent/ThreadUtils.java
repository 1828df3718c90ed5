/*
 * Gives injected code one place to run work on the Android main thread: one Handler bound to the
 * main looper backs every post, and runOnUiThread skips that handler when the caller is already on
 * the main thread.
 */
package com.cyvadex.niched.lafemmenue.android.utils.concurrent;

import android.os.Handler;
import android.os.Looper;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class ThreadUtils
{
	private final Handler _mainHandler = new Handler(Looper.getMainLooper());

	@Inject
	public ThreadUtils()
	{
	}

	public boolean isMainThread()
	{
		// Compares loopers, not threads, so a background thread that has its own looper still
		// counts as off the main thread.
		return Looper.myLooper() == Looper.getMainLooper();
	}

	/**
	 * Runs the runnable at once when called on the main thread, else posts it there.
	 */
	public void runOnUiThread(Runnable runnable)
	{
		if (isMainThread())
			runnable.run();
		else
			postOnUiThread(runnable);
	}

	/**
	 * Always posts, so the runnable runs after the current main-thread work.
	 */
	public void postOnUiThread(Runnable runnable)
	{
		_mainHandler.post(runnable);
	}

	/**
	 * Posts the runnable to run after the delay, or ahead of all waiting work when atFront.
	 */
	public void postOnUiThread(Runnable runnable, long delayMillis, boolean atFront)
	{
		if (atFront)
			_mainHandler.postAtFrontOfQueue(runnable);
		else
			_mainHandler.postDelayed(runnable, delayMillis);
	}
}
