package com.cyvadex.niched.lafemmenue.android.auth;

import android.text.Editable;
import android.text.TextWatcher;

import com.cyvadex.niched.lafemmenue.android.debug.log.DpsLog;
import com.cyvadex.niched.lafemmenue.android.debug.log.DpsLogCategory;

/**
 * A TextWatcher that will remove an error from a view when that view is changed.
 *
 */
public class ErrorClearingTextWatcher implements TextWatcher
{
	private String _errorText = null;
	/**
	 * Stays -1 until the constructor stores the real view ID.
	 */
	private int _myViewId = -1;
	private AuthenticationFragment _authFragment = null;

	/**
	 * @param viewId The resource ID of the view this watcher is attached to.
	 * @param errorText The error message this watcher clears.
	 */
	public ErrorClearingTextWatcher(AuthenticationFragment authFragment, int viewId, String errorText)
	{
		_authFragment = authFragment;
		_myViewId = viewId;
		_errorText = errorText;

		DpsLog.d(DpsLogCategory.AUTH_VIEW, "Now creating TW for view ID [%d] with message [%s].", _myViewId, _errorText);
	}

	/**
	 * Only the finished edit matters here, so the other callbacks do nothing.
	 */
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count)
	{
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after)
	{
	}

	/**
	 * Calls out to the authentication fragment to have it clear this error as a user is typing into a field.
	 * This way the first time they make a mistake it will show up, but they won't have to wait
	 * for a long red error label after they are trying to correct it.
	 */
	@Override
	public void afterTextChanged(Editable s)
	{
		// Fires on every edit, the first keystroke after an error included. Passing this along
		// with the view ID and text lets the fragment tell which watcher is calling.
		_authFragment.clearTransientError(_myViewId, this, _errorText);
		DpsLog.d(DpsLogCategory.AUTH_VIEW, "Calling to remove TW for view ID [%d] with message [%s].", _myViewId, _errorText);
	}

	/**
	 * @return The error message this watcher clears.
	 */
	public String getErrorText()
	{
		return _errorText;
	}
}
