/*
 * A persisted operation that deletes the folio's root directory, marks the folio neither installed
 * nor viewable, and saves the folio. It is made with removeWhenDone false, so it stays among the
 * current operations until remove is called.
 */
package com.cyvadex.niched.lafemmenue.android.library.operation;

import com.cyvadex.niched.lafemmenue.android.model.Folio;
import com.cyvadex.niched.lafemmenue.android.persistence.Persistable;
import com.cyvadex.niched.lafemmenue.android.utils.FileUtils;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.sql.SQLException;

/**
 * Removes an installed folio's content from the device, keeping the folio in the library. It is
 * kept in the database until it is removed.
 */
@DatabaseTable(tableName = "folioarchive")
public class FolioArchive extends Operation<Void> implements Persistable
{
	@DatabaseField(foreign = true)
	Folio folio;

	FolioArchive()
	{
		super(false);
	}

	public static Dao<FolioArchive, String> getDao() throws SQLException
	{
		return getPersistenceManager().getDao(FolioArchive.class);
	}

	@Override
	public void persist() throws SQLException
	{
		getDao().createOrUpdate(this);
	}

	@Override
	public void doWork() throws Throwable
	{
		// Deletion comes first; if it throws, the folio keeps its installed and viewable flags and
		// is not saved.
		new FileUtils().recursiveDelete(folio.getRoot(), null);
		folio.setInstalled(_key, false);
		folio.setViewable(_key, false);
		folio.persist();
	}
}
