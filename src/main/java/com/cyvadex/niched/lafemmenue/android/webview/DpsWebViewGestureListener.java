/*
 * Turns touch gestures on a DpsAbstractWebView into content loading and analytics. A touch-down
 * starts tracking on a WebOverlayView and decides whether to claim the gesture. A confirmed tap on
 * a view that is not yet visible asks the view to load its content and records a URL click for
 * http overlays. Scroll deltas are logged and passed through unchanged.
 */
package com.cyvadex.niched.lafemmenue.android.webview;

import android.view.MotionEvent;
import android.view.View;

import com.cyvadex.niched.lafemmenue.android.MainApplication;
import com.cyvadex.niched.lafemmenue.android.analytics.TrackerService;
import com.cyvadex.niched.lafemmenue.android.analytics.UrlDestination;
import com.cyvadex.niched.lafemmenue.android.content.overlays.web.WebOverlayView;
import com.cyvadex.niched.lafemmenue.android.debug.log.DpsLog;
import com.cyvadex.niched.lafemmenue.android.debug.log.DpsLogCategory;
import com.cyvadex.niched.lafemmenue.android.foliomodel.WebviewOverlay;
import com.cyvadex.niched.lafemmenue.android.foliomodel.parser.OverlayType;
import com.cyvadex.niched.lafemmenue.android.folioview.gesture.OnGestureListener;
import com.cyvadex.niched.lafemmenue.android.utils.UriUtils;

import javax.inject.Inject;

public class DpsWebViewGestureListener extends OnGestureListener.SimpleOnGestureListener {

    private final DpsAbstractWebView _dpsWebView;
    @Inject TrackerService _trackerService;

    DpsWebViewGestureListener(DpsAbstractWebView dpsWebView) {
        _dpsWebView = dpsWebView;
        // Injects _trackerService through the application graph, which relies on the members
        // injector for this class.
        MainApplication.getApplication().getApplicationGraph().inject(this);
    }

    @Override
    public boolean onDown(MotionEvent e) {
        // Only a WebOverlayView has a tracker, so other DpsAbstractWebView types skip this step.
        if (_dpsWebView instanceof WebOverlayView) {
            ((WebOverlayView) _dpsWebView).getTracker().trackStart(false);
        }

        // A view that is not yet visible always claims the gesture, so it can receive the later
        // tap that loads it. A visible view claims the gesture only while user interaction is
        // enabled.
        return _dpsWebView.getVisibility() != View.VISIBLE || _dpsWebView.isUserInteractionEnabled();
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        boolean consumed = false;
        if (_dpsWebView.getVisibility() != View.VISIBLE) {
            // A click is tracked only when loadContent reports success, the view is a
            // WebOverlayView and the overlay's URI is http. For file or other URIs nothing is
            // tracked.
            if (_dpsWebView.loadContent() && _dpsWebView instanceof WebOverlayView) {
                WebviewOverlay overlay = ((WebOverlayView) _dpsWebView).getFolioOverlay();
                if (UriUtils.isHttpUri(overlay.uri)) {
                    _trackerService.trackURLClicks(overlay.uri.toString(), UrlDestination.IN_WEB_VIEWER, overlay.id, OverlayType.WEBVIEW);
                }
            }
            // Any tap on a view that is not visible is consumed, even when loadContent returns
            // false.
            consumed = true;
        }
        return consumed;
    }

    @Override
    public OnGestureListener.Vector2D allowScroll(OnGestureListener.Vector2D delta) {
        DpsLog.d(DpsLogCategory.WEBVIEW, "WebOverlayView allowScroll [%d, %d]", delta.x, delta.y);
        // Returns the delta unchanged, so the web view never limits scrolling.
        return delta;
    }
}
