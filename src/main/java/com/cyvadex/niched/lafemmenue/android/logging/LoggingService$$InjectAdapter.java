/*
 * Dagger binding that creates LoggingService and sets its four injected fields. attach asks the
 * linker for one binding per field type, and getDependencies lists them as member dependencies.
 * injectMembers copies a value from each binding into the service's fields, and get builds the
 * service with its no-argument constructor and then injects it. attach must come first, because
 * the binding fields are null until it runs.
 */
package com.cyvadex.niched.lafemmenue.android.logging;

import com.cyvadex.niched.lafemmenue.android.configuration.SettingsService;
import com.cyvadex.niched.lafemmenue.android.utils.DeviceUtils;
import com.cyvadex.niched.lafemmenue.android.utils.HttpUtils;
import com.cyvadex.niched.lafemmenue.android.utils.concurrent.BackgroundExecutor;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class LoggingService$$InjectAdapter extends Binding<LoggingService> implements MembersInjector<LoggingService>, Provider<LoggingService> {
  private Binding<SettingsService> _settingsService;
  private Binding<DeviceUtils> _deviceUtils;
  private Binding<HttpUtils> _httpUtils;
  private Binding<BackgroundExecutor> _backgroundExecutor;

  public LoggingService$$InjectAdapter() {
    // The true argument marks the binding as a singleton, matching the class's @Singleton
    // annotation.
    super("com.cyvadex.niched.lafemmenue.android.logging.LoggingService", "members/com.cyvadex.niched.lafemmenue.android.logging.LoggingService", true, LoggingService.class);
  }

  /**
   * Requests the bindings of the injected fields from the linker.
   */
  @Override public void attach(Linker linker) {
    _settingsService = (Binding<SettingsService>)linker.requestBinding("com.cyvadex.niched.lafemmenue.android.configuration.SettingsService", LoggingService.class);
    _deviceUtils = (Binding<DeviceUtils>)linker.requestBinding("com.cyvadex.niched.lafemmenue.android.utils.DeviceUtils", LoggingService.class);
    _httpUtils = (Binding<HttpUtils>)linker.requestBinding("com.cyvadex.niched.lafemmenue.android.utils.HttpUtils", LoggingService.class);
    _backgroundExecutor = (Binding<BackgroundExecutor>)linker.requestBinding("com.cyvadex.niched.lafemmenue.android.utils.concurrent.BackgroundExecutor", LoggingService.class);
  }

  /**
   * Provides the direct dependencies of this binding.
   *
   * @param getBindings method bindings are added to this set.
   * @param injectMembersBindings member bindings are added to this set.
   */
  @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // getBindings stays empty because the constructor takes no arguments.
    injectMembersBindings.add(_settingsService);
    injectMembersBindings.add(_deviceUtils);
    injectMembersBindings.add(_httpUtils);
    injectMembersBindings.add(_backgroundExecutor);
  }

  @Override public LoggingService get() {
    // Fields are assigned only after construction, so the service's empty constructor cannot use
    // them.
    LoggingService result = new LoggingService();
    injectMembers(result);
    return result;
  }

  /**
   * Injects dependencies into the fields of {@code object}.
   */
  @Override public void injectMembers(LoggingService object) {
    object._settingsService = _settingsService.get();
    object._deviceUtils = _deviceUtils.get();
    object._httpUtils = _httpUtils.get();
    object._backgroundExecutor = _backgroundExecutor.get();
  }
}
