/*
 * Dagger binding that both builds a DpsWebViewClient and fills its two @Inject fields. attach
 * resolves the NetworkUtils and NavigationController bindings through the Linker. getDependencies
 * reports them as members-injection dependencies, and get() creates a new client with the
 * no-argument constructor and then calls injectMembers on it.
 */
package com.cyvadex.niched.lafemmenue.android.webview;

import com.cyvadex.niched.lafemmenue.android.folioview.controller.NavigationController;
import com.cyvadex.niched.lafemmenue.android.utils.NetworkUtils;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class DpsWebViewClient$$InjectAdapter extends Binding<DpsWebViewClient> implements MembersInjector<DpsWebViewClient>, Provider<DpsWebViewClient> {
  private Binding<NetworkUtils> _networkUtils;
  private Binding<NavigationController> _navigationController;

  public DpsWebViewClient$$InjectAdapter() {
    // The third argument, false, means the binding is not a singleton, so every get() returns a
    // new client.
    super("com.cyvadex.niched.lafemmenue.android.webview.DpsWebViewClient", "members/com.cyvadex.niched.lafemmenue.android.webview.DpsWebViewClient", false, com.cyvadex.niched.lafemmenue.android.webview.DpsWebViewClient.class);
  }

  @Override
  public void attach(Linker linker) {
    // Both keys are looked up with DpsWebViewClient as the class that requires them, so a missing
    // binding is reported against this client.
    _networkUtils = (Binding<NetworkUtils>) linker.requestBinding("com.cyvadex.niched.lafemmenue.android.utils.NetworkUtils", com.cyvadex.niched.lafemmenue.android.webview.DpsWebViewClient.class);
    _navigationController = (Binding<NavigationController>) linker.requestBinding("com.cyvadex.niched.lafemmenue.android.folioview.controller.NavigationController", com.cyvadex.niched.lafemmenue.android.webview.DpsWebViewClient.class);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Both dependencies go into the members-injection set because they are filled through fields
    // and not through constructor arguments.
    injectMembersBindings.add(_networkUtils);
    injectMembersBindings.add(_navigationController);
  }

  @Override
  public com.cyvadex.niched.lafemmenue.android.webview.DpsWebViewClient get() {
    com.cyvadex.niched.lafemmenue.android.webview.DpsWebViewClient result = new com.cyvadex.niched.lafemmenue.android.webview.DpsWebViewClient();
    // Fields are set only after the constructor returns. The client's own constructor also injects
    // itself through the application graph, so these fields end up being assigned twice.
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(com.cyvadex.niched.lafemmenue.android.webview.DpsWebViewClient object) {
    // Each get() call may return a shared or a fresh instance, depending on how NetworkUtils and
    // NavigationController are scoped in the graph.
    object._networkUtils = _networkUtils.get();
    object._navigationController = _navigationController.get();
  }

}
