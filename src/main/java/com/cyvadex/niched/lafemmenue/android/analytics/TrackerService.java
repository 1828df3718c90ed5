/*
 * Builds an ordered map of named variables for each kind of event and hands it to Analytics.track,
 * but only while the usage-tracking preference, default false, is on; the preference is read
 * afresh for every event. setTrackerEnabled writes that preference and then dispatches the new
 * value on a signal others can listen to. Purchase and custom events take trailing stack variables
 * that are named by position.
 */
package com.cyvadex.niched.lafemmenue.android.analytics;

import com.cyvadex.niched.lafemmenue.android.R;
import com.cyvadex.niched.lafemmenue.android.foliomodel.parser.OverlayType;
import com.cyvadex.niched.lafemmenue.android.signal.Signal;
import com.cyvadex.niched.lafemmenue.android.signal.SignalFactory;
import com.cyvadex.niched.lafemmenue.android.utils.PreferencesService;

import java.util.LinkedHashMap;
import java.util.Map;

import javax.inject.Inject;
import javax.inject.Singleton;

import standin.Analytics;

/**
 * Usage tracking. The user's choice is kept in the usage-tracking preference; while it is off
 * nothing is tracked. Tracked events go to the analytics service's stand-in.
 */
@Singleton
public class TrackerService
{
	/**
	 * Names for the trailing stack variables by position: the first extra argument goes under
	 * screenId, the second under stackId, and so on up to thirteen.
	 */
	private static final String[] STACK_VARIABLES = { "screenId", "stackId", "stackTitle", "customVariable1", "customVariable2",
		"customVariable3", "customVariable4", "customVariable5", "customVariable6", "customVariable7", "customVariable8",
		"customVariable9", "customVariable10" };

	private final PreferencesService _preferencesService;
	/**
	 * Kept as SignalImpl so this class can dispatch, but handed out only as a Signal.
	 */
	private final SignalFactory.SignalImpl<Boolean> _trackerEnabledSignal;

	@Inject
	public TrackerService(PreferencesService preferencesService, SignalFactory signalFactory)
	{
		_preferencesService = preferencesService;
		_trackerEnabledSignal = signalFactory.createSignal();
	}

	public boolean getTrackerEnabled()
	{
		return _preferencesService.getBoolean(R.string.setting_usage_tracking, false);
	}

	public void setTrackerEnabled(boolean enabled)
	{
		_preferencesService.setBoolean(R.string.setting_usage_tracking, enabled);
		// Dispatching after the write means a listener that reads getTrackerEnabled already sees
		// the new value.
		_trackerEnabledSignal.dispatch(enabled);
	}

	public Signal<Boolean> getTrackerEnabledSignal()
	{
		return _trackerEnabledSignal;
	}

	public void trackURLClicks(String url, UrlDestination destination, String overlayId, OverlayType overlayType)
	{
		// LinkedHashMap keeps insertion order, so variables reach Analytics.track in the order
		// they are put.
		Map<String, String> variables = new LinkedHashMap<String, String>();
		variables.put("url", url);
		// String.valueOf turns a null destination or overlay type into the text "null" instead of
		// throwing.
		variables.put("destination", String.valueOf(destination));
		variables.put("overlayId", overlayId);
		variables.put("overlayType", String.valueOf(overlayType));
		track("URL_CLICK", variables);
	}

	/**
	 * The reader began using an overlay, or the overlay began on its own.
	 */
	public void trackOverlayStart(String overlayId, String overlayType, boolean automatic)
	{
		Map<String, String> variables = new LinkedHashMap<String, String>();
		variables.put("overlayId", overlayId);
		variables.put("overlayType", overlayType);
		variables.put("automatic", Boolean.toString(automatic));
		track("OVERLAY_START", variables);
	}

	public void trackFolioPurchaseExtra(TrackEventType eventType, PurchaseType purchaseType, String productId, String folioTitle,
			String folioManifestId, String purchasePrice, String folioNumber, String publicationDate, String... stackVariables)
	{
		Map<String, String> variables = new LinkedHashMap<String, String>();
		variables.put("purchaseType", String.valueOf(purchaseType));
		variables.put("productId", productId);
		variables.put("folioTitle", folioTitle);
		variables.put("folioManifestId", folioManifestId);
		variables.put("purchasePrice", purchasePrice);
		variables.put("folioNumber", folioNumber);
		variables.put("publicationDate", publicationDate);
		putStackVariables(variables, stackVariables);
		// The event name is the constant's name, for example "FOLIO_PURCHASE_START".
		track(eventType.name(), variables);
	}

	public void trackCustom(TrackEventType eventType, String productId, String folioManifestId, String purchasePrice,
			String... stackVariables)
	{
		Map<String, String> variables = new LinkedHashMap<String, String>();
		variables.put("productId", productId);
		variables.put("folioManifestId", folioManifestId);
		variables.put("purchasePrice", purchasePrice);
		putStackVariables(variables, stackVariables);
		track(eventType.name(), variables);
	}

	private static void putStackVariables(Map<String, String> variables, String[] values)
	{
		// Stops at the shorter of the two arrays: two values fill only screenId and stackId, and
		// any past the thirteenth are dropped.
		for (int i = 0; i < STACK_VARIABLES.length && i < values.length; i++)
			variables.put(STACK_VARIABLES[i], values[i]);
	}

	private void track(String event, Map<String, String> variables)
	{
		// The maps are built even while tracking is off; only the send is skipped.
		if (getTrackerEnabled())
			Analytics.track(event, variables);
	}
}
