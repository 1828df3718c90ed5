/*
 * Provides the singleton AssetUtils by constructor injection. attach() looks up the Context
 * binding, getDependencies() reports it as a construction dependency, and get() passes that
 * context to the constructor.
 */
package com.cyvadex.niched.lafemmenue.android.utils;

import android.content.Context;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * @see AssetUtils
 */
public final class AssetUtils$$InjectAdapter extends Binding<AssetUtils> implements Provider<AssetUtils> {
  private Binding<Context> context;

  public AssetUtils$$InjectAdapter() {
    super("com.cyvadex.niched.lafemmenue.android.utils.AssetUtils", "members/com.cyvadex.niched.lafemmenue.android.utils.AssetUtils", true, AssetUtils.class);
  }

  @Override public void attach(Linker linker) {
    context = (Binding<Context>) linker.requestBinding("android.content.Context", AssetUtils.class);
  }

  @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    getBindings.add(context);
  }

  /**
   * This constructs a new instance on each call; reuse of a single instance relies on the true
   * singleton flag passed above.
   */
  @Override public AssetUtils get() {
    return new AssetUtils(context.get());
  }
}
