/*
 * Dagger members injector for DpsWebViewJavascriptInterface, with no provider. attach resolves the
 * NavigationController, ExternalIntentHandler and ThreadUtils bindings. getDependencies reports
 * all three as members-injection dependencies, and injectMembers copies a value from each into the
 * matching package-private field.
 */
package com.cyvadex.niched.lafemmenue.android.webview;

import com.cyvadex.niched.lafemmenue.android.folioview.controller.NavigationController;
import com.cyvadex.niched.lafemmenue.android.utils.ExternalIntentHandler;
import com.cyvadex.niched.lafemmenue.android.utils.concurrent.ThreadUtils;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

public final class DpsWebViewJavascriptInterface$$InjectAdapter extends Binding<DpsWebViewJavascriptInterface> implements MembersInjector<DpsWebViewJavascriptInterface> {
  private Binding<NavigationController> _navigationController;
  private Binding<ExternalIntentHandler> _externalIntentHandler;
  private Binding<ThreadUtils> _threadUtils;

  public DpsWebViewJavascriptInterface$$InjectAdapter() {
    // The null provide key means the interface cannot be built by Dagger, because its constructor
    // needs a handler and an overlay id. Only its fields are injected, by the constructor's own
    // call into the application graph.
    super(null, "members/com.cyvadex.niched.lafemmenue.android.webview.DpsWebViewJavascriptInterface", false, com.cyvadex.niched.lafemmenue.android.webview.DpsWebViewJavascriptInterface.class);
  }

  @Override
  public void attach(Linker linker) {
    _navigationController = (Binding<NavigationController>) linker.requestBinding("com.cyvadex.niched.lafemmenue.android.folioview.controller.NavigationController", com.cyvadex.niched.lafemmenue.android.webview.DpsWebViewJavascriptInterface.class);
    _externalIntentHandler = (Binding<ExternalIntentHandler>) linker.requestBinding("com.cyvadex.niched.lafemmenue.android.utils.ExternalIntentHandler", com.cyvadex.niched.lafemmenue.android.webview.DpsWebViewJavascriptInterface.class);
    // All three keys are requested with the interface class as the requiring class, so a missing
    // binding is reported against it.
    _threadUtils = (Binding<ThreadUtils>) linker.requestBinding("com.cyvadex.niched.lafemmenue.android.utils.concurrent.ThreadUtils", com.cyvadex.niched.lafemmenue.android.webview.DpsWebViewJavascriptInterface.class);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // All three are field dependencies, so they go in the members-injection set and the provider
    // set stays empty.
    injectMembersBindings.add(_navigationController);
    injectMembersBindings.add(_externalIntentHandler);
    injectMembersBindings.add(_threadUtils);
  }

  @Override
  public void injectMembers(com.cyvadex.niched.lafemmenue.android.webview.DpsWebViewJavascriptInterface object) {
    // Whether these values are shared or new each time depends on how the bindings are scoped in
    // the graph.
    object._navigationController = _navigationController.get();
    object._externalIntentHandler = _externalIntentHandler.get();
    object._threadUtils = _threadUtils.get();
  }

}
