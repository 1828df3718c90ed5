/*
 * Base for the services that a mediator exposes to the bridge. activate registers a mediator and
 * returns the service's init JSON. It calls onActivate only on the first activation, so subclass
 * setup done there runs once per instance, and later mediators just get getInitJson. sendUpdate
 * sends each update to every registered mediator under the path name or name.subpath. deactivate
 * only drops one mediator and leaves _active set. processAction sends each action to add or call
 * by its action string, and both do nothing unless overridden.
 */
package com.cyvadex.niched.lafemmenue.android.jsapi;

import com.google.common.base.Strings;
import com.cyvadex.niched.lafemmenue.android.debug.log.DpsLog;
import com.cyvadex.niched.lafemmenue.android.debug.log.DpsLogCategory;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

import org.json.JSONObject;

public abstract class JsApiService {
    protected boolean _active = false;
    /**
     * A copy-on-write set, so mediators can be added or removed by view attach and detach events
     * while sendUpdate iterates over a snapshot. The same mediator is held only once.
     */
    protected Set<JsApiMediator> _mediators = new CopyOnWriteArraySet<>();

    public abstract String getName();

    protected abstract JSONObject getInitJson();

    public JSONObject onActivate() {
        return getInitJson();
    }

    public JSONObject activate(JsApiMediator mediator) {
        _mediators.add(mediator);
        JSONObject result = null;
        // The first activation runs the subclass's onActivate, which sets up subscriptions. Every
        // later activation, from any mediator, only rebuilds the init JSON.
        if (!_active) {
            _active = true;
            result = onActivate();
        }
        else {
            result = getInitJson();
        }

        return result;
    }

    /**
     * The mediator gets no more updates; the service stays active for the others.
     */
    public void deactivate(JsApiMediator mediator) {
        _mediators.remove(mediator);
    }

    public void processAction(JsApiAction action) {
        if (action.action.equals("add")) {
            add(action);
        }
        else if (action.action.equals("call")) {
            call(action);
        }
        else {
            DpsLog.w(DpsLogCategory.JS_BRIDGE, "Unknown JS action: %s", action.action);
        }
    }

    protected void add(JsApiAction action) {
    }

    protected void call(JsApiAction action) {
    }

    protected void sendUpdate(JSONObject json) {
        sendUpdate(json, null);
    }

    protected void sendUpdate(JSONObject json, String path) {
        // Updates made before any activation are dropped.
        if (!_active) {
            return;
        }

        String apiPath = getName();
        // For example, the name "libraryService" with the path "folioMap" gives
        // "libraryService.folioMap". A null or empty path leaves just "libraryService".
        if (!Strings.isNullOrEmpty(path)) {
            apiPath += "." + path;
        }

        for (JsApiMediator mediator : _mediators) {
            mediator.sendJsonUpdate(json, apiPath);
        }
    }
}
