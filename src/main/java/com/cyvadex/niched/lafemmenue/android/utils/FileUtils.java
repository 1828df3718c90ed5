/*
 * File helpers shared through injection: creating File objects, deleting trees under an optional
 * filter, formatting byte counts and normalizing Unicode in paths.
 */
package com.cyvadex.niched.lafemmenue.android.utils;

import android.util.Pair;

import java.io.File;
import java.io.FileFilter;
import java.text.Normalizer;
import java.util.Locale;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class FileUtils
{
	@Inject
	public FileUtils()
	{
	}

	public File createFile(File parent, String name)
	{
		return new File(parent, name);
	}

	public File createFile(String path)
	{
		return new File(path);
	}

	/**
	 * Deletes the file, or the directory with all it holds. With a filter, only what it accepts
	 * is deleted, and a directory only once it is empty. Returns whether everything chosen went.
	 */
	public boolean recursiveDelete(File file, FileFilter filter)
	{
		if (file == null || !file.exists())
			return true;

		boolean deleted = true;
		// Children go first, so by the time a directory itself is considered it is empty unless
		// the filter kept something. listFiles gives null on an I/O error, and the children are
		// then skipped.
		File[] children = file.isDirectory() ? file.listFiles() : null;
		if (children != null)
		{
			for (File child : children)
			{
				deleted &= recursiveDelete(child, filter);
			}
		}
		if (filter == null || filter.accept(file))
		{
			String[] left = file.list();
			// A directory the filter accepts but that still holds kept files stays in place
			// without making the result false.
			if (left == null || left.length == 0)
				deleted &= file.delete();
		}
		return deleted;
	}

	/**
	 * The size as a number and its unit, such as ("1.5", "GB"): bytes below 1 KB, else one decimal
	 * of the largest unit that keeps the number at 1 or more.
	 */
	public Pair<String, String> getReadableFileSize(long bytes)
	{
		String[] units = { "B", "KB", "MB", "GB", "TB" };
		if (bytes < 1024)
			return new Pair<String, String>(Long.toString(bytes), units[0]);
		// The unit is the whole part of log base 1024, capped at TB. For 1536 bytes the log is
		// about 1.06, so the unit is 1 and the result is "1.5" "KB".
		int unit = Math.min(units.length - 1, (int) (Math.log(bytes) / Math.log(1024)));
		return new Pair<String, String>(String.format(Locale.US, "%.1f", bytes / Math.pow(1024, unit)), units[unit]);
	}

	/**
	 * The path with its Unicode in composed form, as file systems store names.
	 */
	public String normalizeUnicodeInFilePath(String path)
	{
		return path == null ? null : Normalizer.normalize(path, Normalizer.Form.NFC);
	}
}
