/*
 * Tells Dagger what ApplicationModule offers: the classes it may inject, the classes whose static
 * fields it fills, and one provides binding per @Provides method. getBindings registers each
 * binding under its type's fully qualified name, and each binding's get calls the matching module
 * method. The AuthenticationProvider binding is the only one with a dependency. Its attach must
 * run before get to fetch the EntitlementService binding, and getDependencies reports that binding
 * so the graph links and checks it. These lists and keys must be kept in step with the annotations
 * on ApplicationModule.
 */
package com.cyvadex.niched.lafemmenue.android;

import android.content.Context;

import com.cyvadex.niched.lafemmenue.android.auth.AuthenticationProvider;
import com.cyvadex.niched.lafemmenue.android.entitlement.EntitlementService;
import com.cyvadex.niched.lafemmenue.android.image.BitmapFactory;
import com.cyvadex.niched.lafemmenue.android.library.operation.Operation;
import com.cyvadex.niched.lafemmenue.android.model.ContentImpl;
import com.cyvadex.niched.lafemmenue.android.signal.collection.SignalingArrayList;
import com.cyvadex.niched.lafemmenue.android.signal.collection.SignalingHashMap;

import dagger.internal.Binding;
import dagger.internal.BindingsGroup;
import dagger.internal.Linker;
import dagger.internal.ModuleAdapter;
import dagger.internal.ProvidesBinding;

import java.util.Set;

import javax.inject.Provider;

/**
 * Dagger's adapter for {@link ApplicationModule}: its injects, static injections and provides
 * bindings. Dagger has no reflective fallback for modules, so this class must exist.
 */
public final class ApplicationModule$$ModuleAdapter extends ModuleAdapter<ApplicationModule> {
  /**
   * Each entry is the members-injection key, "members/" plus a class name, of a class in the
   * module's injects list; a class added there needs a matching line here.
   */
  private static final String[] INJECTS = {
    "members/com.cyvadex.niched.lafemmenue.android.persistence.UpgradeHelper",
    "members/com.cyvadex.niched.lafemmenue.android.library.operation.ArticleParse",
    "members/com.cyvadex.niched.lafemmenue.android.library.model.LibraryViewModel",
    "members/com.cyvadex.niched.lafemmenue.android.LibraryActivity",
    "members/com.cyvadex.niched.lafemmenue.android.NativeLibraryFragment",
    "members/com.cyvadex.niched.lafemmenue.android.HtmlLibraryFragment",
    "members/com.cyvadex.niched.lafemmenue.android.auth.AuthenticationFragment",
    "members/com.cyvadex.niched.lafemmenue.android.library.CoverGridView",
    "members/com.cyvadex.niched.lafemmenue.android.webview.InAppBrowserFragment",
    "members/com.cyvadex.niched.lafemmenue.android.library.settings.StorageSelectorFragment",
    "members/com.cyvadex.niched.lafemmenue.android.folioview.FolioActivity",
    "members/com.cyvadex.niched.lafemmenue.android.placeholder.SdcardBrowserActivity",
    "members/com.cyvadex.niched.lafemmenue.android.image.BitmapFactory",
    "members/com.cyvadex.niched.lafemmenue.android.webview.DpsWebViewClient",
    "members/com.cyvadex.niched.lafemmenue.android.content.overlays.AudioOverlayView",
    "members/com.cyvadex.niched.lafemmenue.android.content.overlays.ImagePanOverlayView",
    "members/com.cyvadex.niched.lafemmenue.android.content.overlays.ScrollableFrameOverlayView",
    "members/com.cyvadex.niched.lafemmenue.android.analytics.overlays.OverlayTracker",
    "members/com.cyvadex.niched.lafemmenue.android.webview.DpsWebViewJavascriptInterface",
    "members/com.cyvadex.niched.lafemmenue.android.webview.JavascriptEventToViewerGesture",
    "members/com.cyvadex.niched.lafemmenue.android.webview.DpsWebViewGestureListener",
    "members/com.cyvadex.niched.lafemmenue.android.jsapi.LibraryApiMediator",
    "members/com.cyvadex.niched.lafemmenue.android.jsapi.ReadingApiMediator",
  };
  private static final Class<?>[] STATIC_INJECTIONS = { SignalingArrayList.class, SignalingHashMap.class, ContentImpl.class, Operation.class,
    BitmapFactory.class };
  private static final Class<?>[] INCLUDES = { };

