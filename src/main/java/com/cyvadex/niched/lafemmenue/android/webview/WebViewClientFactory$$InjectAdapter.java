package com.cyvadex.niched.lafemmenue.android.webview;

import dagger.internal.Binding;

import javax.inject.Provider;

/**
 * Provides a dagger adapter for a(n) WebViewClientFactory.
 */
public final class WebViewClientFactory$$InjectAdapter extends Binding<WebViewClientFactory> implements Provider<WebViewClientFactory> {

  /**
   * Creates a new WebViewClientFactory$$InjectAdapter with the basic binding information.
   */
  public WebViewClientFactory$$InjectAdapter() {
    // true marks the binding as singleton, matching @Singleton, so the graph keeps one factory.
    super("com.cyvadex.niched.lafemmenue.android.webview.WebViewClientFactory", "members/com.cyvadex.niched.lafemmenue.android.webview.WebViewClientFactory", true, com.cyvadex.niched.lafemmenue.android.webview.WebViewClientFactory.class);
  }

  /**
   * Constructs a new instance of the injectee.
   * @return The new injectee instance.
   */
  @Override
  public WebViewClientFactory get() {
    // There are no fields to inject, so this adapter has no injectMembers.
    WebViewClientFactory result = new WebViewClientFactory();
    return result;
  }
}
