/*
 * Builds ReadingApi for Dagger. It calls the constructor with the graph's FolioViewModel, then
 * runs the FolioApiService members injection on the result. attach requests both bindings, and
 * getDependencies lists the view model as a constructor dependency and the superclass members as
 * an injection dependency. The true flag in the constructor marks the binding as a singleton, in
 * line with the @Singleton on ReadingApi.
 */
package com.cyvadex.niched.lafemmenue.android.jsapi;

import com.cyvadex.niched.lafemmenue.android.folioview.model.FolioViewModel;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class ReadingApi$$InjectAdapter extends Binding<ReadingApi> implements Provider<ReadingApi>, MembersInjector<ReadingApi> {
    private Binding<FolioViewModel> folioViewModel;
    private Binding<FolioApiService> supertype;

    public ReadingApi$$InjectAdapter() {
        super("com.cyvadex.niched.lafemmenue.android.jsapi.ReadingApi", "members/com.cyvadex.niched.lafemmenue.android.jsapi.ReadingApi", true, ReadingApi.class);
    }

    @Override
    public void attach(Linker linker) {
        folioViewModel = (Binding<FolioViewModel>) linker.requestBinding("com.cyvadex.niched.lafemmenue.android.folioview.model.FolioViewModel", ReadingApi.class);
        // The "members/" key requests the superclass's field injector, so the fields ReadingApi
        // inherits get filled.
        supertype = (Binding<FolioApiService>) linker.requestBinding("members/com.cyvadex.niched.lafemmenue.android.jsapi.FolioApiService", ReadingApi.class, false, true);
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        getBindings.add(folioViewModel);
        injectMembersBindings.add(supertype);
    }

    @Override
    public ReadingApi get() {
        // The instance is constructed first, then members-injected, before it is returned.
        ReadingApi result = new ReadingApi(folioViewModel.get());
        injectMembers(result);
        return result;
    }

    @Override
    public void injectMembers(ReadingApi object) {
        supertype.injectMembers(object);
    }
}
