/*
 * Signs a user in against the direct entitlement server and returns the server's answer. getToken
 * reads the protocol version and endpoint from SettingsService. It builds query parameters or an
 * XML body with DirectEntitlementParser, adds device identity from DeviceUtils and opens the
 * connection through HttpUtils. On a success code it hands the body to the parser. Blank
 * credentials or a missing endpoint return the default response, and an opened connection is
 * always disconnected.
 */
package com.cyvadex.niched.lafemmenue.android.entitlement;

import com.google.common.base.Strings;
import com.cyvadex.niched.lafemmenue.android.configuration.SettingsService;
import com.cyvadex.niched.lafemmenue.android.debug.log.DpsLog;
import com.cyvadex.niched.lafemmenue.android.debug.log.DpsLogCategory;
import com.cyvadex.niched.lafemmenue.android.signal.SignalFactory;
import com.cyvadex.niched.lafemmenue.android.utils.DeviceUtils;
import com.cyvadex.niched.lafemmenue.android.utils.HttpUtils;
import com.cyvadex.niched.lafemmenue.android.utils.UriUtils;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicHeader;
import org.apache.http.message.BasicNameValuePair;

@Singleton
public class DirectEntitlementService {
	private HttpUtils _httpUtils;
	private SettingsService _settingsService;
	private DeviceUtils _deviceUtils;
	private DirectEntitlementParser _xmlParser;
	
	@Inject
	public DirectEntitlementService (SignalFactory signalFactory,
			HttpUtils httpUtils,
			SettingsService settingsService,
			DeviceUtils deviceUtils, 
			DirectEntitlementParser xmlParser)
	{
		_httpUtils = httpUtils;
		_settingsService = settingsService;
		_deviceUtils = deviceUtils;
		_xmlParser = xmlParser;
	}

	/**
	 * Throws whatever connecting, reading or parsing throws; parse failures arrive as
	 * DirectEntitlementParserException.
	 */
	public DirectEntitlementResponse getToken(String emailAddress, String password) throws Exception
	{
		HttpURLConnection conn = null;
		DirectEntitlementResponse result = new DirectEntitlementResponse();
		// Blank credentials end the call before any settings or network work.
		if (Strings.isNullOrEmpty(emailAddress) || Strings.isNullOrEmpty(password))
		{
			DpsLog.e(DpsLogCategory.ENTITLEMENT, "username or password was null or empty");
			return result;
		}
		final int directEntitlementVersionSetting = 1;
		String httpMethod = "GET";
		String payload = null;
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		// Version 1 sends the credentials as query parameters of a GET. Version 2 switches to POST
		// and sends them in an XML body. Any other value sends a GET carrying only the device
		// parameters added below.
		int version = _settingsService.getInteger("Endpoints/DirectEntitlementVersion");
		if (version == directEntitlementVersionSetting) {
			params.add(new BasicNameValuePair("emailAddress", emailAddress));
			params.add(new BasicNameValuePair("password", password));
		} else if (version == 2) {
			httpMethod = "POST";
			payload = _xmlParser.createCredentialsPayload(emailAddress, password);
		}
		// Device parameters are added for every version, after any credential pair.
		params.add(new BasicNameValuePair("appId", _deviceUtils.getApplicationId()));
		params.add(new BasicNameValuePair("appVersion", _deviceUtils.getMarketingVersion()));
		params.add(new BasicNameValuePair("uuid", _deviceUtils.getDeviceId()));
		try{
			String directEntitlementEndpoint =  _settingsService.getString("Endpoints/DirectEntitlement");
			if (Strings.isNullOrEmpty(directEntitlementEndpoint))
			{
				DpsLog.e(DpsLogCategory.ENTITLEMENT, "direct entitlement endpoint setting is null or empty, so no direct entitlement was attempted.");
			}
			else 
			{
				List<org.apache.http.Header> headers = new ArrayList<org.apache.http.Header>();
				headers.add(new BasicHeader("Accept", "application/xml"));
				// Joins /SignInWithCredentials to the configured endpoint, and the Accept header
				// asks for an XML reply.
				conn = _httpUtils.createConnection(UriUtils.combinePathParts(directEntitlementEndpoint, "/SignInWithCredentials"), params, payload, headers, "application/xml", httpMethod, 0L);

				if (conn != null)
				{
					conn.connect();
					int responseCode = conn.getResponseCode();
					// On success the parsed body replaces result, so httpResponseCode then comes
					// from the XML result element, not from the HTTP status.
					if (HttpUtils.isHttpSuccessful(responseCode))
					{
						result = _xmlParser.parseSignInResponse(conn.getInputStream());
					}
					else
					{
						// On failure only the status code is kept; token and errorCode stay null.
						result.httpResponseCode = responseCode;
						DpsLog.e(DpsLogCategory.ENTITLEMENT, "Unsuccessful response code [%d] received from direct entitlement server.", responseCode);
					}
				}
				else
				{
					DpsLog.e(DpsLogCategory.ENTITLEMENT, "no connection available for host: %s", directEntitlementEndpoint);
				}
			}
		}
		finally
		{
			// Disconnect runs even when connect, getResponseCode or parsing throws.
			if (conn != null)
			{
				conn.disconnect();
			}
		}
		result = result != null ? result : new DirectEntitlementResponse();
		
		
		return result;
	}
}
