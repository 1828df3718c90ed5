/*
 * Mirrors DpsActivity for FragmentActivity. It claims MainApplication's current-activity slot in
 * onCreate and onResume, and in onDestroy clears it only while it still refers to this activity,
 * so a newer front activity keeps the slot.
 */
package com.cyvadex.niched.lafemmenue.android.utils;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.cyvadex.niched.lafemmenue.android.MainApplication;

/**
 * The base of the app's activities that hold support fragments: the one in front is
 * MainApplication's current activity.
 */
public class DpsFragmentActivity extends FragmentActivity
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
