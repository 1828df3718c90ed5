/*
 * Stores a folio section, a part that is downloaded and updated on its own, in its own table.
 */
package com.cyvadex.niched.lafemmenue.android.model;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.table.DatabaseTable;

import java.sql.SQLException;

/**
 * A section of a folio that is downloaded and updated on its own.
 */
@DatabaseTable(tableName = "section")
public class Section extends FolioPart<Section>
{
	public static Dao<Section, String> getDao() throws SQLException
	{
		return getPersistenceManager().getDao(Section.class);
	}

	@Override
	public void persist() throws SQLException
	{
		// Inserts or updates the row keyed by localStorageId.
		getDao().createOrUpdate(this);
	}
}
