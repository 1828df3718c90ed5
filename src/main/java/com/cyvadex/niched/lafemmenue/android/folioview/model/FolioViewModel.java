/*
 * Holds the reader's current folio and orientation, along with the view models of that folio's
 * overlays. setCurrentFolio drops every cached overlay model when the folio changes, then
 * dispatches a ChangeSignalMessage with the old and new folio. getOverlay creates and caches a
 * model on first request, so an overlay shown again finds its earlier state. Only getOverlay holds
 * the object's lock.
 */
package com.cyvadex.niched.lafemmenue.android.folioview.model;

import com.cyvadex.niched.lafemmenue.android.foliomodel.Overlay;
import com.cyvadex.niched.lafemmenue.android.foliomodel.SupportedOrientations;
import com.cyvadex.niched.lafemmenue.android.foliomodel.VideoOverlay;
import com.cyvadex.niched.lafemmenue.android.model.Article;
import com.cyvadex.niched.lafemmenue.android.model.Folio;
import com.cyvadex.niched.lafemmenue.android.model.Orientation;
import com.cyvadex.niched.lafemmenue.android.signal.ChangeSignalMessage;
import com.cyvadex.niched.lafemmenue.android.signal.Signal;
import com.cyvadex.niched.lafemmenue.android.signal.SignalFactory;

import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * The reader's state: the folio shown, told on its change signal, and the orientation shown in.
 */
@Singleton
public class FolioViewModel
{
	private final SignalFactory.SignalImpl<ChangeSignalMessage<Folio>> _currentFolioChangedSignal;
	private Folio _currentFolio;
	private Orientation _currentOrientation;
	/**
	 * Keyed by article id and overlay id; only video overlays get an entry.
	 */
	private final Map<String, Object> _overlayModels = new HashMap<String, Object>();

	@Inject
	public FolioViewModel(SignalFactory signalFactory)
	{
		_currentFolioChangedSignal = signalFactory.createSignal();
	}

	public Folio getCurrentFolio()
	{
		return _currentFolio;
	}

	public void setCurrentFolio(Folio folio)
	{
		// Folios are compared by identity: setting the same folio again keeps the cache and sends
		// no signal, while a different instance clears the cache and signals even if it is equal.
		if (folio != _currentFolio)
			_overlayModels.clear();
		Folio old = _currentFolio;
		_currentFolio = folio;
		// Null takes part like any folio, so clearing the folio signals a change from the old one
		// to null.
		if (old != folio)
			_currentFolioChangedSignal.dispatch(new ChangeSignalMessage<Folio>(old, folio));
	}

	public Signal<ChangeSignalMessage<Folio>> getCurrentFolioChangedSignal()
	{
		return _currentFolioChangedSignal;
	}

	/**
	 * The orientations the current folio supports, NONE without a folio.
	 */
	public SupportedOrientations getOrientationToRequest()
	{
		return _currentFolio == null ? SupportedOrientations.NONE : _currentFolio.getSupportedOrientations();
	}

	public Orientation getCurrentOrientation()
	{
		return _currentOrientation;
	}

	public void setCurrentOrientation(Orientation orientation)
	{
		_currentOrientation = orientation;
	}

	/**
	 * The view model of an overlay of the current folio, the same each time the overlay is shown:
	 * a VideoOverlayViewModel for a video, null for the kinds that keep none.
	 */
	public synchronized Object getOverlay(Overlay overlay, Article article)
	{
		// The article id is part of the key, so overlays that share an id in different articles
		// keep separate models; article a1 with overlay v3 gives a1/v3.
		String key = article.getId() + "/" + overlay.id;
		// A model is created once and then reused; for other kinds nothing is stored, so the
		// lookup below returns null.
		if (!_overlayModels.containsKey(key) && overlay instanceof VideoOverlay)
			_overlayModels.put(key, new VideoOverlayViewModel((VideoOverlay) overlay));
		return _overlayModels.get(key);
	}
}
