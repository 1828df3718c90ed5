/*
 * Checks the metered-connection warning shown before a download. AlertUtils is built by hand over
 * a shadowed ConnectivityManager whose active network has a given type; on Wi-Fi the download runs
 * at once, on mobile a dialog asks first. The test walks the negative and neutral buttons and
 * checks that the neutral choice is kept in preferences so no later dialog appears.
 */
package com.cyvadex.niched.lafemmenue.android.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.cyvadex.niched.lafemmenue.android.MainApplication;
import com.cyvadex.niched.lafemmenue.android.R;
import com.cyvadex.niched.lafemmenue.android.signal.SignalFactory;
import com.cyvadex.niched.lafemmenue.android.utils.concurrent.ThreadUtils;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class AlertUtilsTest
{
	private final Context _app = RuntimeEnvironment.getApplication();
	private final List<String> _ran = new ArrayList<String>();

	/**
	 * Sets the active network before building the utils, so the network type they read is the one
	 * given here.
	 */
	private AlertUtils createAlertUtils(int networkType)
	{
		ConnectivityManager manager = (ConnectivityManager) _app.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, networkType, 0, true,
			NetworkInfo.State.CONNECTED));
		AlertUtils alertUtils = new AlertUtils();
		alertUtils._preferencesService = new PreferencesService(_app);
		alertUtils._networkUtils = new NetworkUtils(_app, new SignalFactory());
		alertUtils._threadUtils = new ThreadUtils();
		return alertUtils;
	}

	private Runnable runnable(final String name)
	{
		return new Runnable()
		{
			@Override
			public void run()
			{
				_ran.add(name);
			}
		};
	}

	@Test
	public void meteredDownloadAsksFirst()
	{
		// A Wi-Fi connection runs the download right away with no dialog, even with a null cancel
		// runnable.
		createAlertUtils(ConnectivityManager.TYPE_WIFI).warnUserIfMeteredConnectionBeforeDownload(runnable("download"), null);
		assertEquals(List.of("download"), _ran);
		assertNull(ShadowAlertDialog.getLatestAlertDialog());

		// A current activity is registered before the metered case, where a dialog is expected to
		// show.
		MainApplication.setCurrentActivity(Robolectric.buildActivity(Activity.class).setup().get());
		AlertUtils metered = createAlertUtils(ConnectivityManager.TYPE_MOBILE);
		metered.warnUserIfMeteredConnectionBeforeDownload(runnable("download"), runnable("cancel"));
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		// The negative button runs the cancel runnable once the main looper has run.
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals(List.of("download", "cancel"), _ran);

		metered.warnUserIfMeteredConnectionBeforeDownload(runnable("download"), null);
		dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		// The neutral button dismisses the dialog, runs the download and stores true under
		// setting_nowifi_noask.
		dialog.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
		ShadowLooper.idleMainLooper();
		assertFalse(dialog.isShowing());
		assertEquals(List.of("download", "cancel", "download"), _ran);
		assertEquals(Boolean.TRUE, new PreferencesService(_app).getBoolean(R.string.setting_nowifi_noask));

		// the answer is kept: no more dialogs
		metered.warnUserIfMeteredConnectionBeforeDownload(runnable("download"), null);
		// The fourth entry is a download that ran with no dialog shown.
		assertEquals(4, _ran.size());
	}
}
