/*
 * Progress of a folio download, measured against a total byte count given at construction.
 */
package com.cyvadex.niched.lafemmenue.android.library.operation;

/**
 * The progress of a folio download.
 */
public class FolioDownloadProgress extends DownloadProgress
{
	public FolioDownloadProgress(long totalBytes)
	{
		super(totalBytes);
	}
}
