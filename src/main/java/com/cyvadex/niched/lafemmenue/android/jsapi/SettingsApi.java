package com.cyvadex.niched.lafemmenue.android.jsapi;

import android.app.Activity;
import android.content.Intent;

import com.cyvadex.niched.lafemmenue.android.MainApplication;
import com.cyvadex.niched.lafemmenue.android.analytics.TrackerService;
import com.cyvadex.niched.lafemmenue.android.debug.log.DpsLog;
import com.cyvadex.niched.lafemmenue.android.debug.log.DpsLogCategory;
import com.cyvadex.niched.lafemmenue.android.library.settings.SettingsActivity;
import com.cyvadex.niched.lafemmenue.android.signal.Signal;

import javax.inject.Inject;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Settings api implementation
 * This Api performs actions triggered from the js and uses the tracker service's signal for updating the js.
 */
public class SettingsApi extends JsApiService
{
    // constructors
    
    @Inject
    public SettingsApi(TrackerService trackerService)
    {
        _trackerService = trackerService;
    }

    // JsApiService abstract interface

    /**
     * getName
     * @return the name against which this Api will be referred to by the javascript
     */
    @Override
    public String getName()
    {
        return "settingsService";
    }
    
    /**
     * getInitJson
     * @return the initialization json, or null if it could not be built
     */
    @Override
    protected JSONObject getInitJson()
    {
        // Returns null rather than a partial object when any put fails.
        JSONObject json = null;
        try
        {
            json = new JSONObject();

            JSONObject updateJson = new JSONObject();

            // Resulting shape:
            // {"path":"settingsService","update":{"analytics":{"update":{"isEnabled":<tracker
            // flag>,"isSupported":true}}}}.
            json.put("path", getName());

            JSONObject innerUpdateJson = new JSONObject();
            innerUpdateJson.put("isEnabled", _trackerService.getTrackerEnabled());
            innerUpdateJson.put("isSupported", true);
            
            JSONObject elementJson = new JSONObject();
            elementJson.put("update", innerUpdateJson);
            updateJson.put("analytics", elementJson);

            json.put("update", updateJson);
        }
        catch (JSONException e)
        {
            DpsLog.e(DpsLogCategory.JS_BRIDGE, e);
            json = null;
        }

        return json;
    }

    /**
     * call
     * @param action the JS action that needs to be performed
     * The only supported method is "displaySettingsDialog" which shows the Settings settings activity.
     * Though it placed here as "SettingsApi", its actually the SettingsActivity.
     */
    @Override
    protected void call(JsApiAction action)
    {
        try
        {
            // getString throws JSONException when "method" is absent. The catch below logs it and
            // nothing is launched.
            String method = action.data.getString("method");
            if(method.equals("displaySettingsDialog"))
            {
                Activity currentActivity = MainApplication.getCurrentActivity();
                Intent intent = new Intent(currentActivity, SettingsActivity.class);
                // If a SettingsActivity is already in the task, it is brought to the front instead
                // of a second one being stacked.
                intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                // Request code 0. The result is delivered to the current activity's
                // onActivityResult.
                currentActivity.startActivityForResult(intent, 0);
            }
            else
            {
                DpsLog.w(DpsLogCategory.JS_BRIDGE, "Warning: the method received from javascript is not supported by native viewer");
            }
            
        }
        catch (JSONException e)
        {
           DpsLog.w(DpsLogCategory.JS_BRIDGE, e, "Method not found on call action");
        }
    }

    /**
     * onActivate
     * @return json containing the state information of the APIs
     */
    @Override
    public JSONObject onActivate()
    {
        this._changeHandler = new Signal.Handler<Boolean>()
        {
            @Override
            public void onDispatch(Boolean trackerEnabled)
            {   
                JSONObject publicJSON = new JSONObject();
                JSONObject innerUpdateJson = new JSONObject();
                try
                {
                    // The change payload is flatter than the init JSON:
                    // {"path":"settingsService","update":{"isEnabled":b}}. The "analytics" element
                    // name is passed separately to sendUpdate.
                    publicJSON.put("path", getName());
                    innerUpdateJson.put("isEnabled", trackerEnabled);
                    publicJSON.put("update", innerUpdateJson);
                    sendUpdate(publicJSON, "analytics");
                }
                catch(JSONException e)
                {
                    DpsLog.e(DpsLogCategory.JS_BRIDGE, e);
                }
            }
        };
        _trackerService.getTrackerEnabledSignal().add(_changeHandler);
        
        return super.onActivate();
    }

    // private members
    private Signal.Handler<Boolean> _changeHandler = null;
    private TrackerService _trackerService;

}
