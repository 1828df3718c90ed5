/*
 * Registers under the bridge name transactionService and, when asked for its initial state,
 * answers with its path and an empty update object.
 */
package com.cyvadex.niched.lafemmenue.android.jsapi;

import com.cyvadex.niched.lafemmenue.android.debug.log.DpsLog;
import com.cyvadex.niched.lafemmenue.android.debug.log.DpsLogCategory;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Bridge service "transactionService": it sends the page an empty state and handles no call.
 */
@Singleton
public class TransactionApi extends JsApiService
{
	@Inject
	public TransactionApi()
	{
	}

	@Override
	public String getName()
	{
		return "transactionService";
	}

	@Override
	protected JSONObject getInitJson()
	{
		try
		{
			// These fixed keys and values cannot make put throw, but the checked JSONException
			// must be caught; it is logged and null is returned instead of a state.
			return new JSONObject().put("path", getName()).put("update", new JSONObject());
		}
		catch (JSONException e)
		{
			DpsLog.e(DpsLogCategory.JS_BRIDGE, e);
			return null;
		}
	}
}
