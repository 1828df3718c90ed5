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

	public static void idle(ThreadPoolExecutor executor)
	{
		until(() -> executor.getActiveCount() == 0 && executor.getQueue().isEmpty());
	}
}
