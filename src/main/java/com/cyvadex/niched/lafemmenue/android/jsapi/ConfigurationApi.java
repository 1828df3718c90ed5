/*
 * Exposes app configuration to JavaScript as configurationService. The init payload reports the
 * application id, the marketing version and the viewer version. The canOpenURL call answers
 * whether the external intent handler can open a given URL, and the answer is sent back through
 * sendUpdate tagged with the caller's callbackId so the page can match it to its request.
 */
package com.cyvadex.niched.lafemmenue.android.jsapi;

import android.net.Uri;

import com.google.common.base.Strings;
import com.cyvadex.niched.lafemmenue.android.MainApplication;
import com.cyvadex.niched.lafemmenue.android.debug.log.DpsLog;
import com.cyvadex.niched.lafemmenue.android.debug.log.DpsLogCategory;
import com.cyvadex.niched.lafemmenue.android.utils.DeviceUtils;
import com.cyvadex.niched.lafemmenue.android.utils.ExternalIntentHandler;

import javax.inject.Inject;

import org.json.JSONException;
import org.json.JSONObject;

public class ConfigurationApi extends JsApiService {

    private ExternalIntentHandler _externalIntentHandler;

    private DeviceUtils _deviceUtils;

    @Inject
    public ConfigurationApi(DeviceUtils deviceUtils, ExternalIntentHandler externalIntentHandler) {
        _deviceUtils = deviceUtils;
        _externalIntentHandler = externalIntentHandler;
    }

    @Override
    public String getName() {
        return "configurationService";
    }

    @Override
    protected JSONObject getInitJson() {
        JSONObject json = null;
        try {
            json = new JSONObject();
            JSONObject update = new JSONObject();

            json.put("path", getName());

            update.put("applicationID", _deviceUtils.getApplicationId());
            update.put("applicationVersion", _deviceUtils.getMarketingVersion());
            update.put("adobeApplicationVersion", MainApplication.VIEWER_VERSION.toString());

            json.put("update", update);
        } catch (JSONException e) {
            DpsLog.e(DpsLogCategory.JS_BRIDGE, e);
            json = null;
        }
        return json;
    }

    @Override
    protected void call(JsApiAction action) {
        try {
            String method = action.data.getString("method");
            if (method.equals("canOpenURL")) {
                // getString throws when url or callbackId is missing, which lands in the catch and
                // sends no reply at all.
                String url = action.data.getString("url");
                String callbackId = action.data.getString("callbackId");

                // An empty url or callbackId also produces no reply, so a page waiting on that
                // callback never hears back.
                if (!Strings.isNullOrEmpty(url) && !Strings.isNullOrEmpty(callbackId)) {
                    JSONObject json = new JSONObject();
                    JSONObject update = new JSONObject();

                    // The reply has no path key, only the update object with callbackId and a
                    // urlCanBeOpened boolean.
                    update.put("callbackId", callbackId);
                    update.put("urlCanBeOpened", canUrlBeOpened(url));

                    json.put("update", update);

                    sendUpdate(json);
                }
            } else {
                DpsLog.w(DpsLogCategory.JS_BRIDGE, "Warning: the method received from javascript is not supported by native viewer"); //$NON-NLS-1$
            }
        } catch (JSONException e) {
            DpsLog.w(DpsLogCategory.JS_BRIDGE, e, "Method not found on call action");
        }
    }

    /**
     * Any exception from Uri.parse or canHandleUri is swallowed, leaving the false default in
     * place, so one bad URL cannot abort call or skip the callback reply.
     */
    private boolean canUrlBeOpened(String url) {
        boolean canUrlBeOpened = false;

        try {
            Uri uri = Uri.parse(url);

            canUrlBeOpened = _externalIntentHandler.canHandleUri(uri);
        } catch (Exception e) {
        	// the URL could not be checked, so it is reported as not openable
        }

        return canUrlBeOpened;
    }
}
