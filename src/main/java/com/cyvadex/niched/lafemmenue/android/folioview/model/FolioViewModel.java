package com.cyvadex.niched.lafemmenue.android.folioview.model;

import com.cyvadex.niched.lafemmenue.android.foliomodel.SupportedOrientations;
import com.cyvadex.niched.lafemmenue.android.model.Folio;
import com.cyvadex.niched.lafemmenue.android.model.Orientation;
import com.cyvadex.niched.lafemmenue.android.signal.ChangeSignalMessage;
import com.cyvadex.niched.lafemmenue.android.signal.Signal;
import com.cyvadex.niched.lafemmenue.android.signal.SignalFactory;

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
		Folio old = _currentFolio;
		_currentFolio = folio;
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
}
