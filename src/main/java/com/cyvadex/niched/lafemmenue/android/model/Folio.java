/*
 * Stores one issue with its metadata, install state and the parts that make it up. Parts are added
 * through addPart, which links each part back to the folio and lets the folio's key open it.
 * persist writes the folio and then every part. Key-checked setters change state and notify
 * listeners through the inherited changed signal.
 */
package com.cyvadex.niched.lafemmenue.android.model;

import com.cyvadex.niched.lafemmenue.android.foliomodel.SupportedOrientations;
import com.cyvadex.niched.lafemmenue.android.library.operation.Operation;
import com.cyvadex.niched.lafemmenue.android.persistence.Persistable;
import com.cyvadex.niched.lafemmenue.android.persistence.datatypes.OperationType;
import com.cyvadex.niched.lafemmenue.android.utils.ModificationKey;
import com.cyvadex.niched.lafemmenue.android.utils.Version;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.File;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * One issue of the magazine, with its articles and other parts in reading order.
 */
@DatabaseTable(tableName = "folio")
public class Folio extends ContentImpl<Folio> implements Persistable
{
	/**
	 * The primary key. addPart fills it with id when it is still null.
	 */
	@DatabaseField(id = true)
	String localStorageId;

	@DatabaseField
	String id;

	@DatabaseField
	String productId;

	@DatabaseField
	String magazineTitle;

	@DatabaseField
	String folioNumber;

	@DatabaseField
	Date date;

	@DatabaseField
	boolean isStage;

	@DatabaseField
	boolean isFree;

	@DatabaseField
	String entitlementType;

	@DatabaseField
	String price;

	/**
	 * Starts at -1, so a new folio has no installed version number.
	 */
	@DatabaseField
	int installedVersion = -1;

	@DatabaseField
	boolean isInstalled;

	@DatabaseField
	boolean isViewable;

	@DatabaseField
	boolean rightBinding;

	@DatabaseField(dataType = DataType.SERIALIZABLE)
	Version formatVersion;

	@DatabaseField
	SupportedOrientations orientations = SupportedOrientations.BOTH;

	@DatabaseField(dataType = DataType.SERIALIZABLE)
	ScrollPosition scrollPosition = ScrollPosition.BEGINNING;

	@DatabaseField(dataType = DataType.SERIALIZABLE)
	File localRoot;

	@DatabaseField
	String volumeId;

	@DatabaseField
	boolean shouldPersist = true;

	/**
	 * Written through the custom OperationType persister, since an Operation is not a plain column
	 * value.
	 */
	@DatabaseField(persisterClass = OperationType.class)
	Operation<?> currentStateChangingOperation;

	/**
	 * A LinkedHashMap, so iteration and persist follow the order in which parts were added.
	 */
	private final Map<String, FolioPart<?>> _parts = new LinkedHashMap<String, FolioPart<?>>();
	private final List<Article> _articles = new ArrayList<Article>();

	public static Dao<Folio, String> getDao() throws SQLException
	{
		return getPersistenceManager().getDao(Folio.class);
	}

	/**
	 * Writes the folio and each of its parts.
	 */
	@Override
	public void persist() throws SQLException
	{
		// The folio row is written first, then each part. A part that throws stops the loop, and
		// parts already written stay written.
		getDao().createOrUpdate(this);
		for (FolioPart<?> part : getPartsMap().values())
			part.persist();
	}

	/**
	 * Adds a part while the folio is being built, from its manifest or from the database. Articles
	 * keep the order they are added in, which their index records. The folio's key opens its parts.
	 */
	public synchronized void addPart(FolioPart<?> part)
	{
		// This must run before setFolio, which builds the part's storage id from this value. Folio
		// "f1" and part "a2" give "f1/a2" rather than "null/a2".
		if (localStorageId == null)
			localStorageId = id;
		part.setFolio(this);
		shareKeyWith(part);
		_parts.put(part.getId(), part);
		if (part instanceof Article)
		{
			((Article) part).index = _articles.size();
			_articles.add((Article) part);
		}
	}

	public String getId()
	{
		return id;
	}

	public String getLocalStorageId()
	{
		return localStorageId;
	}

	public String getProductId()
	{
		return productId;
	}

	public String getMagazineTitle()
	{
		return magazineTitle;
	}

	public String getFolioNumber()
	{
		return folioNumber;
	}

	public Date getDate()
	{
		return date;
	}

	public Boolean isStage()
	{
		return isStage;
	}

	public boolean isFree()
	{
		return isFree;
	}

	public String getEntitlementType()
	{
		return entitlementType;
	}

	public String getPrice()
	{
		return price;
	}

	public boolean isRightBinding()
	{
		return rightBinding;
	}

	public ScrollPosition getScrollPosition()
	{
		return scrollPosition;
	}

	/**
	 * Where the reader is: the index of the article in focus.
	 */
	public void setScrollPosition(ScrollPosition scrollPosition)
	{
		this.scrollPosition = scrollPosition;
	}

	public SupportedOrientations getSupportedOrientations()
	{
		return orientations;
	}

	public File getRoot()
	{
		return localRoot;
	}

	public String getVolumeId()
	{
		return volumeId;
	}

	public Operation<?> getCurrentStateChangingOperation()
	{
		return currentStateChangingOperation;
	}

	public synchronized List<Article> getArticles()
	{
		// Returns a copy made under the lock, so callers can iterate it while parts are being
		// added.
		return Collections.unmodifiableList(new ArrayList<Article>(_articles));
	}

	/**
	 * Every part of the folio by its id, articles included.
	 */
	public synchronized Map<String, FolioPart<?>> getPartsMap()
	{
		// A copy in insertion order, taken under the lock for the same reason as getArticles.
		return Collections.unmodifiableMap(new LinkedHashMap<String, FolioPart<?>>(_parts));
	}

	public boolean isInstalled()
	{
		return isInstalled;
	}

	public void setInstalled(ModificationKey key, boolean installed)
	{
		// A rejected key throws here, which leaves the flag unchanged and sends no notification;
		// the same pattern holds for the setters below.
		checkKey(key);
		isInstalled = installed;
		dispatchChanges("isInstalled");
	}

	public boolean isViewable()
	{
		return isViewable;
	}

	public void setViewable(ModificationKey key, boolean viewable)
	{
		checkKey(key);
		isViewable = viewable;
		dispatchChanges("isViewable");
	}

	public void setVolumeId(ModificationKey key, String volumeId)
	{
		checkKey(key);
		this.volumeId = volumeId;
		dispatchChanges("volumeId");
	}
}
