/*
 * An immutable link action; the reader builds it from an action element's uri and flag attributes,
 * and a missing flag reads as false.
 */
package com.cyvadex.niched.lafemmenue.android.foliomodel;

import android.net.Uri;

/**
 * Opens a link: another place in the folio (navto://, goto://), a file or a web page.
 */
public class OpenLinkAction
{
	public final Uri uri;
	public final boolean requestNavigationConfirmation;
	public final boolean openInApplication;

	public OpenLinkAction(Uri uri, boolean requestNavigationConfirmation, boolean openInApplication)
	{
		this.uri = uri;
		this.requestNavigationConfirmation = requestNavigationConfirmation;
		this.openInApplication = openInApplication;
	}
}
