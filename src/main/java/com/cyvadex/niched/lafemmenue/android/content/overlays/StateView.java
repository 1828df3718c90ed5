/*
 * Builds one FrameLayout per multi-state state, holding that state's overlay views. Overlays with
 * no bounds for the current orientation are skipped, as are ones the factory cannot make. Its own
 * measure and layout passes place each child through FolioViewUtils.scaleBounds, given the child's
 * bounds, the parent multi-state overlay's bounds and this view's size. MultiStateOverlayView
 * drives it: it decides visibility and passes a lifecycle state through setLifecycleState to each
 * child's lifecycle delegate.
 */
package com.cyvadex.niched.lafemmenue.android.content.overlays;

import android.content.Context;
import android.graphics.Rect;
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
 * One state of a multi-state overlay: its own overlays, loaded while the state is shown. The state
 * shows the multi-state's bounds, and each overlay stands at its own, as the page places its
 * overlays; one without bounds in the orientation shown is left out, as on the page.
 */
public class StateView extends FrameLayout
{
	private final List<IOverlayView> _overlayViews = new ArrayList<IOverlayView>();
	private final FolioViewUtils _folioViewUtils;
	private final boolean _portrait;

	public StateView(Context context, Article article, MultiStateOverlay.State state, IOverlayDataStore store, Orientation orientation,
			OverlayFactory overlayFactory, FolioViewUtils folioViewUtils, ThreadUtils threadUtils, OverlayTracker tracker,
			SignalFactory signalFactory)
	{
		super(context);
		_folioViewUtils = folioViewUtils;
		_portrait = orientation == Orientation.PORTRAIT;
		for (Overlay overlay : state.overlays)
		{
			// Skipped before any view is made, so placed finds bounds for every child kept here.
			if (boundsOf(overlay) == null)
				continue;
			IOverlayView view = overlayFactory.contentForOverlay(context, article, overlay, store, orientation);
			if (view != null)
			{
				_overlayViews.add(view);
				addView(view.getView());
			}
		}
	}

	private Rect boundsOf(Overlay overlay)
	{
		return _portrait ? overlay.portraitBounds : overlay.landscapeBounds;
	}

	/**
	 * Where the overlay stands in the state, which is that width and height.
	 */
	private Rect placed(IOverlayView view, int width, int height)
	{
		// The parent must be the IOverlayView that holds this state, because the cast depends on
		// it.
		Rect multiState = boundsOf(((IOverlayView) getParent()).getData());
		return _folioViewUtils.scaleBounds(boundsOf(view.getData()), multiState, width, height);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);
		// Takes the full size offered whatever the spec mode. The children then get exact sizes
		// from their placed bounds.
		setMeasuredDimension(width, height);
		for (IOverlayView view : _overlayViews)
		{
			Rect bounds = placed(view, width, height);
			view.getView().measure(MeasureSpec.makeMeasureSpec(bounds.width(), MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(bounds.height(), MeasureSpec.EXACTLY));
		}
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom)
	{
		for (IOverlayView view : _overlayViews)
		{
			// Recomputed from the size given rather than reused from the measure pass. Both passes
			// agree only because they scale with the same width and height.
			Rect bounds = placed(view, right - left, bottom - top);
			view.getView().layout(bounds.left, bounds.top, bounds.right, bounds.bottom);
		}
	}

	void setLifecycleState(IContentLifecycle.LifecycleState state)
	{
		// Every child gets the same state, and each child's own lifecycle listener does the
		// loading and unloading.
		for (IOverlayView view : _overlayViews)
			view.getLifecycleDelegate().setLifecycleState(state);
	}
}
