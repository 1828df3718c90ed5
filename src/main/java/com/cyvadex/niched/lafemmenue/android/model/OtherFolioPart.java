/*
 * Stores a folio part that is neither an article nor a section, in its own table.
 */
package com.cyvadex.niched.lafemmenue.android.model;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.table.DatabaseTable;

import java.sql.SQLException;

/**
 * A folio part that is neither an article nor a section, such as shared resources.
 */
@DatabaseTable(tableName = "otherfoliopart")
public class OtherFolioPart extends FolioPart<OtherFolioPart>
{
	public static Dao<OtherFolioPart, String> getDao() throws SQLException
	{
		return getPersistenceManager().getDao(OtherFolioPart.class);
	}

	@Override
	public void persist() throws SQLException
	{
		// Inserts or updates the row keyed by localStorageId, which setFolio derives when the part
		// joins a folio.
		getDao().createOrUpdate(this);
	}
}
