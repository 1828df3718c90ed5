/*
 * Declares how folio downloads are monitored, archives reported, and the queue trimmed.
 */
package com.cyvadex.niched.lafemmenue.android.library.operation;

import com.cyvadex.niched.lafemmenue.android.model.Folio;

public interface DownloadManager
{
    void informOfArchive(Folio folio);
    
    void monitor(BaseFolioDownload<?> download);

    void clearDownloadQueueExceptTop();
}
