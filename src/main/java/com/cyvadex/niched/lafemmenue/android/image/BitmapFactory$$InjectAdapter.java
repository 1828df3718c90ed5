/*
 * Builds and fills BitmapFactory instances for the dependency graph. attach looks up six bindings
 * by fully qualified type name, getDependencies reports them as member-injection dependencies, and
 * get constructs an instance and then assigns each field from its binding. attach must run before
 * get or injectMembers, because both read the binding fields it sets.
 */
package com.cyvadex.niched.lafemmenue.android.image;

import com.cyvadex.niched.lafemmenue.android.configuration.SettingsService;
import com.cyvadex.niched.lafemmenue.android.content.MemoryManager;
import com.cyvadex.niched.lafemmenue.android.folioview.model.FolioViewModel;
import com.cyvadex.niched.lafemmenue.android.utils.BitmapUtils;
import com.cyvadex.niched.lafemmenue.android.utils.FileUtils;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class BitmapFactory$$InjectAdapter extends Binding<BitmapFactory> implements MembersInjector<BitmapFactory>, Provider<BitmapFactory> {
  private Binding<FileUtils> _fileUtils;
  private Binding<SettingsService> _settingService;
  private Binding<BitmapUtils> _bitmapUtils;
  private Binding<BitmapPool> _bitmapPool;
  private Binding<FolioViewModel> _model;
  private Binding<MemoryManager> _memoryManager;

  public BitmapFactory$$InjectAdapter() {
    // The first key is for the provided type and the second for its members; the boolean is passed
    // as true, in line with BitmapFactory's @Singleton annotation.
    super("com.cyvadex.niched.lafemmenue.android.image.BitmapFactory", "members/com.cyvadex.niched.lafemmenue.android.image.BitmapFactory", true, BitmapFactory.class);
  }

  @Override
  public void attach(Linker linker) {
    // Each request names BitmapFactory.class as the requester, so a failed lookup can be traced
    // back to this class.
    _fileUtils = (Binding<FileUtils>) linker.requestBinding("com.cyvadex.niched.lafemmenue.android.utils.FileUtils", BitmapFactory.class);
    _settingService = (Binding<SettingsService>) linker.requestBinding("com.cyvadex.niched.lafemmenue.android.configuration.SettingsService", BitmapFactory.class);
    _bitmapUtils = (Binding<BitmapUtils>) linker.requestBinding("com.cyvadex.niched.lafemmenue.android.utils.BitmapUtils", BitmapFactory.class);
    _bitmapPool = (Binding<BitmapPool>) linker.requestBinding("com.cyvadex.niched.lafemmenue.android.image.BitmapPool", BitmapFactory.class);
    _model = (Binding<FolioViewModel>) linker.requestBinding("com.cyvadex.niched.lafemmenue.android.folioview.model.FolioViewModel", BitmapFactory.class);
    _memoryManager = (Binding<MemoryManager>) linker.requestBinding("com.cyvadex.niched.lafemmenue.android.content.MemoryManager", BitmapFactory.class);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // All six go into the members set and none into the get set, because the BitmapFactory
    // constructor takes no arguments.
    injectMembersBindings.add(_fileUtils);
    injectMembersBindings.add(_settingService);
    injectMembersBindings.add(_bitmapUtils);
    injectMembersBindings.add(_bitmapPool);
    injectMembersBindings.add(_model);
    injectMembersBindings.add(_memoryManager);
  }

  @Override
  public BitmapFactory get() {
    // The constructor also asks the application graph to inject this same instance, so these
    // assignments run after that call.
    BitmapFactory result = new BitmapFactory();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(BitmapFactory object) {
    // Fields are assigned directly, so they must stay package-visible in BitmapFactory.
    object._fileUtils = _fileUtils.get();
    object._settingService = _settingService.get();
    object._bitmapUtils = _bitmapUtils.get();
    object._bitmapPool = _bitmapPool.get();
    object._model = _model.get();
    object._memoryManager = _memoryManager.get();
  }
}
