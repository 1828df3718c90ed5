/*
 * Singleton factory that holds an injected LibraryModel and passes it, together with the caller's
 * fragment and sign-in handler, into each new AuthenticationHandler.
 */
package com.cyvadex.niched.lafemmenue.android.auth;

import com.cyvadex.niched.lafemmenue.android.library.model.LibraryModel;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class AuthenticationHandlerFactory
{
	@Inject
	LibraryModel _libraryModel;

	@Inject
	public AuthenticationHandlerFactory()
	{
	}

	public AuthenticationHandler createAuthenticationHandler(AuthenticationFragment authenticationFragment, ISignInHandler signInHandler)
	{
		// _libraryModel is null until the factory's members have been injected.
		return new AuthenticationHandler(authenticationFragment, _libraryModel, signInHandler);
	}
}
