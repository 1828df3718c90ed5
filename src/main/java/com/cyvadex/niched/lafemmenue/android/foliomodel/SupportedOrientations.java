/*
 * Orientation constants; the manifest value portrait_only reads as PORTRAIT_ONLY.
 */
package com.cyvadex.niched.lafemmenue.android.foliomodel;

public enum SupportedOrientations
{
	NONE, PORTRAIT_ONLY, LANDSCAPE_ONLY, BOTH
}
