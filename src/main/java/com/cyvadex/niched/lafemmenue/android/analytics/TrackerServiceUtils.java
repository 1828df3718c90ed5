/*
 * Shows the usage-tracking prompt and stores the answer through TrackerService, remembering the
 * last prompt to avoid stacking duplicates.
 */
package com.cyvadex.niched.lafemmenue.android.analytics;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.cyvadex.niched.lafemmenue.android.R;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class TrackerServiceUtils
{
	private final TrackerService _trackerService;
	/**
	 * Only the latest prompt; a new one replaces it.
	 */
	private AlertDialog _prompt;

	@Inject
	public TrackerServiceUtils(TrackerService trackerService)
	{
		_trackerService = trackerService;
	}

	/**
	 * Asks the user whether usage may be tracked; the answer is kept as the usage-tracking
	 * preference. Closing the prompt without answering keeps nothing, so it is asked again; while
	 * the activity shows it, no second one is shown.
	 */
	public void showEnableUsageTrackerPrompt(Activity activity)
	{
		// A prompt is shown again if the last one was closed or belongs to another activity.
		if (_prompt != null && _prompt.isShowing() && _prompt.getOwnerActivity() == activity)
			return;
		DialogInterface.OnClickListener answer = new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				// One listener serves both buttons: the positive button stores true, the negative
				// one false.
				_trackerService.setTrackerEnabled(which == DialogInterface.BUTTON_POSITIVE);
			}
		};
		_prompt = new AlertDialog.Builder(activity).setTitle(R.string.usage_tracking_title).setMessage(R.string.usage_tracking_message)
			.setPositiveButton(R.string.usage_tracking_allow, answer).setNegativeButton(R.string.usage_tracking_deny, answer).create();
		// The owner is recorded for the duplicate check above.
		_prompt.setOwnerActivity(activity);
		_prompt.show();
	}
}
