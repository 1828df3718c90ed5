/*
 * Builds a version 1 viewer database by hand, then reads it through the model's DAOs so the
 * persistence layer upgrades it, and checks that the rows survive. The test then reopens the file
 * read-only to check the schema version, columns added along the way and a table dropped. Rows are
 * chosen so migrated columns see one case with a value and one without.
 */
package com.cyvadex.niched.lafemmenue.android.persistence;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.cyvadex.niched.lafemmenue.android.library.operation.FolioArchive;
import com.cyvadex.niched.lafemmenue.android.model.Article;
import com.cyvadex.niched.lafemmenue.android.model.Folio;
import com.cyvadex.niched.lafemmenue.android.model.OtherFolioPart;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DatabaseUpgradeTest
{
	/**
	 * Columns shared by the article and otherfoliopart tables; in version 1 both are keyed on the
	 * bare part id, while the upgraded DAOs find parts by localStorageId.
	 */
	private static final String PART_COLUMNS = "`id` VARCHAR , `folioId` VARCHAR , `section` VARCHAR , `downloadSize` BIGINT , `uncompressedSize` BIGINT , "
		+ "`md5` VARCHAR , `downloadPriority` VARCHAR , `currentServerVersion` INTEGER , `installedVersion` INTEGER , `isInstalled` SMALLINT , "
		+ "`currentStateChangingOperation` VARCHAR , `tempFile` BLOB , `localStorageId` VARCHAR , `localRoot` BLOB , PRIMARY KEY (`id`)";

	/** A database as version 1 of the viewer left it. */
	private static void createVersionOneDatabase(Context context)
	{
		// Uses viewer.db, the file name the test later reopens, so the upgrade works on this
		// database rather than on a new one.
		SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(context.getDatabasePath("viewer.db"), null);
		db.execSQL("CREATE TABLE `article` (`articleScrollPosition` BLOB , `orientations` VARCHAR , `title` VARCHAR , `description` TEXT , "
			+ "`author` VARCHAR , `kicker` VARCHAR , `hasPhoto` SMALLINT , `hasVideo` SMALLINT , `hasAudio` SMALLINT , `hasSlideshow` SMALLINT , "
			+ "`isAdvertisement` SMALLINT , `hideFromToc` SMALLINT , `portraitPages` INTEGER , `landscapePages` INTEGER , "
			+ "`portraitSmoothScrolling` SMALLINT , `landscapeSmoothScrolling` SMALLINT , `targetDimensions` BLOB , `formatVersion` BLOB , "
			+ "`targetViewerVersion` BLOB , `portraitThumbnail` VARCHAR , `landscapeThumbnail` VARCHAR , `tocThumbnail` VARCHAR , "
			+ "`lastUpdated` VARCHAR , `alwaysDisplayOverlays` SMALLINT , `enableZooming` SMALLINT , `collectionData` TEXT , `index` INTEGER , "
			+ PART_COLUMNS + ");");
		db.execSQL("CREATE TABLE `otherfoliopart` (" + PART_COLUMNS + ");");
		db.execSQL("CREATE TABLE `folio` (`localStorageId` VARCHAR PRIMARY KEY, `id` VARCHAR, `productId` VARCHAR, `magazineTitle` VARCHAR, "
			+ "`folioNumber` VARCHAR, `date` VARCHAR, `isStage` SMALLINT, `isFree` SMALLINT, `entitlementType` VARCHAR, `price` VARCHAR, "
			+ "`installedVersion` INTEGER, `isInstalled` SMALLINT, `isViewable` SMALLINT, `rightBinding` SMALLINT, `formatVersion` BLOB, `orientations` VARCHAR, "
			+ "`scrollPosition` BLOB, `localRoot` BLOB, `currentStateChangingOperation` VARCHAR);");
		// f1 is an installed, purchased folio with installedVersion 3; f2 is a free remote one
		// with installedVersion -1 and no entitlement type. After the upgrade f1 has volume id
		// internal and f2 none, and entitlementType is carried into downloadEntitlementType.
		db.execSQL("INSERT INTO `folio` (`localStorageId`, `id`, `magazineTitle`, `isFree`, `entitlementType`, `installedVersion`) VALUES "
			+ "('f1', 'f1', 'Installed', 0, 'purchased', 3), ('f2', 'f2', 'Remote', 1, NULL, -1);");
		db.execSQL("INSERT INTO `article` (`id`, `folioId`, `title`, `index`, `localStorageId`, `installedVersion`) VALUES ('a1', 'f1', 'Une', 0, 'f1/a1', 3);");
		db.execSQL("INSERT INTO `otherfoliopart` (`id`, `folioId`, `localStorageId`) VALUES ('res', 'f1', 'f1/res');");
		// A table version 1 had and the upgrade drops.
		db.execSQL("CREATE TABLE `partdownload` (`id` VARCHAR);");
		// Version 1 makes every upgrade step up to version 7 run.
		db.setVersion(1);
		db.close();
	}

	@Test
	public void aVersionOneDatabaseIsUpgradedAndReadBack() throws Exception
	{
		Context context = RuntimeEnvironment.getApplication();
		createVersionOneDatabase(context);

		Folio installed = Folio.getDao().queryForId("f1");
		assertEquals("Installed", installed.getMagazineTitle());
		assertEquals("internal", installed.getVolumeId());
		assertNull(Folio.getDao().queryForId("f2").getVolumeId());
		Article article = Article.getDao().queryForId("f1/a1");
		// Found by localStorageId f1/a1, the article still reports its own id a1.
		assertEquals("a1", article.getId());
		assertTrue(OtherFolioPart.getDao().idExists("f1/res"));
		// the tables version 1 lacked were made
		assertEquals(0, FolioArchive.getDao().countOf());

		SQLiteDatabase db = SQLiteDatabase.openDatabase(context.getDatabasePath("viewer.db").getPath(), null, SQLiteDatabase.OPEN_READONLY);
		// Reopened read-only after the DAOs are done, to read the raw schema.
		assertEquals(7, db.getVersion());
		// Rows ordered by id put f1 first: purchased was carried into downloadEntitlementType and
		// shouldPersist is 1; f2's entitlement stays null.
		Cursor cursor = db.rawQuery("SELECT `downloadEntitlementType`, `shouldPersist` FROM `folio` ORDER BY `id`", null);
		cursor.moveToFirst();
		assertEquals("purchased", cursor.getString(0));
		assertEquals(1, cursor.getInt(1));
		cursor.moveToNext();
		assertNull(cursor.getString(0));
		cursor.close();
		// No sqlite_master entry named partdownload means the table was dropped.
		assertEquals(0, db.rawQuery("SELECT 1 FROM sqlite_master WHERE name = 'partdownload'", null).getCount());
		db.close();
	}
}
