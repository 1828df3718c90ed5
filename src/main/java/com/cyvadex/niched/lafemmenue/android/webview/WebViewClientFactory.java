/*
 * Application-wide single factory that gives the in-app browser a new InAppBrowserClient on each
 * call.
 */
package com.cyvadex.niched.lafemmenue.android.webview;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class WebViewClientFactory
{
    @Inject
    public WebViewClientFactory()
    {
    }

    public InAppBrowserClient createInAppBrowserClient() {
        return new InAppBrowserClient();
    }
}
