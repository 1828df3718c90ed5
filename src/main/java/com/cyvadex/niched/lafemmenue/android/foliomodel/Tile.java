/*
 * A page piece with its content and its thumbnail, which the reader fills from the content and
 * browseThumbnail child elements.
 */
package com.cyvadex.niched.lafemmenue.android.foliomodel;

/**
 * One piece of a page: its content and the small image shown while the content loads.
 */
public class Tile
{
	public Asset content;
	public Asset browseThumbnail;
}
