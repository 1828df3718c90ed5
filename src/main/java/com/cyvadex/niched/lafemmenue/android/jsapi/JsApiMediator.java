package com.cyvadex.niched.lafemmenue.android.jsapi;

import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.cyvadex.niched.lafemmenue.android.MainApplication;
import com.cyvadex.niched.lafemmenue.android.debug.log.DpsLog;
import com.cyvadex.niched.lafemmenue.android.debug.log.DpsLogCategory;
import com.cyvadex.niched.lafemmenue.android.utils.Version;
import com.cyvadex.niched.lafemmenue.android.utils.concurrent.ThreadUtils;

import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

import javax.inject.Inject;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * This is responsible for the communication between the DPS Bridge and the native app code. It
 * works by providing the JavaScript interface object that the bridge can interrogate. The bridge
 * sends data to this object by calling out with a string that holds a JSON object or an array of
 * JSON objects.
 */
public class JsApiMediator {
    /**
     * Length threshold in characters: 1024 * 1024 = 1,048,576. It is public, static and not final,
     * so any code can change it for every mediator.
     */
    public static int MESSAGE_CHUNK_SIZE = 1024 * 1024;
    @Inject
    ThreadUtils _threadUtils;
    /**
     * Keyed by service name. A LinkedHashMap keeps registration order, so services are activated
     * and listed in "_initialize" in the order they were put here.
     */
    protected Map<String, JsApiService> _services = new LinkedHashMap<>();
    /**
     * Set by the "BridgeInitialized" event and used as the dotted path from window to the bridge
     * object.
     */
    private String _bridgeLocation = null;
    private Version _apiVersion = null;
    private String _apiId = null;
    /**
     * Cached result of canSendPartialInput. It is null until first computed, then stays fixed even
     * if a later ready event changes _apiVersion.
     */
    private Boolean _canSendPartialInput = null;
    private WebView _webView = null;

    public JsApiMediator(WebView webView) {
        _webView = webView;
        MainApplication.getApplication().getApplicationGraph().inject(this);
        // The shared services send to the page only while its web view is on screen.
        _webView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View view) {
                // A page that was initialized gets the updates again.
                if (_apiId != null) {
                    for (JsApiService service : _services.values()) {
                        service._mediators.add(JsApiMediator.this);
                    }
                }
            }

