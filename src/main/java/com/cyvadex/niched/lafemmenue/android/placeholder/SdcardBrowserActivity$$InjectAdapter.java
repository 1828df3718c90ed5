/*
 * Dependency-injection binding for SdcardBrowserActivity. It fills the activity's two injected
 * fields and then hands off to the binding for DpsActivity members. attach must run first: it asks
 * the linker for the TrackerService, FolioOpenController and DpsActivity-members bindings, and
 * getDependencies reports all three as members-injection dependencies. get builds a new activity
 * and injects it, and injectMembers sets the fields directly from each binding's get.
 */
package com.cyvadex.niched.lafemmenue.android.placeholder;

import com.cyvadex.niched.lafemmenue.android.analytics.TrackerService;
import com.cyvadex.niched.lafemmenue.android.library.FolioOpenController;
import com.cyvadex.niched.lafemmenue.android.utils.DpsActivity;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A {@link Binding} for com.cyvadex.niched.lafemmenue.android.placeholder.SdcardBrowserActivity.
 * Injects the supertype's members as well.
 */
public final class SdcardBrowserActivity$$InjectAdapter extends Binding<SdcardBrowserActivity>
    implements MembersInjector<SdcardBrowserActivity>, Provider<SdcardBrowserActivity> {
  private Binding<TrackerService> _trackerService;
  private Binding<FolioOpenController> _folioOpenController;
  private Binding<DpsActivity> supertype;

  public SdcardBrowserActivity$$InjectAdapter() {
    // The first key is the provider key and the second is the members-injection key; false marks
    // the binding as not a singleton.
    super("com.cyvadex.niched.lafemmenue.android.placeholder.SdcardBrowserActivity", "members/com.cyvadex.niched.lafemmenue.android.placeholder.SdcardBrowserActivity", false, SdcardBrowserActivity.class);
  }

  @Override
  public void attach(Linker linker) {
    _trackerService = (Binding<TrackerService>) linker.requestBinding("com.cyvadex.niched.lafemmenue.android.analytics.TrackerService", SdcardBrowserActivity.class);
    _folioOpenController = (Binding<FolioOpenController>) linker.requestBinding("com.cyvadex.niched.lafemmenue.android.library.FolioOpenController", SdcardBrowserActivity.class);
    // The "members/" key asks for the superclass's member injector rather than for a provider of
    // DpsActivity instances.
    supertype = (Binding<DpsActivity>) linker.requestBinding("members/com.cyvadex.niched.lafemmenue.android.utils.DpsActivity", SdcardBrowserActivity.class, false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(_trackerService);
    injectMembersBindings.add(_folioOpenController);
    injectMembersBindings.add(supertype);
  }

  @Override
  public SdcardBrowserActivity get() {
    SdcardBrowserActivity result = new SdcardBrowserActivity();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(SdcardBrowserActivity object) {
    object._trackerService = _trackerService.get();
    object._folioOpenController = _folioOpenController.get();
    // The subclass's own fields are set first; the superclass's members are injected afterward.
    supertype.injectMembers(object);
  }

}
