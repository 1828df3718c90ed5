/*
 * Sends client events through a LoggingService wired by hand to a stub HTTP server and checks what
 * arrives. The stub serves the configuration the service reads its endpoints from and records each
 * logged event as a map of fields. One test checks where the builder's values land in the event;
 * the other drops the endpoint settings and expects nothing to be sent.
 */
package com.cyvadex.niched.lafemmenue.android.logging;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Build;

import com.cyvadex.niched.lafemmenue.android.Await;
import com.cyvadex.niched.lafemmenue.android.configuration.StubSettings;
import com.cyvadex.niched.lafemmenue.android.utils.DeviceUtils;
import com.cyvadex.niched.lafemmenue.android.utils.HttpUtils;
import com.cyvadex.niched.lafemmenue.android.utils.SharedPreferencesFactory;
import com.cyvadex.niched.lafemmenue.android.utils.concurrent.BackgroundExecutor;

import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class LoggingServiceTest
{
	private StubServer _stub;

	@Before
	public void setUp() throws Exception
	{
		// Port 0 lets the stub take any free port; origin() then gives the address the settings
		// point at.
		_stub = StubServer.start(0);
	}

	@After
	public void tearDown()
	{
		_stub.stop();
	}

	/**
	 * Fills the service's fields directly rather than by injection; each argument names a setting
	 * passed to StubSettings.pointingAt along with the stub's config address.
	 */
	private LoggingService createService(String... settingChanges)
	{
		LoggingService service = new LoggingService();
		service._deviceUtils = new DeviceUtils(RuntimeEnvironment.getApplication(), new SharedPreferencesFactory(RuntimeEnvironment.getApplication()));
		service._settingsService = StubSettings.pointingAt(_stub.origin() + "/config", settingChanges);
		service._httpUtils = new HttpUtils();
		service._backgroundExecutor = new BackgroundExecutor();
		return service;
	}

	@Test
	public void clientEventReachesTheLoggingService()
	{
		LoggingService service = createService();
		service.createLogBuilder().setIssueId("folio-7").setClientEvent(LoggingService.ClientEvent.VIEWER_ARTICLE_ERROR)
			.setExternalErrorCode("404").setClientEventErrorType(LoggingService.ClientEventErrorType.XML_PARSE).setArticleId("a1")
			.setClientEventUnderlyingReason(LoggingService.ClientEventUnderlyingReason.CANNOT_LOAD_ARTICLE).send();
		// Waits for the event at the stub, then for the executor to go idle so no second send is
		// still pending when events are counted.
		Await.until(() -> !_stub.loggedEvents().isEmpty());
		Await.idle(service._backgroundExecutor);

		List<Map<String, String>> events = _stub.loggedEvents();
		assertEquals(1, events.size());
		Map<String, String> event = events.get(0);
		// The device name is sent as clientId and the device id as sessionId.
		assertEquals(service._deviceUtils.getDeviceName(), event.get("clientId"));
		assertEquals(service._deviceUtils.getDeviceId(), event.get("sessionId"));
		assertEquals("32.4.0", event.get("clientVersion"));
		assertEquals(Build.VERSION.RELEASE, event.get("clientOs"));
		assertEquals("lafemmenue", event.get("accountId"));
		assertEquals("folio-7", event.get("issueId"));
		// Enum values are sent in their wire form: VIEWER_ARTICLE_ERROR as ViewerArticleError,
		// XML_PARSE as xmlParse, CANNOT_LOAD_ARTICLE as CannotLoadArticle.
		assertEquals("ViewerArticleError", event.get("code"));
		// The error code and error type go into description as key=value pairs, while the article
		// id and reason go into data under the keys the service uses.
		assertTrue(event.get("description").contains("externalErrorCode=404"));
		assertTrue(event.get("description").contains("errorType=xmlParse"));
		assertTrue(event.get("data").contains("articleId=a1"));
		assertTrue(event.get("data").contains("underlayingReason=CannotLoadArticle"));
	}

	@Test
	public void nothingIsSentWithoutAnEndpoint()
	{
		LoggingService service = createService("Endpoints/ConfigurationServiceOrigin", "Endpoints/LoggingService", "Endpoints/FulfillmentOrigin");
		service.createLogBuilder().setClientEvent(LoggingService.ClientEvent.VIEWER_CATALOG_ERROR).send("extra");
		// Waiting for the executor to go idle lets any send it ran finish before the stub is found
		// empty.
		Await.idle(service._backgroundExecutor);
		assertEquals(0, _stub.loggedEvents().size());
	}
}
