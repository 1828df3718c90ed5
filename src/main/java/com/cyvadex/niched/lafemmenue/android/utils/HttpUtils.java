/*
 * Opens HttpURLConnection requests. createConnection builds the full URL with appendQuery, sets
 * method, timeout and headers, and writes any payload before handing the connection back, so
 * callers only read the response. isHttpSuccessful treats any 2xx code as success.
 */
package com.cyvadex.niched.lafemmenue.android.utils;

import com.google.common.base.Strings;
import com.cyvadex.niched.lafemmenue.android.debug.log.DpsLog;
import com.cyvadex.niched.lafemmenue.android.debug.log.DpsLogCategory;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Collections;
import java.util.List;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.apache.http.Header;
import org.apache.http.NameValuePair;

@Singleton
public class HttpUtils
{
	@Inject
	public HttpUtils()
	{
	}

	public static boolean isHttpSuccessful(int responseCode)
	{
		return responseCode >= 200 && responseCode < 300;
	}

	/**
	 * A GET of url with the params as its query.
	 */
	public HttpURLConnection createConnection(String url, List<NameValuePair> params) throws IOException
	{
		// No payload, headers or content type, and a timeout of 0, so the connect wait is
		// unlimited.
		return createConnection(url, params, null, Collections.<Header> emptyList(), null, "GET", 0L);
	}

	/**
	 * Opens a connection to url with the params as its query and the headers set. A non-null
	 * payload is written as the body with the content type. A connect timeout of 0 waits without
	 * limit. Returns null when the URL is malformed.
	 */
	public HttpURLConnection createConnection(String url, List<NameValuePair> params, String payload, List<Header> headers,
			String contentType, String method, long connectTimeoutMillis) throws IOException
	{
		URL fullUrl;
		try
		{
			fullUrl = new URL(appendQuery(url, params));
		}
		catch (MalformedURLException e)
		{
			DpsLog.e(DpsLogCategory.CONFIG, e, "Malformed URL: %s", url);
			return null;
		}

		// Method, timeout and headers are set here, before getOutputStream connects, because
		// request properties can no longer be changed once connected.
		HttpURLConnection connection = (HttpURLConnection) fullUrl.openConnection();
		connection.setRequestMethod(method);
		connection.setConnectTimeout((int) connectTimeoutMillis);
		for (Header header : headers)
		{
			connection.setRequestProperty(header.getName(), header.getValue());
		}

		if (payload != null)
		{
			connection.setDoOutput(true);
			if (!Strings.isNullOrEmpty(contentType))
				connection.setRequestProperty("Content-Type", contentType);
			// Getting the output stream connects. The body is encoded as UTF-8, and the stream is
			// closed even if the write throws.
			OutputStream out = connection.getOutputStream();
			try
			{
				out.write(payload.getBytes("UTF-8"));
			}
			finally
			{
				out.close();
			}
		}
		return connection;
	}

	private static String appendQuery(String url, List<NameValuePair> params) throws UnsupportedEncodingException
	{
		StringBuilder query = new StringBuilder();
		for (NameValuePair param : params)
		{
			// A null value drops the whole pair rather than sending an empty value.
			if (param.getValue() == null)
				continue;
			query.append(query.length() == 0 ? "" : "&").append(URLEncoder.encode(param.getName(), "UTF-8")).append('=')
				.append(URLEncoder.encode(param.getValue(), "UTF-8"));
		}
		if (query.length() == 0)
			return url;
		return url + (url.contains("?") ? "&" : "?") + query;
	}
}
