/*
 * Shows one folio full-screen. The folio is chosen either by id from the library model or by
 * parsing a manifest found under a directory URI given in the launch extras. onCreate resolves the
 * folio, stores it in the shared view model and requests the folio's orientation. Unless a
 * rotation is still pending, it then builds the folio and HUD controllers, installs the drawer
 * layout as the content view and starts a background parse of the remaining articles. Signal
 * handlers registered there react to parse completion, storage removal and reading-position
 * changes; onDestroy cancels the parse, releases rendering resources and unregisters them. An
 * orientation mismatch seen on resume or on a configuration change leads to the activity being
 * recreated.
 */
package com.cyvadex.niched.lafemmenue.android.folioview;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.PowerManager;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import com.google.common.io.Closeables;
import com.cyvadex.niched.lafemmenue.android.MainApplication;
import com.cyvadex.niched.lafemmenue.android.R;
import com.cyvadex.niched.lafemmenue.android.content.ContentFactory;
import com.cyvadex.niched.lafemmenue.android.content.MediaPlaybackManager;
import com.cyvadex.niched.lafemmenue.android.content.RendererFactory;
import com.cyvadex.niched.lafemmenue.android.debug.log.DpsLog;
import com.cyvadex.niched.lafemmenue.android.debug.log.DpsLogCategory;
import com.cyvadex.niched.lafemmenue.android.foliomodel.SupportedOrientations;
import com.cyvadex.niched.lafemmenue.android.foliomodel.parser.FolioReaderException;
import com.cyvadex.niched.lafemmenue.android.foliomodel.parser.FolioXmlReader;
import com.cyvadex.niched.lafemmenue.android.folioview.controller.FolioViewController;
import com.cyvadex.niched.lafemmenue.android.folioview.controller.HudViewController;
import com.cyvadex.niched.lafemmenue.android.folioview.controller.NavigationController;
import com.cyvadex.niched.lafemmenue.android.folioview.controller.ViewControllerFactory;
import com.cyvadex.niched.lafemmenue.android.folioview.gesture.FolioViewGestureDetector;
import com.cyvadex.niched.lafemmenue.android.folioview.gesture.FolioViewGestureListener;
import com.cyvadex.niched.lafemmenue.android.folioview.model.FolioViewModel;
import com.cyvadex.niched.lafemmenue.android.folioview.view.FolioDrawerLayout;
import com.cyvadex.niched.lafemmenue.android.image.BitmapFactory;
import com.cyvadex.niched.lafemmenue.android.image.BitmapPool;
import com.cyvadex.niched.lafemmenue.android.library.model.LibraryModel;
import com.cyvadex.niched.lafemmenue.android.library.operation.FolioParse;
import com.cyvadex.niched.lafemmenue.android.library.operation.Operation;
import com.cyvadex.niched.lafemmenue.android.library.operation.OperationFactory;
import com.cyvadex.niched.lafemmenue.android.model.ContentImpl;
import com.cyvadex.niched.lafemmenue.android.model.Folio;
import com.cyvadex.niched.lafemmenue.android.model.FolioPart;
import com.cyvadex.niched.lafemmenue.android.model.Orientation;
import com.cyvadex.niched.lafemmenue.android.model.ScrollPosition;
import com.cyvadex.niched.lafemmenue.android.pdf.PdfManager;
import com.cyvadex.niched.lafemmenue.android.persistence.PersistenceManager;
import com.cyvadex.niched.lafemmenue.android.signal.Signal;
import com.cyvadex.niched.lafemmenue.android.utils.DeviceUtils;
import com.cyvadex.niched.lafemmenue.android.utils.DpsActivity;
import com.cyvadex.niched.lafemmenue.android.utils.ModificationKey;
import com.cyvadex.niched.lafemmenue.android.utils.StorageLocation;
import com.cyvadex.niched.lafemmenue.android.utils.StorageUtils;
import com.cyvadex.niched.lafemmenue.android.utils.concurrent.BackgroundExecutor;
import com.cyvadex.niched.lafemmenue.android.utils.concurrent.ThreadUtils;

import java.io.FileNotFoundException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.sql.SQLException;

import javax.inject.Inject;

/**
 * FolioActivity displays a folio. The extras of the intent used to start the activity identify the folio
 * either by its id or by the location of its manifest.
 */
