/*
 * An immutable description of one storage place: its volume id, the directory whose file system it
 * measures, and whether it was writable when created.
 */
package com.cyvadex.niched.lafemmenue.android.utils;

import java.io.File;

/**
 * A place folios can be kept: internal storage, whose volume id is null, or an external volume.
 */
public class StorageLocation
{
	private final String _volumeId;
	private final File _directory;
	private final boolean _canWrite;

	public StorageLocation(String volumeId, File directory, boolean canWrite)
	{
		_volumeId = volumeId;
		_directory = directory;
		_canWrite = canWrite;
	}

	public String getVolumeId()
	{
		return _volumeId;
	}

	public boolean isInternal()
	{
		return _volumeId == null;
	}

	public long getTotalBytes()
	{
		return _directory.getTotalSpace();
	}

	public long getFreeBytes()
	{
		// Usable rather than free space, meaning what this app can write; it is asked anew on each
		// call.
		return _directory.getUsableSpace();
	}

	public boolean canWrite()
	{
		return _canWrite;
	}
}
