/*
 * Parses one message from the page into its target service, its verb and its payload, and the
 * payload is never null.
 */
package com.cyvadex.niched.lafemmenue.android.jsapi;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One action the page sends a bridge service: {"destination": service name, "action": "add" or
 * "call", "data": {...}}.
 */
public class JsApiAction
{
	private final String _destination;
	public final String action;
	public final JSONObject data;

	public JsApiAction(JSONObject json) throws JSONException
	{
		// getString throws JSONException when destination or action is missing, so a malformed
		// message fails at construction.
		_destination = json.getString("destination");
		action = json.getString("action");
		// A missing data value, or one that is not an object, becomes an empty object, so handlers
		// can read it without null checks.
		data = json.optJSONObject("data") != null ? json.getJSONObject("data") : new JSONObject();
	}

	public String getDestination()
	{
		return _destination;
	}
}
