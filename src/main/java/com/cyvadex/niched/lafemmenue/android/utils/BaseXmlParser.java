/*
 * Static helpers that subclasses use to move an XmlPullParser through elements. createParser sets
 * one up over a stream. The others start from a start tag and either skip a whole subtree, step
 * without running off the document's end, or read an element's text without throwing. skipTag
 * steps with nextInElement, so a truncated document ends the skip with an exception instead of a
 * loop.
 */
package com.cyvadex.niched.lafemmenue.android.utils;

import android.util.Xml;

import com.cyvadex.niched.lafemmenue.android.debug.log.DpsLog;
import com.cyvadex.niched.lafemmenue.android.debug.log.DpsLogCategory;

import java.io.IOException;
import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Pull-parser helpers shared by the app's XML readers.
 */
public class BaseXmlParser
{
	protected static XmlPullParser createParser(InputStream in) throws XmlPullParserException
	{
		XmlPullParser parser = Xml.newPullParser();
		// With namespace processing off, a prefixed tag is seen by its name as written, prefix
		// included.
		parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);
		// A null encoding lets the parser take the encoding from the XML declaration or the stream
		// itself.
		parser.setInput(in, null);
		return parser;
	}

	/**
	 * From a start tag, moves to its matching end tag, past all its children.
	 */
	protected static void skipTag(XmlPullParser parser) throws XmlPullParserException, IOException
	{
		if (parser.getEventType() != XmlPullParser.START_TAG)
			throw new IllegalStateException("skipTag must start at a start tag");

		// Counts the open tag the parser sits on. For <a><b/></a> the count goes to 2 at <b>, 1 at
		// </b> and 0 at </a>, where the parser is left. Text and other events leave the count
		// alone.
		int depth = 1;
		while (depth != 0)
		{
			switch (nextInElement(parser))
			{
				case XmlPullParser.END_TAG:
					depth--;
					break;
				case XmlPullParser.START_TAG:
					depth++;
					break;
			}
		}
	}

	/**
	 * The next event inside an element, whose end tag is still to come: the document's end is an
	 * error there.
	 */
	protected static int nextInElement(XmlPullParser parser) throws XmlPullParserException, IOException
	{
		int event = parser.next();
		if (event == XmlPullParser.END_DOCUMENT)
			throw new XmlPullParserException("Unexpected end of document", parser, null);
		return event;
	}

	/**
	 * From a start tag, returns the text that follows it and leaves the parser on the next tag:
	 * the element's end tag after text, or its first child. Returns "" where no text follows, and
	 * what was read on a parse error.
	 */
	protected static String readXmlTextNoFail(XmlPullParser parser)
	{
		String result = "";
		try
		{
			if (parser.next() == XmlPullParser.TEXT)
			{
				result = parser.getText();
				parser.nextTag();
			}
		}
		catch (XmlPullParserException e)
		{
			DpsLog.w(DpsLogCategory.CONFIG, e, "Unable to read the text of <%s>", parser.getName());
		}
		catch (IOException e)
		{
			DpsLog.w(DpsLogCategory.CONFIG, e, "Unable to read the text of <%s>", parser.getName());
		}
		return result;
	}
}
