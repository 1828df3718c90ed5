/*
 * Labels which surface or surfaces a gesture acted on.
 */
package com.cyvadex.niched.lafemmenue.android.webview;

// The gesture could have hit the central canvas or the web view itself. Or the gesture could
// have affected both.
public enum GestureTarget {
	WEBVIEW,
	CENTRAL,
	UNKNOWN
}
