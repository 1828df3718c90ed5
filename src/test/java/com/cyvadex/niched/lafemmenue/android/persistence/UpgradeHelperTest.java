/*
 * Exercises the upgrade steps the application runs when its stored viewer version is older than
 * the current one. Each test sets the stored version and entitlement ticket in shared preferences,
 * calls upgradeViewer on the helper from the application graph, waits for its executor, and reads
 * which entitlement signals were dispatched. The last test checks the one-time wipe of external
 * and cached files, guarded by a preference flag.
 */
package com.cyvadex.niched.lafemmenue.android.persistence;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;

import com.cyvadex.niched.lafemmenue.android.Await;
import com.cyvadex.niched.lafemmenue.android.MainApplication;
import com.cyvadex.niched.lafemmenue.android.signal.Signal;

import java.io.File;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UpgradeHelperTest
{
	private MainApplication _app;
	private UpgradeHelper _helper;
	private SharedPreferences _upgradePrefs;
	/**
	 * Signal payloads prefixed with their kind; copy-on-write because handlers can be dispatched
	 * from the background executor while the test reads the list.
	 */
	private final List<String> _dispatched = new CopyOnWriteArrayList<String>();

	@Before
	public void setUp()
	{
		_app = (MainApplication) RuntimeEnvironment.getApplication();
		_helper = _app.getApplicationGraph().get(UpgradeHelper.class);
		// Lets whatever the helper queued while the application started finish first, so those
		// steps do not show up in _dispatched.
		Await.idle(_helper._backgroundExecutor);
		_upgradePrefs = _app.getSharedPreferences("UpgradePrefs", 0);
		_helper._entitlementService.getAuthenticationChangedSignal().add(new Signal.Handler<Boolean>()
		{
			@Override
			public void onDispatch(Boolean payload)
			{
				_dispatched.add("authenticate " + payload);
			}
		});
		_helper._entitlementService.getTokenChangedChangedSignal().add(new Signal.Handler<String>()
		{
			@Override
			public void onDispatch(String payload)
			{
				_dispatched.add("reregister " + payload);
			}
		});
	}

	/**
	 * Commits synchronously so the helper reads the new values, then waits for the queued steps
	 * before the caller checks the signals.
	 */
	private void upgradeFrom(String oldVersion, String ticket)
	{
		_upgradePrefs.edit().putString("oldViewerVersion", oldVersion).commit();
		_app.getSharedPreferences("EntitlementPrefs", 0).edit().putString("entitlementTicket", ticket).commit();
		_helper.upgradeViewer();
		Await.idle(_helper._backgroundExecutor);
	}

	@Test
	public void upgradeQueuesTheEntitlementStepsOfEachOlderVersion()
	{
		// From 31.2.9 both steps run, re-registering with the stored ticket and authenticating;
		// their order is not checked, hence the sets. The stored version then becomes 32.4.0.
		upgradeFrom("31.2.9", "ticket-1");
		assertEquals(Set.of("reregister ticket-1", "authenticate true"), Set.copyOf(_dispatched));
		assertEquals("32.4.0", _upgradePrefs.getString("oldViewerVersion", null));

		_dispatched.clear();
		// 31.3 is already past the re-register step but not the authenticate one, and 31.4.0 needs
		// neither.
		upgradeFrom("31.3", "ticket-2");
		assertEquals(List.of("authenticate true"), _dispatched);

		_dispatched.clear();
		upgradeFrom("31.4.0", "ticket-3");
		assertEquals(List.of(), _dispatched);
		assertEquals("32.4.0", _upgradePrefs.getString("oldViewerVersion", null));
	}

	@Test
	public void noStoredVersionWithoutATicketIsAFreshInstall()
	{
		// With no stored version and no ticket nothing is dispatched, yet the current version is
		// still recorded.
		_upgradePrefs.edit().remove("oldViewerVersion").commit();
		_helper.upgradeViewer();
		Await.idle(_helper._backgroundExecutor);
		assertEquals(List.of(), _dispatched);
		assertEquals("32.4.0", _upgradePrefs.getString("oldViewerVersion", null));

		// with a ticket it is an upgrade from before versions were recorded
		_upgradePrefs.edit().remove("oldViewerVersion").commit();
		_app.getSharedPreferences("EntitlementPrefs", 0).edit().putString("entitlementTicket", "t").commit();
		_helper.upgradeViewer();
		Await.idle(_helper._backgroundExecutor);
		assertEquals(Set.of("reregister t", "authenticate true"), Set.copyOf(_dispatched));
	}

	@Test
	public void fullWipeRunsOnce() throws Exception
	{
		// A folder under external files and a file in the cache dir, both expected to go in the
		// wipe.
		File external = new File(_app.getExternalFilesDir(null), "folio");
		File cache = new File(_app.getCacheDir(), "preview.png");
		external.mkdirs();
		cache.createNewFile();

		_helper.cleanUpAbrilFoliosIfNeeded();
		// The flag is set once the wipe is done; waiting for the executor as well lets every
		// queued deletion finish before the checks.
		Await.until(() -> _upgradePrefs.getBoolean("cleanUpAbrilFoliosDone", false));
		Await.idle(_helper._backgroundExecutor);
		assertFalse(external.exists());
		assertFalse(cache.exists());

		external.mkdirs();
		// With the flag already set, a second call leaves the recreated folder in place.
		_helper.cleanUpAbrilFoliosIfNeeded();
		Await.idle(_helper._backgroundExecutor);
		assertTrue(external.exists());
	}
}