public class FolioActivity extends DpsActivity {

        /**
         * Dependencies filled by the constructor's graph injection, so they are non-null before
         * onCreate runs. The field names must match the assignments in the injection adapter.
         */
        @Inject
        DeviceUtils _deviceUtils;
        @Inject
        NavigationController _navigationController;
        @Inject
        ContentFactory _contentFactory;
        @Inject
        FolioXmlReader _folioXmlReader;
        @Inject
        ViewControllerFactory _controllerFactory;
        @Inject
        LibraryModel _libraryModel;
        @Inject
        OperationFactory _operationFactory;
        @Inject
        BackgroundExecutor _executor;
        @Inject
        FolioViewModel _viewModel;
        @Inject
        RendererFactory _rendererFactory;
        @Inject
        BitmapFactory _bitmapFactory;
        @Inject
        BitmapPool _bitmapPool;
        @Inject
        PdfManager _pdfManager;
        @Inject
        MediaPlaybackManager _mediaPlaybackManager;
        @Inject
        PersistenceManager _persistenceManager;
        @Inject
        ThreadUtils _threadUtils;
        @Inject
        StorageUtils _storageUtils;
        @Inject
        FolioViewGestureDetector _gestureDetector;
        @Inject
        FolioViewGestureListener _gestureListener;
        /**
         * The running on-demand parse, or null once it completes or is cancelled. It is read and
         * written only while holding _folioParseOperationLock, because the completion handler
         * clears it from whatever thread dispatches the work-done signal.
         */
        private FolioParse _folioParseOperation;
        private final Object             _folioParseOperationLock = new Object();
        /**
         * Stays null when onCreate finishes early or a rotation is pending; onCreateOptionsMenu
         * and onDestroy check for that.
         */
        private FolioViewController _folioViewController;
        /**
         * Created for every viewable folio before the orientation check, so it is set even when no
         * views are built. It stays null if the folio could not be loaded.
         */
        private HudViewController _hudController;

        /**
         * Handles the completion of on-demand parsing.
         */
        private final Signal.Handler<Operation<FolioParse.Progress>> _folioParseHandler =
                new Signal.Handler<Operation<FolioParse.Progress>>() {
                    @Override
                    public void onDispatch(Operation<FolioParse.Progress> operation) {
                        // Takes the id and clears the field together under the lock, so onCreate
                        // and onDestroy never treat a finished operation as still running. If the
                        // field was already null, the log shows <unknown>.
                        String folioId = null;
                        synchronized (_folioParseOperationLock) {
                            if (_folioParseOperation != null) {
                                folioId = _folioParseOperation.getFolioId();
                            }
                            _folioParseOperation = null;
                        }

                        DpsLog.d(DpsLogCategory.FOLIO_VIEW, "Lazy parse of %s completed!",
                                folioId == null ? "<unknown>" : folioId);

                        // If this was an error, show a toast.
                        final Throwable throwable = operation.getThrowable();
                        // Any failure ends the activity through postParseError, which switches to
                        // the UI thread first.
                        if (throwable != null) {
                            postParseError(throwable);
                        }
                    }
                };


