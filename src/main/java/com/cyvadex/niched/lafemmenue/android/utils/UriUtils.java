/*
 * Static URI helpers: joining path parts, testing the scheme case-insensitively, and deciding
 * whether a URI can be opened given the online state from NetworkUtils.
 */
package com.cyvadex.niched.lafemmenue.android.utils;

import android.net.Uri;

public final class UriUtils
{
	private UriUtils()
	{
	}

	/**
	 * Joins two parts of a URL or path with exactly one '/' between them; an empty part adds
	 * nothing. For example "http://h/a/" and "/b" give "http://h/a/b".
	 */
	public static String combinePathParts(String base, String part)
	{
		if (part == null || part.isEmpty())
			return base;
		if (base == null || base.isEmpty())
			return part;

		// One slash is stripped from each side and one put back: "a/" with "/b" and "a" with "b"
		// both give "a/b".
		String head = base.endsWith("/") ? base.substring(0, base.length() - 1) : base;
		String tail = part.startsWith("/") ? part.substring(1) : part;
		return head + "/" + tail;
	}

	public static boolean isHttpUri(Uri uri)
	{
		return uri != null && ("http".equalsIgnoreCase(uri.getScheme()) || "https".equalsIgnoreCase(uri.getScheme()));
	}

	public static boolean isFileUri(Uri uri)
	{
		return uri != null && "file".equalsIgnoreCase(uri.getScheme());
	}

	/**
	 * Whether the URI can be opened now: a web link only while online, anything else always.
	 */
	public static boolean isResolvableUri(Uri uri, NetworkUtils networkUtils)
	{
		// A null URI is not HTTP, so it counts as resolvable.
		return !isHttpUri(uri) || networkUtils.isOnline();
	}
}
