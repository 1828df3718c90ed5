package com.cyvadex.niched.lafemmenue.android.webview;

import com.cyvadex.niched.lafemmenue.android.utils.ExternalIntentHandler;
import com.cyvadex.niched.lafemmenue.android.web.WebViewUtils;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * Provides a dagger adapter for a(n) InAppBrowserFragment.
 */
public final class InAppBrowserFragment$$InjectAdapter extends Binding<InAppBrowserFragment> implements Provider<InAppBrowserFragment>, MembersInjector<InAppBrowserFragment> {
  private Binding<WebViewUtils> _webViewUtils;
  private Binding<ExternalIntentHandler> _externalIntentHandler;
  private Binding<WebViewClientFactory> _webViewClientFactory;

  /**
   * Creates a new InAppBrowserFragment$$InjectAdapter with the basic binding information.
   */
  public InAppBrowserFragment$$InjectAdapter() {
    // The provider key is the class name and the members key adds "members/". false means not
    // singleton, so each get() builds a new fragment.
    super("com.cyvadex.niched.lafemmenue.android.webview.InAppBrowserFragment", "members/com.cyvadex.niched.lafemmenue.android.webview.InAppBrowserFragment", false, com.cyvadex.niched.lafemmenue.android.webview.InAppBrowserFragment.class);
  }

  /**
   * Links this dagger adapter to the dagger object graph.
   * @param linker The linker mapping the adapter graph.
   */
  @SuppressWarnings("unchecked")
  @Override
  public void attach(Linker linker) {
    _webViewUtils = (Binding<WebViewUtils>) linker.requestBinding("com.cyvadex.niched.lafemmenue.android.web.WebViewUtils", com.cyvadex.niched.lafemmenue.android.webview.InAppBrowserFragment.class);
    _externalIntentHandler = (Binding<ExternalIntentHandler>) linker.requestBinding("com.cyvadex.niched.lafemmenue.android.utils.ExternalIntentHandler", com.cyvadex.niched.lafemmenue.android.webview.InAppBrowserFragment.class);
    _webViewClientFactory = (Binding<WebViewClientFactory>) linker.requestBinding("com.cyvadex.niched.lafemmenue.android.webview.WebViewClientFactory", com.cyvadex.niched.lafemmenue.android.webview.InAppBrowserFragment.class);
  }

  /**
   * Collect any sub-dependencies.
   * @param getBindings A set to return instance dependencies.
   * @param injectMembersBindings A set to return members dependencies.
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(_webViewUtils);
    injectMembersBindings.add(_externalIntentHandler);
    injectMembersBindings.add(_webViewClientFactory);
  }

  /**
   * Constructs a new instance of the injectee.
   * @return The new injectee instance.
   */
  @Override
  public InAppBrowserFragment get() {
    // The constructor already injects through the application graph; injectMembers then sets the
    // three fields again from these bindings.
    InAppBrowserFragment result = new InAppBrowserFragment();
    injectMembers(result);
    return result;
  }

  /**
   * Injects the fields in the specified injectee instance.
   * @param object The injectee instance.
   */
  @Override
  public void injectMembers(InAppBrowserFragment object) {
    // This writes package-private fields directly, so those fields must stay non-private and this
    // adapter must stay in the same package.
    object._webViewUtils = _webViewUtils.get();
    object._externalIntentHandler = _externalIntentHandler.get();
    object._webViewClientFactory = _webViewClientFactory.get();
  }
}