        public FolioActivity() {
            // Injection happens in the constructor rather than in onCreate, so every @Inject field
            // is ready before the framework starts the lifecycle.
            MainApplication.getApplication().getApplicationGraph().inject(this);
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            {
                Intent intent = getIntent();
                Bundle extras = intent.getExtras();
                // A null result means the extras named no folio, named an unknown id, or pointed
                // to an unreadable manifest.
                Folio folioFromExtras = getFolioFromExtras(extras);

                // Finishing here returns without creating the HUD controller, the storage handler
                // or any view.
                if (null == folioFromExtras || !folioFromExtras.isViewable()) {
                    DpsLog.e(DpsLogCategory.FOLIO_VIEW, "Failed to load a folio from the Activity extras");
                    finish();
                } else {
                    _viewModel.setCurrentFolio(folioFromExtras);
                    // Closes the activity when the current folio's volume no longer maps to a
                    // writable storage location. If the view model holds no folio, as after
                    // onDestroy clears it, the signal is ignored.
                    _storageChangedHandler = new Signal.Handler<Void>() {
                        @Override
                        public void onDispatch(Void unused) {
                            final Folio currentFolio = _viewModel.getCurrentFolio();
                            if(null != currentFolio) {
                                final String volumeId = currentFolio.getVolumeId();
                                final StorageLocation storageLocation = _storageUtils.getLocation(volumeId);
                                if(null == storageLocation || !storageLocation.canWrite()) {
                                    // The folio's storage is gone, so the activity is closed.
                                    DpsLog.e(DpsLogCategory.FOLIO_VIEW, "Storage location removed");
                                    finish();
                                }
                            }
                        }
                    };
                    // Registered for every viewable folio whether or not a rotation is pending,
                    // and removed unconditionally in onDestroy.
                    _storageUtils.getStorageChangedSignal().add(_storageChangedHandler);

                    _hudController = _controllerFactory.createHudViewController(this, folioFromExtras);
                    // The HUD starts hidden; onResume, toggleToc and single taps change it
                    // afterwards.
                    _hudController.hideHud();

                    SupportedOrientations orientationToRequest =
                            _viewModel.getOrientationToRequest();

                    // With no orientation to request, the activity shows the generic error toast
                    // and finishes before any view is built.
                    if (SupportedOrientations.NONE == orientationToRequest) {
                        DpsLog.toast(DpsLogCategory.FOLIO_VIEW, getString(R.string.dps_error_generic_title));
                        finish();
                    } else {
                        final Orientation deviceOrientation = _deviceUtils.getCurrentOrientation();
                        if (SupportedOrientations.PORTRAIT_ONLY == orientationToRequest) {
                            // Example: a portrait-only folio opened while the device is landscape
                            // sets the flag to true. Any other combination, including folios that
                            // support both orientations, leaves it false.
                            _activityNeedsRotation = Orientation.LANDSCAPE == deviceOrientation;
                        } else if (SupportedOrientations.LANDSCAPE_ONLY == orientationToRequest) {
                            _activityNeedsRotation = Orientation.PORTRAIT ==  deviceOrientation;
                        }
                        // When a rotation is pending, this instance only requests the orientation
                        // and builds no views, navigation handlers or parse.
                        _deviceUtils.setRequestedOrientation(this,
                                orientationToRequest, true);

                        //Don't set up any views if the Activity needs to rotate.
                        if(!_activityNeedsRotation) {
                            // The hardware volume keys then adjust the music stream while the
                            // folio is shown.
                            setVolumeControlStream(AudioManager.STREAM_MUSIC);

                            _navigationController.setCurrentFolio(folioFromExtras);
                            // These handlers are added only on this path, which is why onDestroy
                            // removes them only when _activityNeedsRotation is false.
                            _navigationController.getNewPositionSavedSignal().add(_backStackSavedHandler);
                            _navigationController.getNavigatedBackSignal().add(_navigatedBackHandler);

                            _folioViewController = _controllerFactory.createFolioController(folioFromExtras,
                                    this);

                                // The folio controller's view is cast to FolioDrawerLayout;
                                // toggleToc relies on that type to open and close the left drawer.
                                _contentView = (FolioDrawerLayout)_folioViewController.getView();
                                setContentView(_contentView);
                                // Recording the orientation in use lets shouldRecreate detect
                                // later that the device has turned away from it.
                                _viewModel.setCurrentOrientation(deviceOrientation);

                                //
                                // Listen for gestures in the top level.
                                _gestureListener.setRoot(_contentView);
                                // Single taps the content does not consume reach
                                // DoubleTapEventHandler, which toggles the HUD.
                                _gestureListener.setUnhandledOnDoubleTapListener(new DoubleTapEventHandler());

                                //Parse remaining articles.
                                final String folioId = folioFromExtras.getId();
                                // If position is the beginning, we're parsing from the beginning to the end. We have
                                // to reverse this for right-binding folios.
                                int focusIndex = 0;
                                // Example: a right-binding folio with 12 articles at the beginning
                                // gets focusIndex 11, and a left-binding one gets 0. A folio
                                // resumed at another position uses its saved focus index.
                                if(folioFromExtras.getScrollPosition().equals(ScrollPosition.BEGINNING)) {
                                    if(folioFromExtras.isRightBinding()) {
                                        focusIndex = folioFromExtras.getArticles().size() - 1;
                                    }
                                }
                                else {
                                    focusIndex = folioFromExtras.getScrollPosition().getFocusIndex();
                                }
                                // Any earlier parse is cancelled before the new one is created, so
                                // at most one operation is tracked. addOnce means the handler runs
                                // for a single completion only.
                                synchronized (_folioParseOperationLock) {
                                    if (_folioParseOperation != null) {
                                        _folioParseOperation.cancel();
                                        _folioParseOperation = null;
                                    }
                                    _folioParseOperation = _operationFactory.createFolioParse(folioFromExtras,
                                            focusIndex);
                                    _folioParseOperation.getWorkDoneSignal().addOnce(_folioParseHandler);

                                    DpsLog.d(DpsLogCategory.FOLIO_VIEW, "Kicking off lazy parse of %s...", folioId);
                                    try {
                                        // The parse runs on the background executor. A second
                                        // start of the same operation only logs the
                                        // DoubleStartException and leaves the field set.
                                        _folioParseOperation.start(_executor);
                                    } catch (Operation.DoubleStartException e) {
                                        DpsLog.e(DpsLogCategory.FOLIO_VIEW, e);
                                    }
                                }
                            }
                    }
                }
            }
        }

