/*
 * Dagger binding for HtmlLibraryFragment that both builds the fragment and fills its three @Inject
 * fields. The linker first calls attach to resolve one binding per field by type-name key, then
 * getDependencies reports them as members-injection dependencies. get() and injectMembers run only
 * after that, because they call get() on those bindings. The fields it writes are package-visible
 * in the fragment, so this class must stay in the same package.
 */
package com.cyvadex.niched.lafemmenue.android;

import com.cyvadex.niched.lafemmenue.android.analytics.TrackerServiceUtils;
import com.cyvadex.niched.lafemmenue.android.configuration.SettingsService;
import com.cyvadex.niched.lafemmenue.android.utils.PreferencesService;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A {@code Binding<HtmlLibraryFragment>} implementation which satisfies
 * Dagger's infrastructure requirements including:
 * <ul>
 * <li>Constructing via the no-argument constructor {@code HtmlLibraryFragment()}.
 * <li>Injecting fields annotated with {@code @Inject}.
 * </ul>
 * 
 */
public final class HtmlLibraryFragment$$InjectAdapter extends Binding<HtmlLibraryFragment>
    implements MembersInjector<HtmlLibraryFragment>, Provider<HtmlLibraryFragment> {
  /**
   * Resolved in attach and read in injectMembers; each stays null until attach runs.
   */
  private Binding<PreferencesService> _preferencesService;
  private Binding<SettingsService> _settingsService;
  private Binding<TrackerServiceUtils> _trackerServiceUtils;

  public HtmlLibraryFragment$$InjectAdapter() {
    // The two keys register this binding both for providing the fragment and for injecting an
    // existing one; false marks it as not a singleton.
    super("com.cyvadex.niched.lafemmenue.android.HtmlLibraryFragment", "members/com.cyvadex.niched.lafemmenue.android.HtmlLibraryFragment", false, HtmlLibraryFragment.class);
  }

  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    // The key is the fully qualified type name, so renaming or moving the service class breaks
    // this lookup.
    _preferencesService = (Binding<PreferencesService>) linker.requestBinding("com.cyvadex.niched.lafemmenue.android.utils.PreferencesService", HtmlLibraryFragment.class);
    _settingsService = (Binding<SettingsService>) linker.requestBinding("com.cyvadex.niched.lafemmenue.android.configuration.SettingsService", HtmlLibraryFragment.class);
    _trackerServiceUtils = (Binding<TrackerServiceUtils>) linker.requestBinding("com.cyvadex.niched.lafemmenue.android.analytics.TrackerServiceUtils", HtmlLibraryFragment.class);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Members-injection dependencies only: the fragment is built with its no-argument constructor,
    // so there are no constructor dependencies.
    injectMembersBindings.add(_preferencesService);
    injectMembersBindings.add(_settingsService);
    injectMembersBindings.add(_trackerServiceUtils);
  }

  @Override
  public HtmlLibraryFragment get() {
    // Builds a new fragment on each call, then sets its fields.
    HtmlLibraryFragment result = new HtmlLibraryFragment();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(HtmlLibraryFragment object) {
    // Each get() returns whatever the service's own binding provides, a shared or a fresh
    // instance.
    object._preferencesService = _preferencesService.get();
    object._settingsService = _settingsService.get();
    object._trackerServiceUtils = _trackerServiceUtils.get();
  }

}
