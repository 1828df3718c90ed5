/*
 * Performs one-time and version-gated upgrade work for the viewer's stored state, both in shared
 * preferences and in the SQLite schema. upgradeViewer compares the viewer version stored under
 * "UpgradePrefs" with VIEWER_VERSION, queues file cleanups on the BackgroundExecutor, queues
 * entitlement actions for old versions, and then records the current version. upgradeDatabase
 * applies cumulative schema steps keyed on the old database version. Both methods check for a
 * "cleanDataOnFirstUpgrade" marker file in the "library" assets folder to decide on a full data
 * wipe. Every method reads the injected fields, so it can only run after injection.
 */
package com.cyvadex.niched.lafemmenue.android.persistence;

import static android.content.Context.MODE_PRIVATE;
import static com.cyvadex.niched.lafemmenue.android.MainApplication.VIEWER_VERSION;

import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.cyvadex.niched.lafemmenue.android.MainApplication;
import com.cyvadex.niched.lafemmenue.android.entitlement.EntitlementService;
import com.cyvadex.niched.lafemmenue.android.utils.FileUtils;
import com.cyvadex.niched.lafemmenue.android.utils.SharedPreferencesFactory;
import com.cyvadex.niched.lafemmenue.android.utils.Version;
import com.cyvadex.niched.lafemmenue.android.utils.concurrent.BackgroundExecutor;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.List;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class UpgradeHelper {

    /**
     * Deletes the three hidden legacy folders under the external files directory and only then
     * sets "cleanUpLegacyFoliosDone". If the process dies during the deletion, the flag stays
     * false and the next launch queues the cleanup again.
     */
    protected Runnable _cleanUpLegacyFolios = new Runnable() {
        @Override
        public void run() {
            SharedPreferences upgradePrefs = _sharedPreferencesFactory.getSharedPreferences("UpgradePrefs", MODE_PRIVATE);

            // delete the legacy library folders
            File baseDir = MainApplication.getAppContext().getExternalFilesDir(null);
            String[] legacyFolders = new String[] { ".library", ".previews", ".temp" };
            for (String folder : legacyFolders) {
                File dir = _fileUtils.createFile(baseDir, folder);
                // A name that is missing or that points to a plain file is left alone, so the
                // cleanup can run repeatedly without failing.
                if (dir.exists() && dir.isDirectory()) {
                    _fileUtils.recursiveDelete(dir, null);
                }
            }

            SharedPreferences.Editor editor = upgradePrefs.edit();
            editor.putBoolean("cleanUpLegacyFoliosDone", true);
            editor.apply();
        }
    };

    /**
     * Wipes the whole external files directory and the cache directory, not just named subfolders,
     * and then sets "cleanUpAbrilFoliosDone" so the wipe happens once.
     */
    protected Runnable _cleanUpAbrilFolios = new Runnable() {
        @Override
        public void run() {
            SharedPreferences upgradePrefs = _sharedPreferencesFactory.getSharedPreferences("UpgradePrefs", MODE_PRIVATE);

            // delete the external files and cache folders
            File baseDir = MainApplication.getAppContext().getExternalFilesDir(null);
            File cacheDir = MainApplication.getAppContext().getCacheDir();
            _fileUtils.recursiveDelete(baseDir, null);
            _fileUtils.recursiveDelete(cacheDir, null);

            SharedPreferences.Editor editor = upgradePrefs.edit();
            editor.putBoolean("cleanUpAbrilFoliosDone", true);
            editor.apply();
        }
    };

    /**
     * Package-private so the generated inject adapter can assign them after the no-argument
     * constructor runs.
     */
    @Inject SharedPreferencesFactory _sharedPreferencesFactory;
    @Inject EntitlementService _entitlementService;
    @Inject FileUtils _fileUtils;
    @Inject BackgroundExecutor _backgroundExecutor;

    public void upgradeViewer() {
        Version currentVersion = VIEWER_VERSION;
        Version oldVersion = getOldVersion();

        // The cleanups are queued before the version comparison, so they are checked on every
        // launch, including one with an unchanged version, until their done flags are stored.
        cleanUpLegacyViewerFoliosIfNeeded();
        try {
            // If the asset listing throws an IOException, the exception is swallowed and the Abril
            // wipe is skipped for this launch.
            List<String> assets = Arrays.asList(MainApplication.getAppContext().getAssets().list("library"));
            if (assets.contains("cleanDataOnFirstUpgrade")) {
                cleanUpAbrilFoliosIfNeeded();
            }
        } catch (IOException e) {}

        if (oldVersion.equals(currentVersion)) {
            // An unchanged version returns without rewriting the stored version or queueing any
            // entitlement work.
            return;
        }

        // a version of 0.0.0 is the default and is only the case when the app is first launched
        // for freshly-installed viewers. In that case, nothing needs to be cleaned out/upgraded.
        if (oldVersion.equals(new Version(0, 0, 0)) && !oldPreferencesFound()) {
            // A fresh install stores the current version and skips all version steps. If the
            // stored version is 0.0.0 but an entitlement ticket exists, the install predates
            // version tracking, so the code falls through and both entitlement actions below are
            // queued.
            setCurrentVersion();
            return;
        }

        // here, write in all version-based upgrade actions!
        if (oldVersion.compareTo(new Version(31, 3)) < 0) {
            // The checks are independent and cumulative: a stored version below 31.3 queues both
            // re-registration and authentication, and one between 31.3 and 31.4 queues only
            // authentication.
            _entitlementService.queueReregisterDevice();
        }

        if (oldVersion.compareTo(new Version(31, 4)) < 0) {
            _entitlementService.queueAuthenticate();
        }

        // Saving the version after queueing the steps makes the next launch with the same version
        // take the early return.
        setCurrentVersion();
    }

    /**
     * Each block runs when oldVersion is below its threshold, so an upgrade from version 1 applies
     * the steps for 2, 3, 4, 5, 6 and 7 in order. Each table change is guarded by tableExists, so
     * a database that never created a table skips that table's changes.
     */
    public void upgradeDatabase(SQLiteDatabase db, int oldVersion, int currentVersion) {
        if (oldVersion < 2) {
            // rebuild the tables with `localStorageId` as primary key and drop the old part download records
            if (tableExists(db, "article")) {
                // SQLite's ALTER TABLE cannot change a primary key, so the table is copied into a
                // new one and renamed. The SELECT * copy relies on the old table having exactly
                // these columns in this order, and duplicate localStorageId values would break the
                // new primary key and make the insert fail.
                db.execSQL("CREATE TABLE `article_temp` (`articleScrollPosition` BLOB , `orientations` VARCHAR , `title` VARCHAR , `description` TEXT , `author` VARCHAR , `kicker` VARCHAR , `hasPhoto` SMALLINT , `hasVideo` SMALLINT , `hasAudio` SMALLINT , `hasSlideshow` SMALLINT , `isAdvertisement` SMALLINT , `hideFromToc` SMALLINT , `portraitPages` INTEGER , `landscapePages` INTEGER , `portraitSmoothScrolling` SMALLINT , `landscapeSmoothScrolling` SMALLINT , `targetDimensions` BLOB , `formatVersion` BLOB , `targetViewerVersion` BLOB , `portraitThumbnail` VARCHAR , `landscapeThumbnail` VARCHAR , `tocThumbnail` VARCHAR , `lastUpdated` VARCHAR , `alwaysDisplayOverlays` SMALLINT , `enableZooming` SMALLINT , `collectionData` TEXT , `index` INTEGER , `id` VARCHAR , `folioId` VARCHAR , `section` VARCHAR , `downloadSize` BIGINT , `uncompressedSize` BIGINT , `md5` VARCHAR , `downloadPriority` VARCHAR , `currentServerVersion` INTEGER , `installedVersion` INTEGER , `isInstalled` SMALLINT , `currentStateChangingOperation` VARCHAR , `tempFile` BLOB , `localStorageId` VARCHAR , `localRoot` BLOB , PRIMARY KEY (`localStorageId`) );");
                db.execSQL("INSERT INTO `article_temp` SELECT * FROM `article`;");
                db.execSQL("DROP TABLE `article`;");
                db.execSQL("ALTER TABLE `article_temp` RENAME TO `article`;");
            }
            if (tableExists(db, "otherfoliopart")) {
                db.execSQL("CREATE TABLE `otherfoliopart_temp` (`id` VARCHAR , `folioId` VARCHAR , `section` VARCHAR , `downloadSize` BIGINT , `uncompressedSize` BIGINT , `md5` VARCHAR , `downloadPriority` VARCHAR , `currentServerVersion` INTEGER , `installedVersion` INTEGER , `isInstalled` SMALLINT , `currentStateChangingOperation` VARCHAR , `tempFile` BLOB , `localStorageId` VARCHAR , `localRoot` BLOB , PRIMARY KEY (`localStorageId`) );");
                db.execSQL("INSERT INTO `otherfoliopart_temp` SELECT * FROM `otherfoliopart`;");
                db.execSQL("DROP TABLE `otherfoliopart`;");
                db.execSQL("ALTER TABLE `otherfoliopart_temp` RENAME TO `otherfoliopart`;");
            }
            // Dropped whether or not the other tables existed, and IF EXISTS keeps this from
            // failing on a database that never had the table.
            db.execSQL("DROP TABLE IF EXISTS `partdownload`;");
        }

        if (oldVersion < 3) {
            if (tableExists(db, "folio")) {
                db.execSQL("ALTER TABLE `folio` ADD COLUMN `isInstantViewable` SMALLINT;");
                db.execSQL("ALTER TABLE `folio` ADD COLUMN `storeDescription` TEXT;");
            }
        }

        if (oldVersion < 4) {
            if (tableExists(db, "article")) {
                db.execSQL("ALTER TABLE `article` ADD COLUMN `isTrustedContent` SMALLINT;");
            }
            if (tableExists(db, "folio")) {
                db.execSQL("ALTER TABLE `folio` ADD `downloadEntitlementType` VARCHAR;");
                // Installed folios get 'free' when isFree is 1 and their entitlementType when it
                // is 0. Any other isFree value yields NULL, and rows with installedVersion of -1
                // or below keep NULL.
                db.execSQL("UPDATE `folio` SET `downloadEntitlementType` = CASE `isFree` WHEN 1 THEN 'free' WHEN 0 THEN `entitlementType` END WHERE `installedVersion` > -1;");
            }
        }

        if (oldVersion < 5) {
            if (tableExists(db, "folio")) {
                db.execSQL("ALTER TABLE `folio` ADD `priceAmountMicros` VARCHAR;");
                db.execSQL("ALTER TABLE `folio` ADD `priceCurrencyCode` VARCHAR;");
            }
        }

        if (oldVersion < 6) {
            if (tableExists(db, "folio")) {
                db.execSQL("ALTER TABLE `folio` ADD `shouldPersist` SMALLINT;");
                // Existing rows are marked persistent so that data stored before this column
                // existed is kept.
                db.execSQL("UPDATE `folio` SET `shouldPersist` = 1;");
                db.execSQL("ALTER TABLE `folio` ADD `volumeId` VARCHAR;");
                // Uninstalled folios (installedVersion -1) lose their localRoot, and installed
                // ones are assigned to the 'internal' volume.
                db.execSQL("UPDATE `folio` SET `localRoot` = NULL WHERE `installedVersion` == -1;");
                db.execSQL("UPDATE `folio` SET `volumeId` = 'internal' WHERE `installedVersion` > -1;");
            }
            if (tableExists(db, "article")) {
                db.execSQL("ALTER TABLE `article` ADD `shouldPersist` SMALLINT;");
                db.execSQL("UPDATE `article` SET `shouldPersist` = 1;");
                db.execSQL("ALTER TABLE `article` ADD `volumeId` VARCHAR;");
            }
            if (tableExists(db, "section")) {
                db.execSQL("ALTER TABLE `section` ADD `shouldPersist` SMALLINT;");
                db.execSQL("UPDATE `section` SET `shouldPersist` = 1;");
                db.execSQL("ALTER TABLE `section` ADD `volumeId` VARCHAR;");
            }
            if (tableExists(db, "otherfoliopart")) {
                db.execSQL("ALTER TABLE `otherfoliopart` ADD `shouldPersist` SMALLINT;");
                db.execSQL("UPDATE `otherfoliopart` SET `shouldPersist` = 1;");
                db.execSQL("ALTER TABLE `otherfoliopart` ADD `volumeId` VARCHAR;");
            }
        }

        boolean cleanDataOnFirstUpgrade = false;
        try {
            // The marker is checked again here, independent of upgradeViewer, because the database
            // upgrade can run on its own path.
            List<String> assets = Arrays.asList(MainApplication.getAppContext().getAssets().list("library"));
            if (assets.contains("cleanDataOnFirstUpgrade")) {
                cleanDataOnFirstUpgrade = true;
            }
        } catch (IOException e) {}

        // The wipe only happens when coming from a database below version 7, so a database already
        // at 7 or later keeps its data even if the marker asset is present. This method only drops
        // the tables and does not recreate them.
        if (oldVersion < 7 && cleanDataOnFirstUpgrade) {
            db.execSQL("DROP TABLE IF EXISTS `folio`;");
            db.execSQL("DROP TABLE IF EXISTS `article`;");
            db.execSQL("DROP TABLE IF EXISTS `otherfoliopart`;");
            db.execSQL("DROP TABLE IF EXISTS `section`;");
            db.execSQL("DROP TABLE IF EXISTS `foliodownload`;");
            db.execSQL("DROP TABLE IF EXISTS `sectiondownload`;");
            db.execSQL("DROP TABLE IF EXISTS `folioupdate`;");
            db.execSQL("DROP TABLE IF EXISTS `folioarchive`;");
            db.execSQL("DROP TABLE IF EXISTS `sectionupdate`;");
            db.execSQL("DROP TABLE IF EXISTS `subscription`;");
            db.execSQL("DROP TABLE IF EXISTS `foliopreviewrecord`;");
        }
    }

    private boolean oldPreferencesFound() {
        SharedPreferences entitlementPreferences = _sharedPreferencesFactory.getSharedPreferences("EntitlementPrefs", MODE_PRIVATE);
        // A stored entitlement ticket shows that an earlier install existed even when no viewer
        // version was recorded.
        return (entitlementPreferences.getString("entitlementTicket", null) != null);
    }

    private Version getOldVersion() {
        SharedPreferences upgradePrefs = _sharedPreferencesFactory.getSharedPreferences("UpgradePrefs", MODE_PRIVATE);

        // start with the default for "I have no idea what version this is"
        String versionString = upgradePrefs.getString("oldViewerVersion", "0.0.0");
        // A missing key yields "0.0.0", which upgradeViewer treats as a fresh install unless old
        // preferences exist.
        return Version.fromString(versionString);
    }

    private void setCurrentVersion() {
        SharedPreferences upgradePrefs = _sharedPreferencesFactory.getSharedPreferences("UpgradePrefs", MODE_PRIVATE);
        SharedPreferences.Editor editor = upgradePrefs.edit();
        // The value is written with apply, so it is visible at once in memory but reaches disk
        // asynchronously.
        editor.putString("oldViewerVersion", VIEWER_VERSION.toString());
        editor.apply();
    }

    private boolean tableExists(SQLiteDatabase db, String tableName) {
        // The name is bound as a parameter, and there is no filter on type, so an index, view or
        // trigger with the same name would also count as existing.
        Cursor cur = db.rawQuery("SELECT `name` FROM `sqlite_master` WHERE `name` = ?;", new String[]{tableName});
        // The cursor is closed on both branches, and a null cursor counts as no table.
        if (cur != null) {
            if (cur.getCount() > 0) {
                cur.close();
                return true;
            } else {
                cur.close();
            }
        }
        return false;
    }

    protected void cleanUpLegacyViewerFoliosIfNeeded() {
        SharedPreferences upgradePrefs = _sharedPreferencesFactory.getSharedPreferences("UpgradePrefs", MODE_PRIVATE);
        // The flag is set only by the runnable after it finishes, so a second call made while the
        // task is still running would queue it again.
        if (!upgradePrefs.getBoolean("cleanUpLegacyFoliosDone", false)) {
            // runs only once; the cleanup marks itself done
            _backgroundExecutor.execute(_cleanUpLegacyFolios);
        }
    }

    protected void cleanUpAbrilFoliosIfNeeded() {
        SharedPreferences upgradePrefs = _sharedPreferencesFactory.getSharedPreferences("UpgradePrefs", MODE_PRIVATE);
        // Only reached from upgradeViewer when the marker asset exists, and guarded so the full
        // wipe runs at most once after it completes.
        if (!upgradePrefs.getBoolean("cleanUpAbrilFoliosDone", false)) {
            _backgroundExecutor.execute(_cleanUpAbrilFolios);
        }
    }
}
