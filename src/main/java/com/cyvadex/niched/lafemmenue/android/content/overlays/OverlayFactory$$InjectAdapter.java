/*
 * Builds OverlayFactory objects for a Dagger 1 object graph and fills their injected fields.
 * attach asks the Linker for a binding for each of the thirteen collaborator types and stores it
 * in a field. getDependencies reports those bindings to the graph. get and injectMembers then read
 * a value from each stored binding. attach must run before get or injectMembers, because every
 * binding field stays null until then.
 */
package com.cyvadex.niched.lafemmenue.android.content.overlays;

import com.cyvadex.niched.lafemmenue.android.content.MediaPlaybackManager;
import com.cyvadex.niched.lafemmenue.android.content.RendererFactory;
import com.cyvadex.niched.lafemmenue.android.content.overlays.binding.OverlayBindingActionService;
import com.cyvadex.niched.lafemmenue.android.folioview.controller.FolioViewUtils;
import com.cyvadex.niched.lafemmenue.android.folioview.model.FolioViewModel;
import com.cyvadex.niched.lafemmenue.android.image.BitmapFactory;
import com.cyvadex.niched.lafemmenue.android.pdf.PdfManager;
import com.cyvadex.niched.lafemmenue.android.signal.SignalFactory;
import com.cyvadex.niched.lafemmenue.android.utils.ActivityLifecycleService;
import com.cyvadex.niched.lafemmenue.android.utils.BitmapUtils;
import com.cyvadex.niched.lafemmenue.android.utils.MediaUtils;
import com.cyvadex.niched.lafemmenue.android.utils.concurrent.BackgroundExecutor;
import com.cyvadex.niched.lafemmenue.android.utils.concurrent.ThreadUtils;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * Dagger binding that provides singleton {@code OverlayFactory} instances and injects
 * their {@code @Inject} fields.
 */
public final class OverlayFactory$$InjectAdapter extends Binding<OverlayFactory> implements MembersInjector<OverlayFactory>, Provider<OverlayFactory> {
  /**
   * One binding per injected field of OverlayFactory. Each field is assigned in attach and read in
   * injectMembers, so adding a field to OverlayFactory means changing all three places.
   */
  private Binding<RendererFactory> _rendererFactory;
  private Binding<FolioViewUtils> _folioViewUtils;
  private Binding<BitmapFactory> _bitmapFactory;
  private Binding<PdfManager> _pdfManager;
  private Binding<FolioViewModel> _folioViewModel;
  private Binding<ThreadUtils> _threadUtils;
  private Binding<SignalFactory> _signalFactory;
  private Binding<ActivityLifecycleService> _activityLifecycleService;
  private Binding<OverlayBindingActionService> _bindingService;
  private Binding<BitmapUtils> _bitmapUtils;
  private Binding<BackgroundExecutor> _executor;
  private Binding<MediaPlaybackManager> _mediaManager;
  private Binding<MediaUtils> _mediaUtils;

  public OverlayFactory$$InjectAdapter() {
    super("com.cyvadex.niched.lafemmenue.android.content.overlays.OverlayFactory", "members/com.cyvadex.niched.lafemmenue.android.content.overlays.OverlayFactory", true, OverlayFactory.class);
  }

