/*
 * Lists the storage places folios can go, resolves one by volume id, and keeps the user's choice
 * and its capacity in the private StoragePrefs preferences. Locations are rebuilt from the Context
 * on every call, so they follow volumes coming and going. A receiver registered in the constructor
 * dispatches the storage-changed signal on media mount and removal broadcasts.
 */
package com.cyvadex.niched.lafemmenue.android.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Environment;

import com.cyvadex.niched.lafemmenue.android.signal.Signal;
import com.cyvadex.niched.lafemmenue.android.signal.SignalFactory;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * The places folios can be kept: internal storage and each external volume, known by the path of
 * the app's directory on it. The one the user chose is kept in preferences; a volume mounted or
 * unmounted is told on the storage-changed signal.
 */
@Singleton
public class StorageUtils
{
	/**
	 * getLocation accepts this as another name for internal storage, whose StorageLocation id is
	 * null.
	 */
	private static final String INTERNAL_VOLUME_ID = "internal";

	private final Context _context;
	private final SharedPreferences _preferences;
	private final SignalFactory.SignalImpl<Void> _storageChangedSignal;

	@Inject
	public StorageUtils(Context context, SharedPreferencesFactory sharedPreferencesFactory, SignalFactory signalFactory)
	{
		_context = context;
		_preferences = sharedPreferencesFactory.getSharedPreferences("StoragePrefs", Context.MODE_PRIVATE);
		_storageChangedSignal = signalFactory.createSignal();

		IntentFilter filter = new IntentFilter();
		filter.addAction(Intent.ACTION_MEDIA_MOUNTED);
		filter.addAction(Intent.ACTION_MEDIA_UNMOUNTED);
		filter.addAction(Intent.ACTION_MEDIA_REMOVED);
		filter.addAction(Intent.ACTION_MEDIA_BAD_REMOVAL);
		// Media broadcasts carry a file: URI as their data, so the filter only matches them with
		// this scheme.
		filter.addDataScheme("file");
		context.registerReceiver(new BroadcastReceiver()
		{
			@Override
			public void onReceive(Context context, Intent intent)
			{
				// No details are passed; the signal only says the set of volumes may have changed.
				_storageChangedSignal.dispatch(null);
			}
		}, filter);
	}

	/**
	 * Internal storage first, then each external volume.
	 */
	public List<StorageLocation> getLocations()
	{
		List<StorageLocation> locations = new ArrayList<StorageLocation>();
		locations.add(new StorageLocation(null, _context.getFilesDir(), true));
		// getExternalFilesDirs holds a null entry for a volume that is not available, and that
		// entry is skipped. The directory's absolute path becomes the volume id.
		for (File directory : _context.getExternalFilesDirs(null))
		{
			if (directory != null)
			{
				boolean mounted = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState(directory));
				// A volume that is listed but not mounted, or not writable, is still returned,
				// with canWrite false.
				locations.add(new StorageLocation(directory.getAbsolutePath(), directory, mounted && directory.canWrite()));
			}
		}
		return locations;
	}

	/**
	 * The location of the volume, internal storage for null or "internal", or null where the
	 * volume is not there.
	 */
	public StorageLocation getLocation(String volumeId)
	{
		String id = INTERNAL_VOLUME_ID.equals(volumeId) ? null : volumeId;
		for (StorageLocation location : getLocations())
		{
			// Internal storage is matched by a null id and external volumes by path; an unknown
			// path falls through to null.
			if (id == null ? location.isInternal() : id.equals(location.getVolumeId()))
				return location;
		}
		return null;
	}

	/**
	 * Null for internal storage.
	 */
	public String getSelectedLocationVolumeId()
	{
		return _preferences.getString("selectedVolumeId", null);
	}

	public void setSelectedLocationVolumeId(String volumeId)
	{
		_preferences.edit().putString("selectedVolumeId", volumeId).apply();
	}

	/**
	 * The total bytes of the chosen volume when it was chosen, null for internal storage.
	 */
	public void setSelectedLocationCapacity(Long capacity)
	{
		// Null removes the key instead of storing a value.
		if (capacity == null)
			_preferences.edit().remove("selectedCapacity").apply();
		else
			_preferences.edit().putLong("selectedCapacity", capacity).apply();
	}

	public Signal<Void> getStorageChangedSignal()
	{
		return _storageChangedSignal;
	}
}
