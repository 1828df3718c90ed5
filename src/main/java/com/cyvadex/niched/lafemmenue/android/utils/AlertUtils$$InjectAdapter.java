/*
 * Provides the singleton AlertUtils through field injection. attach() resolves the
 * PreferencesService, NetworkUtils and ThreadUtils bindings. get() calls the empty constructor and
 * then injectMembers(), which writes the three instances into the package-visible fields, so
 * attach() must have run before either method.
 */
package com.cyvadex.niched.lafemmenue.android.utils;

import com.cyvadex.niched.lafemmenue.android.utils.concurrent.ThreadUtils;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class AlertUtils$$InjectAdapter extends Binding<AlertUtils> implements MembersInjector<AlertUtils>, Provider<AlertUtils> {
  private Binding<PreferencesService> _preferencesService;
  private Binding<NetworkUtils> _networkUtils;
  private Binding<ThreadUtils> _threadUtils;

  public AlertUtils$$InjectAdapter() {
    super("com.cyvadex.niched.lafemmenue.android.utils.AlertUtils", "members/com.cyvadex.niched.lafemmenue.android.utils.AlertUtils", true, AlertUtils.class);
  }

  @Override public void attach(Linker linker) {
    _preferencesService = (Binding<PreferencesService>) linker.requestBinding("com.cyvadex.niched.lafemmenue.android.utils.PreferencesService", AlertUtils.class);
    _networkUtils = (Binding<NetworkUtils>) linker.requestBinding("com.cyvadex.niched.lafemmenue.android.utils.NetworkUtils", AlertUtils.class);
    _threadUtils = (Binding<ThreadUtils>) linker.requestBinding("com.cyvadex.niched.lafemmenue.android.utils.concurrent.ThreadUtils", AlertUtils.class);
  }

  /**
   * All three are listed as members-injection dependencies because they are assigned to fields
   * after construction, not passed to the constructor.
   */
  @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(_preferencesService);
    injectMembersBindings.add(_networkUtils);
    injectMembersBindings.add(_threadUtils);
  }

  @Override public AlertUtils get() {
    AlertUtils result = new AlertUtils();
    // The object is returned only after injectMembers, so get() never hands out an instance with
    // unset fields.
    injectMembers(result);
    return result;
  }

  @Override public void injectMembers(AlertUtils object) {
    object._preferencesService = _preferencesService.get();
    object._networkUtils = _networkUtils.get();
    object._threadUtils = _threadUtils.get();
  }
}
