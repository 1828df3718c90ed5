/*
 * Parses the configuration service's viewer-role XML into a flat map from endpoint names to URLs.
 * parseViewerRoles walks the children of a result root and merges in the entries from each
 * endpoints element, which maps each child tag name to its text. It also merges in each apis
 * element, which picks one api block and stores its auth URL under external_signin and its version
 * under external_signin_version. Stepping through child events and skipping unknown elements rely
 * on BaseXmlParser helpers. XML and I/O errors are wrapped in ConfigParserException, and the input
 * stream is closed on every path.
 */
package com.cyvadex.niched.lafemmenue.android.configuration;

import com.google.common.base.Strings;
import com.cyvadex.niched.lafemmenue.android.configuration.exceptions.ConfigParserException;
import com.cyvadex.niched.lafemmenue.android.debug.log.DpsLog;
import com.cyvadex.niched.lafemmenue.android.debug.log.DpsLogCategory;
import com.cyvadex.niched.lafemmenue.android.utils.BaseXmlParser;
import com.cyvadex.niched.lafemmenue.android.utils.UriUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Handles parsing various configuration documents provided by the configuration service.
 *
 */
@Singleton
class ConfigXmlParser extends BaseXmlParser
{
	/**
	 * Inclusive range of api versions that parseApis accepts: with 1 and 2, versions 1 and 2
	 * qualify and version 3 is skipped.
	 */
	private int _minimumSupportedApiVersion = 1;
	private int _maximumSupportedApiVersion = 2;

	@Inject
	public ConfigXmlParser()
	{
	}

	public Map<String, String> parseViewerRoles(InputStream in) throws ConfigParserException
	{
		Map<String, String> endpoints = new HashMap<String, String>();

		try
		{
			XmlPullParser parser = createParser(in);

			// Move to the first start tag; require then throws XmlPullParserException, later
			// wrapped, unless that tag is result.
			parser.nextTag();

			parser.require(XmlPullParser.START_TAG, null, "result");
			// putAll overwrites keys already present, so a key that appears in more than one
			// section keeps the value from the last section.
			while (nextInElement(parser) != XmlPullParser.END_TAG)
			{
				if (parser.getEventType() != XmlPullParser.START_TAG)
				{
					continue;
				}

				String tagName = parser.getName();
				if (tagName.equals("apis"))
				{
					Map<String, String> servicesEndpoints = parseApis(parser);

					endpoints.putAll(servicesEndpoints);
				}
				else if (tagName.equals("endpoints"))
				{
					Map<String, String> extraEndpoints = parseEndpoints(parser);

					endpoints.putAll(extraEndpoints);
				}
				else
				{
					DpsLog.e(DpsLogCategory.CONFIG, "Skipping unexpected start tag [%s] while parsing viewer roles.", tagName);
					skipTag(parser);
				}
			}
		}
		catch (IOException e)
		{
			throw new ConfigParserException(e);
		}
		catch (XmlPullParserException e)
		{
			throw new ConfigParserException(e);
		}
		finally
		{
			try
			{
				if (in != null)
				{
					// Errors on close are swallowed so they cannot replace the returned map or the
					// exception already being thrown.
					in.close();
				}
			}
			catch (Exception ignored)
			{
			}
		}

		return endpoints;
	}

	private Map<String, String> parseEndpoints(XmlPullParser parser) throws XmlPullParserException, IOException
	{
		Map<String, String> endpoints = new HashMap<String, String>();

		parser.require(XmlPullParser.START_TAG, null, "endpoints");
		while (nextInElement(parser) != XmlPullParser.END_TAG)
		{
			if (parser.getEventType() != XmlPullParser.START_TAG)
			{
				continue;
			}

			String tag = parser.getName();
			// Each child element becomes one entry keyed by its tag name, holding the text read by
			// readXmlTextNoFail; a repeated tag keeps its last value.
			String endpoint = readXmlTextNoFail(parser);

			endpoints.put(tag, endpoint);
		}

		return endpoints;
	}

