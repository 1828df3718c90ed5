/*
 * A persisted operation tied to one section that reports FolioDownloadProgress, stored in the
 * sectiondownload table under its UUID id. It is made with removeWhenDone false, so it stays among
 * the current operations until removed. Its doWork always throws, so getThrowable is set once the
 * work-done signal fires.
 */
package com.cyvadex.niched.lafemmenue.android.library.operation;

import com.cyvadex.niched.lafemmenue.android.model.Section;
import com.cyvadex.niched.lafemmenue.android.persistence.Persistable;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.sql.SQLException;

/**
 * Downloads one section of a folio. It is kept in the database until it is removed.
 */
@DatabaseTable(tableName = "sectiondownload")
public class SectionDownload extends Operation<FolioDownloadProgress> implements Persistable
{
	@DatabaseField(foreign = true)
	Section section;

	SectionDownload()
	{
		super(false);
	}

	public static Dao<SectionDownload, String> getDao() throws SQLException
	{
		return getPersistenceManager().getDao(SectionDownload.class);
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
