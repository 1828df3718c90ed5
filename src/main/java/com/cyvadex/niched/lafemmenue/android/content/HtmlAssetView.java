/*
 * Shows an article's HTML page in a web view whose loading is driven by the content lifecycle.
 * When the holder raises the lifecycle state, onLifecycleStateChanged loads the asset's URI,
 * adding the named anchor as a fragment when there is one. When the state drops to UNLOADED, it
 * swaps in a blank page. onPageFinished marks the content ready, which fires the lifecycle's
 * ready-to-display handlers. While the view is attached to a window, it listens for its own
 * activity pausing and resuming and pauses or resumes the web view to match.
 */
package com.cyvadex.niched.lafemmenue.android.content;

import android.app.Activity;
import android.content.Context;

import com.cyvadex.niched.lafemmenue.android.content.delegates.ContentLifecycle;
import com.cyvadex.niched.lafemmenue.android.content.delegates.IContentLifecycle;
import com.cyvadex.niched.lafemmenue.android.foliomodel.HtmlAsset;
import com.cyvadex.niched.lafemmenue.android.signal.Signal;
import com.cyvadex.niched.lafemmenue.android.signal.SignalFactory;
import com.cyvadex.niched.lafemmenue.android.utils.ActivityLifecycleService;
import com.cyvadex.niched.lafemmenue.android.web.WebViewUtils;
import com.cyvadex.niched.lafemmenue.android.webview.DpsAbstractWebView;
import com.cyvadex.niched.lafemmenue.android.webview.DpsWebViewClient;

/**
 * An HTML page of an article, loaded once it is to be loaded (at its named anchor, if a link asked
 * for one) and ready once the page has finished loading. It pauses with its activity. A trusted
 * article's page also reaches the reading services.
 */
public class HtmlAssetView extends DpsAbstractWebView implements IContent, ContentLifecycle.Listener
{
	private final HtmlAsset _asset;
	private final String _namedAnchor;
	private final ContentLifecycle _lifecycle;
	private final ActivityLifecycleService _activityLifecycleService;

	public HtmlAssetView(Context context, HtmlAsset asset, LoadPriority.ContentType contentType, String namedAnchor, boolean isTrustedContent,
			SignalFactory signalFactory, ActivityLifecycleService activityLifecycleService)
	{
		super(context);
		_asset = asset;
		_namedAnchor = namedAnchor;
		// The view is both the content the lifecycle reports to ready handlers and the listener it
		// calls on state changes.
		_lifecycle = new ContentLifecycle(this, signalFactory, this);
		new WebViewUtils().applyViewerConfig(this);
		setWebViewClient(new DpsWebViewClient());
		// The reading bridge is added only for trusted content, on top of the viewer bridge every
		// page gets.
		enableViewerBridge(null);
		if (isTrustedContent)
			enableReadingBridge();

		_activityLifecycleService = activityLifecycleService;
	}

	/**
	 * The service signals for every activity, so only the activity this view was built with pauses
	 * it.
	 */
	private final Signal.Handler<Activity> _pausedHandler = new Signal.Handler<Activity>()
	{
		@Override
		public void onDispatch(Activity activity)
		{
			if (activity == getContext())
				onPause();
		}
	};

	private final Signal.Handler<Activity> _resumedHandler = new Signal.Handler<Activity>()
	{
		@Override
		public void onDispatch(Activity activity)
		{
			if (activity == getContext())
				onResume();
		}
	};

	@Override
	protected void onAttachedToWindow()
	{
		super.onAttachedToWindow();
		// Handlers are added on attach and removed on detach, so a view off screen gets no
		// activity signals and the service does not hold onto it.
		_activityLifecycleService.getActivityPausedSignal().add(_pausedHandler);
		_activityLifecycleService.getActivityResumedSignal().add(_resumedHandler);
	}

	@Override
	protected void onDetachedFromWindow()
	{
		_activityLifecycleService.getActivityPausedSignal().remove(_pausedHandler);
		_activityLifecycleService.getActivityResumedSignal().remove(_resumedHandler);
		super.onDetachedFromWindow();
	}

	@Override
	public IContentLifecycle getLifecycleDelegate()
	{
		return _lifecycle;
	}

	@Override
	public void onLifecycleStateChanged(IContentLifecycle.LifecycleState state)
	{
		// Unloading loads a blank page in place of the article to drop it, and goes back to
		// NOT_READY so a later load must finish again before ready handlers see READY.
		if (state == IContentLifecycle.LifecycleState.UNLOADED)
		{
			loadUrl("about:blank");
			_lifecycle.setReadyState(IContentLifecycle.ReadyState.NOT_READY);
		}
		else if (getUrl() == null || getUrl().equals("about:blank"))
		{
			// With anchor "intro", the asset URI is rebuilt with the fragment "intro", giving the
			// same address ending in "#intro".
			loadUrl(_namedAnchor == null ? _asset.uri.toString() : _asset.uri.buildUpon().fragment(_namedAnchor).build().toString());
		}
	}

	@Override
	public void onPageFinished()
	{
		// Called when the web view reports a finished page; the change to READY dispatches the
		// content to the ready-to-display handlers.
		_lifecycle.setReadyState(IContentLifecycle.ReadyState.READY);
	}
}
