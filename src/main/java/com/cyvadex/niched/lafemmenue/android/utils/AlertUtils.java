/*
 * Shows dialogs on the current activity, chiefly a warning before a download over a metered
 * connection. createAlertBuilder() ties a dialog builder to the activity that MainApplication
 * reports as current. The warning method uses that builder on the UI thread through ThreadUtils,
 * and checks PreferencesService for the user's opt-out and NetworkUtils for the connection type.
 */
package com.cyvadex.niched.lafemmenue.android.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.cyvadex.niched.lafemmenue.android.MainApplication;
import com.cyvadex.niched.lafemmenue.android.R;
import com.cyvadex.niched.lafemmenue.android.debug.log.DpsLog;
import com.cyvadex.niched.lafemmenue.android.debug.log.DpsLogCategory;
import com.cyvadex.niched.lafemmenue.android.utils.concurrent.ThreadUtils;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class AlertUtils
{
	@Inject
	PreferencesService	_preferencesService;
	
	@Inject
	NetworkUtils		_networkUtils;
	
	@Inject
	ThreadUtils			_threadUtils;
	
	@Inject
	public AlertUtils()
	{
	}

	/**
	 * Returns null, after logging an error, when there is no current activity, so callers must
	 * check the result before building a dialog.
	 */
	public AlertDialog.Builder createAlertBuilder()
	{
		final Activity activity = MainApplication.getCurrentActivity();

		AlertDialog.Builder builder = null;

		if (activity != null)
		{
			builder = new AlertDialog.Builder(activity);
		}
		else
		{
			DpsLog.e(DpsLogCategory.ACTIVITY, "Cannot create dialog because the currentActivity is null");
		}

		return builder;
	}
	
	// Alert dialog
	public void warnUserIfMeteredConnectionBeforeDownload(final Runnable positiveRunnable, final Runnable negativeRunnable)
	{
		// Warns only when the user has not turned the prompt off (an unset preference reads as
		// false) and the network is metered. For example, an unset opt-out on a metered network
		// gives true; any other combination gives false.
		final boolean	shouldWarn	= !_preferencesService.getBoolean(R.string.setting_nowifi_noask, false) && _networkUtils.isNetworkMetered();
		
		if (shouldWarn)
		{
			// The dialog is posted to the UI thread, so on this branch the runnables run later
			// from a button click, not before this method returns.
			_threadUtils.runOnUiThread(new Runnable()
			{
				@Override
				public void run()
				{
					final AlertDialog.Builder builder	= AlertUtils.this.createAlertBuilder();
					
					if (builder == null)
						return;
					
					builder.setTitle(R.string.noWifiWarn_dialog_title);
					builder.setMessage(R.string.noWifiWarn_dialog_message);
					builder.setCancelable(false);
					
					builder.setPositiveButton(R.string.noWifiWarn_download, new DialogInterface.OnClickListener()
					{
						@Override
						public void onClick(DialogInterface dialog, int which)
						{
							positiveRunnable.run();
							dialog.dismiss();
						}
					});
					
					// Stores the opt-out, so later calls skip the dialog and run positiveRunnable
					// immediately.
					builder.setNeutralButton(R.string.noWifiWarn_dontAskWifiMobile, new DialogInterface.OnClickListener()
					{
						@Override
						public void onClick(DialogInterface dialog, int which)
						{
							_preferencesService.setBoolean(R.string.setting_nowifi_noask, true);
							positiveRunnable.run();
							dialog.dismiss();
						}
					});
					
					builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener()
					{
						@Override
						public void onClick(DialogInterface dialog, int which)
						{
							// negativeRunnable may be null, whereas positiveRunnable is called on
							// every path without a null check.
							if (negativeRunnable != null)
								negativeRunnable.run();

							dialog.dismiss();
						}
					});
		
					builder.show();
				}
			});
		}
		else
		{
			// With no warning needed, the download proceeds synchronously on the caller's thread.
			positiveRunnable.run();
		}
	}
}
