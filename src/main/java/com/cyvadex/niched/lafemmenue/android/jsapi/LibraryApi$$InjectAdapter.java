/*
 * Builds LibraryApi for Dagger. It calls the constructor with the graph's LibraryModel, then runs
 * the FolioApiService members injection on the result. attach requests both bindings, and
 * getDependencies lists the model as a constructor dependency and the superclass members as an
 * injection dependency. The true flag in the constructor marks the binding as a singleton, in line
 * with the @Singleton on LibraryApi.
 */
package com.cyvadex.niched.lafemmenue.android.jsapi;

import com.cyvadex.niched.lafemmenue.android.library.model.LibraryModel;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class LibraryApi$$InjectAdapter extends Binding<LibraryApi> implements Provider<LibraryApi>, MembersInjector<LibraryApi> {
    private Binding<LibraryModel> libraryModel;
    private Binding<FolioApiService> supertype;

    public LibraryApi$$InjectAdapter() {
        super("com.cyvadex.niched.lafemmenue.android.jsapi.LibraryApi", "members/com.cyvadex.niched.lafemmenue.android.jsapi.LibraryApi", true, LibraryApi.class);
    }

    @Override
    public void attach(Linker linker) {
        libraryModel = (Binding<LibraryModel>) linker.requestBinding("com.cyvadex.niched.lafemmenue.android.library.model.LibraryModel", LibraryApi.class);
        // The "members/" key asks for the superclass's field injector rather than a provider, so
        // the fields LibraryApi inherits get filled.
        supertype = (Binding<FolioApiService>) linker.requestBinding("members/com.cyvadex.niched.lafemmenue.android.jsapi.FolioApiService", LibraryApi.class, false, true);
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        getBindings.add(libraryModel);
        injectMembersBindings.add(supertype);
    }

    @Override
    public LibraryApi get() {
        // Constructor injection comes first, then members injection, so the inherited fields are
        // set before the instance is returned.
        LibraryApi result = new LibraryApi(libraryModel.get());
        injectMembers(result);
        return result;
    }

    @Override
    public void injectMembers(LibraryApi object) {
        supertype.injectMembers(object);
    }
}
