/*
 * Dagger 1 binding adapter that builds ContentFactory instances and fills their seven injected
 * fields. The linker first calls attach to resolve one Binding per dependency by its fully
 * qualified key. It then calls getDependencies to learn which of those bindings the members
 * injection needs. Only after that can get or injectMembers run, since both dereference the
 * Binding fields set in attach. get constructs a ContentFactory with its no-argument constructor
 * and passes it to injectMembers, which copies each dependency's current instance into the
 * matching package-private field.
 */
package com.cyvadex.niched.lafemmenue.android.content;

import com.cyvadex.niched.lafemmenue.android.folioview.controller.FolioViewUtils;
import com.cyvadex.niched.lafemmenue.android.folioview.model.FolioViewModel;
import com.cyvadex.niched.lafemmenue.android.image.BitmapFactory;
import com.cyvadex.niched.lafemmenue.android.pdf.PdfManager;
import com.cyvadex.niched.lafemmenue.android.signal.SignalFactory;
import com.cyvadex.niched.lafemmenue.android.utils.ActivityLifecycleService;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A {@code Binding<ContentFactory>} implementation which satisfies
 * Dagger's infrastructure requirements including:
 * <ul>
 * <li>Injecting any {@literal @}{@code Inject}-annotated fields.</li>
 * <li>Linking dependencies.</li>
 * </ul>
 */
public final class ContentFactory$$InjectAdapter extends Binding<ContentFactory>
     implements MembersInjector<ContentFactory>, Provider<ContentFactory> {
  /**
   * Each Binding field is null until attach runs, so calling get or injectMembers earlier throws a
   * NullPointerException.
   */
  private Binding<RendererFactory> _rendererFactory;
  private Binding<FolioViewUtils> _folioViewUtils;
  private Binding<BitmapFactory> _bitmapFactory;
  private Binding<PdfManager> _pdfManager;
  private Binding<FolioViewModel> _folioViewModel;
  private Binding<SignalFactory> _signalFactory;
  private Binding<ActivityLifecycleService> _activityLifecycleService;

  public ContentFactory$$InjectAdapter() {
    // Passes the provide key, the members key, true as the singleton flag (matching the @Singleton
    // annotation on ContentFactory) and the class that requires these bindings.
    super("com.cyvadex.niched.lafemmenue.android.content.ContentFactory", "members/com.cyvadex.niched.lafemmenue.android.content.ContentFactory", true, ContentFactory.class);
  }

  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    // The second argument names ContentFactory as the requiring class, which the linker reports if
    // a key cannot be resolved.
    _rendererFactory = (Binding<RendererFactory>) linker.requestBinding("com.cyvadex.niched.lafemmenue.android.content.RendererFactory", ContentFactory.class);
    _folioViewUtils = (Binding<FolioViewUtils>) linker.requestBinding("com.cyvadex.niched.lafemmenue.android.folioview.controller.FolioViewUtils", ContentFactory.class);
    _bitmapFactory = (Binding<BitmapFactory>) linker.requestBinding("com.cyvadex.niched.lafemmenue.android.image.BitmapFactory", ContentFactory.class);
    _pdfManager = (Binding<PdfManager>) linker.requestBinding("com.cyvadex.niched.lafemmenue.android.pdf.PdfManager", ContentFactory.class);
    _folioViewModel = (Binding<FolioViewModel>) linker.requestBinding("com.cyvadex.niched.lafemmenue.android.folioview.model.FolioViewModel", ContentFactory.class);
    _signalFactory = (Binding<SignalFactory>) linker.requestBinding("com.cyvadex.niched.lafemmenue.android.signal.SignalFactory", ContentFactory.class);
    _activityLifecycleService = (Binding<ActivityLifecycleService>) linker.requestBinding("com.cyvadex.niched.lafemmenue.android.utils.ActivityLifecycleService", ContentFactory.class);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // All seven go into the members set and none into getBindings, because the constructor takes
    // no arguments and every dependency arrives through field injection.
    injectMembersBindings.add(_rendererFactory);
    injectMembersBindings.add(_folioViewUtils);
    injectMembersBindings.add(_bitmapFactory);
    injectMembersBindings.add(_pdfManager);
    injectMembersBindings.add(_folioViewModel);
    injectMembersBindings.add(_signalFactory);
    injectMembersBindings.add(_activityLifecycleService);
  }

  @Override
  public ContentFactory get() {
    ContentFactory result = new ContentFactory();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(ContentFactory object) {
    // Fields are assigned in declaration order, so a provider that throws leaves the later fields
    // unset on the object.
    object._rendererFactory = _rendererFactory.get();
    object._folioViewUtils = _folioViewUtils.get();
    object._bitmapFactory = _bitmapFactory.get();
    object._pdfManager = _pdfManager.get();
    object._folioViewModel = _folioViewModel.get();
    object._signalFactory = _signalFactory.get();
    object._activityLifecycleService = _activityLifecycleService.get();
  }
}
