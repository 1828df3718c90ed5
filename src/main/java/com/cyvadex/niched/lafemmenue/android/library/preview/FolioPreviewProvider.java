/*
 * Loads a folio's cover bitmap on a background thread and hands it to a caller's handler on the UI
 * thread. A task goes onto the shared prioritized scheduler. It looks up the FolioPreviewRecord
 * keyed by the folio id and decodes the file that record points to. It then posts the result,
 * which may be null, back through ThreadUtils.
 */
package com.cyvadex.niched.lafemmenue.android.library.preview;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.cyvadex.niched.lafemmenue.android.debug.log.DpsLog;
import com.cyvadex.niched.lafemmenue.android.debug.log.DpsLogCategory;
import com.cyvadex.niched.lafemmenue.android.model.Folio;
import com.cyvadex.niched.lafemmenue.android.persistence.PersistenceManager;
import com.cyvadex.niched.lafemmenue.android.signal.Signal;
import com.cyvadex.niched.lafemmenue.android.utils.concurrent.PrioritizedTaskScheduler;
import com.cyvadex.niched.lafemmenue.android.utils.concurrent.ThreadUtils;
import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Loads folio cover previews, from the image each folio's preview record names, on background
 * threads in priority order, and hands each to its caller on the main thread.
 */
@Singleton
public class FolioPreviewProvider
{
	private final PersistenceManager _persistenceManager;
	private final ThreadUtils _threadUtils;
	private final PrioritizedTaskScheduler<PreviewLoadPriority> _scheduler = new PrioritizedTaskScheduler<PreviewLoadPriority>(2);

	@Inject
	public FolioPreviewProvider(PersistenceManager persistenceManager, ThreadUtils threadUtils)
	{
		_persistenceManager = persistenceManager;
		_threadUtils = threadUtils;
	}

	/**
	 * The handler gets the preview, or null when the folio has none.
	 */
	public void loadPreview(final Folio folio, PreviewLoadPriority priority, final Signal.Handler<Bitmap> handler)
	{
		_scheduler.schedule(new Runnable()
		{
			@Override
			public void run()
			{
				Bitmap preview = null;
				try
				{
					// A missing record and a record with no path both leave preview null, so the
					// handler gets null and no decode is tried.
					Dao<FolioPreviewRecord, String> records = _persistenceManager.getDao(FolioPreviewRecord.class);
					FolioPreviewRecord record = records.queryForId(folio.getId());
					if (record != null && record.path != null)
						preview = BitmapFactory.decodeFile(record.path);
				}
				catch (SQLException e)
				{
					// A database error is only logged; the handler still runs below with null.
					DpsLog.e(DpsLogCategory.DATABASE, e);
				}
				// Copied into a final local because the inner Runnable can capture only final
				// variables.
				final Bitmap loaded = preview;
				_threadUtils.postOnUiThread(new Runnable()
				{
					@Override
					public void run()
					{
						handler.onDispatch(loaded);
					}
				});
			}
		}, priority);
	}
}
