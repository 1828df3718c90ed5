package com.cyvadex.niched.lafemmenue.android.utils;

import android.net.Uri;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class MediaUtils
{
	@Inject
	public MediaUtils()
	{
	}

	/**
	 * What to call a media file: its title, else its file name.
	 */
	public String getDisplayName(String title, Uri uri)
	{
		if (title != null && !title.isEmpty())
			return title;
		String name = uri.getLastPathSegment();
		return name == null ? uri.toString() : name;
	}
}