        @Override
        protected void onResume() {
            super.onResume();
            // Hides the HUD on every return and, if the device orientation no longer matches the
            // displayed one, schedules a recreate.
            _hudController.hideHud();
            if(shouldRecreate()) {
                recreateActivity();
            }
        }

        @Override
        public void onLowMemory() {
            super.onLowMemory();
        }
        @Override
        public boolean onTouchEvent(MotionEvent event) {
            // Touches not consumed by child views go to the injected gesture detector, whose
            // return value reports whether the event was handled.
            return _gestureDetector.onTouchEvent(event);
        }

        /**
         * Reads one of two sources: a folioId extra looked up in the library model, or a folio_dir
         * extra whose manifest is parsed directly. The folio_dir path also accepts optional
         * folio_scheme and folio_manifest strings, which default to file and Folio.xml.
         */
        private Folio getFolioFromExtras(Bundle extras) {
            Folio ret = null;

            // Without extras there is nothing to look up, so null is returned and onCreate
            // finishes.
            if (extras == null) {
                DpsLog.e(DpsLogCategory.FOLIO_CONTROLLER, "Bundle extras are null. " +
                        "Arguments are required to start the folio activity");
            } else {

                final String folioId = extras.getString("folioId");
                if (folioId != null) {
                    // folioId takes precedence; the folio_dir extras are ignored whenever it is
                    // present.
                    ret = _libraryModel.getFolios().get(folioId);
                } else  {
                    // Any additional values used to create the URI must be extracted here.
                    Object folioRootObject = extras.get("folio_dir");
                    if (null == folioRootObject) {
                        DpsLog.e(DpsLogCategory.FOLIO_CONTROLLER, "Folio root directory was null");
                    } else {
                        final Object folioSchemeObject = extras.get("folio_scheme");
                        // Non-string values fall back to the defaults instead of failing.
                        final String folioScheme = folioSchemeObject instanceof String ? (String)folioSchemeObject : "file";
                        final Object manifestFileNameObject = extras.get("folio_manifest");
                        final String manifestFileName = manifestFileNameObject instanceof String ?
                                (String)manifestFileNameObject : "Folio.xml";

                        boolean failure = false;
                        InputStream manifestFile = null;
                        // Manifest may be at an arbitrary location. Create a URI that points to it.
                        Uri manifestRoot = folioRootObject instanceof Uri ? (Uri)folioRootObject
                                : Uri.parse(folioScheme + "://" + folioRootObject.toString());

                        Uri manifestUri = Uri.withAppendedPath(manifestRoot, manifestFileName);

                        final Context appContext = getApplicationContext();
                        try {
                            // The manifest is opened through the content resolver, so the root may
                            // use any scheme the resolver can open. The reader also receives the
                            // manifest root.
                            manifestFile = appContext.getContentResolver().openInputStream(manifestUri);
                            ret = _folioXmlReader.readTopLevelFolioXml(manifestFile, manifestRoot);
                        } catch (FolioReaderException e) {
                            // A parse error sets failure without logging, while a missing manifest
                            // is also logged. Both cases leave ret null for the caller.
                            failure = true;
                        } catch (FileNotFoundException e) {
                            failure = true;
                            DpsLog.e(DpsLogCategory.FOLIO_VIEW, e);
                        } finally {
                            // Closes the stream on every path; closeQuietly accepts the null left
                            // behind when opening failed.
                            Closeables.closeQuietly(manifestFile);
                        }
                        if (!failure) {
                            // The folio read from the manifest is marked as installed and viewable
                            // through its private modification key.
                            try {
                                // The key is read from the private modificationKey field of
                                // ContentImpl on the parsed instance. Any exception from this
                                // block is logged and clears ret, so the caller finishes instead
                                // of showing a half-marked folio.
                                Field _modificationKey = ContentImpl.class.getDeclaredField("modificationKey");
                                _modificationKey.setAccessible(true);
                                ModificationKey modificationKey = (ModificationKey) _modificationKey.get(ret);
                                ret.setInstalled(modificationKey, true);
                                ret.setViewable(modificationKey, true);
                                // onCreate's storage handler later looks up this volume id to
                                // decide whether the storage is still writable.
                                ret.setVolumeId(modificationKey, "internal");
                                for (String partId : ret.getPartsMap().keySet()) {
                                    FolioPart part = ret.getPartsMap().get(partId);
                                    part.setInstalled(modificationKey, true);
                                }
                            } catch (Exception e) {
                                DpsLog.e(DpsLogCategory.FOLIO_VIEW, e);
                                ret = null;
                            }
                        }
                    }
                }
            }

            return ret;
        }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Fullscreen is reapplied when focus returns with the HUD hidden; while the HUD is
        // showing, the window flags are left as they are.
        if(hasFocus && !_hudController.hudIsVisible()) {
            this.getWindow().addFlags(
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    @Override
        protected void onPause() {
            super.onPause();

            // The folio is captured now and persisted on the background executor, so the work
            // still runs after onDestroy clears the view model. A SQLException is only logged.
            final Folio folio = _viewModel.getCurrentFolio();
            if(folio != null)
            {
                _executor.execute(new Runnable() {
                    @Override
                    public void run() {
                        DpsLog.d(DpsLogCategory.FOLIO_VIEWMODEL,
                                "Persisting folio model for folio view: id = %s", folio.getId());
                        try {
                            folio.persist();
                        } catch (SQLException e) {
                            DpsLog.e(DpsLogCategory.DATABASE, e);
                        }
                    }
                });
            }

        }
        /**
         * Created in onCreate only for a viewable folio; null otherwise.
         */
        private Signal.Handler<Void> _storageChangedHandler=null;
        /**
         * True when onCreate found the device in the wrong orientation and skipped view setup.
         * onDestroy uses it to skip removing navigation handlers that were never added.
         */
        private boolean _activityNeedsRotation = false;
        @Override
        protected void onDestroy() {
            super.onDestroy();
            // Stop any parse we may have running.
            synchronized (_folioParseOperationLock) {
                // Cancelling under the lock keeps this from racing with the completion handler,
                // which clears the same field.
                if (_folioParseOperation != null) {
                    _folioParseOperation.cancel();
                    _folioParseOperation = null;
                }
            }

            if (_folioViewController != null) {
                _folioViewController.onDestroy();
                // Cleared after destroy so later menu and lifecycle calls see no controller.
                _folioViewController = null;
            }

            // Clear out any resources being managed by the Renderer.
            _rendererFactory.releaseResources();

            _bitmapFactory.releaseResources(false);
            // Clearing the view model's folio and orientation makes a late storage signal a no-op
            // before its handler is removed.
            _viewModel.setCurrentFolio(null);
            _viewModel.setCurrentOrientation(null);
            if(!_activityNeedsRotation) {
                _navigationController.getNewPositionSavedSignal().remove(_backStackSavedHandler);
                _navigationController.getNavigatedBackSignal().remove(_navigatedBackHandler);
            }
            // Removed on every destroy, matching its registration for every viewable folio in
            // onCreate.
            _storageUtils.getStorageChangedSignal().remove(_storageChangedHandler);
        }
        /**
         * Runs when the navigation controller saves a new reading position. The UI change is
         * posted to the UI thread, and the null check covers signals that arrive before the
         * options menu exists.
         */
        private final Signal.Handler<Void> _backStackSavedHandler = new Signal.Handler<Void>() {
            @Override
            public void onDispatch(Void unused) {
                _threadUtils.runOnUiThread(new Runnable() {
                    public void run() {
                        if(_backButton != null && !_backButton.isVisible()) {
                            _backButton.setVisible(true);
                        }
                    }
                });
            }
        };
        /**
         * After a back navigation, hides the back button once no earlier position remains and
         * restarts the HUD timer.
         */
        private final Signal.Handler<Void> _navigatedBackHandler = new Signal.Handler<Void>() {
            @Override
            public void onDispatch(Void unused) {
                _threadUtils.runOnUiThread(new Runnable() {
                    public void run() {
                        if(!_navigationController.canGoToPreviousReadingPosition()) {
                            _backButton.setVisible(false);
                        }
                        _hudController.startHudTimer();
                    }
                });
            }
        };
        /**
         * The back menu item, set in onCreateOptionsMenu; it stays null until the menu has been
         * created.
         */
        private MenuItem _backButton = null;

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The menu is built only when a folio controller exists; true is still returned when it
        // does not.
        if(null!=_folioViewController) {
            MenuInflater inflater = getMenuInflater();
            inflater.inflate(R.menu.folioview, menu);
            // The about item is removed right after inflation, and the back item starts visible
            // only if a previous reading position exists.
            menu.removeItem(R.id.about);
            _backButton = menu.findItem(R.id.back);
            _backButton.setVisible(_navigationController.canGoToPreviousReadingPosition());
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        boolean ret = true;
        // home returns to the library and back jumps to the last saved position. Unknown ids go to
        // the superclass, whose result is returned.
        switch (item.getItemId()) {
            case android.R.id.home:
                _navigationController.gotoLibrary();
                break;
            case R.id.about:
                showAboutDialog();
                break;
            case R.id.table_of_contents:
                toggleToc();
                break;
            case R.id.back:
                _navigationController.goToLastSavedPosition();
                break;

            default:
                ret = super.onOptionsItemSelected(item);
                break;
        }
        return ret;
    }
    /**
     * The drawer layout installed in onCreate; null when no views were built, which toggleToc
     * checks.
     */
    private FolioDrawerLayout _contentView = null;

    @Override
    protected void onNewIntent(Intent intent)
    {
        DpsLog.d(DpsLogCategory.ACTIVITY, "%s@%s - onNewIntent()",
                getClass().getSimpleName(),
                Integer.toHexString(hashCode()));

        // Get the extras out of the intent.
        final Bundle bundle = intent.getExtras();
        final Folio folio = getFolioFromExtras(bundle);
        // isResetActivity is false when the key is absent or the bundle is null.
        final boolean isResetActivity = bundle != null && bundle.getBoolean("isResetActivity");

        // If the folio does not match the one currently displayed, relaunch the activity
        // OR if this is a fresh intent just to run recreate.
        if (folio != null && folio != _viewModel.getCurrentFolio() || isResetActivity) {
            // Recreates when the extras yield a folio other than the displayed instance, compared
            // by reference, or whenever isResetActivity is set, even with no folio. The new intent
            // is stored first so the recreated activity reads it in onCreate.
            setIntent(intent);
            recreate();
        }
    }

    /**
     * Tell the user about a parse error and kill the activity.
     * @param throwable the parse error
     */
    private void postParseError(final Throwable throwable) {
        // The parse handler may run off the UI thread, so the toast and finish are posted to it.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Display a toast about the error.
                DpsLog.toast(DpsLogCategory.FOLIO_VIEW, getString(R.string.dps_error_generic_title));
                finish();
            }
        });
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        DpsLog.d(DpsLogCategory.ACTIVITY, "%s@%s - onConfigurationChanged()",
                getClass().getSimpleName(),
                Integer.toHexString(hashCode()));
        super.onConfigurationChanged(newConfig);
        // Same orientation check as in onResume, so a rotation while the activity is visible
        // triggers a recreate.
        if(shouldRecreate()) {
            recreateActivity();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean processed = false;
        switch (keyCode) {
            // The menu key is consumed to toggle the table of contents; every other key goes to
            // the superclass.
            case KeyEvent.KEYCODE_MENU: {
                toggleToc();
                processed = true;
                break;
            }

        }
        if (!processed) {
            processed = super.onKeyDown(keyCode, event);
        }
        return processed;
    }

