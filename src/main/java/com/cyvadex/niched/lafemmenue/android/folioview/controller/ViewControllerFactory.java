/*
 * Builds the reader's view controllers and holds the singleton services they need, so callers pass
 * only the folio and the activity. HudViewController uses none of these services, while
 * FolioViewController receives all six, the same instances for every folio it is built for.
 */
package com.cyvadex.niched.lafemmenue.android.folioview.controller;

import com.cyvadex.niched.lafemmenue.android.content.ContentFactory;
import com.cyvadex.niched.lafemmenue.android.content.overlays.OverlayFactory;
import com.cyvadex.niched.lafemmenue.android.folioview.FolioActivity;
import com.cyvadex.niched.lafemmenue.android.model.Folio;
import com.cyvadex.niched.lafemmenue.android.utils.DeviceUtils;
import com.cyvadex.niched.lafemmenue.android.utils.concurrent.ThreadUtils;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class ViewControllerFactory
{
	private final ContentFactory _contentFactory;
	private final OverlayFactory _overlayFactory;
	private final NavigationController _navigationController;
	private final FolioViewUtils _folioViewUtils;
	private final DeviceUtils _deviceUtils;
	private final ThreadUtils _threadUtils;

	/**
	 * Injected once, so every controller built here shares these instances instead of getting its
	 * own.
	 */
	@Inject
	public ViewControllerFactory(ContentFactory contentFactory, OverlayFactory overlayFactory, NavigationController navigationController, FolioViewUtils folioViewUtils,
			DeviceUtils deviceUtils, ThreadUtils threadUtils)
	{
		_contentFactory = contentFactory;
		_overlayFactory = overlayFactory;
		_navigationController = navigationController;
		_folioViewUtils = folioViewUtils;
		_deviceUtils = deviceUtils;
		_threadUtils = threadUtils;
	}

	/**
	 * Returns a new controller on each call, and its constructor sets up the activity's action bar
	 * at once.
	 */
	public HudViewController createHudViewController(FolioActivity activity, Folio folio)
	{
		return new HudViewController(activity, folio);
	}

	/**
	 * Each call makes a new controller for this folio and activity and passes along the shared
	 * services.
	 */
	public FolioViewController createFolioController(Folio folio, FolioActivity activity)
	{
		return new FolioViewController(folio, activity, _contentFactory, _overlayFactory, _navigationController, _folioViewUtils, _deviceUtils, _threadUtils);
	}
}
