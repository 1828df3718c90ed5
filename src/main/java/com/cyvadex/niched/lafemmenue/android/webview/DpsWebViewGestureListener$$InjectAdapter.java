/*
 * Dagger members injector for DpsWebViewGestureListener, with no provider. The listener needs a
 * DpsAbstractWebView constructor argument, so Dagger can only fill its fields on an instance the
 * listener has already created. attach resolves TrackerService and the members binding of the
 * superclass SimpleOnGestureListener. injectMembers sets _trackerService first and then lets the
 * superclass binding inject its own fields.
 */
package com.cyvadex.niched.lafemmenue.android.webview;

import com.cyvadex.niched.lafemmenue.android.analytics.TrackerService;
import com.cyvadex.niched.lafemmenue.android.folioview.gesture.OnGestureListener;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

public final class DpsWebViewGestureListener$$InjectAdapter extends Binding<DpsWebViewGestureListener> implements MembersInjector<DpsWebViewGestureListener> {
  private Binding<TrackerService> _trackerService;
  private Binding<OnGestureListener.SimpleOnGestureListener> supertype;

  public DpsWebViewGestureListener$$InjectAdapter() {
    // The null provide key means this binding cannot construct instances; only the members key is
    // registered.
    super(null, "members/com.cyvadex.niched.lafemmenue.android.webview.DpsWebViewGestureListener", false, com.cyvadex.niched.lafemmenue.android.webview.DpsWebViewGestureListener.class);
  }

  @Override
  public void attach(Linker linker) {
    _trackerService = (Binding<TrackerService>) linker.requestBinding("com.cyvadex.niched.lafemmenue.android.analytics.TrackerService", com.cyvadex.niched.lafemmenue.android.webview.DpsWebViewGestureListener.class);
    // Asks for the superclass's members binding with mustHaveInjections false and library true, so
    // the request succeeds even if the superclass has no @Inject fields.
    supertype = (Binding<OnGestureListener.SimpleOnGestureListener>) linker.requestBinding("members/com.cyvadex.niched.lafemmenue.android.folioview.gesture.OnGestureListener$SimpleOnGestureListener", com.cyvadex.niched.lafemmenue.android.webview.DpsWebViewGestureListener.class, false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(_trackerService);
    injectMembersBindings.add(supertype);
  }

  @Override
  public void injectMembers(com.cyvadex.niched.lafemmenue.android.webview.DpsWebViewGestureListener object) {
    object._trackerService = _trackerService.get();
    // The superclass injection runs after this class's own field is set, and it receives the same
    // object.
    supertype.injectMembers(object);
  }

}