    private void toggleToc () {
        // Opens the left drawer when it is closed and closes it when it is open. The HUD is hidden
        // in either case, even when there is no content view.
        if (_contentView != null) {
            if(_contentView.isDrawerOpen(Gravity.LEFT))
            {
                _contentView.closeDrawer(Gravity.LEFT);
            }
            else {
                _contentView.openDrawer(Gravity.LEFT);
            }
        }
        _hudController.hideHud();
    }

    private void showAboutDialog() {
        final Folio currentFolio = _viewModel.getCurrentFolio();
        if (currentFolio != null) {
            // The message shows the local storage ids of the folio and of the article at the
            // current focus index.
            String aboutMessage = "Folio ID: " + currentFolio.getLocalStorageId() + "\n";
            aboutMessage += "Article ID: " + currentFolio.getArticles().
                    get(currentFolio.getScrollPosition().getFocusIndex()).getLocalStorageId();

            // The dialog is attached to the application's current activity rather than to this
            // one, and is skipped with a log if none is known.
            Activity currentActivity = MainApplication.getCurrentActivity();
            if (currentActivity != null) {
                new AlertDialog.Builder(currentActivity)
                        .setMessage(aboutMessage)
                        .setPositiveButton(R.string.button_ok, null)
                        .show();
            } else {
                DpsLog.e(DpsLogCategory.ACTIVITY,
                        "Cannot show about dialog because the currentActivity is null");
            }
        }
    }

