/*
 * Exposes the folio currently shown by FolioViewModel to the bridge as "readingService". The first
 * activation creates the change handler, attaches per-folio signals to the current folio, and
 * subscribes to the view model's current-folio signal. The init JSON holds that folio under
 * update.currentFolio. When the current folio changes, the old folio's signals are removed. For a
 * non-null new folio its signals are added and a full update is sent. Changes to a single folio
 * are sent to the currentFolio path.
 */
package com.cyvadex.niched.lafemmenue.android.jsapi;

import com.cyvadex.niched.lafemmenue.android.debug.log.DpsLog;
import com.cyvadex.niched.lafemmenue.android.debug.log.DpsLogCategory;
import com.cyvadex.niched.lafemmenue.android.folioview.model.FolioViewModel;
import com.cyvadex.niched.lafemmenue.android.model.Folio;
import com.cyvadex.niched.lafemmenue.android.signal.ChangeSignalMessage;
import com.cyvadex.niched.lafemmenue.android.signal.Signal;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One instance per graph, so the subscriptions made in onActivate exist once for all mediators.
 */
@Singleton
public class ReadingApi extends FolioApiService {
    private Signal.Handler<ChangeSignalMessage<Folio>> _currentFolioChanged = null;
    private FolioViewModel _folioViewModel;

    @Inject
    public ReadingApi(FolioViewModel folioViewModel) {
        _folioViewModel = folioViewModel;
    }

    @Override
    public String getName() {
        return "readingService";
    }

    @Override
    protected JSONObject getInitJson() {
        JSONObject initJson = null;
        try {
            // initializeServices uses this object as it is, so the "path" key set by
            // getFolioUpdateJson is the one the bridge reads.
            initJson = getFolioUpdateJson(getCurrentFolio());
        }
        catch (JSONException e) {
            DpsLog.e(DpsLogCategory.JS_BRIDGE, e);
            initJson = null;
        }
        return initJson;
    }

    @Override
    public JSONObject onActivate() {
        // init must run first, because _currentFolioChanged is null until it does.
        init();
        Folio folio = getCurrentFolio();
        addFolioSignals(folio);
        _folioViewModel.getCurrentFolioChangedSignal().add(_currentFolioChanged);
        return super.onActivate();
    }

    @Override
    protected void sendFolioUpdate(JSONObject folioJson, Folio folio) throws JSONException {
        JSONObject updateJson = new JSONObject();
        updateJson.put("update", folioJson);
        // The full path becomes "readingService.currentFolio".
        sendUpdate(updateJson, "currentFolio");
    }

    @Override
    protected void init() {
        super.init();

        _currentFolioChanged = new Signal.Handler<ChangeSignalMessage<Folio>>() {
            @Override
            public void onDispatch(ChangeSignalMessage<Folio> message) {
                onCurrentFolioChanged(message.getOldValue(), message.getNewValue());
            }
        };
    }

    private Folio getCurrentFolio() {
        return _folioViewModel.getCurrentFolio();
    }

    private void onCurrentFolioChanged(Folio oldFolio, Folio newFolio) {
        removeFolioSignals(oldFolio);
        // When the current folio becomes null, only the old folio's signals are removed and no
        // update is sent.
        if (newFolio != null) {
            addFolioSignals(newFolio);
            try {
                // With no subpath the update goes to "readingService". sendJsonUpdate overwrites
                // "path" with that same value.
                sendUpdate(getFolioUpdateJson(newFolio));
            }
            catch (JSONException e) {
                DpsLog.e(DpsLogCategory.JS_BRIDGE, e);
            }
        }
    }

    /**
     * The result looks like {"path":"readingService","update":{"currentFolio":{...}}}.
     */
    private JSONObject getFolioUpdateJson(Folio folio) throws JSONException {
        JSONObject folioUpdateJson = new JSONObject();
        folioUpdateJson.put("path", getName());

        JSONObject updateJson = new JSONObject();
        updateJson.put("currentFolio", getFolioJson(folio));

        folioUpdateJson.put("update", updateJson);
        return folioUpdateJson;
    }
}
