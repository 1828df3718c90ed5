package com.cyvadex.niched.lafemmenue.android.library;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * The banner above the covers that invites readers to sign in: the page assets/banner/index.html.
 */
public class EntitlementBannerView extends WebView
{
	public EntitlementBannerView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		loadUrl("file:///android_asset/banner/index.html");
	}
}
