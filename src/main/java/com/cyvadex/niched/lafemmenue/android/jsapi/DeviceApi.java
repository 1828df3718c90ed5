/*
 * Exposes device and network state to JavaScript as deviceService. The init payload gathers the
 * device id, OS release, device name, purchasing availability and current network state. After
 * onActivate, every network change signal pushes a smaller update with only networkType and
 * isOnline.
 */
package com.cyvadex.niched.lafemmenue.android.jsapi;

import android.net.NetworkInfo;
import android.os.Build;

import com.cyvadex.niched.lafemmenue.android.debug.log.DpsLog;
import com.cyvadex.niched.lafemmenue.android.debug.log.DpsLogCategory;
import com.cyvadex.niched.lafemmenue.android.purchasing.PurchasingServiceFactory;
import com.cyvadex.niched.lafemmenue.android.signal.Signal;
import com.cyvadex.niched.lafemmenue.android.utils.DeviceUtils;
import com.cyvadex.niched.lafemmenue.android.utils.NetworkType;
import com.cyvadex.niched.lafemmenue.android.utils.NetworkUtils;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.json.JSONException;
import org.json.JSONObject;

@Singleton
public class DeviceApi extends JsApiService {

	private Signal.Handler<NetworkInfo> _networkChangeHandler = null;

	NetworkUtils _networkUtils;
	DeviceUtils _deviceUtils;
	PurchasingServiceFactory _purchasingServiceFactory;

	@Inject
	DeviceApi(DeviceUtils deviceUtils, NetworkUtils networkUtils, PurchasingServiceFactory purchasingServiceFactory) {
		_deviceUtils = deviceUtils;
		_networkUtils = networkUtils;
		_purchasingServiceFactory = purchasingServiceFactory;
	}

	@Override
	public String getName() {
		return "deviceService";
	}

	@Override
	protected JSONObject getInitJson() {
		JSONObject json = null;
		try {
			json = new JSONObject();
			JSONObject update = new JSONObject();
			json.put("path", getName());
			update.put("deviceId", _deviceUtils.getDeviceId());
			update.put("os", "Android " + Build.VERSION.RELEASE);
			update.put("deviceName", _deviceUtils.getDeviceName());
			// Purchasing counts as enabled only when the factory returns a non-null service.
			update.put("isPurchasingEnabled", _purchasingServiceFactory.getPurchasingService() != null);
			update.put("isOnline", _networkUtils.isOnline());
			update.put("networkType", NetworkType.getNetworkType(_networkUtils.getNetworkInfo()).toString());
			// The visitor id key reuses the device id rather than a separate value.
			update.put("omnitureVisitorId", _deviceUtils.getDeviceId());
			json.put("update", update);
		} catch (JSONException e) {
			DpsLog.e(DpsLogCategory.JS_BRIDGE, e);
			json = null;
		}
		return json;
	}

	@Override
	public JSONObject onActivate() {
		_networkChangeHandler = new Signal.Handler<NetworkInfo>() {
			@Override
			public void onDispatch(NetworkInfo networkInfo) {
				JSONObject json = new JSONObject();
				JSONObject update = new JSONObject();
				// A null or disconnected NetworkInfo counts as offline, in which case networkType
				// is forced to UNKNOWN instead of being derived. For example, a null argument
				// yields isOnline false and networkType UNKNOWN.
				boolean isOnline = networkInfo != null && networkInfo.isConnected();

				try {
					update.put("networkType", isOnline ? NetworkType.getNetworkType(networkInfo).toString() : NetworkType.UNKNOWN.toString());
					update.put("isOnline", isOnline);
					json.put("update", update);
				} catch (JSONException e) {
					DpsLog.e(DpsLogCategory.JS_BRIDGE, e);
				}
				// sendUpdate runs even after a JSONException, so the page may receive an update
				// missing some fields; the payload carries no path key.
				sendUpdate(json);
			}
		};
		_networkUtils.getNetworkChangedSignal().add(_networkChangeHandler);

		return super.onActivate();
	}

}