  public ApplicationModule$$ModuleAdapter() {
    // Arguments: module class, injects, static injections, overrides, includes, complete, library.
    super(ApplicationModule.class, INJECTS, STATIC_INJECTIONS, false, INCLUDES, true, false);
  }

  @Override
  public void getBindings(BindingsGroup bindings, ApplicationModule module) {
    // The key strings are plain type names, so a request for Context, MainApplication or
    // AuthenticationProvider anywhere in the graph is answered by these adapters.
    bindings.contributeProvidesBinding("android.content.Context", new ProvideContextProvidesAdapter(module));
    bindings.contributeProvidesBinding("com.cyvadex.niched.lafemmenue.android.MainApplication", new ProvideApplicationProvidesAdapter(module));
    bindings.contributeProvidesBinding("com.cyvadex.niched.lafemmenue.android.auth.AuthenticationProvider", new ProvideAuthenticationProviderProvidesAdapter(module));
  }

  public static final class ProvideContextProvidesAdapter extends ProvidesBinding<Context> implements Provider<Context> {
    private final ApplicationModule module;

    public ProvideContextProvidesAdapter(ApplicationModule module) {
      // The true argument marks the binding as singleton, matching the @Singleton on
      // provideContext; the last two arguments name the module method for diagnostics.
      super("android.content.Context", true, "com.cyvadex.niched.lafemmenue.android.ApplicationModule", "provideContext");
      this.module = module;
      setLibrary(false);
    }

    @Override
    public Context get() {
      return module.provideContext();
    }
  }

  public static final class ProvideApplicationProvidesAdapter extends ProvidesBinding<MainApplication> implements Provider<MainApplication> {
    private final ApplicationModule module;

    /**
     * Same shape as the Context adapter; both return the module's one application object.
     */
    public ProvideApplicationProvidesAdapter(ApplicationModule module) {
      super("com.cyvadex.niched.lafemmenue.android.MainApplication", true, "com.cyvadex.niched.lafemmenue.android.ApplicationModule", "provideApplication");
      this.module = module;
      setLibrary(false);
    }

    @Override
    public MainApplication get() {
      return module.provideApplication();
    }
  }

  public static final class ProvideAuthenticationProviderProvidesAdapter extends ProvidesBinding<AuthenticationProvider> implements Provider<AuthenticationProvider> {
    private final ApplicationModule module;
    /**
     * Null until attach runs; get relies on the linker having attached this binding first.
     */
    private Binding<EntitlementService> entitlementService;

    public ProvideAuthenticationProviderProvidesAdapter(ApplicationModule module) {
      super("com.cyvadex.niched.lafemmenue.android.auth.AuthenticationProvider", true, "com.cyvadex.niched.lafemmenue.android.ApplicationModule", "provideAuthenticationProvider");
      this.module = module;
      setLibrary(false);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void attach(Linker linker) {
      // Asks the linker for whatever binds EntitlementService; with the module marked complete,
      // that must resolve inside this graph, since no method here provides it.
      entitlementService = (Binding<EntitlementService>) linker.requestBinding("com.cyvadex.niched.lafemmenue.android.entitlement.EntitlementService", ApplicationModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      // Declaring this edge lets the graph see and validate the dependency.
      getBindings.add(entitlementService);
    }

    @Override
    public AuthenticationProvider get() {
      // Resolves EntitlementService on each call; the singleton flag passed to the constructor is
      // what keeps this from running more than once per graph.
      return module.provideAuthenticationProvider(entitlementService.get());
    }
  }
}