    /**
     * Compares the orientation recorded in the view model in onCreate with the device's current
     * one. After onDestroy the recorded value is null and never matches.
     */
    private boolean isDisplayedFolioOrientationMatchDeviceOrientation() {
        Orientation folioOrientation = _viewModel.getCurrentOrientation();
        Orientation deviceOrientaion = _deviceUtils.getCurrentOrientation();
        return deviceOrientaion == folioOrientation;
    }
        private boolean shouldRecreate() {
            PowerManager powerManager = (PowerManager)(this.getSystemService(
                    Context.POWER_SERVICE));
            // Example: an unlocked device with the screen on, a folio shown in portrait and the
            // device now in landscape gives true. A keyguard or a dark screen suppresses the
            // recreate.
            return !isActivityPaused() && powerManager.isScreenOn()
                    && !isDisplayedFolioOrientationMatchDeviceOrientation();
        }
        private void recreateActivity() {
            // recreate is posted through ThreadUtils instead of being called from inside the
            // lifecycle callback.
            _threadUtils.postOnUiThread(new Runnable() {
                @Override
                public void run() {
                    recreate();
                }
            }, 1, false);
        }

        private boolean isActivityPaused()
        {
            final Context applicationContext = MainApplication.getAppContext();
            final KeyguardManager keyguardManager =
                    (KeyguardManager)applicationContext.getSystemService(Context.KEYGUARD_SERVICE);
            // Reports whether the keyguard restricts input, not the activity's lifecycle state.
            return keyguardManager.inKeyguardRestrictedInputMode();

        }

    /**
     * Receives taps the content view leaves unhandled, through the gesture listener set up in
     * onCreate.
     */
    private class DoubleTapEventHandler implements GestureDetector.OnDoubleTapListener {
        @Override
        public boolean onSingleTapConfirmed(MotionEvent event) {
            boolean handled = false;
            // A single tap first hides the soft keyboard and clears focus, then toggles the HUD.
            // The tap counts as handled only when a HUD controller exists.
            InputMethodManager keyboard = (InputMethodManager)
                    FolioActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE);
            View focus = FolioActivity.this.getCurrentFocus();
            if (focus != null) {
                keyboard.hideSoftInputFromWindow(focus.getWindowToken(), 0);
                focus.clearFocus();
            }
            if (_hudController != null) {
                if (_hudController.hudIsVisible()) {
                    _hudController.hideHud();
                } else {
                    _hudController.showHud();
                }

                handled = true;
            }
            return handled;
        }

        @Override
        public boolean onDoubleTapEvent(MotionEvent event) {
            // Double taps are never consumed here, so they stay with whatever else handles them.
            return false;
        }

        @Override
        public boolean onDoubleTap(MotionEvent event) {
            return false;
        }
    }
}
