/*
 * Names the bridge service dialogService and answers the request for its initial state with the
 * service path and an empty update object; nothing else is overridden here.
 */
package com.cyvadex.niched.lafemmenue.android.jsapi;

import com.cyvadex.niched.lafemmenue.android.debug.log.DpsLog;
import com.cyvadex.niched.lafemmenue.android.debug.log.DpsLogCategory;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Bridge service "dialogService": it sends the page an empty state and handles no call.
 */
@Singleton
public class DialogApi extends JsApiService
{
	@Inject
	public DialogApi()
	{
	}

	@Override
	public String getName()
	{
		return "dialogService";
	}

	@Override
	protected JSONObject getInitJson()
	{
		try
		{
			// Produces {"path":"dialogService","update":{}}, and because the path comes from
			// getName, renaming the service changes both.
			return new JSONObject().put("path", getName()).put("update", new JSONObject());
		}
		catch (JSONException e)
		{
			// On a JSON failure the error is logged and null is returned instead of a state.
			DpsLog.e(DpsLogCategory.JS_BRIDGE, e);
			return null;
		}
	}
}
