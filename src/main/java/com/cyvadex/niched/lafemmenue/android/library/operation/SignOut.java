/*
 * Signs the user out by passing the work to the authentication provider's logout when the
 * operation runs.
 */
package com.cyvadex.niched.lafemmenue.android.library.operation;

import com.cyvadex.niched.lafemmenue.android.auth.AuthenticationProvider;

/**
 * Signs the user out.
 */
public class SignOut extends Operation<Void>
{
	private final AuthenticationProvider _authenticationProvider;

	public SignOut(AuthenticationProvider authenticationProvider)
	{
		super(true);
		_authenticationProvider = authenticationProvider;
	}

	@Override
	public void doWork() throws Throwable
	{
		// A throw here propagates out of doWork, so the caller of the operation sees a failed
		// logout.
		_authenticationProvider.logout();
	}
}
