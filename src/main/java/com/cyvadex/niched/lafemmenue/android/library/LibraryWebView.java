/*
 * Configures the web view with the viewer settings, the app's chrome and page clients and a
 * LibraryApiMediator bridge, then loads the bundled library page once at construction.
 */
package com.cyvadex.niched.lafemmenue.android.library;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;

import com.cyvadex.niched.lafemmenue.android.jsapi.LibraryApiMediator;
import com.cyvadex.niched.lafemmenue.android.web.DpsWebChromeClient;
import com.cyvadex.niched.lafemmenue.android.web.WebViewUtils;
import com.cyvadex.niched.lafemmenue.android.webview.DpsAbstractWebView;
import com.cyvadex.niched.lafemmenue.android.webview.DpsWebViewClient;

/**
 * The HTML library: the app's assets/library/index.html, which talks to the library services
 * through the LibraryApiMediator.
 */
public class LibraryWebView extends DpsAbstractWebView
{
	public static final String LIBRARY_PAGE = "file:///android_asset/library/index.html";

	@SuppressLint({ "JavascriptInterface", "AddJavascriptInterface" })
	public LibraryWebView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		new WebViewUtils().applyViewerConfig(this);
		// The clients are set before loading, so the first page load already goes through them.
		setWebChromeClient(new DpsWebChromeClient());
		setWebViewClient(new DpsWebViewClient());
		// A JavaScript interface is only seen by pages loaded after it is added, so this call must
		// stay before loadUrl.
		addJavascriptInterface(new LibraryApiMediator(this), BRIDGE_INTERFACE);
		loadUrl(LIBRARY_PAGE);
	}
}
