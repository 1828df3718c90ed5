/*
 * Builds FolioActivity instances and fills their fields from the dependency graph. The linker
 * first calls attach, which resolves one binding per injected field plus a members binding for the
 * DpsActivity superclass. getDependencies then reports all of them as members-injection
 * dependencies so the graph can link and check them. After linking, get constructs an activity
 * with the no-argument constructor and hands it to injectMembers, which copies one value from each
 * binding into the matching field and finally lets the superclass binding inject the inherited
 * fields. Calling get or injectMembers before attach would dereference null bindings.
 */
package com.cyvadex.niched.lafemmenue.android.folioview;

import com.cyvadex.niched.lafemmenue.android.content.ContentFactory;
import com.cyvadex.niched.lafemmenue.android.content.MediaPlaybackManager;
import com.cyvadex.niched.lafemmenue.android.content.RendererFactory;
import com.cyvadex.niched.lafemmenue.android.foliomodel.parser.FolioXmlReader;
import com.cyvadex.niched.lafemmenue.android.folioview.controller.NavigationController;
import com.cyvadex.niched.lafemmenue.android.folioview.controller.ViewControllerFactory;
import com.cyvadex.niched.lafemmenue.android.folioview.gesture.FolioViewGestureDetector;
import com.cyvadex.niched.lafemmenue.android.folioview.gesture.FolioViewGestureListener;
import com.cyvadex.niched.lafemmenue.android.folioview.model.FolioViewModel;
import com.cyvadex.niched.lafemmenue.android.image.BitmapFactory;
import com.cyvadex.niched.lafemmenue.android.image.BitmapPool;
import com.cyvadex.niched.lafemmenue.android.library.model.LibraryModel;
import com.cyvadex.niched.lafemmenue.android.library.operation.OperationFactory;
import com.cyvadex.niched.lafemmenue.android.pdf.PdfManager;
import com.cyvadex.niched.lafemmenue.android.persistence.PersistenceManager;
import com.cyvadex.niched.lafemmenue.android.utils.DeviceUtils;
import com.cyvadex.niched.lafemmenue.android.utils.DpsActivity;
import com.cyvadex.niched.lafemmenue.android.utils.StorageUtils;
import com.cyvadex.niched.lafemmenue.android.utils.concurrent.BackgroundExecutor;
import com.cyvadex.niched.lafemmenue.android.utils.concurrent.ThreadUtils;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * Binding that creates FolioActivity instances and injects their dependencies.
 */
