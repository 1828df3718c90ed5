/*
 * Reads and writes boolean settings in the app's default SharedPreferences. Each resource id is
 * resolved to its string, which is used as the key, so it is the key text, not the id, that must
 * stay stable.
 */
package com.cyvadex.niched.lafemmenue.android.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * The user's settings, in the default preferences, each under the text of a string resource.
 */
@Singleton
public class PreferencesService
{
	private final Context _context;

	@Inject
	public PreferencesService(Context context)
	{
		_context = context;
	}

	private SharedPreferences getPreferences()
	{
		return PreferenceManager.getDefaultSharedPreferences(_context);
	}

	/**
	 * Null while the setting was never stored.
	 */
	public Boolean getBoolean(int keyId)
	{
		String key = _context.getString(keyId);
		// contains tells a never-stored setting from a stored false; the false default is then
		// never used.
		return getPreferences().contains(key) ? getPreferences().getBoolean(key, false) : null;
	}

	public boolean getBoolean(int keyId, boolean defaultValue)
	{
		return getPreferences().getBoolean(_context.getString(keyId), defaultValue);
	}

	public void setBoolean(int keyId, boolean value)
	{
		// apply updates the in-memory value at once and writes to disk in the background.
		getPreferences().edit().putBoolean(_context.getString(keyId), value).apply();
	}
}
