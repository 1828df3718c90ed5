/*
 * Builds AuthenticationApi instances for the injection graph, constructing each from the resolved
 * AuthenticationProvider and then injecting the members declared by JsApiService. attach must run
 * first, because get, injectMembers and getDependencies all use the bindings it stores.
 */
package com.cyvadex.niched.lafemmenue.android.jsapi;

import com.cyvadex.niched.lafemmenue.android.auth.AuthenticationProvider;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A binding for {@code AuthenticationApi}
 */
public final class AuthenticationApi$$InjectAdapter extends Binding<AuthenticationApi> implements MembersInjector<AuthenticationApi>, Provider<AuthenticationApi> {

  private Binding<AuthenticationProvider> authenticationProvider;
  private Binding<JsApiService> supertype;

  public AuthenticationApi$$InjectAdapter() {
    // The third argument is true, so the graph keeps a single instance, in line with the
    // @Singleton annotation on AuthenticationApi.
    super("com.cyvadex.niched.lafemmenue.android.jsapi.AuthenticationApi", "members/com.cyvadex.niched.lafemmenue.android.jsapi.AuthenticationApi", true, AuthenticationApi.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @Override public void attach(Linker linker) {
    authenticationProvider = (Binding<AuthenticationProvider>) linker.requestBinding("com.cyvadex.niched.lafemmenue.android.auth.AuthenticationProvider", AuthenticationApi.class);
    supertype = (Binding<JsApiService>) linker.requestBinding("members/com.cyvadex.niched.lafemmenue.android.jsapi.JsApiService", AuthenticationApi.class, false, true);
  }

  /**
   * Used internally obtain dependency information, such as for cyclical
   * graph detection.
   */
  @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    getBindings.add(authenticationProvider);
    // The base-class binding is listed only as a members dependency because it fills fields on an
    // existing object rather than creating one.
    injectMembersBindings.add(supertype);
  }

  @Override public AuthenticationApi get() {
    AuthenticationApi result = new AuthenticationApi(authenticationProvider.get());
    // Members are injected after construction so the base-class fields are set before the object
    // is returned.
    injectMembers(result);
    return result;
  }

  @Override public void injectMembers(AuthenticationApi object) {
    supertype.injectMembers(object);
  }

}
