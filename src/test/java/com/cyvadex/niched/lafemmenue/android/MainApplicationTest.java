/*
 * Checks that the running application has built its object graph and injected its statics. It then
 * checks that a restart with the upgrade preferences cleared deletes a legacy ".library" directory
 * under external files and records "cleanUpLegacyFoliosDone". The clean-up finishes off the
 * calling thread, so the test polls that flag before looking at the directory.
 */
package com.cyvadex.niched.lafemmenue.android;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.content.SharedPreferences;

import com.cyvadex.niched.lafemmenue.android.signal.collection.SignalingHashMap;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainApplicationTest
{
	@Test
	public void startBuildsTheGraphAndCleansUpLegacyFoliosOnce()
	{
		MainApplication app = (MainApplication) RuntimeEnvironment.getApplication();
		SharedPreferences upgradePrefs = app.getSharedPreferences("UpgradePrefs", 0);

		assertNotNull(app.getApplicationGraph());
		// statics were injected: a signaling map can be built
		assertNotNull(new SignalingHashMap<String, String>().getAddSignal());

		// the legacy clean-up runs on the next start, once
		File legacy = new File(app.getExternalFilesDir(null), ".library");
		legacy.mkdirs();
		// Clearing makes the done flag read false, so the onCreate below runs the clean-up again;
		// commit writes synchronously, so the flag is gone before onCreate starts.
		upgradePrefs.edit().clear().commit();
		app.onCreate();
		Await.until(() -> upgradePrefs.getBoolean("cleanUpLegacyFoliosDone", false));
		assertFalse(legacy.exists());
	}
}
