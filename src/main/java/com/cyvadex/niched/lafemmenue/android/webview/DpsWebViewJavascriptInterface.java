/*
 * JavaScript bridge object exposed to page scripts in a web overlay, through methods marked
 * @JavascriptInterface. openInNewWindow sends a URL to app navigation, in-app loading or an
 * external app, depending on its scheme. jsEvent and api15CanScroll pass gesture and scroll data
 * from the bridge scripts to the JavascriptEventHandler given at construction.
 */
package com.cyvadex.niched.lafemmenue.android.webview;

import android.net.Uri;
import android.webkit.JavascriptInterface;

import com.google.common.base.Strings;
import com.cyvadex.niched.lafemmenue.android.MainApplication;
import com.cyvadex.niched.lafemmenue.android.debug.log.DpsLog;
import com.cyvadex.niched.lafemmenue.android.debug.log.DpsLogCategory;
import com.cyvadex.niched.lafemmenue.android.foliomodel.parser.OverlayType;
import com.cyvadex.niched.lafemmenue.android.folioview.controller.NavigationController;
import com.cyvadex.niched.lafemmenue.android.utils.ExternalIntentHandler;
import com.cyvadex.niched.lafemmenue.android.utils.UriUtils;
import com.cyvadex.niched.lafemmenue.android.utils.concurrent.ThreadUtils;

import javax.inject.Inject;

public class DpsWebViewJavascriptInterface {

    private JavascriptEventHandler _handler;
    private String _webOverlayId;
    @Inject NavigationController _navigationController;
    @Inject ExternalIntentHandler _externalIntentHandler;
    @Inject ThreadUtils _threadUtils;

    public DpsWebViewJavascriptInterface(JavascriptEventHandler handler, String webOverlayId) {
        // Injection runs before the null check, so the graph is used even when the constructor
        // then throws.
        MainApplication.getApplication().getApplicationGraph().inject(this);
        if (handler == null) {
            throw new IllegalArgumentException("Handler cannot be null.");
        }

        _handler = handler;
        // The overlay id may be null; it is only passed on for analytics when a URI goes to an
        // external app.
        _webOverlayId = webOverlayId;
    }

    @JavascriptInterface
    public void openInNewWindow(String url) {
        // A null or empty URL is ignored without logging.
        if (!Strings.isNullOrEmpty(url)) {
            DpsLog.d(DpsLogCategory.WEBVIEW, "Attempt open in new window: %s", url);
            final Uri uri = Uri.parse(url);

            String scheme = uri.getScheme();
            if ("navto".equalsIgnoreCase(scheme)) {
                // Bridge methods are called on a WebView background thread, so navto and goto
                // handling is posted to the UI thread. Because of this, the navigation runs after
                // this method has returned.
                _threadUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        _navigationController.handleNavToUri(uri);
                    }
                });
            } else if ("goto".equalsIgnoreCase(scheme)) {
                _threadUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        _navigationController.handleGoToUri(uri);
                    }
                });
            } else if (UriUtils.isFileUri(uri) || UriUtils.isHttpUri(uri)) {
                // file and http or https URIs are passed to handleUri with true and are not posted
                // to the UI thread.
                _navigationController.handleUri(uri, true);
            } else if (!_externalIntentHandler.handleUriWithAnalytics(uri, _webOverlayId, OverlayType.WEBVIEW) ) {
                // Any other scheme, such as mailto, goes to an external app with analytics. A
                // false result, meaning no app could take it, is only logged.
                DpsLog.e(DpsLogCategory.WEBVIEW, "No available activity for %s", url);
            }
        }
    }

    @JavascriptInterface
    public void jsEvent(String gestureHandledState, int proposedScrollDx, int proposedScrollDy, int startX, int startY, boolean isScrollable){
        DpsLog.d(DpsLogCategory.JS_BRIDGE, "received event! Type: [%s], Position: [%d, %d], consumed: %s", gestureHandledState, proposedScrollDx, proposedScrollDy, isScrollable);
        // Forwards every argument unchanged; nothing is validated or filtered here.
        _handler.onJSEvent(gestureHandledState, proposedScrollDx, proposedScrollDy, startX, startY, isScrollable);
    }

    /**
     * Lets the bridge JS ask the handler whether the proposed scroll can be performed.
     */
    @JavascriptInterface
    public boolean api15CanScroll(int scrollX, int scrollY, int startX, int startY) {
        // The boolean is returned synchronously to the calling script, so the handler's answer
        // decides the scroll inside the page.
        return _handler.canScroll(scrollX, scrollY, startX, startY);
    }
}
