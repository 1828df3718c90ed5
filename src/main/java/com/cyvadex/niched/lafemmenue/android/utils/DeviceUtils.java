/*
 * Reports facts about the device and installation and steers activity orientation. Identity comes
 * from a UUID kept in the private DevicePrefs preferences, and names and versions come from Build,
 * the package manager and MainApplication. Orientation is read from the current configuration and
 * requested from the activity's manifest entry or the content's SupportedOrientations.
 */
package com.cyvadex.niched.lafemmenue.android.utils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;

import com.cyvadex.niched.lafemmenue.android.MainApplication;
import com.cyvadex.niched.lafemmenue.android.foliomodel.SupportedOrientations;
import com.cyvadex.niched.lafemmenue.android.model.Orientation;

import java.util.UUID;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * What the app tells servers about this device and installation.
 */
@Singleton
public class DeviceUtils
{
	private final Context _context;
	private final SharedPreferencesFactory _sharedPreferencesFactory;

	@Inject
	public DeviceUtils(Context context, SharedPreferencesFactory sharedPreferencesFactory)
	{
		_context = context;
		_sharedPreferencesFactory = sharedPreferencesFactory;
	}

	/**
	 * A random id made on first use and kept for the installation.
	 */
	public synchronized String getDeviceId()
	{
		// The method is synchronized, so two first calls cannot each create and store a different
		// id.
		SharedPreferences preferences = _sharedPreferencesFactory.getSharedPreferences("DevicePrefs", Context.MODE_PRIVATE);
		String deviceId = preferences.getString("deviceId", null);
		if (deviceId == null)
		{
			deviceId = UUID.randomUUID().toString();
			// apply writes to disk later, but the in-memory preferences already hold the id, so
			// the next call reads it.
			preferences.edit().putString("deviceId", deviceId).apply();
		}
		return deviceId;
	}

	public String getDeviceName()
	{
		return Build.MANUFACTURER + " " + Build.MODEL;
	}

	public String getApplicationId()
	{
		return _context.getPackageName();
	}

	/**
	 * The version the store shows: the manifest's versionName.
	 */
	public String getMarketingVersion()
	{
		try
		{
			return _context.getPackageManager().getPackageInfo(_context.getPackageName(), 0).versionName;
		}
		catch (PackageManager.NameNotFoundException e)
		{
			// Null only when the package manager does not know this app's own package.
			return null;
		}
	}

	/**
	 * The viewer's own version.
	 */
	public String getClientVersion()
	{
		return MainApplication.VIEWER_VERSION.toString();
	}

	public Orientation getCurrentOrientation()
	{
		// Only landscape maps to LANDSCAPE; square or undefined configurations count as portrait.
		return _context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE ? Orientation.LANDSCAPE
			: Orientation.PORTRAIT;
	}

	/**
	 * Holds the activity to the orientation its manifest entry locks it to, if any.
	 */
	public void setOrientationFromManifestLock(Activity activity)
	{
		try
		{
			int orientation = activity.getPackageManager().getActivityInfo(activity.getComponentName(), 0).screenOrientation;
			// UNSPECIFIED means the manifest sets no orientation, so the activity is left as it
			// is.
			if (orientation != ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
				activity.setRequestedOrientation(orientation);
		}
		catch (PackageManager.NameNotFoundException e)
		{
			// not in the manifest: nothing locks it
		}
	}

	/**
	 * Asks the activity for the orientations the content supports; with useSensor, either way up.
	 */
	public void setRequestedOrientation(Activity activity, SupportedOrientations orientations, boolean useSensor)
	{
		int requested;
		// Portrait-only and landscape-only content lock to that orientation, and with useSensor
		// they may flip upside down. Any other value, null included, either frees rotation with
		// the sensor or leaves it to the system.
		if (orientations == SupportedOrientations.PORTRAIT_ONLY)
			requested = useSensor ? ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
		else if (orientations == SupportedOrientations.LANDSCAPE_ONLY)
			requested = useSensor ? ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
		else
			requested = useSensor ? ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR : ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
		activity.setRequestedOrientation(requested);
	}
}
