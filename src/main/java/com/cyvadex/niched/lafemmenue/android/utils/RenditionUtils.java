/*
 * Holds no state and only an injectable constructor, so injection shares one empty instance.
 */
package com.cyvadex.niched.lafemmenue.android.utils;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Rendition helpers for the library. LibraryViewModel holds one and calls none of its members yet.
 */
@Singleton
public class RenditionUtils
{
	@Inject
	public RenditionUtils()
	{
	}
}
