/*
 * Holds what is parsed from an article's manifest. Article.updateWith copies the settings across
 * and counts the pages of each orientation's layout.
 */
package com.cyvadex.niched.lafemmenue.android.model.vo;

import com.cyvadex.niched.lafemmenue.android.foliomodel.Dimension;
import com.cyvadex.niched.lafemmenue.android.foliomodel.Overlay;
import com.cyvadex.niched.lafemmenue.android.foliomodel.SupportedOrientations;
import com.cyvadex.niched.lafemmenue.android.foliomodel.Tile;
import com.cyvadex.niched.lafemmenue.android.utils.Version;

import java.util.ArrayList;
import java.util.List;

/**
 * What an article's own manifest says: its settings, its pages in each orientation it supports
 * and its overlays, whose bounds in each orientation place them in the article's page stack.
 */
public class ArticleDescriptor
{
	public Version formatVersion;
	public SupportedOrientations orientations;
	public boolean isTrustedContent;
	public boolean alwaysDisplayOverlays;
	public boolean enableZooming;
	public String tocThumbnail;

	/** Null for an orientation the article does not support. */
	public Layout portrait;
	public Layout landscape;

	/**
	 * Final and created empty, so a descriptor never has a null overlay list.
	 */
	public final List<Overlay> overlays = new ArrayList<Overlay>();

	/**
	 * The article in one orientation: a stack of pages of one size, each made of tiles.
	 */
	public static class Layout
	{
		public Dimension pageSize;
		public boolean smoothScrolling;
		/**
		 * One inner list of tiles for each page. The outer list's size is the page count that
		 * Article stores.
		 */
		public final List<List<Tile>> pages = new ArrayList<List<Tile>>();
	}
}
