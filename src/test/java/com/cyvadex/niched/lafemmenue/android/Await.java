/*
 * Test helpers that poll a condition for up to ten seconds while draining the Robolectric main
 * looper, plus reflection hooks into app assets and signal handler lists. until is the core loop:
 * idle the main looper, sleep 10 ms, check again. After success it idles once more, so work posted
 * by the final step runs before the caller asserts.
 */
package com.cyvadex.niched.lafemmenue.android;

import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.BooleanSupplier;

import org.robolectric.shadows.ShadowLooper;

/**
 * Waits for background work in tests, running the main looper meanwhile.
 */
public final class Await
{
	private Await()
	{
	}

	public static void until(BooleanSupplier condition)
	{
		long end = System.currentTimeMillis() + 10000;
		while (!condition.getAsBoolean())
		{
			// Throws an AssertionError rather than returning, so a caller never proceeds on a
			// condition that did not hold.
			if (System.currentTimeMillis() > end)
				throw new AssertionError("Timed out waiting");
			ShadowLooper.idleMainLooper();
			try
			{
				Thread.sleep(10);
			}
			catch (InterruptedException e)
			{
				throw new AssertionError(e);
			}
		}
		ShadowLooper.idleMainLooper();
	}

	/**
	 * Robolectric's native graphics must set themselves up on the main thread before the app
	 * decodes images on its background threads: this decodes one image file here.
	 */
	public static void nativeGraphicsOnMainThread() throws java.io.IOException
	{
		// A 2x2 PNG written to a temporary file and decoded back, so decoding runs once on this
		// thread. The file is deleted afterwards.
		java.io.File png = java.io.File.createTempFile("prime", ".png");
		android.graphics.Bitmap bitmap = android.graphics.Bitmap.createBitmap(2, 2, android.graphics.Bitmap.Config.ARGB_8888);
		try (java.io.FileOutputStream out = new java.io.FileOutputStream(png))
		{
			bitmap.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
		}
		android.graphics.BitmapFactory.decodeFile(png.getPath());
		png.delete();
	}

	/**
	 * Adds the assets of a package to the app's, as if it shipped them.
	 */
	public static void addAssets(java.io.File assetPackage) throws Exception
	{
		android.content.res.AssetManager assets = org.robolectric.RuntimeEnvironment.getApplication().getAssets();
		// addAssetPath is not public API, so it is called by reflection on the application's own
		// AssetManager.
		android.content.res.AssetManager.class.getMethod("addAssetPath", String.class).invoke(assets, assetPackage.getAbsolutePath());
	}

	/**
	 * How many handlers a signal holds.
	 */
	public static int handlers(com.cyvadex.niched.lafemmenue.android.signal.Signal<?> signal) throws Exception
	{
		// Reads the private _handlers list by reflection; renaming that field makes this throw
		// NoSuchFieldException.
		java.lang.reflect.Field handlers = com.cyvadex.niched.lafemmenue.android.signal.SignalFactory.SignalImpl.class.getDeclaredField("_handlers");
		handlers.setAccessible(true);
		return ((java.util.List<?>) handlers.get(signal)).size();
	}

	/**
	 * Waits until the executor has run all it was given: idle on three checks in a row, as a task
	 * just handed to a new worker thread shows neither as queued nor as active.
	 */
	public static void idle(ThreadPoolExecutor executor)
	{
		// A one-element array lets the lambda keep a count. Any busy check resets it to zero, so
		// the three idle checks must come in a row: idle, busy, idle, idle, idle passes only at
		// the fifth check.
		int[] idleChecks = { 0 };
		until(() -> (idleChecks[0] = executor.getActiveCount() == 0 && executor.getQueue().isEmpty()
			&& executor.getCompletedTaskCount() == executor.getTaskCount() ? idleChecks[0] + 1 : 0) >= 3);
	}
}