public final class FolioActivity$$InjectAdapter extends Binding<FolioActivity>
        implements MembersInjector<FolioActivity>, Provider<FolioActivity> {
    private Binding<DeviceUtils> _deviceUtils;
    private Binding<NavigationController> _navigationController;
    private Binding<ContentFactory> _contentFactory;
    private Binding<FolioXmlReader> _folioXmlReader;
    private Binding<ViewControllerFactory> _controllerFactory;
    private Binding<LibraryModel> _libraryModel;
    private Binding<OperationFactory> _operationFactory;
    private Binding<BackgroundExecutor> _executor;
    private Binding<FolioViewModel> _viewModel;
    private Binding<RendererFactory> _rendererFactory;
    private Binding<BitmapFactory> _bitmapFactory;
    private Binding<BitmapPool> _bitmapPool;
    private Binding<PdfManager> _pdfManager;
    private Binding<MediaPlaybackManager> _mediaPlaybackManager;
    private Binding<PersistenceManager> _persistenceManager;
    private Binding<ThreadUtils> _threadUtils;
    private Binding<StorageUtils> _storageUtils;
    private Binding<FolioViewGestureDetector> _gestureDetector;
    private Binding<FolioViewGestureListener> _gestureListener;
    /**
     * Members binding for DpsActivity, looked up under the members/ key rather than a provide key.
     * It injects the inherited fields of an existing object instead of creating one.
     */
    private Binding<DpsActivity> supertype;

    public FolioActivity$$InjectAdapter() {
        // The first key lets the graph provide new FolioActivity objects and the second lets it
        // inject an existing one. false marks the binding as not a singleton, so each get call
        // builds a new activity, and the class is recorded as the one requiring it.
        super("com.cyvadex.niched.lafemmenue.android.folioview.FolioActivity", "members/com.cyvadex.niched.lafemmenue.android.folioview.FolioActivity", false, FolioActivity.class);
    }

    /**
     * Used internally to link bindings/providers together at run time
     * according to their dependency graph.
     */
    @Override
    @SuppressWarnings("unchecked")
    public void attach(Linker linker) {
        // Each lookup uses a fully qualified type name as its key and names FolioActivity as the
        // requester. The casts are unchecked because the linker returns an untyped binding. If a
        // key string does not match its field type, the assignment in injectMembers fails with a
        // ClassCastException.
        _deviceUtils = (Binding<DeviceUtils>) linker.requestBinding("com.cyvadex.niched.lafemmenue.android.utils.DeviceUtils", FolioActivity.class);
        _navigationController = (Binding<NavigationController>) linker.requestBinding("com.cyvadex.niched.lafemmenue.android.folioview.controller.NavigationController", FolioActivity.class);
        _contentFactory = (Binding<ContentFactory>) linker.requestBinding("com.cyvadex.niched.lafemmenue.android.content.ContentFactory", FolioActivity.class);
        _folioXmlReader = (Binding<FolioXmlReader>) linker.requestBinding("com.cyvadex.niched.lafemmenue.android.foliomodel.parser.FolioXmlReader", FolioActivity.class);
        _controllerFactory = (Binding<ViewControllerFactory>) linker.requestBinding("com.cyvadex.niched.lafemmenue.android.folioview.controller.ViewControllerFactory", FolioActivity.class);
        _libraryModel = (Binding<LibraryModel>) linker.requestBinding("com.cyvadex.niched.lafemmenue.android.library.model.LibraryModel", FolioActivity.class);
        _operationFactory = (Binding<OperationFactory>) linker.requestBinding("com.cyvadex.niched.lafemmenue.android.library.operation.OperationFactory", FolioActivity.class);
        _executor = (Binding<BackgroundExecutor>) linker.requestBinding("com.cyvadex.niched.lafemmenue.android.utils.concurrent.BackgroundExecutor", FolioActivity.class);
        _viewModel = (Binding<FolioViewModel>) linker.requestBinding("com.cyvadex.niched.lafemmenue.android.folioview.model.FolioViewModel", FolioActivity.class);
        _rendererFactory = (Binding<RendererFactory>) linker.requestBinding("com.cyvadex.niched.lafemmenue.android.content.RendererFactory", FolioActivity.class);
        _bitmapFactory = (Binding<BitmapFactory>) linker.requestBinding("com.cyvadex.niched.lafemmenue.android.image.BitmapFactory", FolioActivity.class);
        _bitmapPool = (Binding<BitmapPool>) linker.requestBinding("com.cyvadex.niched.lafemmenue.android.image.BitmapPool", FolioActivity.class);
        _pdfManager = (Binding<PdfManager>) linker.requestBinding("com.cyvadex.niched.lafemmenue.android.pdf.PdfManager", FolioActivity.class);
        _mediaPlaybackManager = (Binding<MediaPlaybackManager>) linker.requestBinding("com.cyvadex.niched.lafemmenue.android.content.MediaPlaybackManager", FolioActivity.class);
        _persistenceManager = (Binding<PersistenceManager>) linker.requestBinding("com.cyvadex.niched.lafemmenue.android.persistence.PersistenceManager", FolioActivity.class);
        _threadUtils = (Binding<ThreadUtils>) linker.requestBinding("com.cyvadex.niched.lafemmenue.android.utils.concurrent.ThreadUtils", FolioActivity.class);
        _storageUtils = (Binding<StorageUtils>) linker.requestBinding("com.cyvadex.niched.lafemmenue.android.utils.StorageUtils", FolioActivity.class);
        _gestureDetector = (Binding<FolioViewGestureDetector>) linker.requestBinding("com.cyvadex.niched.lafemmenue.android.folioview.gesture.FolioViewGestureDetector", FolioActivity.class);
        _gestureListener = (Binding<FolioViewGestureListener>) linker.requestBinding("com.cyvadex.niched.lafemmenue.android.folioview.gesture.FolioViewGestureListener", FolioActivity.class);
        // Requested under the members key because only the inherited fields of the already
        // constructed activity need filling, not a new DpsActivity.
        supertype = (Binding<DpsActivity>) linker.requestBinding("members/com.cyvadex.niched.lafemmenue.android.utils.DpsActivity", FolioActivity.class, false, true);
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        // All twenty bindings go into injectMembersBindings and none into getBindings.
        // Construction uses the no-argument constructor and needs nothing, so every dependency is
        // consumed only by field injection.
        injectMembersBindings.add(_deviceUtils);
        injectMembersBindings.add(_navigationController);
        injectMembersBindings.add(_contentFactory);
        injectMembersBindings.add(_folioXmlReader);
        injectMembersBindings.add(_controllerFactory);
        injectMembersBindings.add(_libraryModel);
        injectMembersBindings.add(_operationFactory);
        injectMembersBindings.add(_executor);
        injectMembersBindings.add(_viewModel);
        injectMembersBindings.add(_rendererFactory);
        injectMembersBindings.add(_bitmapFactory);
        injectMembersBindings.add(_bitmapPool);
        injectMembersBindings.add(_pdfManager);
        injectMembersBindings.add(_mediaPlaybackManager);
        injectMembersBindings.add(_persistenceManager);
        injectMembersBindings.add(_threadUtils);
        injectMembersBindings.add(_storageUtils);
        injectMembersBindings.add(_gestureDetector);
        injectMembersBindings.add(_gestureListener);
        // Adding the superclass binding makes DpsActivity's own dependencies part of this
        // activity's dependency set.
        injectMembersBindings.add(supertype);
    }

    @Override
    public FolioActivity get() {
        // Constructs through the public no-argument constructor and then fills the fields, so the
        // returned activity is fully injected before any caller sees it.
        FolioActivity result = new FolioActivity();
        injectMembers(result);
        return result;
    }

    @Override
    public void injectMembers(FolioActivity object) {
        // Each field receives whatever its binding's get returns at this moment. Whether that is a
        // shared instance or a new one is decided by the binding, not here.
        object._deviceUtils = _deviceUtils.get();
        object._navigationController = _navigationController.get();
        object._contentFactory = _contentFactory.get();
        object._folioXmlReader = _folioXmlReader.get();
        object._controllerFactory = _controllerFactory.get();
        object._libraryModel = _libraryModel.get();
        object._operationFactory = _operationFactory.get();
        object._executor = _executor.get();
        object._viewModel = _viewModel.get();
        object._rendererFactory = _rendererFactory.get();
        object._bitmapFactory = _bitmapFactory.get();
        object._bitmapPool = _bitmapPool.get();
        object._pdfManager = _pdfManager.get();
        object._mediaPlaybackManager = _mediaPlaybackManager.get();
        object._persistenceManager = _persistenceManager.get();
        object._threadUtils = _threadUtils.get();
        object._storageUtils = _storageUtils.get();
        object._gestureDetector = _gestureDetector.get();
        object._gestureListener = _gestureListener.get();
        // Inherited DpsActivity fields are filled after this class's own fields, through the
        // superclass members binding.
        supertype.injectMembers(object);
    }
}
