/*
 * Drives the reader's action bar. The constructor sets the folio's title, number and up button,
 * showHud shows the bar and starts a timer on a main-thread handler, and the shared _hideHud
 * runnable hides the bar when that timer fires.
 */
package com.cyvadex.niched.lafemmenue.android.folioview.controller;

import android.app.ActionBar;
import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.cyvadex.niched.lafemmenue.android.model.Folio;

/**
 * The reader's heads-up display, its action bar with the folio's title: shown on a tap, hidden
 * again a few seconds later.
 */
public class HudViewController
{
	/**
	 * Four seconds after the last start of the timer, the bar hides.
	 */
	static final long HUD_TIMEOUT_MILLIS = 4000;

	private final ActionBar _actionBar;
	private final Handler _handler = new Handler(Looper.getMainLooper());
	private final Runnable _hideHud = new Runnable()
	{
		@Override
		public void run()
		{
			hideHud();
		}
	};

	HudViewController(Activity activity, Folio folio)
	{
		// The activity must have an action bar, since every method here uses it.
		_actionBar = activity.getActionBar();
		_actionBar.setTitle(folio.getMagazineTitle());
		_actionBar.setSubtitle(folio.getFolioNumber());
		_actionBar.setDisplayHomeAsUpEnabled(true);
	}

	public void hideHud()
	{
		// Cancels any pending timer, because the bar is hidden now anyway.
		_handler.removeCallbacks(_hideHud);
		_actionBar.hide();
	}

	public void showHud()
	{
		_actionBar.show();
		startHudTimer();
	}

	public boolean hudIsVisible()
	{
		return _actionBar.isShowing();
	}

	/**
	 * Hides the HUD after the timeout, counted from now.
	 */
	public void startHudTimer()
	{
		// Removing first keeps at most one hide pending, so each call restarts the full four
		// seconds instead of leaving an earlier hide queued.
		_handler.removeCallbacks(_hideHud);
		_handler.postDelayed(_hideHud, HUD_TIMEOUT_MILLIS);
	}
}
