/*
 * Fills the injected fields of a LibraryApiMediator for Dagger. attach requests bindings for eight
 * service types plus the JsApiMediator members injector, and getDependencies lists all nine as
 * members dependencies. injectMembers assigns each service field, then hands off to the supertype
 * injector, which sets the inherited _threadUtils. Like the base adapter it never creates an
 * instance, because the mediator is built with a WebView and injected through the inject call in
 * JsApiMediator's constructor.
 */
package com.cyvadex.niched.lafemmenue.android.jsapi;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

public final class LibraryApiMediator$$InjectAdapter extends Binding<LibraryApiMediator> implements MembersInjector<LibraryApiMediator> {
    private Binding<AnalyticsApi> _analyticsApi;
    private Binding<AuthenticationApi> _authenticationApi;
    private Binding<ConfigurationApi> _configurationApi;
    private Binding<DeviceApi> _deviceApi;
    private Binding<DialogApi> _dialogApi;
    private Binding<LibraryApi> _libraryApi;
    private Binding<SettingsApi> _settingsApi;
    private Binding<TransactionApi> _transactionApi;
    private Binding<JsApiMediator> supertype;

    public LibraryApiMediator$$InjectAdapter() {
        // A null provide key, so the graph can only inject members into an existing mediator.
        super(null, "members/com.cyvadex.niched.lafemmenue.android.jsapi.LibraryApiMediator", false, LibraryApiMediator.class);
    }

    @Override
    public void attach(Linker linker) {
        _authenticationApi = (Binding<AuthenticationApi>) linker.requestBinding("com.cyvadex.niched.lafemmenue.android.jsapi.AuthenticationApi", LibraryApiMediator.class);
        // LibraryApi's adapter marks its binding as a singleton, so every library mediator gets
        // the same LibraryApi.
        _libraryApi = (Binding<LibraryApi>) linker.requestBinding("com.cyvadex.niched.lafemmenue.android.jsapi.LibraryApi", LibraryApiMediator.class);
        _transactionApi = (Binding<TransactionApi>) linker.requestBinding("com.cyvadex.niched.lafemmenue.android.jsapi.TransactionApi", LibraryApiMediator.class);
        _dialogApi = (Binding<DialogApi>) linker.requestBinding("com.cyvadex.niched.lafemmenue.android.jsapi.DialogApi", LibraryApiMediator.class);
        _deviceApi = (Binding<DeviceApi>) linker.requestBinding("com.cyvadex.niched.lafemmenue.android.jsapi.DeviceApi", LibraryApiMediator.class);
        _settingsApi = (Binding<SettingsApi>) linker.requestBinding("com.cyvadex.niched.lafemmenue.android.jsapi.SettingsApi", LibraryApiMediator.class);
        _configurationApi = (Binding<ConfigurationApi>) linker.requestBinding("com.cyvadex.niched.lafemmenue.android.jsapi.ConfigurationApi", LibraryApiMediator.class);
        _analyticsApi = (Binding<AnalyticsApi>) linker.requestBinding("com.cyvadex.niched.lafemmenue.android.jsapi.AnalyticsApi", LibraryApiMediator.class);
        // The "members/" key requests the base class's field injector, so the inherited @Inject
        // field is filled too.
        supertype = (Binding<JsApiMediator>) linker.requestBinding("members/com.cyvadex.niched.lafemmenue.android.jsapi.JsApiMediator", LibraryApiMediator.class, false, true);
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        injectMembersBindings.add(_authenticationApi);
        injectMembersBindings.add(_libraryApi);
        injectMembersBindings.add(_transactionApi);
        injectMembersBindings.add(_dialogApi);
        injectMembersBindings.add(_deviceApi);
        injectMembersBindings.add(_settingsApi);
        injectMembersBindings.add(_configurationApi);
        injectMembersBindings.add(_analyticsApi);
        injectMembersBindings.add(supertype);
    }

    @Override
    public void injectMembers(LibraryApiMediator object) {
        // These fields are read in LibraryApiMediator's constructor body. They are already set
        // there because super(webView) runs the inject call before returning.
        object._authenticationApi = _authenticationApi.get();
        object._libraryApi = _libraryApi.get();
        object._transactionApi = _transactionApi.get();
        object._dialogApi = _dialogApi.get();
        object._deviceApi = _deviceApi.get();
        object._settingsApi = _settingsApi.get();
        object._configurationApi = _configurationApi.get();
        object._analyticsApi = _analyticsApi.get();
        // The supertype injection runs last. No field here depends on another, so this order is
        // not needed for correctness.
        supertype.injectMembers(object);
    }
}
