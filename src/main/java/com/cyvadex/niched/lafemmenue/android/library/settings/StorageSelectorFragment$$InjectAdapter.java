/*
 * Dagger binding that builds StorageSelectorFragment and fills its four injected fields. The
 * linker first calls attach to resolve a binding for each field type. getDependencies reports
 * those bindings as member dependencies. get or injectMembers then reads a value from each binding
 * into the matching package-visible field of the fragment. attach must run before get or
 * injectMembers, because the binding fields stay null until it does.
 */
package com.cyvadex.niched.lafemmenue.android.library.settings;

import com.cyvadex.niched.lafemmenue.android.utils.FileUtils;
import com.cyvadex.niched.lafemmenue.android.utils.PreferencesService;
import com.cyvadex.niched.lafemmenue.android.utils.StorageUtils;
import com.cyvadex.niched.lafemmenue.android.utils.concurrent.BackgroundExecutor;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class StorageSelectorFragment$$InjectAdapter extends Binding<StorageSelectorFragment>
    implements MembersInjector<StorageSelectorFragment>, Provider<StorageSelectorFragment> {
  private Binding<BackgroundExecutor> _executor;
  private Binding<StorageUtils> _storageUtils;
  private Binding<FileUtils> _fileUtils;
  private Binding<PreferencesService> _preferencesService;

  public StorageSelectorFragment$$InjectAdapter() {
    // The first key provides the fragment and the members/ key injects it. The false argument
    // marks the binding as not a singleton, and get builds a new fragment on every call.
    super("com.cyvadex.niched.lafemmenue.android.library.settings.StorageSelectorFragment", "members/com.cyvadex.niched.lafemmenue.android.library.settings.StorageSelectorFragment", false, StorageSelectorFragment.class);
  }

  /**
   * Requests the bindings of the injected fields from the linker.
   */
  @Override public void attach(Linker linker) {
    _executor = (Binding<BackgroundExecutor>)linker.requestBinding("com.cyvadex.niched.lafemmenue.android.utils.concurrent.BackgroundExecutor", StorageSelectorFragment.class);
    _storageUtils = (Binding<StorageUtils>)linker.requestBinding("com.cyvadex.niched.lafemmenue.android.utils.StorageUtils", StorageSelectorFragment.class);
    _fileUtils = (Binding<FileUtils>)linker.requestBinding("com.cyvadex.niched.lafemmenue.android.utils.FileUtils", StorageSelectorFragment.class);
    _preferencesService = (Binding<PreferencesService>)linker.requestBinding("com.cyvadex.niched.lafemmenue.android.utils.PreferencesService", StorageSelectorFragment.class);
  }

  /**
   * Provides the direct dependencies of this binding.
   *
   * @param getBindings method bindings are added to this set.
   * @param injectMembersBindings member bindings are added to this set.
   */
  @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Only member dependencies are reported. getBindings stays empty because get uses the
    // no-argument constructor and so needs nothing for construction.
    injectMembersBindings.add(_executor);
    injectMembersBindings.add(_storageUtils);
    injectMembersBindings.add(_fileUtils);
    injectMembersBindings.add(_preferencesService);
  }

  @Override public StorageSelectorFragment get() {
    // The fragment is constructed first and its fields are filled afterwards.
    StorageSelectorFragment result = new StorageSelectorFragment();
    injectMembers(result);
    return result;
  }

  /**
   * Injects dependencies into the fields of {@code object}.
   */
  @Override public void injectMembers(StorageSelectorFragment object) {
    // Each value comes from the binding resolved in attach, so scoping is decided by those
    // bindings, not here.
    object._executor = _executor.get();
    object._storageUtils = _storageUtils.get();
    object._fileUtils = _fileUtils.get();
    object._preferencesService = _preferencesService.get();
  }
}
