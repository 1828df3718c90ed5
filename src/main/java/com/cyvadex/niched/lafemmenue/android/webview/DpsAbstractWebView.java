package com.cyvadex.niched.lafemmenue.android.webview;

import android.content.Context;
import android.webkit.WebView;

/**
 * The base of the app's web views that show folio and library pages; DpsWebViewClient tells it
 * when a page has loaded.
 */
public abstract class DpsAbstractWebView extends WebView
{
	protected DpsAbstractWebView(Context context)
	{
		super(context);
	}

	/**
	 * A page other than about:blank finished loading and the bridge scripts were injected.
	 */
	public void onPageFinished()
	{
	}
}
