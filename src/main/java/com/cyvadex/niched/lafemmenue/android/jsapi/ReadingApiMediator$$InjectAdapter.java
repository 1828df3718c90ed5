/*
 * Injects the seven API fields of a ReadingApiMediator from the object graph, then passes the same
 * object to the JsApiMediator members binding so its inherited fields are filled too. The graph
 * calls attach first to resolve one binding per field, gathers them through getDependencies, and
 * only then may injectMembers call get on them. It never creates a ReadingApiMediator; the caller
 * constructs the object and passes it in.
 */
package com.cyvadex.niched.lafemmenue.android.jsapi;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

public final class ReadingApiMediator$$InjectAdapter extends Binding<ReadingApiMediator>
        implements MembersInjector<ReadingApiMediator> {
    private Binding<TransactionApi> _transactionApi;
    private Binding<DialogApi> _dialogApi;
    private Binding<DeviceApi> _deviceApi;
    private Binding<ConfigurationApi> _configurationApi;
    private Binding<AnalyticsApi> _analyticsApi;
    private Binding<ReadingApi> _readingApi;
    private Binding<FolioDataApi> _folioDataApi;
    private Binding<JsApiMediator> supertype;

    public ReadingApiMediator$$InjectAdapter() {
        // The null provide key registers only a members-injection binding under the members/ key,
        // so the graph cannot construct this type through it; false marks it as not a singleton.
        super(null, "members/com.cyvadex.niched.lafemmenue.android.jsapi.ReadingApiMediator", false, ReadingApiMediator.class);
    }

    @Override
    public void attach(Linker linker) {
        _transactionApi = (Binding<TransactionApi>) linker.requestBinding("com.cyvadex.niched.lafemmenue.android.jsapi.TransactionApi", ReadingApiMediator.class);
        _dialogApi = (Binding<DialogApi>) linker.requestBinding("com.cyvadex.niched.lafemmenue.android.jsapi.DialogApi", ReadingApiMediator.class);
        _deviceApi = (Binding<DeviceApi>) linker.requestBinding("com.cyvadex.niched.lafemmenue.android.jsapi.DeviceApi", ReadingApiMediator.class);
        _configurationApi = (Binding<ConfigurationApi>) linker.requestBinding("com.cyvadex.niched.lafemmenue.android.jsapi.ConfigurationApi", ReadingApiMediator.class);
        _analyticsApi = (Binding<AnalyticsApi>) linker.requestBinding("com.cyvadex.niched.lafemmenue.android.jsapi.AnalyticsApi", ReadingApiMediator.class);
        _readingApi = (Binding<ReadingApi>) linker.requestBinding("com.cyvadex.niched.lafemmenue.android.jsapi.ReadingApi", ReadingApiMediator.class);
        _folioDataApi = (Binding<FolioDataApi>) linker.requestBinding("com.cyvadex.niched.lafemmenue.android.jsapi.FolioDataApi", ReadingApiMediator.class);
        // The supertype is requested by its members key with the extra flags, so the lookup does
        // not require JsApiMediator to declare injectable members of its own.
        supertype = (Binding<JsApiMediator>) linker.requestBinding("members/com.cyvadex.niched.lafemmenue.android.jsapi.JsApiMediator", ReadingApiMediator.class, false, true);
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        // All eight bindings go to the members set and none to the get set, because they serve
        // field injection and no constructor argument.
        injectMembersBindings.add(_transactionApi);
        injectMembersBindings.add(_dialogApi);
        injectMembersBindings.add(_deviceApi);
        injectMembersBindings.add(_configurationApi);
        injectMembersBindings.add(_analyticsApi);
        injectMembersBindings.add(_readingApi);
        injectMembersBindings.add(_folioDataApi);
        injectMembersBindings.add(supertype);
    }

    @Override
    public void injectMembers(ReadingApiMediator object) {
        // Each get() reads a binding that attach set; before attach these fields are null and this
        // line throws.
        object._transactionApi = _transactionApi.get();
        object._dialogApi = _dialogApi.get();
        object._deviceApi = _deviceApi.get();
        object._configurationApi = _configurationApi.get();
        object._analyticsApi = _analyticsApi.get();
        object._readingApi = _readingApi.get();
        object._folioDataApi = _folioDataApi.get();
        // This class's fields are assigned before the supertype binding runs on the same object.
        supertype.injectMembers(object);
    }
}
