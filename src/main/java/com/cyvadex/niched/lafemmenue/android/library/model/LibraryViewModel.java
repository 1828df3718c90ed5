/*
 * Keeps a sorted, filtered copy of the library's folios for display and signals listeners whenever
 * that copy is replaced. It listens to the library model: when the current state-changing
 * operation becomes a LibraryUpdate or SignOut, a one-shot handler on that operation's work-done
 * signal starts a background rebuild, but only if the operation ended without a throwable. A
 * rebuild copies the model's folios, drops those that fail the mode-specific visibility test or
 * the text filter, sorts them with the comparator, and stores the result only if it differs from
 * the cached list. getDisplayableFolios returns null until the first rebuild has run.
 */
package com.cyvadex.niched.lafemmenue.android.library.model;

import com.google.common.base.Strings;
import com.cyvadex.niched.lafemmenue.android.MainApplication;
import com.cyvadex.niched.lafemmenue.android.configuration.SettingsService;
import com.cyvadex.niched.lafemmenue.android.library.operation.FolioArchive;
import com.cyvadex.niched.lafemmenue.android.library.operation.FolioDownload;
import com.cyvadex.niched.lafemmenue.android.library.operation.FolioDownloadProgress;
import com.cyvadex.niched.lafemmenue.android.library.operation.LibraryUpdate;
import com.cyvadex.niched.lafemmenue.android.library.operation.Operation;
import com.cyvadex.niched.lafemmenue.android.library.operation.OperationManager;
import com.cyvadex.niched.lafemmenue.android.library.operation.SignOut;
import com.cyvadex.niched.lafemmenue.android.model.Folio;
import com.cyvadex.niched.lafemmenue.android.model.PropertyChange;
import com.cyvadex.niched.lafemmenue.android.signal.Signal;
import com.cyvadex.niched.lafemmenue.android.signal.SignalFactory;
import com.cyvadex.niched.lafemmenue.android.utils.RenditionUtils;
import com.cyvadex.niched.lafemmenue.android.utils.concurrent.BackgroundExecutor;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Class responsible for producing a list of Folios that can be presented to the user
 */
@Singleton
public class LibraryViewModel
{
    @Inject
    SettingsService _settingsService;

    @Inject
    BackgroundExecutor _executor;

    @Inject
    RenditionUtils _renditionUtils;

    @Inject
    LibraryModel _libraryModel;

    @Inject
    OperationManager _operationManager;

    /**
     * Result of the last rebuild; null until updateDisplayableFolios first runs. This class swaps
     * in a new list rather than editing the old one.
     */
    private List<Folio> _displayableFolios = null;

    /**
     * Text filter guarded by the synchronized accessors; null or empty lets every folio pass the
     * text test.
     */
    private String _filterConstraint = null;

    /**
     * Dispatched with a null payload each time the displayable list is replaced.
     */
    private final SignalFactory.SignalImpl<Void> _changedSignal;

    /**
     * A change batch can carry several properties; only "currentStateChangingOperation" leads to
     * any action here.
     */
    private final Signal.Handler<List<PropertyChange<LibraryModel>>> _changeHandler = new Signal.Handler<List<PropertyChange<LibraryModel>>>()
    {
        @Override
        public void onDispatch (final List<PropertyChange<LibraryModel>> changes)
        {
            for (final PropertyChange<LibraryModel> change : changes)
            {
                if (change.getPropertyName().equals("currentStateChangingOperation"))
                {
                    // The operation is read from the injected model at dispatch time, not from the
                    // change record; instanceof is false for null, so when no operation is set
                    // nothing is attached.
                    final Operation _op = _libraryModel.getCurrentStateChangingOperation();

                    if (_op instanceof LibraryUpdate || _op instanceof SignOut)
                    {
                        // addOnce keeps the handler from staying attached once this operation's
                        // work-done signal has fired.
                        _op.getWorkDoneSignal().addOnce(_updateDoneHandler);
                    }
                }
            }
        }
    };

    private final Signal.Handler<Operation<Void>> _updateDoneHandler = new Signal.Handler<Operation<Void>>()
    {
        @Override
        public void onDispatch (final Operation<Void> operation)
        {
            // A failed update or sign-out leaves the current list untouched.
            if (operation.getThrowable() == null)
            {
                updateDisplayableFoliosAsync();
            }
        }
    };

