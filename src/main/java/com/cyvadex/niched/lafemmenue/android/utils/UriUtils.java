package com.cyvadex.niched.lafemmenue.android.utils;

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

		String head = base.endsWith("/") ? base.substring(0, base.length() - 1) : base;
		String tail = part.startsWith("/") ? part.substring(1) : part;
		return head + "/" + tail;
	}
}
