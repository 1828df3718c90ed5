/*
 * Builds AnalyticsApi instances for the injection graph and fills in the members its JsApiService
 * base declares. Linking happens in attach, which must run before get or injectMembers, since both
 * read the bindings it stores. get then constructs the object from the resolved TrackerService and
 * hands it to the base-class members binding.
 */
package com.cyvadex.niched.lafemmenue.android.jsapi;

import com.cyvadex.niched.lafemmenue.android.analytics.TrackerService;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A binding for {@code AnalyticsApi}
 */
public final class AnalyticsApi$$InjectAdapter extends Binding<AnalyticsApi> implements MembersInjector<AnalyticsApi>, Provider<AnalyticsApi> {

  private Binding<TrackerService> trackerService;
  private Binding<JsApiService> supertype;

  public AnalyticsApi$$InjectAdapter() {
    // The true flag marks the binding as a singleton, matching the @Singleton annotation on
    // AnalyticsApi.
    super("com.cyvadex.niched.lafemmenue.android.jsapi.AnalyticsApi", "members/com.cyvadex.niched.lafemmenue.android.jsapi.AnalyticsApi", true, AnalyticsApi.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @Override public void attach(Linker linker) {
    trackerService = (Binding<TrackerService>) linker.requestBinding("com.cyvadex.niched.lafemmenue.android.analytics.TrackerService", AnalyticsApi.class);
    supertype = (Binding<JsApiService>) linker.requestBinding("members/com.cyvadex.niched.lafemmenue.android.jsapi.JsApiService", AnalyticsApi.class, false, true);
  }

  /**
   * Used internally obtain dependency information, such as for cyclical
   * graph detection.
   */
  @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    getBindings.add(trackerService);
    // The base-class binding goes in the members set, not the get set, because it only injects
    // fields and never constructs an object.
    injectMembersBindings.add(supertype);
  }

  @Override public AnalyticsApi get() {
    AnalyticsApi result = new AnalyticsApi(trackerService.get());
    injectMembers(result);
    return result;
  }

  @Override public void injectMembers(AnalyticsApi object) {
    supertype.injectMembers(object);
  }

}
