package com.cyvadex.niched.lafemmenue.android;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainApplicationTest
{
	@Test
	public void freshInstallRecordsTheViewerVersion()
	{
		Context app = RuntimeEnvironment.getApplication();
		assertEquals("32.4.0", app.getSharedPreferences("UpgradePrefs", 0).getString("oldViewerVersion", null));
	}
}