    private final Signal.Handler<Operation<FolioDownloadProgress>> _folioDownloadDoneHandler = new Signal.Handler<Operation<FolioDownloadProgress>>()
    {
        @Override
        public void onDispatch (final Operation<FolioDownloadProgress> operation)
        {
        }
    };

    private final Signal.Handler<Operation<Void>> _folioArchiveDoneHandler = new Signal.Handler<Operation<Void>>()
    {
        @Override
        public void onDispatch (final Operation<Void> operation)
        {
        }
    };

    private final Signal.Handler<List<Operation<?>>> _operationAddedHandler = new Signal.Handler<List<Operation<?>>>()
    {
        @SuppressWarnings ("unchecked")
        @Override
        public void onDispatch (final List<Operation<?>> operations)
        {
            // Only the first element of each added batch is looked at; FolioDownload and
            // FolioArchive get a handler on their removed signal, other operation types are
            // ignored.
            final Operation<?> operation = operations.get(0);

            // We only care about certain operations -- downloading is one of our MAIN concerns.
            if (operation != null)
            {
                // Downloads are important...
                if (operation instanceof FolioDownload)
                {
                    // Attach a listener to the download for when it's done.
                    ((FolioDownload) operation).getRemovedSignal().add(_folioDownloadDoneHandler);
                }
                // Archiving is also a big deal...
                else if (operation instanceof FolioArchive)
                {
                    ((FolioArchive) operation).getRemovedSignal().add(_folioArchiveDoneHandler);
                }
            }
        }
    };

    /**
     * Field injection has to come first because _operationManager is dereferenced on the next
     * step. The model watched here is the constructor argument, while rebuilds read the injected
     * _libraryModel field.
     */
    @Inject
    public LibraryViewModel (final SignalFactory signalFactory, final LibraryModel libraryModel)
    {
        // Inject Dependencies
        MainApplication.getApplication().getApplicationGraph().inject(this);

        // Attach the operation added signal
        _operationManager.getCurrentOperations().getAddSignal().add(_operationAddedHandler);

        // Set the changedSignal
        _changedSignal = signalFactory.createSignal();

        // Watch the library model for changes
        libraryModel.getChangedSignal().add(_changeHandler);
    }

    /**
     * @return the changedSignal
     */
    public SignalFactory.SignalImpl<Void> getChangedSignal ()
    {
        return _changedSignal;
    }

    /**
     * Hands the rebuild to the background executor, so the changed signal is dispatched from that
     * executor's thread rather than the caller's.
     */
    public void updateDisplayableFoliosAsync ()
    {
        _executor.execute(new Runnable()
        {
            @Override
            public void run ()
            {
                updateDisplayableFolios();
            }
        });
    }

    public void updateDisplayableFolios ()
    {
        // Get the filter constraint
        final String _cachedConstraint = getFilterConstraint();

        // Fetch all folios
        final List<Folio> _folios = new ArrayList<Folio>(_libraryModel.getFolios().values());

        // Filter any bad folios and folios that do not match the constraint
        for (final Iterator<Folio> _iter = _folios.iterator(); _iter.hasNext();)
        {
            final Folio _folio = _iter.next();

            // If we're in Adobe mode, only show folios that are free or viewable
            if (_settingsService.isAdobeContentViewer())
            {
                final boolean _isFree = _folio.isFree();

                if (!_isFree && !_folio.isViewable() || !folioMatchesConstraint(_folio, _cachedConstraint))
                {
                    _iter.remove();
                }
            }
            // Remove any folio that is not viewable or a purchasable.
            else
            {
                // Outside that mode a folio is dropped only when all five hold: not viewable, no
                // pending state-changing operation, not free, empty entitlement type and empty
                // price; or when it fails the filter. A paid folio with a price therefore still
                // shows so it can be bought.
                if (!_folio.isViewable() && _folio.getCurrentStateChangingOperation() == null && !_folio.isFree()
                        && Strings.isNullOrEmpty(_folio.getEntitlementType()) && Strings.isNullOrEmpty(_folio.getPrice())
                        || !folioMatchesConstraint(_folio, _cachedConstraint))
                {
                    _iter.remove();
                }
            }
        }

        // Sort the list
        Collections.sort(_folios, _folioComparator);

        // If the list has changed, we want to fire the changedSignal.
        if (!_folios.equals(_displayableFolios))
        {
            _displayableFolios = _folios;
            _changedSignal.dispatch(null);
        }
    }

