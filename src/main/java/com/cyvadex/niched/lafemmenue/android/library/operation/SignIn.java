/*
 * Runs the credential check on the executor and turns a false result from the authentication
 * provider into a RefusedException, which Operation stores as its throwable. It is made with
 * removeWhenDone true, so in LibraryModel its removal frees the state-changing slot.
 */
package com.cyvadex.niched.lafemmenue.android.library.operation;

import com.cyvadex.niched.lafemmenue.android.auth.AuthenticationProvider;

/**
 * Signs the user in with an email address and password. A refusal is the operation's throwable.
 */
public class SignIn extends Operation<Void>
{
	/**
	 * The service did not accept the credentials.
	 */
	public static class RefusedException extends Exception
	{
		private static final long serialVersionUID = 1L;

		public RefusedException()
		{
			super("The email address or password was not accepted");
		}
	}

	private final AuthenticationProvider _authenticationProvider;
	private final String _userName;
	private final String _password;

	public SignIn(AuthenticationProvider authenticationProvider, String userName, String password)
	{
		super(true);
		_authenticationProvider = authenticationProvider;
		_userName = userName;
		_password = password;
	}

	@Override
	public void doWork() throws Throwable
	{
		// Exceptions thrown by authenticate pass through and are stored as the throwable in the
		// same way.
		if (!_authenticationProvider.authenticate(null, _userName, _password))
			throw new RefusedException();
	}
}
