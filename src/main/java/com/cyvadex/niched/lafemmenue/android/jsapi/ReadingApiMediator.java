/*
 * Sets up the JavaScript API mediator for reading mode: it registers seven injected API objects in
 * the inherited _services table, each under its own getName(), and supplies the ready and actions
 * event type strings that set reading mode apart from other mediators.
 */
package com.cyvadex.niched.lafemmenue.android.jsapi;

import android.webkit.WebView;

import javax.inject.Inject;

/**
 * The <code>ReadingApiMediator</code> class is the api mediator used when displaying content
 */
public class ReadingApiMediator extends JsApiMediator
{
    public ReadingApiMediator(WebView viewer)
    {
        super(viewer);

        //Inject Reading Specific APIs
        _services.put(_readingApi.getName(),_readingApi);
        // Each entry is keyed by the API's getName() string, so two APIs that report the same name
        // would share one key.
        _services.put(_transactionApi.getName(), _transactionApi);
        _services.put(_dialogApi.getName(), _dialogApi);
        _services.put(_deviceApi.getName(), _deviceApi);
        _services.put(_configurationApi.getName(), _configurationApi);
        _services.put(_analyticsApi.getName(), _analyticsApi);
        _services.put(_folioDataApi.getName(), _folioDataApi);
    }

    @Override
    protected String getJsApiReadyEventType()
    {
        return "ReadingAPIReady";
    }

    @Override
    protected String getJsApiActionsEventType()
    {
        return "ReadingAPIActions";
    }


    // members
    @Inject TransactionApi _transactionApi;
    @Inject DialogApi _dialogApi;
    @Inject DeviceApi _deviceApi;
    @Inject ConfigurationApi _configurationApi;
    @Inject AnalyticsApi _analyticsApi;
    @Inject ReadingApi _readingApi;
    @Inject FolioDataApi _folioDataApi;

}
