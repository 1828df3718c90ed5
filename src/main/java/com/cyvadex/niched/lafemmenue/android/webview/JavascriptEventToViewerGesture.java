package com.cyvadex.niched.lafemmenue.android.webview;

import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;

import com.cyvadex.niched.lafemmenue.android.MainApplication;
import com.cyvadex.niched.lafemmenue.android.debug.log.DpsLog;
import com.cyvadex.niched.lafemmenue.android.debug.log.DpsLogCategory;
import com.cyvadex.niched.lafemmenue.android.folioview.gesture.FolioViewGestureDetector;

import javax.inject.Inject;

/**
 * Used to convert JavaScript touch events into gestures for the viewer.
 */
public class JavascriptEventToViewerGesture implements JavascriptEventHandler
{
    // injected
    @Inject FolioViewGestureDetector _centralGestureDetector;

    // local
    private final DpsAbstractWebView _webView;

    //region ---- Constructor(s)
    public JavascriptEventToViewerGesture(DpsAbstractWebView webView)
    {
        // load injections
        MainApplication.getApplication().getApplicationGraph().inject(this);

        // store instance data
        _webView = webView;
    }
    //endregion

    @Override
    public void onJSEvent(final String eventName, final int x, final int y, final int startX, final int startY, final boolean consumed)
    {
        if ("touchstart".equals(eventName))
        {
            DpsLog.d(DpsLogCategory.JS_BRIDGE, "Handling touchstart.");
            // Applied only on API level 15.
            if (Build.VERSION.SDK_INT == Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
              _webView.setDownReturned(true);
            }
        }
        if ("touchmove".equals(eventName))
        {
            DpsLog.d(DpsLogCategory.JS_BRIDGE, "Handling touchmove. consumed? %s", consumed);
            //Javascript has scrollable elements.  Will always consume touch events if it can be scrolled.
            if (consumed || canScroll(x, y, startX, startY))
            {
                // The start position from the event is passed as canScroll's deltaX and deltaY.
                DpsLog.d(DpsLogCategory.WEBVIEW, "Setting target to WEBVIEW based on touchmove event from JS.");
                _webView.setGestureTarget(GestureTarget.WEBVIEW);
            }

            // If it's unconsumed, we might need to allow the central event handler to take over.
            if (consumed || _webView.getGestureTarget() != GestureTarget.UNKNOWN)
            {
                // A target other than UNKNOWN means this gesture is already assigned, so later
                // moves do nothing more.
                return;
            }

            // Use a handler to check the latest down event, which should be up-to-date after this.
            new android.os.Handler(Looper.getMainLooper()).post(new Runnable()
            {
                @Override
                public void run()
                {
                    // Null when no down event is stored; a null event is skipped, but the move
                    // below is still sent.
                    final MotionEvent endMoveEvent = _webView.retrieveLatestDownEventForConsumption();
                    // If the detector no longer handles the pointer, the move is dropped and the
                    // target stays UNKNOWN.
                    if (_centralGestureDetector.isDpsHandlingPointer())
                    {
                        DpsLog.d(DpsLogCategory.JS_BRIDGE, "Sending move to central");
                        _webView.setGestureTarget(GestureTarget.CENTRAL);
                        if (endMoveEvent != null)
                        {
                            // Swaps view-relative x/y for screen coordinates before the detector
                            // sees the event.
                            endMoveEvent.setLocation(endMoveEvent.getRawX(), endMoveEvent.getRawY());

                            DpsLog.d(DpsLogCategory.JS_BRIDGE, "Now sending MotionEvent[%d] w/ action=%d. [%f, %f], RAW: [%f, %f]",
                                    endMoveEvent.hashCode(), endMoveEvent.getAction(),
                                    endMoveEvent.getX(), endMoveEvent.getY(), endMoveEvent.getRawX(), endMoveEvent.getRawY());

                            _centralGestureDetector.onTouchEvent(endMoveEvent); //Send down event.
                            // Recycled after dispatch, so it must not be used past this point.
                            endMoveEvent.recycle();
                        }

                        // Notify of the move.
                        final MotionEvent moveEvent = MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE,
                                _webView.getLatestX(), _webView.getLatestY(), 0);
                        DpsLog.d(DpsLogCategory.JS_BRIDGE, "Now sending MotionEvent[%d] w/ action=%d. [%f, %f], RAW: [%f, %f]",
                                moveEvent.hashCode(), moveEvent.getAction(),
                                moveEvent.getX(), moveEvent.getY(), moveEvent.getRawX(), moveEvent.getRawY());
                        // The built move has downTime, eventTime and metaState of 0; only the
                        // WebView's latest x/y carry data.
                        _centralGestureDetector.onTouchEvent(moveEvent); //Send move event.

                        // Cancel the gesture sequence for the system.
                        final MotionEvent cancelEvent = MotionEvent.obtain(moveEvent);
                        cancelEvent.setAction(MotionEvent.ACTION_CANCEL);
                        // A copy of the move set to CANCEL makes the WebView end its own handling
                        // of this gesture.
                        _webView.consumeTouchEvent(cancelEvent);
                        cancelEvent.recycle();
                        // moveEvent is recycled only after its copy has been made and used.
                        moveEvent.recycle();
                    }
                    else
                    {
                        // too late!
                        DpsLog.d(DpsLogCategory.JS_BRIDGE, "WAS going to send move to central, but am too late.");
                    }
                }
            });
        }
        else if ("touchend".equals(eventName) || "touchcancel".equals(eventName) || "touchleave".equals(eventName))
        {
            DpsLog.d(DpsLogCategory.JS_BRIDGE,"Handling touchend so resetting. consumed? %s", consumed);

            // Use a handler to check the latest up event, which should be up-to-date after this.
            new android.os.Handler(Looper.getMainLooper()).post(new Runnable()
            {
                @Override
                public void run()
                {
                    // consumed is the value from the JS event, but the target is read when this
                    // runnable runs.
                    if (!consumed && _webView.getGestureTarget() != GestureTarget.WEBVIEW)
                    {
                        // The touch wasn't consumed, so they may have sent the entire gesture too quickly, in which case we may need
                        //  to send a touch down + up out of order, because we are in a weird mix of asynchronous processing.
                        new Handler(Looper.getMainLooper()).post(new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                // check to make sure that the touch-down is still pending!!
                                final MotionEvent startMoveEvent = _webView.retrieveLatestDownEventForConsumption();
                                // A second post runs this after work already queued. The down is
                                // sent before the up, and either one is skipped when null.
                                if (startMoveEvent != null)
                                {
                                    // Resending, so do NOT adust location based on source.
                                    _centralGestureDetector.onTouchEvent(startMoveEvent); //Send down event.
                                    startMoveEvent.recycle();
                                }

                                // Now the up
                                final MotionEvent endUpEvent = _webView.retrieveLatestUpEventForConsumption();
                                if (endUpEvent != null)
                                {
                                    _centralGestureDetector.onTouchEvent(endUpEvent); //Send up event.
                                    endUpEvent.recycle();
                                }
                            }
                        });
                    }
                    else
                    {
                        // We reinterpret up in this case so that central knows about it, but the webview doesn't -- but we don't wait
                        //  to see which it is.
                        final MotionEvent upEvent = _webView.retrieveLatestUpEventForConsumption();
                        if (upEvent != null)
                        {
                            // The up becomes CANCEL, so the detector ends the gesture without
                            // treating it as a release.
                            upEvent.setAction(MotionEvent.ACTION_CANCEL);  //change event to cancel!!!
                            DpsLog.d(DpsLogCategory.JS_BRIDGE, "Now sending MotionEvent[%d] w/ action=%d. [%f, %f], RAW: [%f, %f]",
                                    upEvent.hashCode(), upEvent.getAction(),
                                    upEvent.getX(), upEvent.getY(), upEvent.getRawX(), upEvent.getRawY());
                            _centralGestureDetector.onTouchEvent(upEvent);
                            upEvent.recycle();
                        }
                    }
                }
            });
        }

    }

    @Override
    public boolean canScroll(final int x, final int y, int deltaX, int deltaY)
    {
        // Integer division: deltaX 3, deltaY 5 gives slope 1 (vertical); deltaX 5, deltaY 3 gives
        // 0 (horizontal). deltaX 0 gives Integer.MAX_VALUE, so it counts as vertical.
        int slope = deltaX != 0 ? Math.abs(deltaY / deltaX) : Integer.MAX_VALUE;
        // Only positive positions and positive deltas count; zero or negative values never report
        // scrollable.
        return ((slope < 1 && _webView.isOffsetX() && x > 0 && deltaX > 0))
                || ((slope >= 1 && _webView.isOffsetY() && y > 0 && deltaY > 0));
    }
}
