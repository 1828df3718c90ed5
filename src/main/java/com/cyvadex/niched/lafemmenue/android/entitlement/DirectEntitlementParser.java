/*
 * Builds the XML credentials body for a sign-in request and reads the XML sign-in reply into a
 * DirectEntitlementResponse. Dagger keeps one shared instance. parseSignInResponse walks the reply
 * with the BaseXmlParser helpers. It takes values only from result and authToken elements and
 * passes every other element to skipTag. Any IO, XML or number failure is wrapped in
 * DirectEntitlementParserException, and the stream is closed on every path.
 */
package com.cyvadex.niched.lafemmenue.android.entitlement;

import com.google.common.escape.Escaper;
import com.google.common.xml.XmlEscapers;
import com.cyvadex.niched.lafemmenue.android.utils.BaseXmlParser;

import java.io.IOException;
import java.io.InputStream;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

@Singleton
public class DirectEntitlementParser extends BaseXmlParser {
	@Inject
    DirectEntitlementParser()
    {
    }

    public String createCredentialsPayload(String userName, String password) throws DirectEntitlementParserException
    {
        // Null credentials become empty strings so the escaper never receives null.
        userName = userName == null ? "" : userName; 
        password = password == null ? "" : password; 
        // Content escaping turns characters such as < and & into entities, so a password like a<b
        // is written as a&lt;b and cannot break the element structure.
        Escaper escaper = XmlEscapers.xmlContentEscaper();
        String result = String.format("<credentials><emailAddress>%s</emailAddress><password>%s</password></credentials>", escaper.escape(userName), escaper.escape(password));
        return result;
    }
    
    /**
     * A null stream returns the defaults (httpResponseCode -1, null token and errorCode); each
     * field also keeps its default unless its element appears.
     */
    public DirectEntitlementResponse parseSignInResponse(InputStream inputStream) throws DirectEntitlementParserException
    {
        DirectEntitlementResponse result = new DirectEntitlementResponse();
        if (inputStream == null)
        {
            return result;
        }
        try
        {
            XmlPullParser parser = createParser(inputStream);
            // Loops until nextInElement reports an end tag; events other than START_TAG are passed
            // over.
            while (nextInElement(parser) != XmlPullParser.END_TAG)
            {
                if (parser.getEventType() != XmlPullParser.START_TAG)
                {
                    continue;
                }
                String name = parser.getName();
                if (name.equals("result"))
                {
                    // A missing or non-numeric httpResponseCode attribute makes parseInt throw
                    // NumberFormatException, which is wrapped below.
                    result.httpResponseCode = Integer.parseInt(parser.getAttributeValue(null,  "httpResponseCode"));
                    result.errorCode = parser.getAttributeValue(null, "errorCode");
                }
                else if (name.equals("authToken"))
                {
                    result.token = readXmlTextNoFail(parser);
                }
                else
                {
                    skipTag(parser);
                }
            }
        }
        catch (IOException e)
        {
            throw new DirectEntitlementParserException(e);
        }
        catch (XmlPullParserException e)
        {
            throw new DirectEntitlementParserException(e);
        }
        catch (NumberFormatException e)
        {
            throw new DirectEntitlementParserException(e);
        }
        finally
        {
            // Closes the stream on success and on failure; an error while closing is swallowed so
            // it cannot replace the result or the original exception.
            if (inputStream != null)
            {
                try
                {
                    inputStream.close();
                }
                catch (Exception e2){}
            }
        }
        return result;
    }
}
