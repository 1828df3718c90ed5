/*
 * Supplies ConfigurationApi instances to the injection graph, building each from resolved
 * DeviceUtils and ExternalIntentHandler bindings and then injecting the fields of its JsApiService
 * base. The bindings are stored by attach, so attach must precede get and injectMembers.
 */
package com.cyvadex.niched.lafemmenue.android.jsapi;

import com.cyvadex.niched.lafemmenue.android.utils.DeviceUtils;
import com.cyvadex.niched.lafemmenue.android.utils.ExternalIntentHandler;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A binding for {@code ConfigurationApi}
 */
public final class ConfigurationApi$$InjectAdapter extends Binding<ConfigurationApi> implements MembersInjector<ConfigurationApi>, Provider<ConfigurationApi> {

  private Binding<DeviceUtils> deviceUtils;
  private Binding<ExternalIntentHandler> externalIntentHandler;
  private Binding<JsApiService> supertype;

  public ConfigurationApi$$InjectAdapter() {
    // Unlike the other API adapters, the singleton flag is false, matching the absence of
    // @Singleton on ConfigurationApi, so each get builds a new instance.
    super("com.cyvadex.niched.lafemmenue.android.jsapi.ConfigurationApi", "members/com.cyvadex.niched.lafemmenue.android.jsapi.ConfigurationApi", false, ConfigurationApi.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @Override public void attach(Linker linker) {
    deviceUtils = (Binding<DeviceUtils>) linker.requestBinding("com.cyvadex.niched.lafemmenue.android.utils.DeviceUtils", ConfigurationApi.class);
    // The keys are the fully qualified type names, matching the constructor's parameter types.
    externalIntentHandler = (Binding<ExternalIntentHandler>) linker.requestBinding("com.cyvadex.niched.lafemmenue.android.utils.ExternalIntentHandler", ConfigurationApi.class);
    supertype = (Binding<JsApiService>) linker.requestBinding("members/com.cyvadex.niched.lafemmenue.android.jsapi.JsApiService", ConfigurationApi.class, false, true);
  }

  /**
   * Used internally obtain dependency information, such as for cyclical
   * graph detection.
   */
  @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    getBindings.add(deviceUtils);
    // Both constructor dependencies go into the get set because get calls their get methods. The
    // supertype goes into the members set because it only injects fields.
    getBindings.add(externalIntentHandler);
    injectMembersBindings.add(supertype);
  }

  @Override public ConfigurationApi get() {
    ConfigurationApi result = new ConfigurationApi(deviceUtils.get(), externalIntentHandler.get());
    injectMembers(result);
    return result;
  }

  @Override public void injectMembers(ConfigurationApi object) {
    supertype.injectMembers(object);
  }

}
