package com.cyvadex.niched.lafemmenue.android.content.overlays;

import android.content.Context;
import android.widget.FrameLayout;

import com.cyvadex.niched.lafemmenue.android.analytics.overlays.OverlayTracker;
import com.cyvadex.niched.lafemmenue.android.content.delegates.IContentLifecycle;
import com.cyvadex.niched.lafemmenue.android.foliomodel.MultiStateOverlay;
import com.cyvadex.niched.lafemmenue.android.foliomodel.Overlay;
import com.cyvadex.niched.lafemmenue.android.folioview.controller.FolioViewUtils;
import com.cyvadex.niched.lafemmenue.android.model.Article;
import com.cyvadex.niched.lafemmenue.android.model.Orientation;
import com.cyvadex.niched.lafemmenue.android.signal.SignalFactory;
import com.cyvadex.niched.lafemmenue.android.utils.concurrent.ThreadUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * One state of a multi-state overlay: its own overlays, each filling the state's frame, loaded
 * while the state is shown.
 */
public class StateView extends FrameLayout
{
	private final List<IOverlayView> _overlayViews = new ArrayList<IOverlayView>();

	public StateView(Context context, Article article, MultiStateOverlay.State state, IOverlayDataStore store, Orientation orientation,
			OverlayFactory overlayFactory, FolioViewUtils folioViewUtils, ThreadUtils threadUtils, OverlayTracker tracker,
			SignalFactory signalFactory)
	{
		super(context);
		for (Overlay overlay : state.overlays)
		{
			IOverlayView view = overlayFactory.contentForOverlay(context, article, overlay, store, orientation);
			if (view != null)
			{
				_overlayViews.add(view);
				addView(view.getView(), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
			}
		}
	}

	void setLifecycleState(IContentLifecycle.LifecycleState state)
	{
		for (IOverlayView view : _overlayViews)
			view.getLifecycleDelegate().setLifecycleState(state);
	}
}
