/*
 * Marks a model object that writes its current state to the database.
 */
package com.cyvadex.niched.lafemmenue.android.persistence;

import java.sql.SQLException;

/**
 * Something the database keeps: persist writes its current state.
 */
public interface Persistable
{
	/**
	 * Throws SQLException when the write fails; Folio's version also writes each of its parts.
	 */
	void persist() throws SQLException;
}
