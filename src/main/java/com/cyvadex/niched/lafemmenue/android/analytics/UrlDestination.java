/*
 * trackURLClicks sends the constant's text as the destination variable.
 */
package com.cyvadex.niched.lafemmenue.android.analytics;

/**
 * Where a clicked link was opened.
 */
public enum UrlDestination
{
	IN_WEB_VIEWER, EXTERNAL_APPLICATION
}
