/*
 * Exposes sign-in state to JavaScript as authenticationService. On activation it subscribes to the
 * provider's authentication signal and, when the provider is also an EntitlementService, to its
 * token signal; each dispatch pushes a fresh update built by getUpdateJson. Calls from the page
 * support only displaySignIn, which opens the sign-in screen on the UI thread when the user is
 * signed out and the current activity is a LibraryActivity.
 */
package com.cyvadex.niched.lafemmenue.android.jsapi;

import android.app.Activity;

import com.cyvadex.niched.lafemmenue.android.LibraryActivity;
import com.cyvadex.niched.lafemmenue.android.MainApplication;
import com.cyvadex.niched.lafemmenue.android.auth.AuthenticationProvider;
import com.cyvadex.niched.lafemmenue.android.debug.log.DpsLog;
import com.cyvadex.niched.lafemmenue.android.debug.log.DpsLogCategory;
import com.cyvadex.niched.lafemmenue.android.entitlement.EntitlementService;
import com.cyvadex.niched.lafemmenue.android.signal.Signal;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.json.JSONException;
import org.json.JSONObject;

@Singleton
public class AuthenticationApi extends JsApiService {

    private AuthenticationProvider _authenticationProvider;
    /**
     * Both handlers are kept in fields so the listeners registered in onActivate stay referenced
     * by this object; they remain null until onActivate runs.
     */
    private Signal.Handler<Boolean> _authenticationChangedHandler = null;
    private Signal.Handler<String> _tokenChangedHandler = null;

    @Inject
    AuthenticationApi(AuthenticationProvider authenticationProvider) {
        _authenticationProvider = authenticationProvider;
    }

    @Override
    public String getName() {
        return "authenticationService";
    }

    @Override
    public JSONObject onActivate() {
        _authenticationChangedHandler = new Signal.Handler<Boolean>() {
            @Override
            public void onDispatch(Boolean isAuthenticated) {
                try {
                    sendUpdate(getUpdateJson(null, isAuthenticated));
                } catch (JSONException e) {
                    DpsLog.e(DpsLogCategory.JS_BRIDGE, e);
                }
            }
        };

        _authenticationProvider.getAuthenticationChangedSignal().add(_authenticationChangedHandler);

        // The token signal, token and user name exist only on EntitlementService, so a plain
        // AuthenticationProvider reports authentication changes but never token changes.
        if (_authenticationProvider instanceof EntitlementService) {
            _tokenChangedHandler = new Signal.Handler<String>() {
                @Override
                public void onDispatch(String token) {
                    try {
                        // A token update passes null as isAuthenticated, so the payload carries
                        // only the token, not isUserAuthenticated or userName.
                        sendUpdate(getTokenUpdateJson(null));
                    } catch (JSONException e) {
                        DpsLog.e(DpsLogCategory.JS_BRIDGE, e);
                    }
                }
            };

            EntitlementService entitlementService = (EntitlementService) _authenticationProvider;
            entitlementService.getTokenChangedChangedSignal().add(_tokenChangedHandler);
        }

        return super.onActivate();
    }

    @Override
    protected JSONObject getInitJson() {
        JSONObject json = null;
        try {
            // The init payload has the same shape as a login update, but with the service name as
            // path.
            json = getUpdateJson(getName(), _authenticationProvider.isAuthenticated());
        } catch (JSONException e) {
            DpsLog.e(DpsLogCategory.JS_BRIDGE, e);
        }

        return json;
    }

    @Override
    protected void call(JsApiAction action) {
        try {
            String method = action.data.getString("method");
            if (method.equals("displaySignIn")) {
                if (!_authenticationProvider.isAuthenticated()) {
                    final Activity currentActivity = MainApplication.getCurrentActivity();
                    if (currentActivity instanceof LibraryActivity) {
                        // showAuthentication is posted to the activity's UI thread rather than run
                        // on the calling thread.
                        currentActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ((LibraryActivity) currentActivity).showAuthentication();
                            }
                        });
                    }
                }
            }
        } catch (JSONException e) {
            DpsLog.w(DpsLogCategory.JS_BRIDGE, e, "Method not found on call action");
        }
    }

    private JSONObject getTokenUpdateJson(String path) throws JSONException {
        return getUpdateJson(path, null);
    }

    private JSONObject getUpdateJson(String path, Boolean isAuthenticated) throws JSONException {
        JSONObject json = new JSONObject();
        JSONObject update = new JSONObject();

        String token = null;
        String userName = null;

        if (_authenticationProvider instanceof EntitlementService) {
            EntitlementService entitlementService = (EntitlementService) _authenticationProvider;
            token = entitlementService.getToken();
            userName = entitlementService.getUserName();
        }

        // With a null path, JSONObject.put removes the key, so updates sent from the handlers
        // carry no path while the init payload does.
        json.put("path", path);

        if (isAuthenticated != null) {
            update.put("isUserAuthenticated", isAuthenticated);
            // A missing token or user name is sent as an empty string. For example, a signed-in
            // provider that is not an EntitlementService yields isUserAuthenticated true, an empty
            // userName and an empty token.
            update.put("userName", userName == null ? "" : userName);
        }

        update.put("token", token == null ? "" : token);

        json.put("update", update);

        return json;
    }
}
