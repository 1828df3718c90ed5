/*
 * Fetches a map of viewer-role endpoints from a remote configuration service over HTTP and
 * remembers whether any fetch has succeeded. getViewerRoleEndpoints builds the request URL and
 * query parameters and opens a connection through HttpUtils. It sends If-Modified-Since when an
 * earlier date is given and hands a successful body to ConfigXmlParser. I/O and parse errors are
 * logged rather than thrown. Failed, not-modified and unparseable replies all return an empty
 * ViewerRoleResponse. _hasRetrievedEndpoints becomes true after the first successful fetch and is
 * never reset.
 */
package com.cyvadex.niched.lafemmenue.android.configuration;

import com.google.common.base.Strings;
import com.cyvadex.niched.lafemmenue.android.configuration.exceptions.ConfigParserException;
import com.cyvadex.niched.lafemmenue.android.debug.log.DpsLog;
import com.cyvadex.niched.lafemmenue.android.debug.log.DpsLogCategory;
import com.cyvadex.niched.lafemmenue.android.utils.HttpUtils;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

@Singleton
class ConfigService
{
	private ConfigXmlParser _configParser;
	private HttpUtils _httpUtils;
	private boolean _hasRetrievedEndpoints = false;

	@Inject
	public ConfigService(ConfigXmlParser configParser, HttpUtils httpUtils)
	{
		_configParser = configParser;
		_httpUtils = httpUtils;
	}

	/**
	 * Example: serviceUrl "base" with accountId "42" requests "base/1/accounts/42" with
	 * role=viewer, plus integratorId when one is given. Passing the lastModifiedDate from an
	 * earlier response lets the server answer 304 when nothing has changed.
	 */
	public ViewerRoleResponse getViewerRoleEndpoints(String serviceUrl, String accountId, String integratorId, String lastModifiedDate)
	{
		HttpURLConnection connection = null;
		ViewerRoleResponse response = new ViewerRoleResponse();

		try
		{
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("role", "viewer"));

			if (!Strings.isNullOrEmpty(integratorId))
			{
				params.add(new BasicNameValuePair("integratorId", integratorId));
			}

			// Append the API version and, if given, the account to the service URL.
			serviceUrl += "/1";
			if (!Strings.isNullOrEmpty(accountId))
			{
				serviceUrl += "/accounts/" + accountId;
			}

			// A null connection skips the request entirely, and the empty response is returned.
			connection = _httpUtils.createConnection(serviceUrl, params);

			if (connection != null)
			{
				// The read timeout is in milliseconds, so a stalled server blocks this call for at
				// most about five seconds per read.
				connection.setReadTimeout(5000);

				if (!Strings.isNullOrEmpty(lastModifiedDate))
				{
					connection.setRequestProperty("If-Modified-Since", lastModifiedDate);
				}

				connection.connect();

				int responseCode = connection.getResponseCode();
				if (HttpUtils.isHttpSuccessful(responseCode))
				{
					response.endpoints = _configParser.parseViewerRoles(connection.getInputStream());
					// Get the last modified date, once the body has parsed
					response.lastModifiedDate = connection.getHeaderField("Last-Modified");

					// This is reached only after parseViewerRoles returns; a parser exception
					// jumps to the catch block and leaves the flag unchanged.
					_hasRetrievedEndpoints = true;
				}
				else if (HttpURLConnection.HTTP_NOT_MODIFIED == responseCode)
				{
					// On 304 the response keeps its empty map and null date, which is the same
					// result as a failed request.
					DpsLog.i(DpsLogCategory.CONFIG, "Successfully communicated with Config Service, but data has not changed since we last checked.");
				}
			}
		}
		catch (IOException e)
		{
			DpsLog.e(DpsLogCategory.CONFIG, e, "Error while fetching config endpoints.");
		}
		catch (ConfigParserException e)
		{
			DpsLog.e(DpsLogCategory.CONFIG, e, "Error while fetching config endpoints.");
		}
		finally
		{
			if (connection != null)
			{
				// Disconnecting in finally releases the connection on every path, including after
				// an exception.
				connection.disconnect();
			}
		}

		return response;
	}

	/**
	 * Mutable result holder. endpoints starts as an empty map, so callers need not check for null.
	 * lastModifiedDate stays null unless a successful reply carried Last-Modified.
	 */
	class ViewerRoleResponse
	{
		String lastModifiedDate = null;

		Map<String, String> endpoints = new HashMap<String, String>(0);
	}

	public boolean hasRetrievedEndpoints()
	{
		return _hasRetrievedEndpoints;
	}
}
