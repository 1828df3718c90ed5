/*
 * Decides which URLs the WebView may load and injects the JavaScript bridge scripts into each
 * page. Navigation requests are checked against UriUtils and NetworkUtils, and navto or goto links
 * are handed to NavigationController. When a page starts and finishes loading, the bridge scripts
 * are read from app assets and run in the page, skipping the initial about:blank load. After the
 * scripts are injected, the owning DpsAbstractWebView is told the page has finished.
 */
package com.cyvadex.niched.lafemmenue.android.webview;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.google.common.base.Charsets;
import com.google.common.io.CharStreams;
import com.google.common.io.Closer;
import com.cyvadex.niched.lafemmenue.android.MainApplication;
import com.cyvadex.niched.lafemmenue.android.debug.log.DpsLog;
import com.cyvadex.niched.lafemmenue.android.debug.log.DpsLogCategory;
import com.cyvadex.niched.lafemmenue.android.folioview.controller.NavigationController;
import com.cyvadex.niched.lafemmenue.android.utils.NetworkUtils;
import com.cyvadex.niched.lafemmenue.android.utils.UriUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import javax.inject.Inject;

public class DpsWebViewClient extends WebViewClient {

    @Inject NetworkUtils _networkUtils;
    @Inject NavigationController _navigationController;

    /**
     * Fills _networkUtils and _navigationController from the application graph, so both are ready
     * before the WebView makes its first callback.
     */
    public DpsWebViewClient() {
        super();
        ((MainApplication) MainApplication.getAppContext()).getApplicationGraph().inject(this);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        /* If a url leads to a loadable resource on the web return false so the web view can
         * handle it. If we hijack the link with a Intent.ACTION_VIEW none of the tracking
         * code will occur.
         */
        boolean shouldOverrideUrlLoading = true;
        Uri uri = Uri.parse(url);

        // A URI that UriUtils finds unresolvable, for example a web link while NetworkUtils
        // reports no network, is blocked by returning true with only a debug log.
        if (!UriUtils.isResolvableUri(uri, _networkUtils)) {
            DpsLog.d(DpsLogCategory.WEBVIEW, "shouldOverrideUrlLoading TRUE for: %s", url);
        } else if ("navto".equalsIgnoreCase(uri.getScheme())) {
            _navigationController.handleNavToUri(uri);
        } else if ("goto".equalsIgnoreCase(uri.getScheme())) {
            _navigationController.handleGoToUri(uri);
        } else {
            DpsLog.d(DpsLogCategory.WEBVIEW, "shouldOverrideUrlLoading FALSE for: %s", url);
            // Returning false lets the WebView load the URL itself, so the page's own tracking
            // code runs.
            shouldOverrideUrlLoading = false;
        }

        return shouldOverrideUrlLoading;
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        DpsLog.e(DpsLogCategory.WEBVIEW, "Received Error [\"%d: %s\"] for url: %s", errorCode, description, failingUrl);
        super.onReceivedError(view, errorCode, description, failingUrl);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        // about:blank is skipped because it is the placeholder page loaded when the view is
        // created.
        if (!url.equals("about:blank")) {
            DpsLog.d(DpsLogCategory.WEBVIEW, "onPageStarted for url: %s", url);
            // This JS must be loaded "early" so it is loaded right after 'window.open' is called.
            // It attempts to overwrite 'window.open' with 'window.targetWindow.open'
            injectJavascript(view, readFile(view, "webview/adobe_event_bridge_early.js"));
        }
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        DpsLog.d(DpsLogCategory.WEBVIEW, "onPageFinished for url: %s", url);

        // Load common JS. The 'about:blank' url loaded when the webview is created.
        // If we let the 'about:blank' load it will screw up our scrolling JS code.
        if (!url.equals("about:blank")) {
            // Load JS that is used in all environments.
            String rawJS = readFile(view, "webview/adobe_event_bridge.js");
            // The placeholder text is replaced with "true" or "false". On API 15 (below
            // JELLY_BEAN, which is 16) the script sees true; on API 19 it sees false.
            String preparedJS = rawJS.replace("VALUE_FROM_JAVA__IS_API_15", Boolean.toString(Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN));
            // Injection order is fixed: the event bridge first, then the DOM-walking script, then
            // the new-window script, and only then the onPageFinished callback on the view. The
            // cast assumes every view using this client is a DpsAbstractWebView.
            injectJavascript(view, preparedJS);

            injectJavascript(view, readFile(view, "webview/adobedps_walk_dom_elements.js"));

            injectJavascript(view, readFile(view, "webview/adobedps_new_windows.js"));

            ((DpsAbstractWebView) view).onPageFinished();
        }
    }

    @SuppressLint("NewApi")
    private void injectJavascript(WebView view, String jsString) {
        // Before KitKat, script can only be run by loading a javascript: URL. From KitKat on,
        // evaluateJavascript runs it without a navigation.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            view.loadUrl("javascript:" + jsString);
        } else {
            // No result callback is needed.
            view.evaluateJavascript(jsString, null);
        }
    }

    private String readFile(WebView view, String path) {
        Closer closer = Closer.create();
        // Stays null if opening or reading the asset throws, so callers receive null in that case.
        String filetext = null;
        try {
            InputStream inputStream = closer.register(view.getContext().getAssets().open(path));
            filetext = CharStreams.toString(new InputStreamReader(inputStream, Charsets.UTF_8));
        } catch (IOException e) {
            DpsLog.e(DpsLogCategory.WEBVIEW, e, "Cannot read %s", path);
        } finally {
            try {
                // Closer closes the asset stream registered with it. A failure while closing is
                // ignored, because the text has already been read by then.
                closer.close();
            } catch (IOException e) {
                // noop
            }
        }

        // Returns the whole asset decoded as UTF-8, or null after an IOException that has been
        // logged.
        return filetext;
    }
}
