/*
 * Turns a folio into the JSON object the page reads, and keeps one change handler that rebuilds
 * that JSON and passes it, with the folio, to the subclass's sendFolioUpdate. init must run before
 * addFolioSignals, because the handler field stays null until then. Subclasses add the handler to
 * each folio they report and remove it with the same folio when they stop.
 */
package com.cyvadex.niched.lafemmenue.android.jsapi;

import com.cyvadex.niched.lafemmenue.android.debug.log.DpsLog;
import com.cyvadex.niched.lafemmenue.android.debug.log.DpsLogCategory;
import com.cyvadex.niched.lafemmenue.android.model.Folio;
import com.cyvadex.niched.lafemmenue.android.model.PropertyChange;
import com.cyvadex.niched.lafemmenue.android.signal.Signal;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * What the library and reading services share: a folio as the page sees it, and an update sent to
 * the page each time a folio it was told about changes.
 */
public abstract class FolioApiService extends JsApiService
{
	/**
	 * One instance is shared by every folio this service watches, so removeFolioSignals takes off
	 * exactly the handler that addFolioSignals put on.
	 */
	private Signal.Handler<List<PropertyChange<Folio>>> _folioChangedHandler;

	protected void init()
	{
		_folioChangedHandler = new Signal.Handler<List<PropertyChange<Folio>>>()
		{
			@Override
			public void onDispatch(List<PropertyChange<Folio>> changes)
			{
				// Only the first change's source is read, and the whole folio is rebuilt and sent
				// rather than just the changed properties.
				Folio folio = changes.get(0).getSource();
				try
				{
					sendFolioUpdate(getFolioJson(folio), folio);
				}
				catch (JSONException e)
				{
					// A JSON failure is logged and this update is dropped, so the page is not told
					// of the change.
					DpsLog.e(DpsLogCategory.JS_BRIDGE, e);
				}
			}
		};
	}

	protected void addFolioSignals(Folio folio)
	{
		// Null is accepted and ignored, so callers can pass a folio that may be absent.
		if (folio != null)
			folio.getChangedSignal().add(_folioChangedHandler);
	}

	protected void removeFolioSignals(Folio folio)
	{
		if (folio != null)
			folio.getChangedSignal().remove(_folioChangedHandler);
	}

	/**
	 * The folio as the page sees it; null for no folio.
	 */
	protected JSONObject getFolioJson(Folio folio) throws JSONException
	{
		if (folio == null)
			return null;
		JSONObject json = new JSONObject();
		json.put("id", folio.getId());
		json.put("productId", folio.getProductId());
		json.put("title", folio.getMagazineTitle());
		json.put("folioNumber", folio.getFolioNumber());
		// A formatter made on each call is never shared between threads, and Locale.US keeps the
		// digits ASCII. A missing date is put as null, which JSONObject.put treats as removing the
		// key, so the page gets no publicationDate field.
		json.put("publicationDate", folio.getDate() == null ? null : new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(folio.getDate()));
		json.put("isFree", folio.isFree());
		json.put("entitlementType", folio.getEntitlementType());
		json.put("price", folio.getPrice());
		json.put("isInstalled", folio.isInstalled());
		json.put("isViewable", folio.isViewable());
		return json;
	}

	/**
	 * Called with the rebuilt JSON after every change of a watched folio; a JSONException thrown
	 * here is logged by the handler.
	 */
	protected abstract void sendFolioUpdate(JSONObject folioJson, Folio folio) throws JSONException;
}
