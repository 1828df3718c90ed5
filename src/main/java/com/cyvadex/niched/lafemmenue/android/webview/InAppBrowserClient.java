/*
 * Keeps link navigation inside the same WebView by loading every requested URL itself.
 */
package com.cyvadex.niched.lafemmenue.android.webview;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * A WebViewClient that enables hyper links in the WebView to load within the WebView.
 */
public class InAppBrowserClient extends WebViewClient {
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        view.loadUrl(url);
        // Returning true cancels the original navigation; the loadUrl call above has already
        // started the replacement load of the same URL.
        return true;
    }
}
