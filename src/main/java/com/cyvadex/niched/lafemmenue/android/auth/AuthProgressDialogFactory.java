/*
 * Builds a fresh sign-in progress dialog per call; the empty @Inject constructor lets Dagger
 * create the one shared instance.
 */
package com.cyvadex.niched.lafemmenue.android.auth;

import android.app.ProgressDialog;
import android.content.Context;

import com.cyvadex.niched.lafemmenue.android.R;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class AuthProgressDialogFactory
{
	@Inject
	public AuthProgressDialogFactory()
	{
	}

	/**
	 * The dialog shown while a sign-in runs; it can't be cancelled.
	 */
	public ProgressDialog createProgressDialog(Context context)
	{
		// Callers show and dismiss the dialog; nothing here keeps a reference to it.
		ProgressDialog dialog = new ProgressDialog(context);
		dialog.setMessage(context.getString(R.string.auth_signing_in));
		dialog.setIndeterminate(true);
		dialog.setCancelable(false);
		return dialog;
	}
}
