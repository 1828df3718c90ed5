/*
 * Maps a NetworkInfo's ConnectivityManager type to one of four values. No active network (null)
 * and every other type, such as Bluetooth or VPN, become UNKNOWN.
 */
package com.cyvadex.niched.lafemmenue.android.utils;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * The kind of a network, as the JavaScript bridge reports it.
 */
public enum NetworkType
{
	WIFI, MOBILE, ETHERNET, UNKNOWN;

	public static NetworkType getNetworkType(NetworkInfo info)
	{
		if (info == null)
			return UNKNOWN;
		switch (info.getType())
		{
			case ConnectivityManager.TYPE_WIFI:
				return WIFI;
			case ConnectivityManager.TYPE_MOBILE:
				return MOBILE;
			case ConnectivityManager.TYPE_ETHERNET:
				return ETHERNET;
			default:
				return UNKNOWN;
		}
	}
}
