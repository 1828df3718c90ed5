/*
 * Routes a WebView's console output into the app log and answers its JavaScript alert and
 * storage-quota requests. A console message is logged at the level that matches its severity, with
 * its source and line number appended. A JavaScript alert is either confirmed silently or left to
 * the WebView's default handling, depending on a flag the owner sets through setJsAlertsEnabled. A
 * database quota request is always granted.
 */
package com.cyvadex.niched.lafemmenue.android.web;

import android.webkit.ConsoleMessage;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebStorage;
import android.webkit.WebView;

import com.cyvadex.niched.lafemmenue.android.debug.log.DpsLog;
import com.cyvadex.niched.lafemmenue.android.debug.log.DpsLogCategory;

public class DpsWebChromeClient extends WebChromeClient {

    /**
     * Starts false, so alerts are swallowed until setJsAlertsEnabled(true) is called.
     */
    private boolean _jsAlertsEnabled;

    public DpsWebChromeClient() {
        super();
        _jsAlertsEnabled = false;
    }

    @Override
    public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
        if (ConsoleMessage.MessageLevel.ERROR.equals(consoleMessage.messageLevel())) {
            DpsLog.e(DpsLogCategory.WEBVIEW, "%s\n    at %s:%s", consoleMessage.message(), consoleMessage.sourceId(), consoleMessage.lineNumber());
        } else if (ConsoleMessage.MessageLevel.LOG.equals(consoleMessage.messageLevel())) {
            DpsLog.i(DpsLogCategory.WEBVIEW, "%s\n    at %s:%s", consoleMessage.message(), consoleMessage.sourceId(), consoleMessage.lineNumber());
        } else if (ConsoleMessage.MessageLevel.WARNING.equals(consoleMessage.messageLevel())) {
            DpsLog.w(DpsLogCategory.WEBVIEW, "%s\n    at %s:%s", consoleMessage.message(), consoleMessage.sourceId(), consoleMessage.lineNumber());
        } else {
            DpsLog.d(DpsLogCategory.WEBVIEW, "%s\n    at %s:%s", consoleMessage.message(), consoleMessage.sourceId(), consoleMessage.lineNumber());
        }
        // Returning true tells the WebView the message was handled, so it does not also print it
        // itself.
        return true;
    }

    @Override
    public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
        DpsLog.i(DpsLogCategory.JS_BRIDGE, "Message from JS: \"%s\"", message);
        boolean didHandleAlert = true;
        // When alerts are disabled, confirming the JsResult right away closes the alert without
        // showing a dialog and lets the page's script continue. Returning false in the other
        // branch hands the alert to the WebView's default handling.
        if (!_jsAlertsEnabled) {
            result.confirm();
        } else {
            didHandleAlert = false;
        }
        return didHandleAlert; // return false will let web browser handle alert (if hosting web browser)
    }

    @Override
    public void onExceededDatabaseQuota(String url, String databaseIdentifier, long currentQuota,
                                        long estimatedDatabaseSize, long totalUsedQuota,
                                        WebStorage.QuotaUpdater quotaUpdater) {
        // Grants twice the size the page asked for, for example 10 MB for an estimated 5 MB
        // database. The currentQuota and totalUsedQuota arguments are ignored.
        quotaUpdater.updateQuota(estimatedDatabaseSize * 2);
    }

    /**
     * Affects only alerts raised after the call; an alert already answered is not replayed.
     */
    public void setJsAlertsEnabled(boolean enabled) {
        _jsAlertsEnabled = enabled;
    }
}
