/*
 * Exposes analytics tracking to JavaScript under the name analyticsService. Each call carries a
 * method name and an event whose variables object is unpacked into TrackerService calls. A call
 * can record a purchase start, a purchase complete, or one of ten numbered custom events chosen by
 * getCustomEventType. The init payload only announces the service path. Missing or malformed JSON
 * is logged through DpsLog rather than thrown, so a bad call from the page never reaches the
 * caller as an exception.
 */
package com.cyvadex.niched.lafemmenue.android.jsapi;

import com.cyvadex.niched.lafemmenue.android.analytics.PurchaseType;
import com.cyvadex.niched.lafemmenue.android.analytics.TrackEventType;
import com.cyvadex.niched.lafemmenue.android.analytics.TrackerService;
import com.cyvadex.niched.lafemmenue.android.debug.log.DpsLog;
import com.cyvadex.niched.lafemmenue.android.debug.log.DpsLogCategory;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.json.JSONException;
import org.json.JSONObject;

@Singleton
public class AnalyticsApi extends JsApiService {

    /**
     * Set once in the constructor; every tracking call made by call goes through it.
     */
    TrackerService _trackerService;

    @Inject
    AnalyticsApi(TrackerService trackerService) {
        _trackerService = trackerService;
    }

    /**
     * Also used as the path in the init JSON below.
     */
    @Override
    public String getName() {
        return "analyticsService";
    }

    @Override
    protected JSONObject getInitJson() {
        JSONObject json = null;
        // If put fails, the catch logs it and returns null instead of a partial object.
        try {
            json = new JSONObject();
            json.put("path", getName());
        } catch (JSONException e) {
            DpsLog.e(DpsLogCategory.JS_BRIDGE, e);
            json = null;
        }
        return json;
    }

    @Override
    protected void call(JsApiAction action) {
        try {
            // getString and getJSONObject throw JSONException when a key is missing, so a call
            // without method, event or event.variables skips to the catch and only logs a warning.
            // For example, data {"method":"trackPurchaseStart"} with no event tracks nothing.
            String method = action.data.getString("method");
            JSONObject event = action.data.getJSONObject("event");
            JSONObject variables = event.getJSONObject("variables"); //$NON-NLS-1$

            if (method.equals("trackPurchaseStart")) {
                // Every variable is read with optString, so an absent key becomes an empty string
                // rather than an error. The start event passes empty strings for the fourth and
                // sixth arguments and nulls for the seventh and eighth; the sixth is where the
                // complete branch below passes purchasePrice.
                _trackerService.trackFolioPurchaseExtra(TrackEventType.FOLIO_PURCHASE_START,
                        PurchaseType.fromString(variables.optString("entitlementCategory")),
                        variables.optString("productId"),
                        "",
                        variables.optString("folioManifestId"),
                        "",
                        null,
                        null,
                        variables.optString("screenId"),
                        variables.optString("stackId"),
                        variables.optString("stackTitle"),
                        variables.optString("customVariable1"),
                        variables.optString("customVariable2"),
                        variables.optString("customVariable3"),
                        variables.optString("customVariable4"),
                        variables.optString("customVariable5"),
                        variables.optString("customVariable6"),
                        variables.optString("customVariable7"),
                        variables.optString("customVariable8"),
                        variables.optString("customVariable9"),
                        variables.optString("customVariable10")
                        );

            } else if (method.equals("trackPurchaseComplete")) {
                // Identical to the start branch except for the event type and the sixth argument,
                // which here carries purchasePrice.
                _trackerService.trackFolioPurchaseExtra(TrackEventType.FOLIO_PURCHASE_COMPLETE,
                        PurchaseType.fromString(variables.optString("entitlementCategory")),
                        variables.optString("productId"),
                        "",
                        variables.optString("folioManifestId"),
                        variables.optString("purchasePrice"),
                        null,
                        null,
                        variables.optString("screenId"),
                        variables.optString("stackId"),
                        variables.optString("stackTitle"),
                        variables.optString("customVariable1"),
                        variables.optString("customVariable2"),
                        variables.optString("customVariable3"),
                        variables.optString("customVariable4"),
                        variables.optString("customVariable5"),
                        variables.optString("customVariable6"),
                        variables.optString("customVariable7"),
                        variables.optString("customVariable8"),
                        variables.optString("customVariable9"),
                        variables.optString("customVariable10")
                        );

            } else if (method.equals("trackCustomEvent")) {
                // The event name is read from the event object, not from variables; optString
                // yields an empty string when it is absent, which maps to no type.
                TrackEventType customEventType = getCustomEventType(event.optString("analyticsEvent"));

                // Unknown or missing custom event names are dropped silently, without the warning
                // that the unsupported-method branch logs.
                if (customEventType != null){
                    // trackCustom takes no purchase type and no entitlement fields, starting
                    // directly at productId.
                    _trackerService.trackCustom(customEventType,
                            variables.optString("productId"),
                            variables.optString("folioManifestId"),
                            variables.optString("purchasePrice"),
                            variables.optString("screenId"),
                            variables.optString("stackId"),
                            variables.optString("stackTitle"),
                            variables.optString("customVariable1"),
                            variables.optString("customVariable2"),
                            variables.optString("customVariable3"),
                            variables.optString("customVariable4"),
                            variables.optString("customVariable5"),
                            variables.optString("customVariable6"),
                            variables.optString("customVariable7"),
                            variables.optString("customVariable8"),
                            variables.optString("customVariable9"),
                            variables.optString("customVariable10")
                            );
                }

            } else {
                // Any method other than the three handled names ends here, and the call has no
                // other effect.
                DpsLog.w(DpsLogCategory.JS_BRIDGE, "Warning: the method received from javascript is not supported by native viewer"); //$NON-NLS-1$
            }
        } catch (JSONException e) {
            DpsLog.w(DpsLogCategory.JS_BRIDGE, e, "Method not found on call action");
        }
    }

    /**
     * Maps exactly customEvent1 through customEvent10 to the matching TrackEventType constant and
     * returns null for anything else, including null or differently cased input, since equals is
     * case-sensitive. For example, customEvent7 yields CUSTOM_EVENT7, while customEvent11 or
     * CustomEvent1 yields null.
     */
    private TrackEventType getCustomEventType(String analyticsEvent) {
        TrackEventType eventType = null;

        if (analyticsEvent != null) {
            if (analyticsEvent.equals("customEvent1")) {
                eventType = TrackEventType.CUSTOM_EVENT1;

            } else if (analyticsEvent.equals("customEvent2")) {
                eventType = TrackEventType.CUSTOM_EVENT2;

            } else if (analyticsEvent.equals("customEvent3")) {
                eventType = TrackEventType.CUSTOM_EVENT3;

            } else if (analyticsEvent.equals("customEvent4")) {
                eventType = TrackEventType.CUSTOM_EVENT4;

            } else if (analyticsEvent.equals("customEvent5")) {
                eventType = TrackEventType.CUSTOM_EVENT5;

            } else if (analyticsEvent.equals("customEvent6")) {
                eventType = TrackEventType.CUSTOM_EVENT6;

            } else if (analyticsEvent.equals("customEvent7")) {
                eventType = TrackEventType.CUSTOM_EVENT7;

            } else if (analyticsEvent.equals("customEvent8")) {
                eventType = TrackEventType.CUSTOM_EVENT8;

            } else if (analyticsEvent.equals("customEvent9")) {
                eventType = TrackEventType.CUSTOM_EVENT9;

            } else if (analyticsEvent.equals("customEvent10")) {
                eventType = TrackEventType.CUSTOM_EVENT10;

            }
        }

        return eventType;
    }
}
