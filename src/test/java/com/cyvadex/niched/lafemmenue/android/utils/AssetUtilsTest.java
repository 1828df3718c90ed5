/*
 * Robolectric test that AssetUtils finds the banner in the app's own assets, and finds the HTML
 * library only after Await adds the package target/test-assets.ap_.
 */
package com.cyvadex.niched.lafemmenue.android.utils;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.cyvadex.niched.lafemmenue.android.Await;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AssetUtilsTest
{
	@Test
	public void findsTheBannerAndAnHtmlLibraryWhenShipped() throws Exception
	{
		AssetUtils assetUtils = new AssetUtils(RuntimeEnvironment.getApplication());
		assertTrue(assetUtils.evaluateBannerAvailability());
		// This is asked before addAssets, so the later true shows that the same instance sees
		// assets added after it was made.
		assertFalse(assetUtils.isHtmlLibraryAvailable());
		Await.addAssets(new File("target/test-assets.ap_"));
		assertTrue(assetUtils.isHtmlLibraryAvailable());
	}
}
