/*
 * Dagger binding that builds SettingsService from four other bindings. The constructor registers
 * its keys and marks the binding as a singleton. attach looks up the ConfigService,
 * LocalSettingsReader, BackgroundExecutor and NetworkUtils bindings through the linker, and
 * getDependencies reports them. get then passes each resolved instance to the SettingsService
 * constructor. attach has to run before get, or the binding fields are still null.
 */
package com.cyvadex.niched.lafemmenue.android.configuration;

import com.cyvadex.niched.lafemmenue.android.utils.NetworkUtils;
import com.cyvadex.niched.lafemmenue.android.utils.concurrent.BackgroundExecutor;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class SettingsService$$InjectAdapter extends Binding<SettingsService> implements Provider<SettingsService> {
  private Binding<ConfigService> configService;
  private Binding<LocalSettingsReader> localSettingsReader;
  private Binding<BackgroundExecutor> backgroundExecutor;
  private Binding<NetworkUtils> networkUtils;

  /**
   * The arguments are the provide key, the members-injection key, singleton set to true, and
   * SettingsService as the class that requires it.
   */
  public SettingsService$$InjectAdapter() {
    super("com.cyvadex.niched.lafemmenue.android.configuration.SettingsService", "members/com.cyvadex.niched.lafemmenue.android.configuration.SettingsService", true, SettingsService.class);
  }

  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    // Each binding is requested by its fully qualified key, with SettingsService as the requester.
    configService = (Binding<ConfigService>) linker.requestBinding("com.cyvadex.niched.lafemmenue.android.configuration.ConfigService", SettingsService.class);
    localSettingsReader = (Binding<LocalSettingsReader>) linker.requestBinding("com.cyvadex.niched.lafemmenue.android.configuration.LocalSettingsReader", SettingsService.class);
    backgroundExecutor = (Binding<BackgroundExecutor>) linker.requestBinding("com.cyvadex.niched.lafemmenue.android.utils.concurrent.BackgroundExecutor", SettingsService.class);
    networkUtils = (Binding<NetworkUtils>) linker.requestBinding("com.cyvadex.niched.lafemmenue.android.utils.NetworkUtils", SettingsService.class);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    getBindings.add(configService);
    getBindings.add(localSettingsReader);
    getBindings.add(backgroundExecutor);
    getBindings.add(networkUtils);
  }

  /**
   * The values are read in the same order as the constructor's parameters.
   */
  @Override
  public SettingsService get() {
    return new SettingsService(configService.get(), localSettingsReader.get(), backgroundExecutor.get(), networkUtils.get());
  }
}
