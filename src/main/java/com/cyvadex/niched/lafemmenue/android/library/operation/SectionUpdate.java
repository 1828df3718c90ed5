/*
 * A persisted operation tied to one section, stored in the sectionupdate table under its UUID id.
 * It is made with removeWhenDone false, so it stays among the current operations after its work
 * until remove is called. Its doWork always throws, so getThrowable is set once the work-done
 * signal fires.
 */
package com.cyvadex.niched.lafemmenue.android.library.operation;

import com.cyvadex.niched.lafemmenue.android.model.Section;
import com.cyvadex.niched.lafemmenue.android.persistence.Persistable;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.sql.SQLException;

/**
 * Brings an installed section up to the server's version. It is kept in the database until it is removed.
 */
@DatabaseTable(tableName = "sectionupdate")
public class SectionUpdate extends Operation<Void> implements Persistable
{
	@DatabaseField(foreign = true)
	Section section;

	SectionUpdate()
	{
		super(false);
	}

	public static Dao<SectionUpdate, String> getDao() throws SQLException
	{
		return getPersistenceManager().getDao(SectionUpdate.class);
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