            @Override
            public void onViewDetachedFromWindow(View view) {
                for (JsApiService service : _services.values()) {
                    service.deactivate(JsApiMediator.this);
                }
            }
        });
    }

    /**
     * This is the method that the DPS Bridge will call in order to trigger data being sent to the
     * native app code.
     *
     * @param data JSON text sent by the bridge
     */
    @JavascriptInterface
    public void out(String data) {
        // The WebView calls this on its JavaScript bridge thread, not the UI thread. It accepts
        // one event object or an array of them; any other JSON value is ignored without logging.
        try {
            JSONTokener tokener = new JSONTokener(data);
            Object json = tokener.nextValue();
            if (json instanceof JSONArray) {
                final JSONArray jsonArray = (JSONArray) json;
                final int jsonArrayLength = jsonArray.length();
                // A non-object element throws JSONException, which ends the loop. Earlier elements
                // stay processed, later ones are skipped, and the whole input is logged.
                for (int i = 0; i < jsonArrayLength; i++) {
                    final JSONObject jsonObject = jsonArray.getJSONObject(i);
                    processJson(jsonObject);
                }
            }
            else if (json instanceof JSONObject) {
                final JSONObject jsonObject = (JSONObject) json;
                processJson(jsonObject);
            }
        }
        catch (JSONException e) {
            DpsLog.e(DpsLogCategory.JS_BRIDGE, "Can't parse JSON data from bridge: %s", data);
        }
    }

    /**
     * Subclasses can override this to have the ready event type handled in the process methods.
     *
     * @return the ready event type
     */
    protected String getJsApiReadyEventType() {
        return "";
    }

    /**
     * Subclasses can override this to have the actions event type handled in the process methods.
     *
     * @return the actions event type
     */
    protected String getJsApiActionsEventType() {
        return "";
    }

    /**
     * Notifies the bridge of the initialization of the given services.
     */
    private void initializeServices() {
        // Sent even when empty, for example when every service returns null from activate.
        final JSONArray servicesJson = new JSONArray();
        for (JsApiService service : _services.values()) {
            final JSONObject serviceJson = service.activate(this);
            if (serviceJson != null) {
                servicesJson.put(serviceJson);
            }
        }
        sendToBridge(servicesJson, "_initialize");
    }

    /**
     * Sends a service update to the bridge.
     *
     * @param data the update data
     * @param servicePath the path of the updated service
     */
    public void sendJsonUpdate(JSONObject data, String servicePath) {
        try {
            // This writes into the caller's object. JsApiService passes the same object to every
            // mediator, and each writes the same path.
            data.put("path", servicePath);

            JSONArray jsonArray = new JSONArray();
            jsonArray.put(data);

            sendToBridge(jsonArray, "_update");
        }
        catch (JSONException e) {
            DpsLog.e(DpsLogCategory.JS_BRIDGE, e);
        }
    }

    /**
     * This handles JSON event objects that are sent by the DPS Bridge.
     *
     * @param json the event wrapper
     * @throws JSONException
     */
    private void processJson(JSONObject json) throws JSONException {
        JSONObject event = json.getJSONObject("event");
        String type = event.getString("type");

        // Checked before the subclass event types, so a subclass type named "BridgeInitialized"
        // would never reach the other branches.
        if (type.equals("BridgeInitialized")) {
            _bridgeLocation = event.getString("bridgeLocation");
        }
        else if (type.equals(getJsApiReadyEventType())) {
            _apiVersion = Version.fromString(event.getString("version"));
            _apiId = event.getString("id");
            DpsLog.v(DpsLogCategory.JS_BRIDGE, "%s: version: %s id: %s", getJsApiReadyEventType(), _apiVersion, _apiId);
            initializeServices();
        }
        else if (type.equals(getJsApiActionsEventType())) {
            JSONArray jsonActions = event.getJSONArray("actions");
            final int actionsLength = jsonActions.length();
            for (int i = 0; i < actionsLength; i++) {
                JSONObject jsonAction = jsonActions.getJSONObject(i);
                JsApiAction action = new JsApiAction(jsonAction);
                // Actions whose destination names no registered service are dropped silently.
                if (_services.containsKey(action.getDestination())) {
                    _services.get(action.getDestination()).processAction(action);
                }
            }
        }
    }

    /**
     * @return whether the bridge API version is newer than 1.0, so partial input can be sent
     */
    private boolean canSendPartialInput() {
        if (_canSendPartialInput == null) {
            // Strictly greater, so version 1.0 itself gives false.
            _canSendPartialInput = (_apiVersion.compareTo(new Version(1, 0)) > 0);
        }
        return _canSendPartialInput;
    }

    /**
     * Sends data to the bridge for processing.
     *
     * @param data the data to send
     * @param path the bridge method to receive the data
     */
    private void sendToBridge(final JSONArray data, final String path) {
        // This can be reached from out(), which runs off the UI thread. The WebView call is
        // therefore posted with runOnUiThread.
        final String messageString = data.toString();
        final boolean bufferInput = (canSendPartialInput()
            && (messageString.length() > MESSAGE_CHUNK_SIZE));

        if (bufferInput) {
        }

        /* Send it as a single segment, however long */
        _threadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // With _bridgeLocation "a.b" and path "_update", this runs
                // window.a.b.input([...],"_update"). messageString goes in unquoted because a JSON
                // array is also a valid JavaScript literal.
                _webView.loadUrl(String.format(Locale.US,
                    "javascript:%s.split('.').reduce(function(o,k){return o[k];},window).input(%s,%s)",
                    JSONObject.quote(_bridgeLocation), messageString, JSONObject.quote(path)));
            }
        });
    }

    public String getId() {
        return _apiId;
    }
}
