/*
 * Names the log categories; DpsLog prefixes a constant's name with "Dps." to make the tag, as in
 * Dps.OVERLAYS.
 */
package com.cyvadex.niched.lafemmenue.android.debug.log;

/**
 * The areas a log line belongs to; each becomes the line's tag.
 */
public enum DpsLogCategory
{
	ACTIVITY, AUTH_VIEW, BITMAP_POOLING, CONFIG, DATABASE, ENTITLEMENT, FOLIO_CONTROLLER, FOLIO_PROCESSING, FOLIO_VIEW,
	FOLIO_VIEWMODEL, HTML, JS_BRIDGE, LOGGING, OVERLAYS, SETTINGS, TEMPORARY, WEBVIEW
}
