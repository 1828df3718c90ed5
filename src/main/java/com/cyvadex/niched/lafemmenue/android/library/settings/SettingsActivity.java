/*
 * Shows the settings screen and opens the storage selector dialog when the storage row is tapped.
 */
package com.cyvadex.niched.lafemmenue.android.library.settings;

import android.os.Bundle;
import android.view.View;

import com.cyvadex.niched.lafemmenue.android.R;
import com.cyvadex.niched.lafemmenue.android.utils.DpsActivity;

/**
 * The library's settings: where folios are kept.
 */
public class SettingsActivity extends DpsActivity
{
	/**
	 * The tag the dialog is shown under, by which the fragment manager can later find it.
	 */
	static final String STORAGE_DIALOG_TAG = "storageDialog";

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.settings_activity);
		findViewById(R.id.settings_storage).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				// A new fragment is made on each tap, so each tap shows its own dialog.
				new StorageSelectorFragment().show(getFragmentManager(), STORAGE_DIALOG_TAG);
			}
		});
	}
}
