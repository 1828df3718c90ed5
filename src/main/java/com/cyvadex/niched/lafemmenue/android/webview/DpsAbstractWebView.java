/*
 * Web view base that attaches JavaScript bridges to the page and records every touch gesture.
 * onTouchEvent stores the latest coordinates and copies of the latest down and up events, feeds
 * the detector that enableViewerBridge creates, and claims the event itself while the gesture
 * target is CENTRAL. Other code reads and sets that target and takes the stored events out through
 * the retrieve methods. The view owns each stored copy until it is retrieved; after that,
 * recycling the copy is the taker's job.
 */
package com.cyvadex.niched.lafemmenue.android.webview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.webkit.WebView;

import com.cyvadex.niched.lafemmenue.android.folioview.gesture.OnGestureListener;
import com.cyvadex.niched.lafemmenue.android.jsapi.ReadingApiMediator;

/**
 * The base of the app's web views that show folio and library pages. DpsWebViewClient tells it when
 * a page has loaded. With the viewer bridge on, its page reaches the viewer through the "dpsViewer"
 * JavaScript interface, and it keeps the touches the bridge asks for, so that a gesture the page
 * does not take goes on to the reader.
 */
public abstract class DpsAbstractWebView extends WebView
{
	public static final String JAVASCRIPT_INTERFACE = "dpsViewer";

	/** The name under which a page finds its bridge mediator, whose out() it calls. */
	public static final String BRIDGE_INTERFACE = "dpsBridge";

	/**
	 * Reset to UNKNOWN on every down. While it is CENTRAL, WebView's own touch handling is
	 * skipped.
	 */
	private GestureTarget _gestureTarget = GestureTarget.UNKNOWN;
	/**
	 * Copies made with MotionEvent.obtain, so they stay valid after the framework recycles the
	 * originals. Read and written only under the instance lock.
	 */
	private MotionEvent _latestDown;
	private MotionEvent _latestUp;
	private float _latestX;
	private float _latestY;
	private boolean _downReturned;
	/**
	 * Null until enableViewerBridge runs, so a view without the viewer bridge feeds no detector.
	 */
	private GestureDetector _gestureDetector;

	protected DpsAbstractWebView(Context context)
	{
		super(context);
	}

	protected DpsAbstractWebView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	/**
	 * Joins the page to the reading services: folio pages and web overlays.
	 */
	@SuppressLint({ "JavascriptInterface", "AddJavascriptInterface" })
	protected void enableReadingBridge()
	{
		addJavascriptInterface(new ReadingApiMediator(this), BRIDGE_INTERFACE);
	}

	/**
	 * Joins the page to the viewer: its window.open and touches through the JavaScript interface,
	 * its taps to a DpsWebViewGestureListener. webOverlayId is the overlay's, or null.
	 */
	@SuppressLint({ "JavascriptInterface", "AddJavascriptInterface" })
	protected void enableViewerBridge(String webOverlayId)
	{
		addJavascriptInterface(new DpsWebViewJavascriptInterface(new JavascriptEventToViewerGesture(this), webOverlayId), JAVASCRIPT_INTERFACE);
		final OnGestureListener listener = new DpsWebViewGestureListener(this);
		// Only downs and confirmed single taps reach the listener. Every other callback keeps
		// SimpleOnGestureListener's defaults, which do nothing.
		_gestureDetector = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener()
		{
			@Override
			public boolean onDown(MotionEvent e)
			{
				return listener.onDown(e);
			}

			@Override
			public boolean onSingleTapConfirmed(MotionEvent e)
			{
				return listener.onSingleTapConfirmed(e);
			}
		});
	}

	/**
	 * A page other than about:blank finished loading and the bridge scripts were injected.
	 */
	public void onPageFinished()
	{
	}

	/**
	 * Loads the page if it was waiting for a tap; returns whether it started loading now.
	 */
	public boolean loadContent()
	{
		return false;
	}

	public boolean isUserInteractionEnabled()
	{
		return true;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		_latestX = event.getX();
		_latestY = event.getY();
		switch (event.getActionMasked())
		{
			case MotionEvent.ACTION_DOWN:
				_gestureTarget = GestureTarget.UNKNOWN;
				// The event passed in is recycled by the framework after dispatch, so a copy is
				// kept instead.
				replaceLatestDown(MotionEvent.obtain(event));
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				// A cancel is stored as the latest up as well, so a taker sees how the gesture
				// ended either way.
				replaceLatestUp(MotionEvent.obtain(event));
				break;
		}
		if (_gestureDetector != null)
			_gestureDetector.onTouchEvent(event);
		// CENTRAL reports the event as handled without letting WebView scroll or click. Otherwise
		// WebView's own handling decides the return value.
		return _gestureTarget == GestureTarget.CENTRAL || super.onTouchEvent(event);
	}

	/**
	 * Hands the event to the web view itself, past the viewer's routing.
	 */
	public void consumeTouchEvent(MotionEvent event)
	{
		// Calls the superclass directly, so nothing is recorded and the gesture detector does not
		// see the event a second time.
		super.onTouchEvent(event);
	}

	/**
	 * Recycles the copy it replaces. A down that was never retrieved is lost at the next down, so
	 * a taker must retrieve it before then.
	 */
	private synchronized void replaceLatestDown(MotionEvent down)
	{
		if (_latestDown != null)
			_latestDown.recycle();
		_latestDown = down;
	}

	private synchronized void replaceLatestUp(MotionEvent up)
	{
		if (_latestUp != null)
			_latestUp.recycle();
		_latestUp = up;
	}

	/**
	 * The last down event not handed out yet, which the caller then owns; null when there is none.
	 */
	public synchronized MotionEvent retrieveLatestDownEventForConsumption()
	{
		// Clears the field before returning, so replaceLatestDown will not recycle an event the
		// caller now holds.
		MotionEvent down = _latestDown;
		_latestDown = null;
		return down;
	}

	public synchronized MotionEvent retrieveLatestUpEventForConsumption()
	{
		MotionEvent up = _latestUp;
		_latestUp = null;
		return up;
	}

	public float getLatestX()
	{
		return _latestX;
	}

	public float getLatestY()
	{
		return _latestY;
	}

	public GestureTarget getGestureTarget()
	{
		return _gestureTarget;
	}

	public void setGestureTarget(GestureTarget target)
	{
		_gestureTarget = target;
	}

	/**
	 * Records that the page reported its touch down as its own, as the bridge does on API level 15.
	 */
	public void setDownReturned(boolean downReturned)
	{
		_downReturned = downReturned;
	}

	/**
	 * Whether the page is wider than the view, so that it scrolls sideways.
	 */
	public boolean isOffsetX()
	{
		// A 1200-pixel horizontal scroll range in a 1080-pixel-wide view gives true; equal sizes
		// give false.
		return computeHorizontalScrollRange() > getWidth();
	}

	/**
	 * Whether the page is taller than the view, so that it scrolls up and down.
	 */
	public boolean isOffsetY()
	{
		return computeVerticalScrollRange() > getHeight();
	}
}
