/*
 * Fills its fields from the application graph when constructed, then in onCreateView wires the two
 * buttons and creates an AuthenticationHandler around the host activity. A sign-in click validates
 * both fields, clears the old error, shows a progress dialog and starts the sign-in. The handler
 * later calls onSignInDone, which switches to the UI thread before touching views.
 */
package com.cyvadex.niched.lafemmenue.android.auth;

import android.app.DialogFragment;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.cyvadex.niched.lafemmenue.android.MainApplication;
import com.cyvadex.niched.lafemmenue.android.R;

import javax.inject.Inject;

/**
 * The sign-in dialog: an email address and a password, signed in with through the activity, which
 * must be an ISignInHandler. An empty field shows an error until the user types in it; a refusal
 * is shown in the dialog, a success closes it.
 */
public class AuthenticationFragment extends DialogFragment implements View.OnClickListener
{
	@Inject
	AuthenticationHandlerFactory _authenticationHandlerFactory;

	@Inject
	AuthProgressDialogFactory _authProgressDialogFactory;

	private AuthenticationHandler _authenticationHandler;
	private ProgressDialog _progressDialog;

	public AuthenticationFragment()
	{
		MainApplication.getApplication().getApplicationGraph().inject(this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		getDialog().setTitle(R.string.auth_title);
		View view = inflater.inflate(R.layout.authentication_fragment, container, false);
		view.findViewById(R.id.auth_sign_in).setOnClickListener(this);
		view.findViewById(R.id.auth_cancel).setOnClickListener(this);
		// A new handler is made per view; the cast throws if the host activity is not an
		// ISignInHandler.
		_authenticationHandler = _authenticationHandlerFactory.createAuthenticationHandler(this, (ISignInHandler) getActivity());
		return view;
	}

	@Override
	public void onClick(View button)
	{
		if (button.getId() == R.id.auth_cancel)
		{
			dismiss();
			return;
		}

		// Both fields are checked before the test, so two empty fields show both errors at once.
		String email = requireText(R.id.auth_email, R.string.auth_error_email_required);
		String password = requireText(R.id.auth_password, R.string.auth_error_password_required);
		if (email != null && password != null)
		{
			((TextView) getView().findViewById(R.id.auth_error)).setText(null);
			_progressDialog = _authProgressDialogFactory.createProgressDialog(getActivity());
			_progressDialog.show();
			_authenticationHandler.signIn(email, password);
		}
	}

	/**
	 * The field's text, or null after showing the error on the empty field.
	 */
	private String requireText(int fieldId, int errorId)
	{
		EditText field = (EditText) getView().findViewById(fieldId);
		// Whitespace-only input counts as empty, and the text passed on is trimmed, password
		// included.
		String text = field.getText().toString().trim();
		if (!text.isEmpty())
			return text;
		String error = getString(errorId);
		field.setError(error);
		// A watcher is added each time the error is shown and removes itself on the next edit.
		field.addTextChangedListener(new ErrorClearingTextWatcher(this, fieldId, error));
		return null;
	}

	/**
	 * Called by a field's ErrorClearingTextWatcher once the user types in it.
	 */
	public void clearTransientError(int viewId, ErrorClearingTextWatcher watcher, String errorText)
	{
		EditText field = (EditText) getView().findViewById(viewId);
		// getError is a CharSequence and may be null, hence String.valueOf; the error is cleared
		// only if it is still the one this watcher was made for.
		if (errorText.equals(String.valueOf(field.getError())))
			field.setError(null);
		field.removeTextChangedListener(watcher);
	}

	/**
	 * Closes the dialog after a sign-in, or shows why it failed.
	 */
	void onSignInDone(final Throwable failure)
	{
		// A detached fragment has no activity to post to, so the result is dropped.
		if (getActivity() == null)
			return;
		getActivity().runOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{
				if (_progressDialog != null)
					_progressDialog.dismiss();
				if (failure == null)
					dismissAllowingStateLoss();
				else if (getView() != null)
					((TextView) getView().findViewById(R.id.auth_error)).setText(failure.getMessage());
			}
		});
	}
}
