/*
 * Keeps MainApplication's current activity pointing at this one from creation and on each resume,
 * so returning to it reclaims the slot. On destroy it clears the slot only if the slot still holds
 * this activity, leaving in place one that took over.
 */
package com.cyvadex.niched.lafemmenue.android.utils;

import android.app.Activity;
import android.os.Bundle;

import com.cyvadex.niched.lafemmenue.android.MainApplication;

/**
 * The base of the app's activities: the one in front is MainApplication's current activity.
 */
public class DpsActivity extends Activity
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		MainApplication.setCurrentActivity(this);
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		MainApplication.setCurrentActivity(this);
	}

	@Override
	protected void onDestroy()
	{
		if (MainApplication.getCurrentActivity() == this)
			MainApplication.setCurrentActivity(null);
		super.onDestroy();
	}
}