  /**
   * Requests the bindings for each field that {@code OverlayFactory} injects.
   */
  @Override
  public void attach(Linker linker) {
    // Each key is the fully qualified name of the field's type, with no qualifier annotation.
    // OverlayFactory is passed as the requester of every binding.
    _rendererFactory = (Binding<RendererFactory>) linker.requestBinding("com.cyvadex.niched.lafemmenue.android.content.RendererFactory", OverlayFactory.class);
    _folioViewUtils = (Binding<FolioViewUtils>) linker.requestBinding("com.cyvadex.niched.lafemmenue.android.folioview.controller.FolioViewUtils", OverlayFactory.class);
    _bitmapFactory = (Binding<BitmapFactory>) linker.requestBinding("com.cyvadex.niched.lafemmenue.android.image.BitmapFactory", OverlayFactory.class);
    _pdfManager = (Binding<PdfManager>) linker.requestBinding("com.cyvadex.niched.lafemmenue.android.pdf.PdfManager", OverlayFactory.class);
    _folioViewModel = (Binding<FolioViewModel>) linker.requestBinding("com.cyvadex.niched.lafemmenue.android.folioview.model.FolioViewModel", OverlayFactory.class);
    _threadUtils = (Binding<ThreadUtils>) linker.requestBinding("com.cyvadex.niched.lafemmenue.android.utils.concurrent.ThreadUtils", OverlayFactory.class);
    _signalFactory = (Binding<SignalFactory>) linker.requestBinding("com.cyvadex.niched.lafemmenue.android.signal.SignalFactory", OverlayFactory.class);
    _activityLifecycleService = (Binding<ActivityLifecycleService>) linker.requestBinding("com.cyvadex.niched.lafemmenue.android.utils.ActivityLifecycleService", OverlayFactory.class);
    _bindingService = (Binding<OverlayBindingActionService>) linker.requestBinding("com.cyvadex.niched.lafemmenue.android.content.overlays.binding.OverlayBindingActionService", OverlayFactory.class);
    _bitmapUtils = (Binding<BitmapUtils>) linker.requestBinding("com.cyvadex.niched.lafemmenue.android.utils.BitmapUtils", OverlayFactory.class);
    _executor = (Binding<BackgroundExecutor>) linker.requestBinding("com.cyvadex.niched.lafemmenue.android.utils.concurrent.BackgroundExecutor", OverlayFactory.class);
    _mediaManager = (Binding<MediaPlaybackManager>) linker.requestBinding("com.cyvadex.niched.lafemmenue.android.content.MediaPlaybackManager", OverlayFactory.class);
    _mediaUtils = (Binding<MediaUtils>) linker.requestBinding("com.cyvadex.niched.lafemmenue.android.utils.MediaUtils", OverlayFactory.class);
  }

  /**
   * Reports the bindings needed for member injection.
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // All thirteen go into injectMembersBindings and getBindings is left unchanged. OverlayFactory
    // is built with its no-argument constructor in get, so no binding supplies a constructor
    // parameter.
    injectMembersBindings.add(_rendererFactory);
    injectMembersBindings.add(_folioViewUtils);
    injectMembersBindings.add(_bitmapFactory);
    injectMembersBindings.add(_pdfManager);
    injectMembersBindings.add(_folioViewModel);
    injectMembersBindings.add(_threadUtils);
    injectMembersBindings.add(_signalFactory);
    injectMembersBindings.add(_activityLifecycleService);
    injectMembersBindings.add(_bindingService);
    injectMembersBindings.add(_bitmapUtils);
    injectMembersBindings.add(_executor);
    injectMembersBindings.add(_mediaManager);
    injectMembersBindings.add(_mediaUtils);
  }

  /**
   * Returns a new, fully injected {@code OverlayFactory}.
   */
  @Override
  public OverlayFactory get() {
    // The constructor takes no arguments, so the fields are filled only afterwards through
    // injectMembers. If OverlayFactory gains constructor parameters, this line and getDependencies
    // must change together.
    OverlayFactory result = new OverlayFactory();
    injectMembers(result);
    return result;
  }

  /**
   * Injects the {@code @Inject} annotated fields of the given instance.
   */
  @Override
  public void injectMembers(OverlayFactory object) {
    // Each value comes from the binding stored by attach. Calling this before attach throws a
    // NullPointerException at the first line. The fields are set in a different order than
    // OverlayFactory declares them, but each assignment reads only its own binding.
    object._rendererFactory = _rendererFactory.get();
    object._folioViewUtils = _folioViewUtils.get();
    object._bitmapFactory = _bitmapFactory.get();
    object._pdfManager = _pdfManager.get();
    object._folioViewModel = _folioViewModel.get();
    object._threadUtils = _threadUtils.get();
    object._signalFactory = _signalFactory.get();
    object._activityLifecycleService = _activityLifecycleService.get();
    object._bindingService = _bindingService.get();
    object._bitmapUtils = _bitmapUtils.get();
    object._executor = _executor.get();
    object._mediaManager = _mediaManager.get();
    object._mediaUtils = _mediaUtils.get();
  }
}
