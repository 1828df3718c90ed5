/*
 * A WebView that applies the viewer settings to itself, exposes a LibraryApiMediator to its page
 * under the bridge interface name, and loads the bundled banner page at construction.
 */
package com.cyvadex.niched.lafemmenue.android.library;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

import com.cyvadex.niched.lafemmenue.android.jsapi.LibraryApiMediator;
import com.cyvadex.niched.lafemmenue.android.web.WebViewUtils;
import com.cyvadex.niched.lafemmenue.android.webview.DpsAbstractWebView;

/**
 * The banner above the covers that invites readers to sign in: the page assets/banner/index.html,
 * whose sign-in link asks the library bridge's authenticationService for the sign-in dialog.
 */
public class EntitlementBannerView extends WebView
{
	@SuppressLint({ "JavascriptInterface", "AddJavascriptInterface" })
	public EntitlementBannerView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		new WebViewUtils().applyViewerConfig(this);
		// A JavaScript interface only becomes visible to pages loaded after it is added, so it is
		// added before loadUrl.
		addJavascriptInterface(new LibraryApiMediator(this), DpsAbstractWebView.BRIDGE_INTERFACE);
		loadUrl("file:///android_asset/banner/index.html");
	}
}
