/*
 * Starts the reader on a folio directory given by path. It starts from the current activity when
 * one exists, and otherwise from the injected context in a new task.
 */
package com.cyvadex.niched.lafemmenue.android.library;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.cyvadex.niched.lafemmenue.android.MainApplication;
import com.cyvadex.niched.lafemmenue.android.folioview.FolioActivity;

import java.io.File;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Opens folios that are not in the library in the reader.
 */
@Singleton
public class FolioOpenController
{
	private final Context _context;

	@Inject
	public FolioOpenController(Context context)
	{
		_context = context;
	}

	/**
	 * Opens the folio whose manifest is in the directory.
	 */
	public void openFolio(File directory)
	{
		// The reader receives the directory as an absolute path under folio_dir, not a folio id.
		Intent intent = new Intent(_context, FolioActivity.class).putExtra("folio_dir", directory.getAbsolutePath());
		Activity current = MainApplication.getCurrentActivity();
		// Starting from an activity keeps the reader in that activity's task. A non-activity
		// context needs FLAG_ACTIVITY_NEW_TASK, or startActivity throws.
		if (current != null)
			current.startActivity(intent);
		else
			_context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
	}
}
