/*
 * Builds the ActivityLifecycleService for the Dagger graph through constructor injection. attach()
 * looks up the MainApplication and SignalFactory bindings, and getDependencies() reports both as
 * needed for construction. get() then passes their instances to the constructor in that order, so
 * attach() must run first.
 */
package com.cyvadex.niched.lafemmenue.android.utils;

import com.cyvadex.niched.lafemmenue.android.MainApplication;
import com.cyvadex.niched.lafemmenue.android.signal.SignalFactory;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class ActivityLifecycleService$$InjectAdapter extends Binding<ActivityLifecycleService> implements Provider<ActivityLifecycleService> {
  private Binding<MainApplication> app;
  private Binding<SignalFactory> signalFactory;

  public ActivityLifecycleService$$InjectAdapter() {
    // The true flag marks this binding as a singleton, matching the @Singleton annotation on the
    // class.
    super("com.cyvadex.niched.lafemmenue.android.utils.ActivityLifecycleService", "members/com.cyvadex.niched.lafemmenue.android.utils.ActivityLifecycleService", true, ActivityLifecycleService.class);
  }

  @Override public void attach(Linker linker) {
    app = (Binding<MainApplication>) linker.requestBinding("com.cyvadex.niched.lafemmenue.android.MainApplication", ActivityLifecycleService.class);
    signalFactory = (Binding<SignalFactory>) linker.requestBinding("com.cyvadex.niched.lafemmenue.android.signal.SignalFactory", ActivityLifecycleService.class);
  }

  /**
   * Both go into getBindings rather than injectMembersBindings because they are constructor
   * arguments, not injected fields.
   */
  @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    getBindings.add(app);
    getBindings.add(signalFactory);
  }

  @Override public ActivityLifecycleService get() {
    return new ActivityLifecycleService(app.get(), signalFactory.get());
  }
}
