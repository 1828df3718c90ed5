/*
 * Implements AuthenticationProvider on top of DirectEntitlementService. authenticate trades a user
 * name and password for a token, stores it with the user name in a private SharedPreferences file,
 * and then announces it on two signals. The stored token is the only source of sign-in state.
 * isAuthenticated and getToken read the preferences each time, and logout removes both entries
 * before announcing the change. The queue methods replay the stored state to the signals on the
 * background executor.
 */
package com.cyvadex.niched.lafemmenue.android.entitlement;

import static android.content.Context.MODE_PRIVATE;

import android.content.SharedPreferences;

import com.google.common.base.Strings;
import com.cyvadex.niched.lafemmenue.android.auth.AuthenticationProvider;
import com.cyvadex.niched.lafemmenue.android.debug.log.DpsLog;
import com.cyvadex.niched.lafemmenue.android.debug.log.DpsLogCategory;
import com.cyvadex.niched.lafemmenue.android.signal.Signal;
import com.cyvadex.niched.lafemmenue.android.signal.SignalFactory;
import com.cyvadex.niched.lafemmenue.android.utils.SharedPreferencesFactory;
import com.cyvadex.niched.lafemmenue.android.utils.concurrent.BackgroundExecutor;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Signs the user in through the direct-entitlement service and keeps the token it grants, with the
 * user name, in the EntitlementPrefs preferences.
 */
@Singleton
public class EntitlementService implements AuthenticationProvider
{
	private final DirectEntitlementService _directEntitlementService;
	private final SharedPreferencesFactory _sharedPreferencesFactory;
	private final BackgroundExecutor _backgroundExecutor;
	private final SignalFactory.SignalImpl<Boolean> _authenticationChangedSignal;
	private final SignalFactory.SignalImpl<String> _tokenChangedSignal;

	@Inject
	public EntitlementService(DirectEntitlementService directEntitlementService, SharedPreferencesFactory sharedPreferencesFactory,
			SignalFactory signalFactory, BackgroundExecutor backgroundExecutor)
	{
		_directEntitlementService = directEntitlementService;
		_sharedPreferencesFactory = sharedPreferencesFactory;
		_backgroundExecutor = backgroundExecutor;
		_authenticationChangedSignal = signalFactory.createSignal();
		_tokenChangedSignal = signalFactory.createSignal();
	}

	private SharedPreferences getPreferences()
	{
		// Fetched from the factory on each call. All reads and writes share this one file and its
		// two keys.
		return _sharedPreferencesFactory.getSharedPreferences("EntitlementPrefs", MODE_PRIVATE);
	}

	/**
	 * The domain is not used: the direct-entitlement service knows its accounts by email address.
	 * Returns false when the service grants no token.
	 */
	@Override
	public boolean authenticate(String domain, String username, String password) throws Exception
	{
		// Runs on the caller's thread. If getToken throws, the exception leaves authenticate
		// before anything is stored or dispatched.
		DirectEntitlementResponse response = _directEntitlementService.getToken(username, password);
		// A null token and an empty token both count as a refusal. The stored values and the
		// signals are left untouched.
		if (Strings.isNullOrEmpty(response.token))
		{
			DpsLog.w(DpsLogCategory.ENTITLEMENT, "Sign in refused: code %d, error %s", response.httpResponseCode, response.errorCode);
			return false;
		}

		// apply writes to disk later, but the in-memory preferences already hold the token, so the
		// listeners below can read it through getToken.
		getPreferences().edit().putString("entitlementTicket", response.token).putString("userName", username).apply();
		// Authentication is announced before the token. Listeners of either signal find the token
		// already stored.
		_authenticationChangedSignal.dispatch(true);
		_tokenChangedSignal.dispatch(response.token);
		return true;
	}

	@Override
	public void logout()
	{
		getPreferences().edit().remove("entitlementTicket").remove("userName").apply();
		_authenticationChangedSignal.dispatch(false);
		// null tells token listeners that no token remains.
		_tokenChangedSignal.dispatch(null);
	}

	@Override
	public boolean isAuthenticated()
	{
		// Only the presence of a stored token is checked.
		return getToken() != null;
	}

	public String getToken()
	{
		return getPreferences().getString("entitlementTicket", null);
	}

	public String getUserName()
	{
		return getPreferences().getString("userName", null);
	}

	@Override
	public Signal<Boolean> getAuthenticationChangedSignal()
	{
		return _authenticationChangedSignal;
	}

	public Signal<String> getTokenChangedChangedSignal()
	{
		return _tokenChangedSignal;
	}

	/**
	 * After an upgrade, hands the stored token to the token-changed listeners again on the
	 * background executor; it does nothing else.
	 */
	public void queueReregisterDevice()
	{
		_backgroundExecutor.execute(new Runnable()
		{
			@Override
			public void run()
			{
				// Dispatches null when no one is signed in.
				_tokenChangedSignal.dispatch(getToken());
			}
		});
	}

	/**
	 * After an upgrade, announces the stored sign-in state on the background executor.
	 */
	public void queueAuthenticate()
	{
		_backgroundExecutor.execute(new Runnable()
		{
			@Override
			public void run()
			{
				// The state is read when the task runs, not when it is queued.
				_authenticationChangedSignal.dispatch(isAuthenticated());
			}
		});
	}
}
