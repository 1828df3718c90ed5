/*
 * Opens a FileInputStream for a given file through an injectable singleton; the caller must close
 * the stream, and a missing or unreadable file throws FileNotFoundException.
 */
package com.cyvadex.niched.lafemmenue.android.utils.factories;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class StreamFactory
{
	@Inject
	public StreamFactory()
	{
	}

	public FileInputStream createFileInputStream(File file) throws FileNotFoundException
	{
		return new FileInputStream(file);
	}
}
