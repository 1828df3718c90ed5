/*
 * Tests direct-entitlement sign-in against a StubServer, reached through configuration endpoints
 * that StubSettings points at it, in both protocol versions. It also tests the EntitlementService
 * layer, which stores the token in SharedPreferences and signals authentication and token changes.
 * Each test gets its own server. One SharedPreferencesFactory on the Robolectric application
 * serves both the tests and DeviceUtils.
 */
package com.cyvadex.niched.lafemmenue.android.entitlement;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;

import com.cyvadex.niched.lafemmenue.android.configuration.StubSettings;
import com.cyvadex.niched.lafemmenue.android.signal.Signal;
import com.cyvadex.niched.lafemmenue.android.signal.SignalFactory;
import com.cyvadex.niched.lafemmenue.android.utils.DeviceUtils;
import com.cyvadex.niched.lafemmenue.android.utils.HttpUtils;
import com.cyvadex.niched.lafemmenue.android.utils.SharedPreferencesFactory;
import com.cyvadex.niched.lafemmenue.android.utils.concurrent.BackgroundExecutor;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class EntitlementServiceTest
{
	private StubServer _stub;
	private final SharedPreferencesFactory _preferences = new SharedPreferencesFactory(RuntimeEnvironment.getApplication());

	@Before
	public void setUp() throws Exception
	{
		_stub = StubServer.start(0);
	}

	@After
	public void tearDown()
	{
		_stub.stop();
	}

	/**
	 * The version goes into Endpoints/DirectEntitlementVersion, so the same credentials can be
	 * tried under version 1 and version 2.
	 */
	private DirectEntitlementService createDirectService(String version)
	{
		SignalFactory signalFactory = new SignalFactory();
		return new DirectEntitlementService(signalFactory, new HttpUtils(), StubSettings.pointingAt(_stub.origin() + "/config",
			"Endpoints/DirectEntitlementVersion=" + version), new DeviceUtils(RuntimeEnvironment.getApplication(), _preferences),
			new DirectEntitlementParser());
	}

	@Test
	public void signInTokenFromTheServiceInBothVersions() throws Exception
	{
		for (String version : new String[] { "1", "2" })
		{
			DirectEntitlementService service = createDirectService(version);

			// Valid credentials give HTTP 200 and a token, whichever the version.
			DirectEntitlementResponse granted = service.getToken("reader@lafemmenue.test", "nue2024");
			assertEquals(200, granted.httpResponseCode);
			assertNotNull(granted.token);

			// An empty password is answered without an HTTP code: -1 and a null error code, in
			// both versions.
			DirectEntitlementResponse empty = service.getToken("reader@lafemmenue.test", "");
			assertEquals(-1, empty.httpResponseCode);
			assertNull(empty.errorCode);
		}

		// an answer cut short is refused
		assertThrows(DirectEntitlementParserException.class, () -> new DirectEntitlementParser()
			.parseSignInResponse(new ByteArrayInputStream("<result httpResponseCode=\"200\"><authToken>".getBytes())));
	}

	@Test
	public void authenticateKeepsTheTokenAndLogoutClearsIt() throws Exception
	{
		EntitlementService service = new EntitlementService(createDirectService("2"), _preferences, new SignalFactory(), new BackgroundExecutor());
		final List<Object> dispatched = new ArrayList<Object>();
		// Both handlers append to one list, so its order records the order of dispatch:
		// authentication changed first, then token changed.
		service.getAuthenticationChangedSignal().add(new Signal.Handler<Boolean>()
		{
			@Override
			public void onDispatch(Boolean payload)
			{
				dispatched.add(payload);
			}
		});
		service.getTokenChangedChangedSignal().add(new Signal.Handler<String>()
		{
			@Override
			public void onDispatch(String payload)
			{
				dispatched.add(payload);
			}
		});

		// authenticate returns true and stores the token under "entitlementTicket" in
		// "EntitlementPrefs"; the token signal carries that same string.
		assertTrue(service.authenticate(null, "reader@lafemmenue.test", "nue2024"));
		SharedPreferences prefs = _preferences.getSharedPreferences("EntitlementPrefs", 0);
		String token = prefs.getString("entitlementTicket", null);
		assertNotNull(token);
		assertTrue(service.isAuthenticated());
		assertEquals(List.of(true, token), dispatched);

		dispatched.clear();
		// Logout removes the stored ticket and the user name, then dispatches false followed by a
		// null token, again in that order.
		service.logout();
		assertNull(prefs.getString("entitlementTicket", null));
		assertNull(service.getUserName());
		assertFalse(service.isAuthenticated());
		assertEquals(2, dispatched.size());
		assertEquals(false, dispatched.get(0));
		assertNull(dispatched.get(1));
	}
}
