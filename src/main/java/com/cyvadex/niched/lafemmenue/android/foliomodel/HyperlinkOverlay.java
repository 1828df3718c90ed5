/*
 * Holds a link target, whether to ask before following it and whether to open it in the app, and
 * the URIs of its two state images.
 */
package com.cyvadex.niched.lafemmenue.android.foliomodel;

import android.net.Uri;

/**
 * An area that opens a link when tapped, with optional images for its up and down states.
 */
public class HyperlinkOverlay extends Overlay
{
	public Uri uri;
	public boolean requestNavigationConfirmation;
	public boolean openInApplication;
	public Uri upStateAssetUri;
	public Uri downStateAssetUri;

	public HyperlinkOverlay(String id)
	{
		super(id);
	}
}
