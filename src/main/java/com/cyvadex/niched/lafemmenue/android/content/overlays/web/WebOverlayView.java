/*
 * A web view overlay that loads its URI when the lifecycle leaves UNLOADED and the overlay
 * auto-loads; otherwise it loads when loadContent is called. It blanks itself on unload. The
 * _loaded flag makes loadContent load at most once per load cycle, and the unload path clears it.
 * The view handed to the page is _host, a FrameLayout around this web view whose touch handler
 * forwards touches while the web view is hidden. Readiness is set only when onPageFinished reports
 * the page done.
 */
package com.cyvadex.niched.lafemmenue.android.content.overlays.web;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.cyvadex.niched.lafemmenue.android.analytics.overlays.OverlayTracker;
import com.cyvadex.niched.lafemmenue.android.content.delegates.ContentLifecycle;
import com.cyvadex.niched.lafemmenue.android.content.delegates.IContentLifecycle;
import com.cyvadex.niched.lafemmenue.android.content.overlays.IOverlayDataStore;
import com.cyvadex.niched.lafemmenue.android.content.overlays.IOverlayView;
import com.cyvadex.niched.lafemmenue.android.foliomodel.Overlay;
import com.cyvadex.niched.lafemmenue.android.foliomodel.WebviewOverlay;
import com.cyvadex.niched.lafemmenue.android.model.Article;
import com.cyvadex.niched.lafemmenue.android.signal.SignalFactory;
import com.cyvadex.niched.lafemmenue.android.utils.ActivityLifecycleService;
import com.cyvadex.niched.lafemmenue.android.web.WebViewUtils;
import com.cyvadex.niched.lafemmenue.android.webview.DpsAbstractWebView;
import com.cyvadex.niched.lafemmenue.android.webview.DpsWebViewClient;

/**
 * A web page or HTML file in the page, joined to the viewer. It loads once on screen, or, when the
 * overlay does not load at once, stays hidden until the reader taps it: Android gives a hidden view
 * no touches, so the view placed on the page is a host that hands them to it meanwhile.
 */
public class WebOverlayView extends DpsAbstractWebView implements IOverlayView, ContentLifecycle.Listener
{
	private final WebviewOverlay _overlay;
	private final ContentLifecycle _lifecycle;
	private final OverlayTracker _tracker;
	private final FrameLayout _host;
	private boolean _loaded;

	public WebOverlayView(Context context, Article article, WebviewOverlay overlay, IOverlayDataStore store,
			ActivityLifecycleService activityLifecycleService, SignalFactory signalFactory)
	{
		super(context);
		_overlay = overlay;
		_lifecycle = new ContentLifecycle(this, signalFactory, this);
		_tracker = new OverlayTracker(overlay);
		new WebViewUtils().applyViewerConfig(this);
		setWebViewClient(new DpsWebViewClient());
		enableViewerBridge(overlay.id);
		enableReadingBridge();
		// Hidden until loadContent makes it visible.
		if (!overlay.autoLoad)
			setVisibility(INVISIBLE);
		_host = new FrameLayout(context)
		{
			@Override
			public boolean onTouchEvent(MotionEvent event)
			{
				// Once the web view is visible it receives touches itself, so the host declines
				// them.
				if (WebOverlayView.this.getVisibility() == VISIBLE)
					return false;
				// Returning true claims the gesture, so the later events of the same touch also
				// come here.
				WebOverlayView.this.onTouchEvent(event);
				return true;
			}
		};
		_host.addView(this);
	}

	public WebviewOverlay getFolioOverlay()
	{
		return _overlay;
	}

	@Override
	public boolean loadContent()
	{
		// Returns false when the page is already loaded, so a second call neither reloads nor
		// resets it.
		if (_loaded)
			return false;
		_loaded = true;
		setVisibility(VISIBLE);
		loadUrl(_overlay.uri.toString());
		return true;
	}

	@Override
	public void onPageFinished()
	{
		_lifecycle.setReadyState(IContentLifecycle.ReadyState.READY);
	}

	@Override
	public void onLifecycleStateChanged(IContentLifecycle.LifecycleState state)
	{
		if (state == IContentLifecycle.LifecycleState.UNLOADED)
		{
			_loaded = false;
			// Replacing the page drops its content but keeps the view for the next load.
			// Visibility is left unchanged.
			loadUrl("about:blank");
			_lifecycle.setReadyState(IContentLifecycle.ReadyState.NOT_READY);
		}
		else if (_overlay.autoLoad)
		{
			// Tracked on every non-unloaded change, including VISIBLE after LOADED, even when
			// loadContent then returns false.
			_tracker.trackStart(true);
			loadContent();
		}
	}

	@Override
	public IContentLifecycle getLifecycleDelegate()
	{
		return _lifecycle;
	}

	@Override
	public View getView()
	{
		// The host, not this view, goes into the page's hierarchy; the constructor has already
		// added this view inside it.
		return _host;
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
