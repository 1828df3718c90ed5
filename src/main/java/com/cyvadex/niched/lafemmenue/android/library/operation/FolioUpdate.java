/*
 * A persisted operation for one folio, stored in the folioupdate table under its UUID id. It is
 * made with removeWhenDone false, so it stays among the current operations after its work until
 * remove is called. Its doWork always throws, so getThrowable is set once the work-done signal
 * fires.
 */
package com.cyvadex.niched.lafemmenue.android.library.operation;

import com.cyvadex.niched.lafemmenue.android.model.Folio;
import com.cyvadex.niched.lafemmenue.android.persistence.Persistable;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.sql.SQLException;

/**
 * Brings an installed folio's content up to the server's version. It is kept in the database until it is removed.
 */
@DatabaseTable(tableName = "folioupdate")
public class FolioUpdate extends Operation<Void> implements Persistable
{
	@DatabaseField(foreign = true)
	Folio folio;

	FolioUpdate()
	{
		super(false);
	}

	public static Dao<FolioUpdate, String> getDao() throws SQLException
	{
		return getPersistenceManager().getDao(FolioUpdate.class);
	}

	@Override
	public void persist() throws SQLException
	{
		getDao().createOrUpdate(this);
	}

	@Override
	public void doWork() throws Throwable
	{
		throw new UnsupportedOperationException("No fulfillment service serves folio content to this build");
	}
}
