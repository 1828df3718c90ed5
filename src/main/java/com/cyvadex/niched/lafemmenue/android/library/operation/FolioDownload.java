/*
 * A persisted download operation tied to one folio, which records the part it is on so that a
 * stored row can go on from there. It is made with removeWhenDone false, so it stays a current
 * operation after its work ends until remove is called. Its doWork always throws, so getThrowable
 * is set by the time the work-done signal fires.
 */
package com.cyvadex.niched.lafemmenue.android.library.operation;

import com.cyvadex.niched.lafemmenue.android.model.Folio;
import com.cyvadex.niched.lafemmenue.android.model.FolioPart;
import com.cyvadex.niched.lafemmenue.android.persistence.datatypes.FolioPartType;
import com.cyvadex.niched.lafemmenue.android.persistence.Persistable;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.sql.SQLException;

/**
 * Downloads a folio's content, part by part. It is kept in the database until it is removed.
 */
@DatabaseTable(tableName = "foliodownload")
public class FolioDownload extends BaseFolioDownload<FolioDownloadProgress> implements Persistable
{
	@DatabaseField(foreign = true)
	Folio folio;

	/** The part the download is on, so that it can go on from there. */
	@DatabaseField(persisterClass = FolioPartType.class)
	FolioPart<?> currentPart;

	FolioDownload()
	{
		super(false);
	}

	/**
	 * Rows are keyed by the operation's random UUID id.
	 */
	public static Dao<FolioDownload, String> getDao() throws SQLException
	{
		return getPersistenceManager().getDao(FolioDownload.class);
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
