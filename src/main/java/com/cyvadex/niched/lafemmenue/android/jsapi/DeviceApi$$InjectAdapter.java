/*
 * Supplies DeviceApi to the injection graph. attach resolves bindings for DeviceUtils,
 * NetworkUtils and PurchasingServiceFactory, plus the members binding of JsApiService. get then
 * passes the three resolved values to the constructor in that order and injects the base-class
 * fields before returning. attach has to run before the other methods, since they all read the
 * stored bindings.
 */
package com.cyvadex.niched.lafemmenue.android.jsapi;

import com.cyvadex.niched.lafemmenue.android.purchasing.PurchasingServiceFactory;
import com.cyvadex.niched.lafemmenue.android.utils.DeviceUtils;
import com.cyvadex.niched.lafemmenue.android.utils.NetworkUtils;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A binding for {@code DeviceApi}
 */
public final class DeviceApi$$InjectAdapter extends Binding<DeviceApi> implements MembersInjector<DeviceApi>, Provider<DeviceApi> {

  private Binding<DeviceUtils> deviceUtils;
  private Binding<NetworkUtils> networkUtils;
  private Binding<PurchasingServiceFactory> purchasingServiceFactory;
  private Binding<JsApiService> supertype;

  public DeviceApi$$InjectAdapter() {
    // The true flag asks for one shared instance, matching @Singleton on DeviceApi.
    super("com.cyvadex.niched.lafemmenue.android.jsapi.DeviceApi", "members/com.cyvadex.niched.lafemmenue.android.jsapi.DeviceApi", true, DeviceApi.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @Override public void attach(Linker linker) {
    deviceUtils = (Binding<DeviceUtils>) linker.requestBinding("com.cyvadex.niched.lafemmenue.android.utils.DeviceUtils", DeviceApi.class);
    networkUtils = (Binding<NetworkUtils>) linker.requestBinding("com.cyvadex.niched.lafemmenue.android.utils.NetworkUtils", DeviceApi.class);
    purchasingServiceFactory = (Binding<PurchasingServiceFactory>) linker.requestBinding("com.cyvadex.niched.lafemmenue.android.purchasing.PurchasingServiceFactory", DeviceApi.class);
    // Requested by its members key, so it only injects fields declared on JsApiService and never
    // constructs anything.
    supertype = (Binding<JsApiService>) linker.requestBinding("members/com.cyvadex.niched.lafemmenue.android.jsapi.JsApiService", DeviceApi.class, false, true);
  }

  /**
   * Used internally obtain dependency information, such as for cyclical
   * graph detection.
   */
  @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    getBindings.add(deviceUtils);
    getBindings.add(networkUtils);
    getBindings.add(purchasingServiceFactory);
    injectMembersBindings.add(supertype);
  }

  @Override public DeviceApi get() {
    // The argument order must match the DeviceApi constructor: device utilities, network
    // utilities, then the purchasing factory.
    DeviceApi result = new DeviceApi(deviceUtils.get(), networkUtils.get(), purchasingServiceFactory.get());
    injectMembers(result);
    return result;
  }

  @Override public void injectMembers(DeviceApi object) {
    // All injection for DeviceApi itself happens through its base-class binding.
    supertype.injectMembers(object);
  }

}
