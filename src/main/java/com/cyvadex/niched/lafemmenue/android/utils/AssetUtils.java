package com.cyvadex.niched.lafemmenue.android.utils;

import android.content.Context;

import com.cyvadex.niched.lafemmenue.android.debug.log.DpsLog;
import com.cyvadex.niched.lafemmenue.android.debug.log.DpsLogCategory;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class AssetUtils
{
	private Context	_context;

	/**
	 * Constructor Injection -- use @Inject annotation and have a parameter for each dependency
	 * @param context
	 */
	@Inject
	public AssetUtils(Context context)
	{
		_context = context;
	}

	/**
	 * True only if index.html sits directly in the banner asset folder; subfolders are not
	 * searched. On IOException the failure is logged and false is returned.
	 */
	public boolean evaluateBannerAvailability()
	{
		final String fileToFind = "index.html";
		try
		{
			// list returns bare names, not paths, so each entry is compared with the plain file
			// name.
			final String[] bannerAssets = _context.getAssets().list("banner");

			for(String bannerAsset : bannerAssets)
			{
				if(fileToFind.equals(bannerAsset))
				{
					return true;
				}
			}
		}
		catch(IOException e)
		{
			DpsLog.e(DpsLogCategory.WEBVIEW, "Unable to evaluate existence of EntitlementBanner. No Banner will be shown.");
		}
		return false;
	}

	/**
	 * Check if the app is delivered with an HTML library
	 * @return True if an "index.html" file exists within the "library" folder of the asset folder
	 */
	public boolean isHtmlLibraryAvailable()
	{
		boolean htmlLibAvailable = false;
		try
		{
			// Same check as the banner one, applied to the library folder. An IOException logs and
			// leaves the result false.
			final List<String> assets = Arrays.asList(_context.getAssets().list("library"));

			htmlLibAvailable = assets.contains("index.html");
		}
		catch(IOException e)
		{
			DpsLog.e(DpsLogCategory.WEBVIEW, "Unable to evaluate existence of HTML library.");
		}
		return htmlLibAvailable;
	}
}
