/*
 * Each test opens the library with the HTML page's assets added. It then takes the LibraryWebView
 * and the JsApiMediator registered under the bridge name, and waits for the stored folio to reach
 * the model. The page's messages go in through out() as JSON strings. The app's replies are read
 * back from the last javascript: URL the shadow recorded, which lastInput splits into the method
 * called and its JSON array argument. Most tests start with pageReady, which plays the page's
 * handshake that the initialization answer follows.
 */
package com.cyvadex.niched.lafemmenue.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.ViewGroup;

import com.cyvadex.niched.lafemmenue.android.configuration.StubSettings;
import com.cyvadex.niched.lafemmenue.android.jsapi.JsApiMediator;
import com.cyvadex.niched.lafemmenue.android.library.LibraryWebView;
import com.cyvadex.niched.lafemmenue.android.library.settings.SettingsActivity;
import com.cyvadex.niched.lafemmenue.android.model.ContentImpl;
import com.cyvadex.niched.lafemmenue.android.model.Folio;
import com.cyvadex.niched.lafemmenue.android.utils.ModificationKey;
import com.cyvadex.niched.lafemmenue.android.webview.DpsAbstractWebView;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;

import server.StubServer;
import standin.Analytics;

/**
 * The HTML library's bridge, the page's side played by calls of out as the page makes them.
 */
@RunWith(RobolectricTestRunner.class)
public class LibraryBridgeTest
{
	private ActivityController<LibraryActivity> _controller;
	private LibraryActivity _activity;
	private LibraryWebView _page;
	private JsApiMediator _bridge;

	@Before
	public void openTheHtmlLibrary() throws Exception
	{
		SampleFolio.readWith("id", "march").persist();
		// The assets are added before the activity is built, so the library page is present when
		// it loads.
		Await.addAssets(new File("target/test-assets.ap_"));
		_controller = Robolectric.buildActivity(LibraryActivity.class).setup();
		_activity = _controller.get();
		// The library web view has to be the container's first child for this cast to hold.
		_page = (LibraryWebView) ((ViewGroup) _activity.findViewById(R.id.library_container)).getChildAt(0);
		_bridge = (JsApiMediator) shadowOf(_page).getJavascriptInterface(DpsAbstractWebView.BRIDGE_INTERFACE);
		// Folios reach the model from background work, so the tests wait until the stored one
		// appears.
		Await.until(() -> _activity._libraryModel.getFolios().containsKey("march"));
	}

	/** The path and messages of the last call the app made to the page's bridge. */
	private Object[] lastInput() throws Exception
	{
		// Idles first, so any posted loadUrl call has run before the last URL is read.
		ShadowLooper.idleMainLooper();
		String url = shadowOf(_page).getLastLoadedUrl();
		assertTrue(url, url.startsWith("javascript:\"library.bridge\""));
		// For javascript:"library.bridge".input([{...}],"_update"), the call text is
		// [{...}],"_update". Its last ," splits it into the JSON array and the method name
		// _update.
		String call = url.substring(url.indexOf(".input(") + 7, url.length() - 1);
		int comma = call.lastIndexOf(",\"");
		return new Object[] { call.substring(comma + 2, call.length() - 1), new JSONArray(call.substring(0, comma)) };
	}

	private JSONObject lastUpdate(String path) throws Exception
	{
		Object[] input = lastInput();
		assertEquals("_update", input[0]);
		JSONObject update = ((JSONArray) input[1]).getJSONObject(0);
		// optString with a null default makes a missing path fail the comparison instead of
		// matching an empty string.
		assertEquals(path, update.optString("path", null));
		return update;
	}

	private void pageReady()
	{
		// The page's handshake: it names where its bridge lives and announces the library API
		// version it speaks.
		_bridge.out("[{\"event\":{\"type\":\"BridgeInitialized\",\"bridgeLocation\":\"library.bridge\"}},"
			+ "{\"event\":{\"type\":\"LibraryAPIReady\",\"version\":\"1.1\",\"id\":\"library\"}}]");
	}

