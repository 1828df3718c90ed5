/*
 * Base for the pieces a folio is split into, each stored in its own row and directory. Fields
 * shared by articles, sections and other parts live here. setFolio derives the folio id, the
 * primary key and the local directory from the owning folio. Subclasses supply persist and their
 * own DAO.
 */
package com.cyvadex.niched.lafemmenue.android.model;

import com.cyvadex.niched.lafemmenue.android.library.operation.Operation;
import com.cyvadex.niched.lafemmenue.android.persistence.Persistable;
import com.cyvadex.niched.lafemmenue.android.persistence.datatypes.OperationType;
import com.cyvadex.niched.lafemmenue.android.utils.ModificationKey;
import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;

import java.io.File;

/**
 * A piece of a folio stored in its own directory: an article, a section or another part. Its
 * local storage id, unique across folios, is the folio's id and the part's id joined by '/'.
 */
public abstract class FolioPart<T> extends ContentImpl<T> implements Persistable
{
	@DatabaseField
	String id;

	@DatabaseField
	String folioId;

	@DatabaseField
	String section;

	/**
	 * Starts at -1, so a new part has no installed version number.
	 */
	@DatabaseField
	int installedVersion = -1;

	@DatabaseField
	boolean isInstalled;

	@DatabaseField(persisterClass = OperationType.class)
	Operation<?> currentStateChangingOperation;

	/**
	 * The primary key, which is set only by setFolio. A part is not keyed until it has been added
	 * to a folio.
	 */
	@DatabaseField(id = true)
	String localStorageId;

	@DatabaseField(dataType = DataType.SERIALIZABLE)
	File localRoot;

	@DatabaseField
	boolean shouldPersist = true;

	@DatabaseField
	String volumeId;

	private Folio _folio;

	public String getId()
	{
		return id;
	}

	public String getLocalStorageId()
	{
		return localStorageId;
	}

	public File getRoot()
	{
		return localRoot;
	}

	public Folio getFolio()
	{
		return _folio;
	}

	/**
	 * Joins the part to its folio, which gives it its folio id, storage id and directory.
	 */
	void setFolio(Folio folio)
	{
		_folio = folio;
		folioId = folio.getId();
		// The value read here depends on the folio's localStorageId, which Folio.addPart fills in
		// before calling this method.
		localStorageId = folio.getLocalStorageId() + "/" + id;
		// A folio with no root leaves this part's localRoot as it was. Folio root /data/f1 and
		// part "a2" give /data/f1/a2.
		if (folio.getRoot() != null)
			localRoot = new File(folio.getRoot(), id);
	}

	public boolean isInstalled()
	{
		return isInstalled;
	}

	public void setInstalled(ModificationKey key, boolean installed)
	{
		checkKey(key);
		isInstalled = installed;
		dispatchChanges("isInstalled");
	}
}
