/*
 * Wraps ConnectivityManager for the current network state and turns each CONNECTIVITY_ACTION
 * broadcast into a dispatch of the active network on a signal. The receiver is registered in the
 * constructor, so the signal is live as soon as the singleton exists, and every query asks the
 * manager afresh.
 */
package com.cyvadex.niched.lafemmenue.android.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.cyvadex.niched.lafemmenue.android.signal.Signal;
import com.cyvadex.niched.lafemmenue.android.signal.SignalFactory;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * The device's network state, and a signal dispatched with the active network on each of the
 * system's connectivity broadcasts.
 */
@Singleton
public class NetworkUtils
{
	private final ConnectivityManager _connectivityManager;
	private final SignalFactory.SignalImpl<NetworkInfo> _networkChangedSignal;

	@Inject
	public NetworkUtils(Context context, SignalFactory signalFactory)
	{
		_connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		_networkChangedSignal = signalFactory.createSignal();

		context.registerReceiver(new BroadcastReceiver()
		{
			@Override
			public void onReceive(Context context, Intent intent)
			{
				// The dispatched value is the network active when the broadcast arrives, which is
				// null once no network is left.
				_networkChangedSignal.dispatch(getNetworkInfo());
			}
		}, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
	}

	/**
	 * The active network, or null when there is none.
	 */
	public NetworkInfo getNetworkInfo()
	{
		return _connectivityManager.getActiveNetworkInfo();
	}

	public boolean isOnline()
	{
		NetworkInfo info = getNetworkInfo();
		// A network that is present but still connecting counts as offline.
		return info != null && info.isConnected();
	}

	public boolean isNetworkMetered()
	{
		return _connectivityManager.isActiveNetworkMetered();
	}

	public Signal<NetworkInfo> getNetworkChangedSignal()
	{
		return _networkChangedSignal;
	}
}
