/*
 * Draws a button overlay from up to two stacked AssetViews chosen for the orientation, a normal
 * image and a down image shown while the finger is pressed. The touch listener swaps their
 * visibility; the click listener tracks the tap and runs the overlay's click bindings through the
 * binding service. Lifecycle changes are passed to both layers, while the button itself reports
 * ready at once.
 */
package com.cyvadex.niched.lafemmenue.android.content.overlays;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.cyvadex.niched.lafemmenue.android.analytics.overlays.OverlayTracker;
import com.cyvadex.niched.lafemmenue.android.content.AssetView;
import com.cyvadex.niched.lafemmenue.android.content.LoadPriority;
import com.cyvadex.niched.lafemmenue.android.content.RendererFactory;
import com.cyvadex.niched.lafemmenue.android.content.delegates.ContentLifecycle;
import com.cyvadex.niched.lafemmenue.android.content.delegates.IContentLifecycle;
import com.cyvadex.niched.lafemmenue.android.content.overlays.binding.OverlayBindingActionService;
import com.cyvadex.niched.lafemmenue.android.foliomodel.Asset;
import com.cyvadex.niched.lafemmenue.android.foliomodel.ButtonOverlay;
import com.cyvadex.niched.lafemmenue.android.foliomodel.OnEventOverlayBinding;
import com.cyvadex.niched.lafemmenue.android.foliomodel.Overlay;
import com.cyvadex.niched.lafemmenue.android.foliomodel.parser.OverlayType;
import com.cyvadex.niched.lafemmenue.android.model.Article;
import com.cyvadex.niched.lafemmenue.android.model.Orientation;
import com.cyvadex.niched.lafemmenue.android.signal.SignalFactory;
import com.cyvadex.niched.lafemmenue.android.utils.BitmapUtils;
import com.cyvadex.niched.lafemmenue.android.utils.concurrent.ThreadUtils;

/**
 * A button: its normal image, its down image while pressed, and its click bindings run through the
 * binding service. Without images it is a bare area to tap.
 */
public class ButtonOverlayView extends FrameLayout implements IOverlayView, ContentLifecycle.Listener
{
	private final ButtonOverlay _overlay;
	private final OverlayBindingActionService _bindingService;
	private final AssetView _normal;
	private final AssetView _down;
	private final ContentLifecycle _lifecycle;
	private final OverlayTracker _tracker;

	@SuppressLint("ClickableViewAccessibility")
	public ButtonOverlayView(Article article, ButtonOverlay overlay, IOverlayDataStore store, Context context, Orientation orientation,
			OverlayBindingActionService bindingService, RendererFactory rendererFactory, SignalFactory signalFactory, ThreadUtils threadUtils,
			BitmapUtils bitmapUtils)
	{
		super(context);
		_overlay = overlay;
		_bindingService = bindingService;
		_tracker = new OverlayTracker(overlay);
		_lifecycle = new ContentLifecycle(this, signalFactory, this);
		boolean portrait = orientation == Orientation.PORTRAIT;
		// The normal layer is added first and the down layer above it, so while pressed the down
		// image is on top.
		_normal = layer(context, article, portrait ? overlay.portraitNormalAsset : overlay.landscapeNormalAsset, rendererFactory, signalFactory);
		_down = layer(context, article, portrait ? overlay.portraitDownAsset : overlay.landscapeDownAsset, rendererFactory, signalFactory);
		// The down image stays hidden until a press.
		if (_down != null)
			_down.setVisibility(INVISIBLE);

		setOnTouchListener(new OnTouchListener()
		{
			@Override
			public boolean onTouch(View view, MotionEvent event)
			{
				int action = event.getActionMasked();
				if (action == MotionEvent.ACTION_DOWN)
					showDown(true);
				else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL)
					showDown(false);
				// Returning false leaves the event to the view's own handling, so the click
				// listener still fires on release.
				return false;
			}
		});
		setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				_tracker.trackStart(false);
				// a button that does no tracking of its own stands for a hyperlink
				OverlayType type = _tracker.isOwnTrackingEnabled() ? OverlayType.BUTTON : OverlayType.HYPERLINK;
				// Only CLICK bindings of the overlay are run, under the type chosen above.
				_bindingService.runBindings(_overlay, type, _overlay.bindings, OnEventOverlayBinding.Type.CLICK);
			}
		});
	}

	private AssetView layer(Context context, Article article, Asset asset, RendererFactory rendererFactory, SignalFactory signalFactory)
	{
		// A missing asset gives no layer; every later use checks for null.
		if (asset == null)
			return null;
		AssetView view = new AssetView(context, asset, rendererFactory.rendererForAsset(article, asset), LoadPriority.ContentType.OVERLAY,
			signalFactory);
		// Each layer fills the whole button.
		addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		return view;
	}

	private void showDown(boolean down)
	{
		// Without a down image a press changes nothing and the normal image stays.
		if (_down == null)
			return;
		_down.setVisibility(down ? VISIBLE : INVISIBLE);
		if (_normal != null)
			_normal.setVisibility(down ? INVISIBLE : VISIBLE);
	}

	@Override
	public void onLifecycleStateChanged(IContentLifecycle.LifecycleState state)
	{
		for (AssetView layer : new AssetView[] { _normal, _down })
		{
			// Each image loads and unloads with the button through its own lifecycle.
			if (layer != null)
				layer.getLifecycleDelegate().setLifecycleState(state);
		}
		// The button reports READY at once, without waiting for its images, so a button with no
		// images is still shown as a tap area.
		_lifecycle.setReadyState(IContentLifecycle.ReadyState.READY);
	}

	@Override
	public IContentLifecycle getLifecycleDelegate()
	{
		return _lifecycle;
	}

	@Override
	public View getView()
	{
		return this;
	}

	@Override
	public Overlay getData()
	{
		return _overlay;
	}

	@Override
	public OverlayTracker getTracker()
	{
		return _tracker;
	}
}