	private Map<String, String> parseApis(XmlPullParser parser) throws XmlPullParserException, IOException, ConfigParserException
	{
		Map<String, String> endpoints = new HashMap<String, String>();
		// Starts at 0, so the first supported version always beats it.
		int currentApiVersion = 0;
		String serviceAuthUrl = null;

		parser.require(XmlPullParser.START_TAG, null, "apis");
		while (nextInElement(parser) != XmlPullParser.END_TAG)
		{
			if (parser.getEventType() != XmlPullParser.START_TAG)
			{
				continue;
			}

			String tag = parser.getName();
			if (tag.equals("api"))
			{
				String versionAsString = parser.getAttributeValue(null, "version");
				// A missing or non-numeric version attribute leaves this at -1, because
				// Integer.parseInt throws on null too, and -1 falls below the minimum.
				int version = -1;

				try
				{
					version = Integer.parseInt(versionAsString);
				}
				catch (NumberFormatException e)
				{
					DpsLog.w(DpsLogCategory.CONFIG, "Unable to interpret API version of: %s", versionAsString);
				}

				// Only use an api whose version is supported and newer than the one already parsed,
				// whatever order the api elements come in.
				if (_minimumSupportedApiVersion > version)
				{
					DpsLog.w(DpsLogCategory.CONFIG, "Received unsupported API version of: %s", versionAsString);
					skipTag(parser);
				}
				else if (version > currentApiVersion && version <= _maximumSupportedApiVersion)
				{
					// Versions 2 then 1 keep version 2, because 1 is not above the current
					// version; versions 1 then 2 end on 2. An equal version is skipped. If the
					// newer block yields a null URL, it still replaces the older URL and advances
					// the version.
					serviceAuthUrl = parseApi(parser);
					currentApiVersion = version;
				}
				else
				{
					skipTag(parser);
				}
			}
			else
			{
				// Warn that we didn't expect this tag and try to skip over it.
				DpsLog.e(DpsLogCategory.CONFIG, "Skipping unexpected start tag [%s] while parsing apis.", tag);
				skipTag(parser);
			}
		}

		// The two keys are written together, or neither is written when the chosen api block gave
		// no URL.
		if (!Strings.isNullOrEmpty(serviceAuthUrl))
		{
			endpoints.put("external_signin", serviceAuthUrl);
			endpoints.put("external_signin_version", Integer.toString(currentApiVersion));
		}
		else
		{
			DpsLog.e(DpsLogCategory.CONFIG, "Parsed apis element but was unable to retrieve a serviceAuthUrl.");
		}

		return endpoints;
	}

	/**
	 * Returns serviceAuthURL when present and non-empty. Otherwise it returns serviceHost combined
	 * with servicePath, or null when there is no host either.
	 */
	private static String parseApi(XmlPullParser parser) throws XmlPullParserException, IOException
	{
		parser.require(XmlPullParser.START_TAG, null, "api");

		String serviceHost = null;
		String servicePath = null;
		String serviceAuthUrl = null;

		// Parse the service connection info.
		while (nextInElement(parser) != XmlPullParser.END_TAG)
		{
			if (parser.getEventType() != XmlPullParser.START_TAG)
			{
				continue;
			}

			String tag = parser.getName();
			if (tag.equals("serviceHost"))
			{
				serviceHost = readXmlTextNoFail(parser);
			}
			else if (tag.equals("servicePath"))
			{
				servicePath = readXmlTextNoFail(parser);
			}
			else if (tag.equals("serviceAuthURL"))
			{
				serviceAuthUrl = readXmlTextNoFail(parser);
			}
			else
			{
				// Warn that we didn't expect this tag and try to skip over it.
				DpsLog.e(DpsLogCategory.CONFIG, "Skipping unexpected start tag [%s] while parsing apis.", tag);
				skipTag(parser);
			}
		}

		// We always prefer an explicitly defined serviceAuthUrl.
		if (Strings.isNullOrEmpty(serviceAuthUrl) && !Strings.isNullOrEmpty(serviceHost))
		{
			// A missing servicePath is passed as an empty string, so only the host is needed to
			// build a URL.
			serviceAuthUrl = UriUtils.combinePathParts(serviceHost, Strings.nullToEmpty(servicePath));
		}

		return serviceAuthUrl;
	}
}
