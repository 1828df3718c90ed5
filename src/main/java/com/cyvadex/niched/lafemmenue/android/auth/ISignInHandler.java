package com.cyvadex.niched.lafemmenue.android.auth;

import com.cyvadex.niched.lafemmenue.android.library.operation.SignIn;

/**
 * Handed to AuthenticationHandlerFactory, so that every handler it creates signs in through it.
 */
public interface ISignInHandler
{
	/**
	 * Signs in using the given credentials.
	 */
	public SignIn signIn(String username, String password);
}
