/*
 * Dagger field-injection adapter that builds and fills UpgradeHelper singletons. The linker first
 * calls attach to resolve one binding per injected field, getDependencies then reports those four
 * bindings as members-injection dependencies, and get constructs an instance with the no-argument
 * constructor before injectMembers copies each resolved dependency into the matching UpgradeHelper
 * field.
 */
package com.cyvadex.niched.lafemmenue.android.persistence;

import com.cyvadex.niched.lafemmenue.android.entitlement.EntitlementService;
import com.cyvadex.niched.lafemmenue.android.utils.FileUtils;
import com.cyvadex.niched.lafemmenue.android.utils.SharedPreferencesFactory;
import com.cyvadex.niched.lafemmenue.android.utils.concurrent.BackgroundExecutor;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class UpgradeHelper$$InjectAdapter extends Binding<UpgradeHelper> implements MembersInjector<UpgradeHelper>, Provider<UpgradeHelper> {
  private Binding<SharedPreferencesFactory> _sharedPreferencesFactory;
  private Binding<EntitlementService> _entitlementService;
  private Binding<FileUtils> _fileUtils;
  private Binding<BackgroundExecutor> _backgroundExecutor;

  public UpgradeHelper$$InjectAdapter() {
    // The keys are the provide key and the members key for UpgradeHelper, and the true flag marks
    // the binding as a singleton, matching the @Singleton on UpgradeHelper.
    super("com.cyvadex.niched.lafemmenue.android.persistence.UpgradeHelper", "members/com.cyvadex.niched.lafemmenue.android.persistence.UpgradeHelper", true, UpgradeHelper.class);
  }

  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    // Each binding is requested by its fully qualified type name with UpgradeHelper as the
    // requester, so a missing provider is reported against UpgradeHelper.
    _sharedPreferencesFactory = (Binding<SharedPreferencesFactory>) linker.requestBinding("com.cyvadex.niched.lafemmenue.android.utils.SharedPreferencesFactory", UpgradeHelper.class);
    _entitlementService = (Binding<EntitlementService>) linker.requestBinding("com.cyvadex.niched.lafemmenue.android.entitlement.EntitlementService", UpgradeHelper.class);
    _fileUtils = (Binding<FileUtils>) linker.requestBinding("com.cyvadex.niched.lafemmenue.android.utils.FileUtils", UpgradeHelper.class);
    _backgroundExecutor = (Binding<BackgroundExecutor>) linker.requestBinding("com.cyvadex.niched.lafemmenue.android.utils.concurrent.BackgroundExecutor", UpgradeHelper.class);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // All four go into the members set and none into getBindings, because the constructor takes no
    // arguments and every dependency is a field.
    injectMembersBindings.add(_sharedPreferencesFactory);
    injectMembersBindings.add(_entitlementService);
    injectMembersBindings.add(_fileUtils);
    injectMembersBindings.add(_backgroundExecutor);
  }

  @Override
  public UpgradeHelper get() {
    UpgradeHelper result = new UpgradeHelper();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(UpgradeHelper object) {
    // Writes the package-private fields directly, so those fields in UpgradeHelper must stay
    // non-private and the adapter must stay in the same package.
    object._sharedPreferencesFactory = _sharedPreferencesFactory.get();
    object._entitlementService = _entitlementService.get();
    object._fileUtils = _fileUtils.get();
    object._backgroundExecutor = _backgroundExecutor.get();
  }
}