	private void action(String destination, String data)
	{
		// Wraps one call action in a LibraryAPIActions event, then idles so the app's handling and
		// any reply run.
		_bridge.out("{\"event\":{\"type\":\"LibraryAPIActions\",\"actions\":[{\"destination\":\"" + destination + "\",\"action\":\"call\",\"data\":"
			+ data + "}]}}");
		ShadowLooper.idleMainLooper();
	}

	@Test
	public void theReadyPageIsInitializedWithEveryService() throws Exception
	{
		// Before the handshake, the last load is the library page itself.
		assertEquals(LibraryWebView.LIBRARY_PAGE, shadowOf(_page).getLastLoadedUrl());
		pageReady();
		Object[] input = lastInput();
		assertEquals("_initialize", input[0]);
		JSONArray services = (JSONArray) input[1];
		List<String> paths = new ArrayList<String>();
		for (int i = 0; i < services.length(); i++)
			paths.add(services.getJSONObject(i).getString("path"));
		// The order of services is checked too; index 1 below relies on the library service coming
		// second.
		assertEquals(List.of("authenticationService", "libraryService", "transactionService", "dialogService", "deviceService",
			"configurationService", "analyticsService", "settingsService"), paths);
		JSONObject march = services.getJSONObject(1).getJSONObject("update").getJSONArray("folioMap").getJSONObject(0);
		assertEquals("march", march.getString("id"));
		assertEquals("La Femme Nue", march.getString("title"));
		assertFalse(services.getJSONObject(0).getJSONObject("update").getBoolean("isUserAuthenticated"));
	}

