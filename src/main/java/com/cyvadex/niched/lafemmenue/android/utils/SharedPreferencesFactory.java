/*
 * Forwards named SharedPreferences lookups to the injected Context, so DeviceUtils and
 * StorageUtils get their private preference files through an injected object.
 */
package com.cyvadex.niched.lafemmenue.android.utils;

import android.content.Context;
import android.content.SharedPreferences;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class SharedPreferencesFactory
{
	private final Context _context;

	@Inject
	public SharedPreferencesFactory(Context context)
	{
		_context = context;
	}

	public SharedPreferences getSharedPreferences(String name, int mode)
	{
		return _context.getSharedPreferences(name, mode);
	}
}
