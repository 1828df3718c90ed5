package com.cyvadex.niched.lafemmenue.android.utils;

import java.io.File;
import java.io.FileFilter;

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
			if (left == null || left.length == 0)
				deleted &= file.delete();
		}
		return deleted;
	}
}
