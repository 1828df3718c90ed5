/*
 * Static wrappers over android.util.Log that tag each line with "Dps." plus the category name and
 * build the message with String.format. Formatting is forgiving: with no arguments the format text
 * is logged as it is, and a format that does not fit its arguments is logged unformatted instead
 * of throwing. toast logs at info level and then posts a short Toast to the main looper of the
 * application context.
 */
package com.cyvadex.niched.lafemmenue.android.debug.log;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.cyvadex.niched.lafemmenue.android.MainApplication;

import java.util.IllegalFormatException;

/**
 * Logging with String.format-style arguments, tagged by category.
 */
public final class DpsLog
{
	private DpsLog()
	{
	}

	public static void v(DpsLogCategory category, String format, Object... args)
	{
		Log.v(tag(category), format(format, args));
	}

	public static void d(DpsLogCategory category, String format, Object... args)
	{
		Log.d(tag(category), format(format, args));
	}

	public static void i(DpsLogCategory category, String format, Object... args)
	{
		Log.i(tag(category), format(format, args));
	}

	public static void w(DpsLogCategory category, String format, Object... args)
	{
		Log.w(tag(category), format(format, args));
	}

	public static void w(DpsLogCategory category, Throwable throwable, String format, Object... args)
	{
		Log.w(tag(category), format(format, args), throwable);
	}

	public static void e(DpsLogCategory category, String format, Object... args)
	{
		Log.e(tag(category), format(format, args));
	}

	public static void e(DpsLogCategory category, Throwable throwable, String format, Object... args)
	{
		Log.e(tag(category), format(format, args), throwable);
	}

	public static void e(DpsLogCategory category, String message, Throwable throwable)
	{
		Log.e(tag(category), message, throwable);
	}

	public static void e(DpsLogCategory category, Throwable throwable)
	{
		// String.valueOf turns a null message into the text "null", so Log never gets a null
		// message.
		Log.e(tag(category), String.valueOf(throwable.getMessage()), throwable);
	}

	/**
	 * Logs the message and shows it to the user as a short toast on the main thread.
	 */
	public static void toast(DpsLogCategory category, final String message)
	{
		i(category, message);
		final Context context = MainApplication.getAppContext();
		// With no application context the toast is skipped, but the line has already been logged.
		if (context != null)
		{
			// Posting to the main looper lets toast be called from any thread.
			new android.os.Handler(context.getMainLooper()).post(new Runnable()
			{
				@Override
				public void run()
				{
					Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
				}
			});
		}
	}

	private static String tag(DpsLogCategory category)
	{
		return "Dps." + category.name();
	}

	private static String format(String format, Object... args)
	{
		// No arguments means no formatting, so a message containing % is logged as written. A null
		// format logs as "null".
		if (format == null || args == null || args.length == 0)
			return String.valueOf(format);
		try
		{
			return String.format(format, args);
		}
		catch (IllegalFormatException e)
		{
			// A mismatch such as "%d" with a String argument logs the raw format instead of
			// throwing out of the log call.
			return format;
		}
	}
}
