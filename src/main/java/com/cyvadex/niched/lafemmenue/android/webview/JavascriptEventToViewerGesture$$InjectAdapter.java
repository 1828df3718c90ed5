package com.cyvadex.niched.lafemmenue.android.webview;

import com.cyvadex.niched.lafemmenue.android.folioview.gesture.FolioViewGestureDetector;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

/**
 * Provides a dagger adapter for a(n) JavascriptEventToViewerGesture.
 */
public final class JavascriptEventToViewerGesture$$InjectAdapter extends Binding<JavascriptEventToViewerGesture> implements MembersInjector<JavascriptEventToViewerGesture> {
  /**
   * Only the detector is injected; _webView comes from the constructor.
   */
  private Binding<FolioViewGestureDetector> _centralGestureDetector;

  /**
   * Creates a new JavascriptEventToViewerGesture$$InjectAdapter with the basic binding information.
   */
  public JavascriptEventToViewerGesture$$InjectAdapter() {
    // The provider key is null and there is no get(), so this class only fills fields on instances
    // built elsewhere.
    super(null, "members/com.cyvadex.niched.lafemmenue.android.webview.JavascriptEventToViewerGesture", false, com.cyvadex.niched.lafemmenue.android.webview.JavascriptEventToViewerGesture.class);
  }

  /**
   * Links this dagger adapter to the dagger object graph.
   * @param linker The linker mapping the adapter graph.
   */
  @SuppressWarnings("unchecked")
  @Override
  public void attach(Linker linker) {
    _centralGestureDetector = (Binding<FolioViewGestureDetector>) linker.requestBinding("com.cyvadex.niched.lafemmenue.android.folioview.gesture.FolioViewGestureDetector", com.cyvadex.niched.lafemmenue.android.webview.JavascriptEventToViewerGesture.class);
  }

  /**
   * Collect any sub-dependencies.
   * @param getBindings A set to return instance dependencies.
   * @param injectMembersBindings A set to return members dependencies.
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(_centralGestureDetector);
  }

  /**
   * Injects the fields in the specified injectee instance.
   * @param object The injectee instance.
   */
  @Override
  public void injectMembers(JavascriptEventToViewerGesture object) {
    // Called from the constructor's inject(this), before _webView is assigned.
    object._centralGestureDetector = _centralGestureDetector.get();
  }
}
