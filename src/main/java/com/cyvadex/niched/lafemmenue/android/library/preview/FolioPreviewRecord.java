/*
 * Maps a folio's id to the on-disk path of its cover preview image.
 */
package com.cyvadex.niched.lafemmenue.android.library.preview;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * Where the cover preview of a folio is kept on disk.
 */
@DatabaseTable(tableName = "foliopreviewrecord")
public class FolioPreviewRecord
{
	/**
	 * Keyed by the same value as Folio.getId, which FolioPreviewProvider passes to queryForId.
	 */
	@DatabaseField(id = true)
	String folioId;

	@DatabaseField
	String path;
}
