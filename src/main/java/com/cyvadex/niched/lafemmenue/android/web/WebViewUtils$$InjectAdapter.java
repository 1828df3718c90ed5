/*
 * Dagger binding that gives out WebViewUtils instances, built with the no-argument constructor and
 * with no injected members.
 */
package com.cyvadex.niched.lafemmenue.android.web;

import dagger.internal.Binding;

import javax.inject.Provider;

public final class WebViewUtils$$InjectAdapter extends Binding<WebViewUtils> implements Provider<WebViewUtils> {
  public WebViewUtils$$InjectAdapter() {
    // The third argument, true, marks the binding as a singleton, which matches the @Singleton
    // annotation on WebViewUtils.
    super("com.cyvadex.niched.lafemmenue.android.web.WebViewUtils", "members/com.cyvadex.niched.lafemmenue.android.web.WebViewUtils", true, com.cyvadex.niched.lafemmenue.android.web.WebViewUtils.class);
  }

  @Override
  public com.cyvadex.niched.lafemmenue.android.web.WebViewUtils get() {
    return new com.cyvadex.niched.lafemmenue.android.web.WebViewUtils();
  }

}
