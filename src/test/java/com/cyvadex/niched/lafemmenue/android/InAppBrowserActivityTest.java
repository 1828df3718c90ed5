/*
 * Exercises the in-app browser against Robolectric's ShadowWebView, which records loads and
 * navigation calls instead of fetching pages. The test fakes history and load progress through the
 * shadow. It then checks that the action bar's back and forward enabled states and the
 * stop-or-reload description follow, that open-external starts a VIEW intent for the current URL,
 * and that recreation keeps a single browser fragment.
 */
package com.cyvadex.niched.lafemmenue.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class InAppBrowserActivityTest
{
	@Test
	public void browsesTheGivenPage()
	{
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), InAppBrowserActivity.class).putExtra("url", "http://localhost:8642/a");
		ActivityController<InAppBrowserActivity> controller = Robolectric.buildActivity(InAppBrowserActivity.class, intent).setup();
		InAppBrowserActivity activity = controller.get();
		WebView webView = (WebView) activity.findViewById(R.id.inAppBrowser_webView);
		ShadowWebView browser = shadowOf(webView);
		View menu = activity.getActionBar().getCustomView();
		View back = menu.findViewById(R.id.inAppBrowserMenu_goBack);
		View forward = menu.findViewById(R.id.inAppBrowserMenu_goForward);
		View stopOrReload = menu.findViewById(R.id.inAppBrowserMenu_cancelOrRefresh);

		// The URL extra is loaded straight away. With no history yet, both back and forward are
		// disabled.
		assertEquals("http://localhost:8642/a", browser.getLastLoadedUrl());
		assertFalse(back.isEnabled());
		assertFalse(forward.isEnabled());
		assertEquals(activity.getString(R.string.inApp_stopLoad), stopOrReload.getContentDescription());
		// While a page is loading the button stops the load instead of reloading, so the reload
		// count stays at zero.
		stopOrReload.performClick();
		assertEquals(0, browser.getReloadInvocations());

		// a link followed, the page loaded
		browser.pushEntryToHistory("http://localhost:8642/a");
		browser.pushEntryToHistory("http://localhost:8642/b");
		// Two history entries make back possible. Progress 100 marks the load finished and
		// switches the button to refresh.
		browser.getWebChromeClient().onProgressChanged(webView, 100);
		assertTrue(back.isEnabled());
		assertFalse(forward.isEnabled());
		assertEquals(activity.getString(R.string.inApp_refreshPage), stopOrReload.getContentDescription());

		// After going back the current entry is the first one, so back is disabled and forward
		// becomes possible.
		back.performClick();
		assertEquals(1, browser.getGoBackInvocations());
		assertFalse(back.isEnabled());
		assertTrue(forward.isEnabled());

		menu.findViewById(R.id.inAppBrowserMenu_openExternal).performClick();
		Intent external = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, external.getAction());
		// Compared with the web view's current URL rather than a literal, since going back has
		// changed it.
		assertEquals(Uri.parse(webView.getUrl()), external.getData());

		controller.recreate();
		InAppBrowserActivity recreated = controller.get();
		// After recreation the fragment has to be found by its tag, and the container must hold
		// exactly one child rather than a second copy.
		assertTrue(recreated.getSupportFragmentManager().findFragmentByTag("browser_fragment") != null);
		assertEquals(1, ((ViewGroup) recreated.findViewById(R.id.inAppBrowser_container)).getChildCount());
	}
}
