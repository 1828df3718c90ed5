/*
 * Contract for signing in to a domain with credentials, signing out, checking login state, and
 * watching login changes through a signal.
 */
package com.cyvadex.niched.lafemmenue.android.auth;

import com.cyvadex.niched.lafemmenue.android.signal.Signal;

public interface AuthenticationProvider
{
	public boolean authenticate(String domain, String username, String password) throws Exception;
	public void logout();
	public boolean isAuthenticated();
	public Signal<Boolean> getAuthenticationChangedSignal();
}
