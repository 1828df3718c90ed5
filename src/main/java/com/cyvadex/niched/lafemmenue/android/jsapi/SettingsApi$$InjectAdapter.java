/*
 * Builds SettingsApi instances for the object graph: get() calls the constructor with the
 * TrackerService binding's instance, then injectMembers fills the fields inherited from
 * JsApiService. attach must run before get or injectMembers, because both read the bindings it
 * sets.
 */
package com.cyvadex.niched.lafemmenue.android.jsapi;

import com.cyvadex.niched.lafemmenue.android.analytics.TrackerService;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class SettingsApi$$InjectAdapter extends Binding<SettingsApi> implements MembersInjector<SettingsApi>, Provider<SettingsApi> {
    private Binding<TrackerService> trackerService;
    private Binding<JsApiService> supertype;

    public SettingsApi$$InjectAdapter() {
        // Unlike a members-only adapter, this one has a non-null provide key, so the graph can
        // supply SettingsApi as a dependency through get().
        super("com.cyvadex.niched.lafemmenue.android.jsapi.SettingsApi", "members/com.cyvadex.niched.lafemmenue.android.jsapi.SettingsApi", false, SettingsApi.class);
    }

    @Override
    public void attach(Linker linker) {
        trackerService = (Binding<TrackerService>) linker.requestBinding("com.cyvadex.niched.lafemmenue.android.analytics.TrackerService", SettingsApi.class);
        supertype = (Binding<JsApiService>) linker.requestBinding("members/com.cyvadex.niched.lafemmenue.android.jsapi.JsApiService", SettingsApi.class, false, true);
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        // TrackerService is a constructor argument, so it goes in the get set; the supertype
        // serves only members injection.
        getBindings.add(trackerService);
        injectMembersBindings.add(supertype);
    }

    @Override
    public SettingsApi get() {
        SettingsApi result = new SettingsApi(trackerService.get());
        injectMembers(result);
        return result;
    }

    @Override
    public void injectMembers(SettingsApi object) {
        supertype.injectMembers(object);
    }
}
