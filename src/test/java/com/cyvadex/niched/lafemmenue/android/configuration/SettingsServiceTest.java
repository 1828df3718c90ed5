/*
 * Exercises SettingsService and its parts: the local settings reader, typed lookups on local
 * values, and the replacement of local endpoint roots with those answered by a configuration
 * service. It also covers the deferred fetch while offline, and how ConfigService handles
 * unchanged or unreadable answers. Connectivity is faked through Robolectric's ConnectivityManager
 * shadow plus a broadcast. Each test gets a fresh StubServer, started in setUp and stopped in
 * tearDown.
 */
package com.cyvadex.niched.lafemmenue.android.configuration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.cyvadex.niched.lafemmenue.android.Await;
import com.cyvadex.niched.lafemmenue.android.configuration.exceptions.ConfigParserException;
import com.cyvadex.niched.lafemmenue.android.library.model.Marketplace;
import com.cyvadex.niched.lafemmenue.android.utils.HttpUtils;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.Collections;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.xmlpull.v1.XmlPullParserException;

import server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class SettingsServiceTest
{
	private StubServer _stub;

	@Before
	public void setUp() throws Exception
	{
		// Port 0 lets the server take any free port, which is why URLs are always built from
		// origin().
		_stub = StubServer.start(0);
	}

	@After
	public void tearDown()
	{
		_stub.stop();
	}

	private void setOnline(boolean online)
	{
		Context app = RuntimeEnvironment.getApplication();
		ConnectivityManager manager = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A connected Wi-Fi NetworkInfo means online and a null active network means offline; the
		// broadcast lets registered receivers notice the switch, which the deferred-fetch test
		// depends on.
		shadowOf(manager).setActiveNetworkInfo(online ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
			ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
		app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
	}

	@Test
	public void aBrokenSettingsFileLogsItsException()
	{
		Context app = RuntimeEnvironment.getApplication();
		// Serves a truncated XML document for every raw resource id, so the reader's parse fails;
		// the test only needs the XmlPullParserException logged under "Dps.SETTINGS", not thrown.
		Resources broken = new Resources(app.getAssets(), app.getResources().getDisplayMetrics(), app.getResources().getConfiguration())
		{
			@Override
			public InputStream openRawResource(int id)
			{
				return new ByteArrayInputStream("<Settings><Android></Settings>".getBytes());
			}
		};
		new LocalSettingsReader(new ContextWrapper(app)
		{
			@Override
			public Resources getResources()
			{
				return broken;
			}
		}).getSettings();
		assertTrue(ShadowLog.getLogsForTag("Dps.SETTINGS").stream().anyMatch(log -> log.throwable instanceof XmlPullParserException));
	}

	@Test
	public void answersTheValuesOfApplicationSettings()
	{
		// Offline and with no configuration origin, so only the values from the local settings
		// file answer.
		setOnline(false);
		SettingsService settings = StubSettings.pointingAt(null);

		assertEquals("lafemmenue", settings.getString("AccountId"));
		// The same stored "2" answers as both Integer and Float, while non-numeric or non-boolean
		// text such as the account id answers null instead of throwing.
		assertEquals(Integer.valueOf(2), settings.getInteger("Endpoints/DirectEntitlementVersion"));
		assertEquals(Float.valueOf(2f), settings.getFloat("Endpoints/DirectEntitlementVersion"));
		assertNull(settings.getInteger("AccountId"));
		assertEquals(Boolean.TRUE, settings.getBoolean("AutoHideEntitlementBanner"));
		assertEquals(Boolean.TRUE, settings.getBoolean("Analytics/ShowOptInDialog"));
		assertNull(settings.getBoolean("AccountId"));
		assertEquals(Marketplace.GOOGLE, settings.getMarketplace());
		assertEquals("1024x768,2048x1536", settings.getSupportedRenditionsAsServerString());
		assertFalse(settings.isAdobeContentViewer());
		assertEquals("http://localhost:8642/entitlement", settings.getString("Endpoints/DirectEntitlement"));

		// Removing Marketplace, SupportedRenditions and AccountId shows the fallbacks: marketplace
		// NONE, a null renditions string, and a true content-viewer flag.
		SettingsService bare = StubSettings.pointingAt(null, "Marketplace", "SupportedRenditions", "AccountId");
		assertEquals(Marketplace.NONE, bare.getMarketplace());
		assertNull(bare.getSupportedRenditionsAsServerString());
		assertTrue(bare.isAdobeContentViewer());
	}

	@Test
	public void configurationServiceEndpointsReplaceTheLocalRoots()
	{
		setOnline(true);
		SettingsService settings = StubSettings.pointingAt(_stub.origin() + "/config");

		// An endpoint whose local value is a URL takes the service's root and keeps its path, so
		// the local entitlement URL becomes origin() + "/entitlement".
		assertEquals(_stub.origin() + "/entitlement", settings.getString("Endpoints/DirectEntitlement"));
		assertEquals(_stub.origin() + "/logging", settings.getString("Endpoints/LoggingService"));
		assertEquals(_stub.origin() + "/fulfillment", settings.getString("Endpoints/FulfillmentOrigin"));
		// not a URL: the local value stays
		assertEquals("2", settings.getString("Endpoints/DirectEntitlementVersion"));
		// not local: the service's own value
		assertEquals(_stub.origin(), settings.getString("Endpoints/EntitlementOrigin"));
	}

	@Test
	public void offlineAtStartTheFetchWaitsForTheNetwork()
	{
		setOnline(false);
		SettingsService settings = StubSettings.pointingAt(_stub.origin() + "/config");
		// While offline, the lookup answers the local value at once rather than waiting for the
		// fetch.
		assertEquals("http://localhost:8642/logging", settings.getString("Endpoints/LoggingService"));

		setOnline(true);
		// EntitlementOrigin exists only in the service's answer, so its appearance shows that the
		// fetch ran once the connection came back.
		Await.until(() -> settings.getString("Endpoints/EntitlementOrigin") != null);
		assertEquals(_stub.origin() + "/logging", settings.getString("Endpoints/LoggingService"));
	}

	@Test
	public void anUnchangedOrUnreadableAnswerGivesNoEndpoints()
	{
		ConfigService service = new ConfigService(new ConfigXmlParser(), new HttpUtils());
		// With a null date the server answers in full, and the response carries a lastModifiedDate
		// to send back next time.
		ConfigService.ViewerRoleResponse first = service.getViewerRoleEndpoints(_stub.origin(), "lafemmenue", "integrator", null);
		assertNotNull(first.lastModifiedDate);
		assertEquals(_stub.origin(), first.endpoints.get("external_signin"));
		assertEquals("2", first.endpoints.get("external_signin_version"));

		// Sending that date back gives the unchanged answer: a null date and an empty map, not a
		// null one.
		ConfigService.ViewerRoleResponse unchanged = service.getViewerRoleEndpoints(_stub.origin(), "lafemmenue", null, first.lastModifiedDate);
		assertNull(unchanged.lastModifiedDate);
		assertEquals(Collections.emptyMap(), unchanged.endpoints);

		// This parser reads truncated XML whatever the server sends, showing that a parse failure
		// also yields the empty response rather than an exception.
		ConfigService cutShort = new ConfigService(new ConfigXmlParser()
		{
			@Override
			public Map<String, String> parseViewerRoles(InputStream in) throws ConfigParserException
			{
				return super.parseViewerRoles(new ByteArrayInputStream("<result><endpoints><logging>".getBytes()));
			}
		}, new HttpUtils());
		ConfigService.ViewerRoleResponse unreadable = cutShort.getViewerRoleEndpoints(_stub.origin(), "lafemmenue", null, null);
		assertNull(unreadable.lastModifiedDate);
		assertEquals(Collections.emptyMap(), unreadable.endpoints);
	}
}
