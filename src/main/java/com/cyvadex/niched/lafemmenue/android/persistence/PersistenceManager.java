/*
 * Opens the app's SQLite database through ORMLite and keeps its tables in step with the model.
 * onCreate makes every table in ENTITIES. onUpgrade first runs UpgradeHelper's steps against the
 * old schema and then makes whatever tables are still missing.
 */
package com.cyvadex.niched.lafemmenue.android.persistence;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.cyvadex.niched.lafemmenue.android.R;
import com.cyvadex.niched.lafemmenue.android.debug.log.DpsLog;
import com.cyvadex.niched.lafemmenue.android.debug.log.DpsLogCategory;
import com.cyvadex.niched.lafemmenue.android.library.operation.FolioArchive;
import com.cyvadex.niched.lafemmenue.android.library.operation.FolioDownload;
import com.cyvadex.niched.lafemmenue.android.library.operation.FolioUpdate;
import com.cyvadex.niched.lafemmenue.android.library.operation.SectionDownload;
import com.cyvadex.niched.lafemmenue.android.library.operation.SectionUpdate;
import com.cyvadex.niched.lafemmenue.android.library.preview.FolioPreviewRecord;
import com.cyvadex.niched.lafemmenue.android.model.Article;
import com.cyvadex.niched.lafemmenue.android.model.Folio;
import com.cyvadex.niched.lafemmenue.android.model.OtherFolioPart;
import com.cyvadex.niched.lafemmenue.android.model.Section;
import com.cyvadex.niched.lafemmenue.android.model.Subscription;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * The app's database, with a table for each entity ViewerDatabaseConfigUtil lists, configured by
 * res/raw/ormlite_config.txt. An older database is brought to this version by UpgradeHelper's
 * steps, then the tables it lacks are made.
 */
@Singleton
public class PersistenceManager extends OrmLiteSqliteOpenHelper
{
	/**
	 * Raising this number makes the helper call onUpgrade on a database stored at an older
	 * version.
	 */
	public static final int DATABASE_VERSION = 7;

	/**
	 * Every class that needs a table. A new entity must be added here, or its table is never
	 * created.
	 */
	private static final Class<?>[] ENTITIES = { FolioPreviewRecord.class, Folio.class, Article.class, Section.class, OtherFolioPart.class,
		SectionDownload.class, FolioDownload.class, FolioUpdate.class, FolioArchive.class, SectionUpdate.class, Subscription.class };

	private final UpgradeHelper _upgradeHelper;

	@Inject
	public PersistenceManager(Context context, UpgradeHelper upgradeHelper)
	{
		// The last argument is the ORMLite table-config resource read when the helper is built.
		super(context, "viewer.db", null, DATABASE_VERSION, R.raw.ormlite_config);
		_upgradeHelper = upgradeHelper;
	}

	@Override
	public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource)
	{
		createMissingTables(connectionSource);
	}

	@Override
	public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion)
	{
		// The upgrade steps run first. Tables for entities added in later versions are then
		// created by the next line.
		_upgradeHelper.upgradeDatabase(database, oldVersion, newVersion);
		createMissingTables(connectionSource);
	}

	private void createMissingTables(ConnectionSource connectionSource)
	{
		try
		{
			for (Class<?> entity : ENTITIES)
				TableUtils.createTableIfNotExists(connectionSource, entity);
		}
		catch (SQLException e)
		{
			DpsLog.e(DpsLogCategory.DATABASE, e, "Unable to create the tables");
			// Rethrown, so that opening the database fails instead of going on with missing
			// tables.
			throw new IllegalStateException(e);
		}
	}
}
