/*
 * Exposes the library model's folios to the bridge as "libraryService". On the first activation it
 * creates the folio add and remove handlers, subscribes them to the model's folio map, and
 * attaches per-folio signals to each folio already present. The init JSON lists every folio under
 * update.folioMap. Later add and remove events become folioMap updates that carry "add" with folio
 * JSON or "remove" with ids. Changes to a single folio go out through sendFolioUpdate under
 * folioMap['id'].
 */
package com.cyvadex.niched.lafemmenue.android.jsapi;

import com.cyvadex.niched.lafemmenue.android.debug.log.DpsLog;
import com.cyvadex.niched.lafemmenue.android.debug.log.DpsLogCategory;
import com.cyvadex.niched.lafemmenue.android.library.model.LibraryModel;
import com.cyvadex.niched.lafemmenue.android.model.Folio;
import com.cyvadex.niched.lafemmenue.android.signal.Signal;
import com.cyvadex.niched.lafemmenue.android.signal.collection.SignalingMap;

import java.util.List;
import java.util.Map;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One instance per graph, so all library mediators share one set of subscriptions, and onActivate
 * runs only once for all of them.
 */
@Singleton
public class LibraryApi extends FolioApiService {
    /**
     * The handler fields stay null until init runs in onActivate.
     */
    private Signal.Handler<List<Folio>> _folioRemovedHandler = null;
    private Signal.Handler<List<Folio>> _folioAddedHandler = null;
    private LibraryModel _libraryModel = null;

    @Inject
    LibraryApi(LibraryModel libraryModel) {
        _libraryModel = libraryModel;
    }

    @Override
    public String getName() {
        return "libraryService";
    }

    @Override
    public JSONObject onActivate() {
        // init must come before the handlers are added, or null handlers would be registered with
        // the signals.
        init();

        SignalingMap<String, Folio> folios = _libraryModel.getFolios();
        // If the model has no folio map yet, no subscriptions are made on this path.
        if (folios != null) {
            folios.getAddSignal().add(_folioAddedHandler);
            folios.getRemoveSignal().add(_folioRemovedHandler);
            for (Folio folio : folios.values()) {
                addFolioSignals(folio);
            }
        }

        return super.onActivate();
    }

    @Override
    protected JSONObject getInitJson() {

        JSONObject initJson = null;
        try {
            initJson = new JSONObject();
            // initializeServices puts this object into the array as it is, so the bridge reads the
            // service path from this key.
            initJson.put("path", getName());
            JSONObject updateJson = new JSONObject();
            JSONArray folioArray = new JSONArray();
            SignalingMap<String, Folio> folios = _libraryModel.getFolios();
            // Iterates the map returned by clone() rather than the live SignalingMap.
            Map<String, Folio> folioMap = folios != null ? folios.clone() : null;
            if (folioMap != null) {
                for (Folio folio : folioMap.values()) {
                    folioArray.put(getFolioJson(folio));
                }
            }
            // The result looks like {"path":"libraryService","update":{"folioMap":[...]}}, and the
            // array is empty when the model has no folio map.
            updateJson.put("folioMap", folioArray);
            initJson.put("update", updateJson);
        }
        catch (JSONException e) {
            DpsLog.e(DpsLogCategory.JS_BRIDGE, e);
            // A null result makes initializeServices leave this service out of the "_initialize"
            // message.
            initJson = null;
        }
        return initJson;
    }

    @Override
    protected void init() {
        super.init();

        _folioAddedHandler = new Signal.Handler<List<Folio>>() {
            @Override
            public void onDispatch(List<Folio> folios) {
                onFolioAdded(folios);
            }
        };

        _folioRemovedHandler = new Signal.Handler<List<Folio>>() {
            @Override
            public void onDispatch(List<Folio> folios) {
                onFolioRemoved(folios);
            }
        };

    }

    @Override
    protected void sendFolioUpdate(JSONObject folioJson, Folio folio) throws JSONException {
        JSONObject updateJson = new JSONObject();
        updateJson.put("update", folioJson);
        // For folio id "abc", the full path becomes "libraryService.folioMap['abc']".
        sendUpdate(updateJson, "folioMap['" + folio.getId() + "']");
    }

    private void sendFolioMapUpdate(JSONObject json) throws JSONException {
        sendUpdate(json, "folioMap");
    }

    private void onFolioAdded(List<Folio> folios) {
        try {
            JSONObject addJson = new JSONObject();
            JSONArray addFoliosJson = new JSONArray();
            for (Folio folio : folios) {
                // Each new folio gets per-folio signals, so its later changes reach the bridge
                // through sendFolioUpdate.
                addFolioSignals(folio);
                addFoliosJson.put(getFolioJson(folio));
            }
            addJson.put("add", addFoliosJson);

            // One update is sent per dispatch, and it covers every folio in the list.
            sendFolioMapUpdate(addJson);
        }
        catch (JSONException e) {
            DpsLog.e(DpsLogCategory.JS_BRIDGE, e);
        }
    }

    private void onFolioRemoved(List<Folio> folios) {
        try {
            JSONObject removeJson = new JSONObject();
            JSONArray removeIds = new JSONArray();
            for (Folio folio : folios) {
                // The signals are removed before the ids are sent, so a removed folio sends no
                // more updates.
                removeFolioSignals(folio);
                removeIds.put(folio.getId());
            }
            removeJson.put("remove", removeIds);

            sendFolioMapUpdate(removeJson);
        }
        catch (JSONException e) {
            DpsLog.e(DpsLogCategory.JS_BRIDGE, e);
        }
    }
}
