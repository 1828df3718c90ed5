/*
 * Dagger binding for LibraryActivity that builds the activity and fills its eight @Inject fields
 * plus those declared by PurchasingActivity. attach resolves one binding per field by type-name
 * key and a members-injection binding for the superclass; getDependencies reports all nine so the
 * linker resolves them before use. injectMembers sets this class's fields first and then hands the
 * same object to the superclass binding. Every field it writes is package-visible in
 * LibraryActivity, so this class must stay in the same package.
 */
package com.cyvadex.niched.lafemmenue.android;

import com.cyvadex.niched.lafemmenue.android.auth.AuthProgressDialogFactory;
import com.cyvadex.niched.lafemmenue.android.auth.AuthenticationHandlerFactory;
import com.cyvadex.niched.lafemmenue.android.configuration.SettingsService;
import com.cyvadex.niched.lafemmenue.android.library.model.LibraryModel;
import com.cyvadex.niched.lafemmenue.android.purchasing.PurchasingActivity;
import com.cyvadex.niched.lafemmenue.android.utils.AssetUtils;
import com.cyvadex.niched.lafemmenue.android.utils.DeviceUtils;
import com.cyvadex.niched.lafemmenue.android.utils.ExternalIntentHandler;
import com.cyvadex.niched.lafemmenue.android.utils.NetworkUtils;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A {@code Binding<LibraryActivity>} implementation which satisfies
 * Dagger's infrastructure requirements including:
 * <ul>
 * <li>Constructing via the no-argument constructor {@code LibraryActivity()}.
 * <li>Injecting fields annotated with {@code @Inject}.
 * <li>Injecting the supertype's dependencies.
 * </ul>
 * 
 */
public final class LibraryActivity$$InjectAdapter extends Binding<LibraryActivity>
    implements MembersInjector<LibraryActivity>, Provider<LibraryActivity> {
  /**
   * Set in attach; get() and injectMembers dereference these, so they must not run before linking.
   */
  private Binding<DeviceUtils> _deviceUtils;
  private Binding<LibraryModel> _libraryModel;
  private Binding<ExternalIntentHandler> _externalIntentHandler;
  private Binding<AuthenticationHandlerFactory> _authenticationHandlerFactory;
  private Binding<AuthProgressDialogFactory> _authProgressDialogFactory;
  private Binding<NetworkUtils> _networkUtils;
  private Binding<SettingsService> _settingsService;
  private Binding<AssetUtils> _assetUtils;
  /**
   * Injects the fields PurchasingActivity declares; it is a members-only binding, so it never
   * constructs a PurchasingActivity itself.
   */
  private Binding<PurchasingActivity> supertype;

  public LibraryActivity$$InjectAdapter() {
    // Keys cover both providing a new activity and injecting an existing one; false marks it as
    // not a singleton.
    super("com.cyvadex.niched.lafemmenue.android.LibraryActivity", "members/com.cyvadex.niched.lafemmenue.android.LibraryActivity", false, LibraryActivity.class);
  }

  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    _deviceUtils = (Binding<DeviceUtils>) linker.requestBinding("com.cyvadex.niched.lafemmenue.android.utils.DeviceUtils", LibraryActivity.class);
    _libraryModel = (Binding<LibraryModel>) linker.requestBinding("com.cyvadex.niched.lafemmenue.android.library.model.LibraryModel", LibraryActivity.class);
    _externalIntentHandler = (Binding<ExternalIntentHandler>) linker.requestBinding("com.cyvadex.niched.lafemmenue.android.utils.ExternalIntentHandler", LibraryActivity.class);
    _authenticationHandlerFactory = (Binding<AuthenticationHandlerFactory>) linker.requestBinding("com.cyvadex.niched.lafemmenue.android.auth.AuthenticationHandlerFactory", LibraryActivity.class);
    _authProgressDialogFactory = (Binding<AuthProgressDialogFactory>) linker.requestBinding("com.cyvadex.niched.lafemmenue.android.auth.AuthProgressDialogFactory", LibraryActivity.class);
    _networkUtils = (Binding<NetworkUtils>) linker.requestBinding("com.cyvadex.niched.lafemmenue.android.utils.NetworkUtils", LibraryActivity.class);
    _settingsService = (Binding<SettingsService>) linker.requestBinding("com.cyvadex.niched.lafemmenue.android.configuration.SettingsService", LibraryActivity.class);
    _assetUtils = (Binding<AssetUtils>) linker.requestBinding("com.cyvadex.niched.lafemmenue.android.utils.AssetUtils", LibraryActivity.class);
    // The members/ prefix asks for a binding that only injects fields of an existing object, which
    // is all the superclass needs here.
    supertype = (Binding<PurchasingActivity>) linker.requestBinding("members/com.cyvadex.niched.lafemmenue.android.purchasing.PurchasingActivity", LibraryActivity.class, false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(_deviceUtils);
    injectMembersBindings.add(_libraryModel);
    injectMembersBindings.add(_externalIntentHandler);
    injectMembersBindings.add(_authenticationHandlerFactory);
    injectMembersBindings.add(_authProgressDialogFactory);
    injectMembersBindings.add(_networkUtils);
    injectMembersBindings.add(_settingsService);
    injectMembersBindings.add(_assetUtils);
    // The superclass binding is listed too, so it gets linked before injectMembers calls it.
    injectMembersBindings.add(supertype);
  }

  @Override
  public LibraryActivity get() {
    // Creates a new activity on each call; the object is fully injected only after injectMembers
    // returns.
    LibraryActivity result = new LibraryActivity();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(LibraryActivity object) {
    // Assigned in the same order as the bindings were requested; no field reads another here, so
    // the order carries no dependency.
    object._deviceUtils = _deviceUtils.get();
    object._libraryModel = _libraryModel.get();
    object._externalIntentHandler = _externalIntentHandler.get();
    object._authenticationHandlerFactory = _authenticationHandlerFactory.get();
    object._authProgressDialogFactory = _authProgressDialogFactory.get();
    object._networkUtils = _networkUtils.get();
    object._settingsService = _settingsService.get();
    object._assetUtils = _assetUtils.get();
    // Runs after the subclass fields are set, so superclass fields are filled last.
    supertype.injectMembers(object);
  }

}
