/*
 * Holds one app-wide routine that sets up a WebView to show viewer content. It turns on DOM
 * storage, the database API and JavaScript, and on debuggable builds it also allows remote
 * inspection of WebView contents.
 */
package com.cyvadex.niched.lafemmenue.android.web;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.webkit.WebView;

import java.io.File;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class WebViewUtils {

    @Inject
    public WebViewUtils() {}

    @SuppressLint({ "SetJavaScriptEnabled", "NewApi" })
    public void applyViewerConfig(WebView webView) {
        // Enable HTML5 support
        webView.getSettings().setDomStorageEnabled(true);
        // Before KitKat the database API needs an explicit storage directory. The app-private
        // "webdb" directory is created by getDir if it is missing, and it is set before
        // setDatabaseEnabled is called.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            File databaseDir = webView.getContext().getDir("webdb", Context.MODE_PRIVATE);
            webView.getSettings().setDatabasePath(databaseDir.getPath());
        }
        webView.getSettings().setDatabaseEnabled(true);
        webView.getSettings().setJavaScriptEnabled(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            /*
            * WebView content debugging was added in Android 4.4 (KitKat),
            * enabling this API allows inspecting the contents of the WebView
            * */
            if ((webView.getContext().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
                // This is a static, process-wide switch, so it affects every WebView in the app
                // and not just the one passed in.
                WebView.setWebContentsDebuggingEnabled(true);
            }
        }
    }
}