    public List<Folio> getDisplayableFolios ()
    {
        return _displayableFolios;
    }

    /**
     * Case-insensitive substring test against title, then folio number, then product id; any
     * non-null field containing the constraint counts as a match. For example "vog" becomes "VOG"
     * and matches the title "Vogue". A null or empty constraint returns true.
     */
    private boolean folioMatchesConstraint (final Folio folio, final CharSequence constraint)
    {
        // By default, we'll include all items if there is not constraint
        boolean _matches = true;

        // We've got a constraint, compute whether the folio matches or not.
        if (constraint != null && constraint.length() != 0)
        {
            final String _upperConstraint = constraint.toString().toUpperCase();
            _matches = folio.getMagazineTitle() != null && folio.getMagazineTitle().toUpperCase().contains(_upperConstraint);
            _matches = _matches || (folio.getFolioNumber() != null && folio.getFolioNumber().toUpperCase().contains(_upperConstraint));
            _matches = _matches || (folio.getProductId() != null && folio.getProductId().toUpperCase().contains(_upperConstraint));
        }

        return _matches;
    }

    /**
     * Orders newest date first, then title ignoring case, then folio number ignoring case, then
     * staged before non-staged. At the first three levels a null value sorts before a non-null
     * one.
     */
    public final Comparator<Folio> _folioComparator = new Comparator<Folio>()
    {
        @Override
        public int compare (final Folio arg0, final Folio arg1)
        {
            int _stringCompareResult = 0;

            final Date arg1Date = arg1.getDate();
            final Date arg0Date = arg0.getDate();

            // Compare dates
            if (arg0Date == null && arg1Date == null)
            {
                _stringCompareResult = 0;
            }
            else if (arg0Date == null)
            {
                _stringCompareResult = -1;
            }
            else if (arg1Date == null)
            {
                _stringCompareResult = 1;
            }
            else
            {
                // Sort in reverse
                _stringCompareResult = -arg0Date.compareTo(arg1Date);
            }

            if (_stringCompareResult == 0)
            {
                final String _arg0magazingTitle = arg0.getMagazineTitle();
                final String _arg1magazingTitle = arg1.getMagazineTitle();

                if (_arg0magazingTitle == null && _arg1magazingTitle == null)
                {
                    _stringCompareResult = 0;
                }
                else if (_arg0magazingTitle == null)
                {
                    _stringCompareResult = -1;
                }
                else if (_arg1magazingTitle == null)
                {
                    _stringCompareResult = 1;
                }
                else
                {
                    // Compare magazine titles
                    _stringCompareResult = _arg0magazingTitle.compareToIgnoreCase(_arg1magazingTitle);
                }

                if (_stringCompareResult == 0)
                {
                    final String _arg0folioNumber = arg0.getFolioNumber();
                    final String _arg1folioNumber = arg1.getFolioNumber();
                    if (_arg0folioNumber == null && _arg1folioNumber == null)
                    {
                        _stringCompareResult = 0;
                    }
                    else if (_arg0folioNumber == null)
                    {
                        _stringCompareResult = -1;
                    }
                    else if (_arg1folioNumber == null)
                    {
                        _stringCompareResult = 1;
                    }
                    else
                    {
                        _stringCompareResult = _arg0folioNumber.compareToIgnoreCase(_arg1folioNumber);
                    }

                    if (_stringCompareResult == 0)
                    {
                        final Boolean _arg1Stage = arg1.isStage();
                        final Boolean _arg0Stage = arg0.isStage();
                        // Arguments are swapped because Boolean orders false before true;
                        // comparing arg1 to arg0 puts a staged folio ahead of a non-staged one.
                        _stringCompareResult = _arg1Stage.compareTo(_arg0Stage);
                    }
                }
            }

            return _stringCompareResult;
        }
    };

    /**
     * Synchronized so the rebuild on the executor thread reads the latest value set from another
     * thread.
     */
    public synchronized void setFilterConstraint (final String filterConstraint)
    {
        _filterConstraint = filterConstraint;
    }

    public synchronized String getFilterConstraint ()
    {
        return _filterConstraint;
    }
}
