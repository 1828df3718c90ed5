/*
 * Shows a page inside an embedded WebView, loading the "url" string extra of the hosting
 * activity's intent, and puts back, forward, stop/refresh and open-externally buttons in a custom
 * action bar view. The constructor fills the injected fields from the application graph.
 * onCreateView builds the view once and reuses it on later calls, detaching it from its old parent
 * and rebuilding the action bar menu each time. The WebChromeClient's progress callbacks drive
 * updateProgress and updateNavigationButtons, which keep the progress bar, the stop/refresh icon
 * and the enabled state of back and forward in step with the page. The pause, resume and destroy
 * callbacks are forwarded to the WebView when one exists.
 */
package com.cyvadex.niched.lafemmenue.android.webview;

import android.app.ActionBar;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ImageButton;

import com.adobe.widget.ProgressBar;
import com.cyvadex.niched.lafemmenue.android.MainApplication;
import com.cyvadex.niched.lafemmenue.android.R;
import com.cyvadex.niched.lafemmenue.android.utils.ExternalIntentHandler;
import com.cyvadex.niched.lafemmenue.android.web.WebViewUtils;

import javax.inject.Inject;

public class InAppBrowserFragment
    extends Fragment
{
    // injected
    @Inject WebViewUtils _webViewUtils = null;
    /**
     * These package-private fields, like _webViewUtils above, are assigned during the
     * constructor's graph injection, before any lifecycle callback uses them.
     */
    @Inject ExternalIntentHandler _externalIntentHandler = null;
    @Inject WebViewClientFactory _webViewClientFactory = null;

    // local
    private ViewGroup _containerView = null;
    /**
     * The view fields stay null until the first onCreateView, which is why onPause, onResume and
     * onDestroy check _webView for null.
     */
    private WebView _webView = null;
    private ProgressBar _progressBar = null;
    /**
     * The buttons belong to the action bar's custom view and are replaced on every updateActionBar
     * call, so updateNavigationButtons and updateProgress must not run before that method has
     * assigned them.
     */
    private ImageButton _backButton = null;
    private ImageButton _forwardButton = null;
    private ImageButton _cancelRefreshButton = null;
    private ImageButton _externalButton = null;
    private String _url = null;

    /**
     * The 100 test matches updateProgress, which shows the refresh icon only at 100 and the stop
     * icon below it, so the action taken agrees with the icon shown.
     */
    private final View.OnClickListener _cancelRefreshClickListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View view)
        {
            // Fully loaded pages get reloaded; pages still loading get stopped.
            if (_webView.getProgress() == 100)
            {
                _webView.reload();
            }
            else
            {
                _webView.stopLoading();
            }
        }
    };

    private final View.OnClickListener _goBackClickListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View view)
        {
            _webView.goBack();
            // Refreshes the enabled state at once; onProgressChanged refreshes it again as the new
            // page loads.
            updateNavigationButtons();
        }
    };

    private final View.OnClickListener _goForwardClickListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View view)
        {
            _webView.goForward();
            updateNavigationButtons();
        }
    };

    private final View.OnClickListener _openExternalClickListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View view)
        {
            // Uses the WebView's current URL rather than _url, so pages reached by in-app
            // navigation are the ones handed off.
            _externalIntentHandler.handleUri(Uri.parse(_webView.getUrl()));
        }
    };

    /**
     * Every progress change, up to and including 100, updates both the loading indicator and the
     * back and forward state.
     */
    private final WebChromeClient _webChromeClient = new WebChromeClient()
    {
        @Override
        public void onProgressChanged(WebView view, int newProgress)
        {
            updateProgress(newProgress);
            updateNavigationButtons();
        }
    };

    //region ---- Constructors
    public InAppBrowserFragment()
    {
        // load injections
        MainApplication.getApplication().getApplicationGraph().inject(this);

    }
    //endregion

    @Override
    public void onDestroy()
    {
        if (_webView != null)
        {
            // empty the webview to stop audio/visuals, then destroy it
            _webView.loadUrl("about:blank");
            _webView.destroy();
        }

        // call base
        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Have we already done this?
        if (_containerView != null)
        {
            // If we already have a view, remove it from its current parent.
            if (_containerView.getParent() instanceof ViewGroup)
            {
                ((ViewGroup) _containerView.getParent()).removeView(_containerView);
            }

            // need to update the actionbar for some forsaken reason
            updateActionBar(inflater);
        }
        else
        {
            // Didn't already have a container view, so attempt to inflate one.
            _containerView = (ViewGroup)inflater.inflate(R.layout.inappbrowser, null);
            // Inflating with a null parent leaves the container unattached; the fragment framework
            // attaches the returned view.
            _webView = (WebView) _containerView.findViewById(R.id.inAppBrowser_webView);
            _progressBar = (ProgressBar) _containerView.findViewById(R.id.inAppBrowser_progressBar);

            updateActionBar(inflater);

            // The shared viewer configuration runs first, and the settings below are applied after
            // it.
            _webViewUtils.applyViewerConfig(_webView);

            // Zoom for any page that has no style specified.
            _webView.getSettings().setLoadWithOverviewMode(true);
            _webView.getSettings().setUseWideViewPort(true);

            _webView.getSettings().setSupportZoom(true);
            _webView.getSettings().setBuiltInZoomControls(true);
            _webView.getSettings().setDisplayZoomControls(false);

            _webView.setWebViewClient(_webViewClientFactory.createInAppBrowserClient());
            _webView.setWebChromeClient(_webChromeClient);

            // The hosting activity must be started with a "url" string extra.
            _url = this.getActivity().getIntent().getExtras().getString("url");
            // This load happens only on the first call; later calls return the same view and keep
            // its history and page.
            _webView.loadUrl(_url);
        }

        return _containerView;
    }

    private void updateActionBar(final LayoutInflater inflater)
    {
        // Hide main menu and update styling for white background.
        final ActionBar actionBar = getActivity().getActionBar();
        // Passing 0 with a mask clears only that display option and leaves the others as they are.
        actionBar.setDisplayOptions(0, ActionBar.DISPLAY_SHOW_HOME);
        actionBar.setDisplayOptions(0, ActionBar.DISPLAY_SHOW_TITLE);
        actionBar.setDisplayShowCustomEnabled(true);

        // Instantiate custom menu from xml.
        final View customMenu = inflater.inflate(R.layout.inapp_browser_menu, null);
        actionBar.setCustomView(customMenu);
        _backButton = (ImageButton)customMenu.findViewById(R.id.inAppBrowserMenu_goBack);
        _backButton.setOnClickListener(_goBackClickListener);
        _forwardButton = (ImageButton)customMenu.findViewById(R.id.inAppBrowserMenu_goForward);
        _forwardButton.setOnClickListener(_goForwardClickListener);
        // This call comes after both navigation buttons are assigned, and updateProgress comes
        // after the cancel/refresh button is assigned, because each reads those fields.
        updateNavigationButtons();
        _cancelRefreshButton = (ImageButton)customMenu.findViewById(R.id.inAppBrowserMenu_cancelOrRefresh);
        _cancelRefreshButton.setOnClickListener(_cancelRefreshClickListener);
        // Brings the freshly inflated menu's icon in line with the current load; at progress 100
        // the refresh icon is set and the bar is hidden.
        updateProgress(_webView.getProgress());
        _externalButton = (ImageButton)customMenu.findViewById(R.id.inAppBrowserMenu_openExternal);
        _externalButton.setOnClickListener(_openExternalClickListener);
    }

    private void updateNavigationButtons()
    {
        _backButton.setEnabled(_webView.canGoBack());
        _forwardButton.setEnabled(_webView.canGoForward());
    }

    private void updateProgress(int progress)
    {
        // Progress callbacks can arrive while the fragment is not attached, and getResources needs
        // an attached fragment.
        if (isAdded())
        {
            // If it's in motion but still was invisible, make visible
            if (progress < 100 && _progressBar.getVisibility() == View.GONE)
            {
                _progressBar.setVisibility(View.VISIBLE);
                _cancelRefreshButton.setImageResource(R.drawable.dl_stop_load_btn);
                _cancelRefreshButton.setContentDescription(getResources().getString(R.string.inApp_stopLoad));
            }
            _progressBar.setProgress(progress);
            if (progress == 100)
            {
                _progressBar.setVisibility(View.GONE);
                _cancelRefreshButton.setImageResource(R.drawable.dl_refresh_btn);
                _cancelRefreshButton.setContentDescription(getResources().getString(R.string.inApp_refreshPage));

            }
        }
    }

    @Override
    public void onPause()
    {
        super.onPause();
        if (_webView != null)
        {
            // Pauses the WebView together with the fragment; onResume below undoes it.
            _webView.onPause();
        }
    }

    @Override
    public void onResume()
    {
        super.onResume();
        if (_webView != null)
        {
            _webView.onResume();
        }
    }

}
