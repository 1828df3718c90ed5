/*
 * Fills the four injected fields of a CoverGridView from the object graph. The view calls the
 * graph's inject from its constructors before processAttributes, which reads _settingsService and
 * _assetUtils. With no provide key and no supertype binding, this adapter neither constructs the
 * view nor injects anything declared by ListView.
 */
package com.cyvadex.niched.lafemmenue.android.library;

import com.cyvadex.niched.lafemmenue.android.configuration.SettingsService;
import com.cyvadex.niched.lafemmenue.android.library.model.LibraryModel;
import com.cyvadex.niched.lafemmenue.android.utils.AssetUtils;
import com.cyvadex.niched.lafemmenue.android.utils.DeviceUtils;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

public final class CoverGridView$$InjectAdapter extends Binding<CoverGridView> implements MembersInjector<CoverGridView> {
    private Binding<DeviceUtils> _deviceUtils;
    private Binding<SettingsService> _settingsService;
    private Binding<LibraryModel> _libraryModel;
    private Binding<AssetUtils> _assetUtils;

    public CoverGridView$$InjectAdapter() {
        super(null, "members/com.cyvadex.niched.lafemmenue.android.library.CoverGridView", false, CoverGridView.class);
    }

    @Override
    public void attach(Linker linker) {
        _deviceUtils = (Binding<DeviceUtils>) linker.requestBinding("com.cyvadex.niched.lafemmenue.android.utils.DeviceUtils", CoverGridView.class);
        _settingsService = (Binding<SettingsService>) linker.requestBinding("com.cyvadex.niched.lafemmenue.android.configuration.SettingsService", CoverGridView.class);
        _libraryModel = (Binding<LibraryModel>) linker.requestBinding("com.cyvadex.niched.lafemmenue.android.library.model.LibraryModel", CoverGridView.class);
        _assetUtils = (Binding<AssetUtils>) linker.requestBinding("com.cyvadex.niched.lafemmenue.android.utils.AssetUtils", CoverGridView.class);
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        // All four are field dependencies, so they go to the members set and the get set stays
        // empty.
        injectMembersBindings.add(_deviceUtils);
        injectMembersBindings.add(_settingsService);
        injectMembersBindings.add(_libraryModel);
        injectMembersBindings.add(_assetUtils);
    }

    @Override
    public void injectMembers(CoverGridView object) {
        // Each assignment calls get on a binding set in attach; the order does not matter, because
        // no assignment reads another field.
        object._deviceUtils = _deviceUtils.get();
        object._settingsService = _settingsService.get();
        object._libraryModel = _libraryModel.get();
        object._assetUtils = _assetUtils.get();
    }
}
