/*
 * Drives the storage setting of the settings screen through its selector dialog under Robolectric.
 * The test marks the first external files directory as a read-only SD card, checks how the adapter
 * shows both volumes, remounts the card writable by broadcast, then picks it and goes back to
 * internal storage, checking the stored volume id, the capacity kept in StoragePrefs and the
 * handlers on the storage-changed signal.
 */
package com.cyvadex.niched.lafemmenue.android.library.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import com.cyvadex.niched.lafemmenue.android.Await;
import com.cyvadex.niched.lafemmenue.android.R;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest
{
	/**
	 * Clicks the storage row, runs pending fragment transactions so findFragmentByTag can see the
	 * dialog, then waits until the adapter lists both volumes, since it fills in after the dialog
	 * opens.
	 */
	private static StorageSelectorFragment openStorageDialog(SettingsActivity activity)
	{
		activity.findViewById(R.id.settings_storage).performClick();
		activity.getFragmentManager().executePendingTransactions();
		StorageSelectorFragment dialog = (StorageSelectorFragment) activity.getFragmentManager().findFragmentByTag(SettingsActivity.STORAGE_DIALOG_TAG);
		Await.until(() -> dialog._storageAdapter.getCount() == 2);
		return dialog;
	}

	/**
	 * Builds a row with no recycled view and no parent, which is enough to read its texts, radio
	 * button and alpha.
	 */
	private static View row(StorageSelectorFragment dialog, int position)
	{
		return dialog._storageAdapter.getView(position, null, null);
	}

	@Test
	public void choosesWhereIssuesAreKept() throws Exception
	{
		// The first external files directory stands for the SD card; its read-only state is set
		// before the activity is built so the first listing shows it unwritable.
		File sdcard = RuntimeEnvironment.getApplication().getExternalFilesDirs(null)[0];
		ShadowEnvironment.setExternalStorageState(sdcard, Environment.MEDIA_MOUNTED_READ_ONLY);
		SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
		StorageSelectorFragment dialog = openStorageDialog(activity);
		// Counts the dialog's handlers on the signal now, so picking a volume can be shown to
		// remove exactly one.
		int storageHandlers = Await.handlers(dialog._storageUtils.getStorageChangedSignal());

		View internal = row(dialog, 0);
		assertEquals(activity.getString(R.string.library_settings_storage_title_internal), ((TextView) internal.findViewById(R.id.title)).getText());
		assertTrue(((TextView) internal.findViewById(R.id.size)).getText().toString().endsWith("free"));
		assertTrue(((RadioButton) internal.findViewById(R.id.radio)).isChecked());
		View external = row(dialog, 1);
		assertTrue(((TextView) external.findViewById(R.id.title)).getText().toString().startsWith("SD card ("));
		assertEquals(activity.getString(R.string.library_settings_storage_sdcard_unwritable), ((TextView) external.findViewById(R.id.size)).getText());
		// The unwritable volume is drawn at 0.4 alpha and its row is disabled; once writable it is
		// back at 1.0.
		assertEquals(0.4f, external.getAlpha(), 0.001f);
		assertFalse(dialog._storageAdapter.isEnabled(1));

		// the volume is mounted writable: the list is loaded again
		ShadowEnvironment.setExternalStorageState(sdcard, Environment.MEDIA_MOUNTED);
		// The mount broadcast is what the dialog reacts to; the test then waits until row 1 is
		// enabled.
		activity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.fromFile(sdcard)));
		Await.until(() -> dialog._storageAdapter.isEnabled(1));
		assertEquals(1.0f, row(dialog, 1).getAlpha(), 0.001f);

		// Choosing row 1 dismisses the dialog once the main looper runs, stores the card's
		// absolute path as the volume id and its total space as selectedCapacity, and drops one
		// handler.
		dialog.onItemClick(null, null, 1, 1);
		ShadowLooper.idleMainLooper();
		assertNull(activity.getFragmentManager().findFragmentByTag(SettingsActivity.STORAGE_DIALOG_TAG));
		assertEquals(sdcard.getAbsolutePath(), dialog._storageUtils.getSelectedLocationVolumeId());
		assertEquals(sdcard.getTotalSpace(), activity.getSharedPreferences("StoragePrefs", 0).getLong("selectedCapacity", -1));
		assertEquals(storageHandlers - 1, Await.handlers(dialog._storageUtils.getStorageChangedSignal()));

		// A new dialog shows the stored choice; choosing row 0 clears the volume id and removes
		// selectedCapacity.
		StorageSelectorFragment again = openStorageDialog(activity);
		assertTrue(((RadioButton) row(again, 1).findViewById(R.id.radio)).isChecked());
		again.onItemClick(null, null, 0, 0);
		assertNull(again._storageUtils.getSelectedLocationVolumeId());
		assertFalse(activity.getSharedPreferences("StoragePrefs", 0).contains("selectedCapacity"));
	}
}
