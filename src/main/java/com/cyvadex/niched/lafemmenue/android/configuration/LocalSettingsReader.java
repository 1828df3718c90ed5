/*
 * Reads the bundled application_settings raw resource into a settings map for Android. getSettings
 * opens the resource and hands it to the nested AppSettingsXmlParser. That parser descends into
 * the Settings root, processes only the Android element and skips its other children. Inside
 * Android, elements with text become entries keyed by their slash-joined path. Rendition elements
 * add TargetDimension objects to a list under SupportedRenditions, and a known store tag inside
 * Marketplace sets the Marketplace key. Errors are logged, and whatever was parsed before the
 * failure is returned.
 */
package com.cyvadex.niched.lafemmenue.android.configuration;

import android.content.Context;
import android.content.res.Resources;

import com.google.common.base.Strings;
import com.google.common.primitives.Ints;
import com.cyvadex.niched.lafemmenue.android.R;
import com.cyvadex.niched.lafemmenue.android.debug.log.DpsLog;
import com.cyvadex.niched.lafemmenue.android.debug.log.DpsLogCategory;
import com.cyvadex.niched.lafemmenue.android.foliomodel.TargetDimension;
import com.cyvadex.niched.lafemmenue.android.utils.BaseXmlParser;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

@Singleton
class LocalSettingsReader
{
	private Context _context;

	@Inject
	public LocalSettingsReader(Context context)
	{
		_context = context;
	}

	/**
	 * Returns a map even when the resource is missing or malformed. Values are trimmed strings,
	 * except SupportedRenditions, which holds a Collection of TargetDimension.
	 */
	public Map<String, Object> getSettings()
	{
		Map<String, Object> map = new HashMap<String, Object>();
		try
		{
			InputStream inputStream = _context.getResources().openRawResource(R.raw.application_settings);
			// The parser closes the stream in its own finally block, so this method does not.
			AppSettingsXmlParser.parseAppSettingsXml(inputStream, map);
		}
		catch (Resources.NotFoundException e)
		{
			DpsLog.e(DpsLogCategory.SETTINGS, "Failed to find the application-settings.xml file", e);
		}
		catch (XmlPullParserException e)
		{
			DpsLog.e(DpsLogCategory.SETTINGS, "Failed to parse the application-settings.xml file", e);
		}
		catch (IOException e)
		{
			DpsLog.e(DpsLogCategory.SETTINGS, "Failed to parse the application-settings.xml file", e);
		}

		return map;
	}

	private static class AppSettingsXmlParser extends BaseXmlParser
	{
		public static void parseAppSettingsXml(InputStream inputStream, Map<String, Object> outMap) throws XmlPullParserException, IOException
		{
			XmlPullParser parser = createParser(inputStream);

			try
			{
				parser.nextTag();
				int evt = parser.getEventType();
				// Text and other events pass through; the loop ends at the first END_TAG it
				// reaches at this level.
				while (evt != XmlPullParser.END_TAG)
				{
					if (parser.getEventType() == XmlPullParser.START_TAG)
					{
						String name = parser.getName();
						// The Settings root is stepped into; its children are handled here.
						if (!"Settings".equals(name))
						{
							if ("Android".equals(name))
							{
								processAndroidTag(parser, outMap);
							}
							else
							{
								// Siblings of Android inside Settings are skipped whole, with no
								// entries written.
								skipTag(parser);
							}
						}
					}
					evt = parser.next();
				}
			}
			finally
			{
				try
				{
					if (inputStream != null)
						inputStream.close();
				}
				catch (Exception ignored)
				{
				}
			}
		}

		private static void processAndroidTag(XmlPullParser parser, Map<String, Object> outMap) throws XmlPullParserException, IOException
		{
			// Step past the Android start tag so processSubTag begins at its first child, with an
			// empty key prefix.
			parser.next();
			processSubTag(parser, outMap, "");
		}

		private static void processSubTag(XmlPullParser parser, Map<String, Object> outMap, String path) throws XmlPullParserException, IOException
		{
			int evt;
			evt = parser.getEventType();
			while (evt != XmlPullParser.END_TAG)
			{
				if (parser.getEventType() == XmlPullParser.START_TAG)
				{
					String name = parser.getName();
					// Rendition children of SupportedRenditions are converted from their
					// attributes, then still go through the text handling below like any other
					// element.
					if (path.startsWith("SupportedRenditions"))
					{
						if (name.equals("Rendition"))
						{
							processRenditionTag(parser, outMap);
						}
					}

					String value = readXmlTextNoFail(parser).trim();

					if (path.startsWith("Marketplace"))
					{
						// Only these three names set Marketplace; if several appear, the last one
						// read wins.
						if ((name.equals("GooglePlay")) || (name.equals("Amazon")) || (name.equals("Samsung")))
						{
							outMap.put("Marketplace", name);
						}
					}

					// Non-empty text makes a leaf entry: path "Foo/" and name "Bar" give the key
					// "Foo/Bar". Empty text marks a container, so its children are read with the
					// longer path.
					if (!Strings.isNullOrEmpty(value))
					{
						outMap.put(path.concat(name), value);
					}
					else
					{
						processSubTag(parser, outMap, path.concat(name + "/"));
					}
				}
				evt = parser.next();
			}
		}

		private static void processRenditionTag(XmlPullParser parser, Map<String, Object> outMap)
		{
			String shortEdge = parser.getAttributeValue(null, "ShortEdge");
			String longEdge = parser.getAttributeValue(null, "LongEdge");

			// A missing attribute, or a value Ints.tryParse cannot read, drops the rendition
			// without any log entry.
			if (shortEdge != null && longEdge != null)
			{
				Integer shortEdgeValue = Ints.tryParse(shortEdge);
				Integer longEdgeValue = Ints.tryParse(longEdge);

				if (shortEdgeValue != null && longEdgeValue != null)
				{
					Collection<TargetDimension> supportedRenditions = (Collection<TargetDimension>) outMap.get("SupportedRenditions");

					// The list is created on the first valid rendition and shared by every later
					// one.
					if (supportedRenditions == null)
					{
						supportedRenditions = new ArrayList<TargetDimension>();
						outMap.put("SupportedRenditions", supportedRenditions);
					}

					TargetDimension dimension;
					try
					{
						// The long edge goes first: ShortEdge 768 with LongEdge 1024 makes
						// TargetDimension(1024, 768). A pair the constructor rejects is logged and
						// left out.
						dimension = new TargetDimension(longEdgeValue, shortEdgeValue);
						supportedRenditions.add(dimension);
					}
					catch (IllegalArgumentException e)
					{
						DpsLog.e(DpsLogCategory.SETTINGS, e);
					}
				}
			}
		}
	}
}
