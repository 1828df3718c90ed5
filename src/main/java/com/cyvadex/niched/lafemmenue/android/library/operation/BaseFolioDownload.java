/*
 * Common supertype for folio downloads that report progress of type T; removeWhenDone is passed
 * through to Operation.
 */
package com.cyvadex.niched.lafemmenue.android.library.operation;

/**
 * The base of the downloads of folio content, which the DownloadManager watches.
 */
public abstract class BaseFolioDownload<T extends FolioDownloadProgress> extends Operation<T>
{
	protected BaseFolioDownload(boolean removeWhenDone)
	{
		super(removeWhenDone);
	}
}