	@Test
	public void changesReachThePage() throws Exception
	{
		pageReady();
		Folio april = SampleFolio.readWith("id", "april");
		_activity._libraryModel.getFolios().put("april", april);
		// Adding a folio to the model sends an update at libraryService.folioMap whose add list
		// holds the new folio.
		assertEquals("april", lastUpdate("libraryService.folioMap").getJSONArray("add").getJSONObject(0).getString("id"));

		// setViewable needs the folio's private modification key, which is read by reflection.
		Field key = ContentImpl.class.getDeclaredField("modificationKey");
		key.setAccessible(true);
		april.setViewable((ModificationKey) key.get(april), true);
		// A change to one folio is sent as an update addressed by its id inside folioMap.
		assertTrue(lastUpdate("libraryService.folioMap['april']").getJSONObject("update").getBoolean("isViewable"));

		_activity._libraryModel.getFolios().remove("april");
		// Removing a folio sends only its id, in a remove list.
		assertEquals("april", lastUpdate("libraryService.folioMap").getJSONArray("remove").getString(0));

		StubServer stub = StubServer.start(0);
		try
		{
			StubSettings.redirect(_activity._settingsService, stub.origin() + "/config");
			_activity._libraryModel.signIn("reader@lafemmenue.test", "nue2024");
			// Also waits until no state-changing operation remains, so the check reads the update
			// that follows sign-in.
			Await.until(() -> _activity._libraryModel.isSignedIn() && _activity._libraryModel.getCurrentStateChangingOperation() == null);
			assertFalse(lastUpdate("authenticationService").getJSONObject("update").getString("token").isEmpty());
		}
		finally
		{
			stub.stop();
		}

		ConnectivityManager manager = (ConnectivityManager) _activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null active network reads as offline. The broadcast makes the app check again and send
		// a deviceService update.
		shadowOf(manager).setActiveNetworkInfo(null);
		_activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		ShadowLooper.idleMainLooper();
		assertFalse(lastUpdate("deviceService").getJSONObject("update").getBoolean("isOnline"));
		shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0,
			true, NetworkInfo.State.CONNECTED));
		_activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		ShadowLooper.idleMainLooper();
		// A connected Wi-Fi network is reported with networkType WIFI.
		assertEquals("WIFI", lastUpdate("deviceService").getJSONObject("update").getString("networkType"));
	}

	@Test
	public void actionsFromThePage() throws Exception
	{
		pageReady();
		action("configurationService", "{\"method\":\"canOpenURL\",\"url\":\"mailto:x@y.z\",\"callbackId\":\"7\"}");
		JSONObject answer = ((JSONArray) lastInput()[1]).getJSONObject(0);
		// The answer carries the page's callbackId back at the configurationService path.
		assertEquals("7", answer.getJSONObject("update").getString("callbackId"));
		assertEquals("configurationService", answer.getString("path"));

		action("authenticationService", "{\"method\":\"displaySignIn\"}");
		// Runs the pending fragment commit, so the dialog can be found by its tag.
		_activity.getFragmentManager().executePendingTransactions();
		assertNotNull(_activity.getFragmentManager().findFragmentByTag("authDialog"));

		action("settingsService", "{\"method\":\"displaySettingsDialog\"}");
		// settingsService opens SettingsActivity rather than a dialog inside the page.
		assertEquals(SettingsActivity.class.getName(), shadowOf(_activity).getNextStartedActivity().getComponent().getClassName());

		// the usage-tracking prompt answered yes, the page's analytics are tracked
		AlertDialog prompt = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		// The prompt shown when the activity started is answered yes before the analytics calls.
		prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		// Counts the events already recorded, so only those from the three calls below are
		// compared.
		int tracked = Analytics.getEvents().size();
		for (String method : new String[] { "trackPurchaseStart", "trackPurchaseComplete" })
			action("analyticsService", "{\"method\":\"" + method + "\",\"event\":{\"variables\":{\"productId\":\"issue.march\",\"entitlementCategory\":\"single\"}}}");
		action("analyticsService", "{\"method\":\"trackCustomEvent\",\"event\":{\"analyticsEvent\":\"customEvent3\",\"variables\":{\"stackId\":\"s\"}}}");
		List<String> events = Analytics.getEvents().subList(tracked, Analytics.getEvents().size());
		assertEquals(3, events.size());
		// The entitlement category "single" comes out as purchaseType SINGLE, next to the product
		// id.
		assertTrue(events.get(0).startsWith("FOLIO_PURCHASE_START {purchaseType=SINGLE, productId=issue.march"));
		assertTrue(events.get(2).startsWith("CUSTOM_EVENT3"));

		// dropped: an unknown method, destination or action, and what is not JSON
		String before = shadowOf(_page).getLastLoadedUrl();
		action("configurationService", "{\"method\":\"selfDestruct\"}");
		action("nowhereService", "{\"method\":\"canOpenURL\"}");
		_bridge.out("{\"event\":{\"type\":\"LibraryAPIActions\",\"actions\":[{\"destination\":\"deviceService\",\"action\":\"delete\"}]}}");
		_bridge.out("not json");
		ShadowLooper.idleMainLooper();
		assertEquals(before, shadowOf(_page).getLastLoadedUrl());
		assertEquals(events.size() + tracked, Analytics.getEvents().size());
	}

	@Test
	public void theUsageTrackingPromptShowsOnce()
	{
		AlertDialog prompt = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(prompt.isShowing());
		assertEquals(_activity.getString(R.string.usage_tracking_title), shadowOf(prompt).getTitle().toString());
		// A stop and restart must not show the prompt again; the shown-dialog list stays at one.
		_controller.pause().stop().restart().resume();
		assertEquals(1, ShadowDialog.getShownDialogs().size());
		prompt.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		ShadowLooper.idleMainLooper();
		// Declining stores false under setting_usage_tracking in the default preferences file. The
		// read's default of true makes a missing key fail the check.
		assertFalse(_activity.getSharedPreferences(_activity.getPackageName() + "_preferences", 0).getBoolean("setting_usage_tracking", true));

		// Clears the recorded latest dialog, so the check below can only see a new one.
		ShadowAlertDialog.reset();
		// With the answer stored, a new library activity shows no prompt.
		Robolectric.buildActivity(LibraryActivity.class).setup();
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}
}
