/*
 * Stores one article's table-of-contents data and the layout settings taken from its own manifest.
 * updateWith copies those settings onto the persisted columns and keeps the whole descriptor in
 * memory. A one-shot named anchor is passed from a link to the article view.
 */
package com.cyvadex.niched.lafemmenue.android.model;

import com.cyvadex.niched.lafemmenue.android.foliomodel.SupportedOrientations;
import com.cyvadex.niched.lafemmenue.android.model.vo.ArticleDescriptor;
import com.cyvadex.niched.lafemmenue.android.utils.ModificationKey;
import com.cyvadex.niched.lafemmenue.android.utils.Version;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.sql.SQLException;

/**
 * One article of a folio. The folio's manifest gives what the table of contents shows; the
 * article's own manifest, applied through updateWith, gives its layout.
 */
@DatabaseTable(tableName = "article")
public class Article extends FolioPart<Article>
{
	@DatabaseField
	String title;

	@DatabaseField(dataType = DataType.LONG_STRING)
	String description;

	@DatabaseField
	String author;

	@DatabaseField
	String kicker;

	@DatabaseField
	boolean isAdvertisement;

	@DatabaseField
	boolean hideFromToc;

	@DatabaseField
	SupportedOrientations orientations;

	@DatabaseField
	int portraitPages;

	@DatabaseField
	int landscapePages;

	@DatabaseField(dataType = DataType.SERIALIZABLE)
	Version formatVersion;

	@DatabaseField
	String tocThumbnail;

	@DatabaseField
	boolean alwaysDisplayOverlays;

	@DatabaseField
	boolean enableZooming;

	/**
	 * Stored in a column named "index"; Folio.addPart sets it to the article's position in reading
	 * order.
	 */
	@DatabaseField(columnName = "index")
	int index;

	@DatabaseField
	boolean isTrustedContent;

	/**
	 * Carries no DatabaseField, so it is kept only in memory. An article loaded from the database
	 * has none until updateWith runs again.
	 */
	private ArticleDescriptor _descriptor;
	private String _namedAnchor;

	public static Dao<Article, String> getDao() throws SQLException
	{
		return getPersistenceManager().getDao(Article.class);
	}

	@Override
	public void persist() throws SQLException
	{
		getDao().createOrUpdate(this);
	}

	public String getTitle()
	{
		return title;
	}

	public boolean isTrustedContent()
	{
		return isTrustedContent;
	}

	/**
	 * The article's layout as its manifest gives it, or null until the article was parsed.
	 */
	public ArticleDescriptor getDescriptor()
	{
		return _descriptor;
	}

	/**
	 * Applies the article's own manifest.
	 */
	public void updateWith(ModificationKey key, ArticleDescriptor descriptor)
	{
		checkKey(key);
		_descriptor = descriptor;
		formatVersion = descriptor.formatVersion;
		orientations = descriptor.orientations;
		// An orientation the descriptor leaves null counts as 0 pages. A portrait layout with 12
		// pages and no landscape gives 12 and 0.
		portraitPages = descriptor.portrait == null ? 0 : descriptor.portrait.pages.size();
		landscapePages = descriptor.landscape == null ? 0 : descriptor.landscape.pages.size();
		isTrustedContent = descriptor.isTrustedContent;
		alwaysDisplayOverlays = descriptor.alwaysDisplayOverlays;
		enableZooming = descriptor.enableZooming;
		tocThumbnail = descriptor.tocThumbnail;
		// All these fields are reported as one change named "descriptor", not one change per
		// field.
		dispatchChanges("descriptor");
	}

	/**
	 * The anchor of its HTML page that a link asked the article to show.
	 */
	public synchronized void setNamedAnchor(String anchor)
	{
		_namedAnchor = anchor;
	}

	/**
	 * The anchor asked for, once: reading it clears it.
	 */
	public synchronized String getAndResetNamedAnchor()
	{
		String anchor = _namedAnchor;
		_namedAnchor = null;
		return anchor;
	}
}
