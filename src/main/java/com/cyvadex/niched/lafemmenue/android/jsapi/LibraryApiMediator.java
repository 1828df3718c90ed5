/*
 * Mediator for the library page. It registers eight services under their getName() keys and
 * answers the LibraryAPIReady and LibraryAPIActions events. The base class then activates these
 * services when the ready event arrives and routes each action to a service by its destination
 * name.
 */
package com.cyvadex.niched.lafemmenue.android.jsapi;

import android.webkit.WebView;

import javax.inject.Inject;

/**
 * Mediator that exposes the library services to the bridge.
 */
public class LibraryApiMediator extends JsApiMediator {
    @Inject
    AnalyticsApi _analyticsApi;

    @Inject
    AuthenticationApi _authenticationApi;

    @Inject
    ConfigurationApi _configurationApi;

    @Inject
    DeviceApi _deviceApi;

    @Inject
    DialogApi _dialogApi;

    @Inject
    LibraryApi _libraryApi;

    @Inject
    SettingsApi _settingsApi;

    @Inject
    TransactionApi _transactionApi;

    public LibraryApiMediator(WebView webView) {
        super(webView);

        // register the services exposed to the bridge
        _services.put(_authenticationApi.getName(), _authenticationApi);
        // The LinkedHashMap keeps this order in the "_initialize" array. A service whose name is
        // already present replaces the earlier one.
        _services.put(_libraryApi.getName(), _libraryApi);
        _services.put(_transactionApi.getName(), _transactionApi);
        _services.put(_dialogApi.getName(), _dialogApi);
        _services.put(_deviceApi.getName(), _deviceApi);
        _services.put(_configurationApi.getName(), _configurationApi);
        _services.put(_analyticsApi.getName(), _analyticsApi);
        _services.put(_settingsApi.getName(), _settingsApi);
    }

    @Override
    protected String getJsApiReadyEventType() {
        // Returning these names is what turns on ready and action handling in processJson.
        return "LibraryAPIReady";
    }

    @Override
    protected String getJsApiActionsEventType() {
        return "LibraryAPIActions";
    }
}
