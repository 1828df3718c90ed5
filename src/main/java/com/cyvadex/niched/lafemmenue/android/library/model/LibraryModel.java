/*
 * Holds the library's folio map, reads the sign-in state from the authentication provider, and
 * allows at most one state-changing operation at a time. The constructor subscribes to
 * authentication changes and posts the first LibraryUpdate to the UI thread.
 * startStateChangingOperation claims the slot under the model's lock and clears it when the
 * operation's removed signal fires, and it dispatches a currentStateChangingOperation change at
 * both points. A caller that gets null from signIn must wait for that change and try again.
 */
package com.cyvadex.niched.lafemmenue.android.library.model;

import com.cyvadex.niched.lafemmenue.android.auth.AuthenticationProvider;
import com.cyvadex.niched.lafemmenue.android.debug.log.DpsLog;
import com.cyvadex.niched.lafemmenue.android.debug.log.DpsLogCategory;
import com.cyvadex.niched.lafemmenue.android.library.operation.LibraryUpdate;
import com.cyvadex.niched.lafemmenue.android.library.operation.Operation;
import com.cyvadex.niched.lafemmenue.android.library.operation.SignIn;
import com.cyvadex.niched.lafemmenue.android.model.ContentImpl;
import com.cyvadex.niched.lafemmenue.android.model.Folio;
import com.cyvadex.niched.lafemmenue.android.signal.Signal;
import com.cyvadex.niched.lafemmenue.android.signal.collection.SignalingHashMap;
import com.cyvadex.niched.lafemmenue.android.utils.concurrent.BackgroundExecutor;
import com.cyvadex.niched.lafemmenue.android.utils.concurrent.ThreadUtils;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * The library: its folios by id and the user's sign-in. Loading, signing in and signing out are
 * state-changing operations, one at a time; each change of the current one and of the sign-in is
 * dispatched on the changed signal.
 */
@Singleton
public class LibraryModel extends ContentImpl<LibraryModel>
{
	/**
	 * Filled by LibraryUpdate on the executor thread; the map's own signals tell listeners about
	 * each addition.
	 */
	private final SignalingHashMap<String, Folio> _folios = new SignalingHashMap<String, Folio>();
	private final AuthenticationProvider _authenticationProvider;
	private final BackgroundExecutor _executor;
	/**
	 * Guarded by this model's monitor; it is not null from the start of an operation until that
	 * operation is removed.
	 */
	private Operation<?> _currentStateChangingOperation;

	/**
	 * The stored folios are loaded once the current main-thread work is over, so that whoever
	 * created the model can listen for it first.
	 */
	@Inject
	public LibraryModel(AuthenticationProvider authenticationProvider, BackgroundExecutor executor, ThreadUtils threadUtils)
	{
		_authenticationProvider = authenticationProvider;
		_executor = executor;
		_authenticationProvider.getAuthenticationChangedSignal().add(new Signal.Handler<Boolean>()
		{
			@Override
			public void onDispatch(Boolean isAuthenticated)
			{
				// Only the property name is sent; listeners call isSignedIn again to get the
				// value.
				dispatchChanges("isSignedIn");
			}
		});
		threadUtils.postOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{
				// If a sign-in has already taken the slot when this runs, null is returned and the
				// load does not start.
				startStateChangingOperation(new LibraryUpdate(_folios));
			}
		});
	}

	public SignalingHashMap<String, Folio> getFolios()
	{
		return _folios;
	}

	public boolean isSignedIn()
	{
		return _authenticationProvider.isAuthenticated();
	}

	/**
	 * Synchronized with the slot updates, so a reader on another thread sees the latest value.
	 */
	public synchronized Operation<?> getCurrentStateChangingOperation()
	{
		return _currentStateChangingOperation;
	}

	/**
	 * Returns null, starting nothing, while another state-changing operation runs.
	 */
	public SignIn signIn(String userName, String password)
	{
		return startStateChangingOperation(new SignIn(_authenticationProvider, userName, password));
	}

	/**
	 * The slot is only freed when the operation is removed, whether by itself when done or by an
	 * explicit remove; an operation that is never removed keeps it.
	 */
	private <P, T extends Operation<P>> T startStateChangingOperation(final T operation)
	{
		synchronized (this)
		{
			// The check and the claim happen in one locked block, so two callers cannot both start
			// an operation.
			if (_currentStateChangingOperation != null)
				return null;
			_currentStateChangingOperation = operation;
		}
		// The handler is added before start, so even work that finishes at once on the executor
		// still frees the slot.
		operation.getRemovedSignal().add(new Signal.Handler<Operation<P>>()
		{
			@Override
			public void onDispatch(Operation<P> removed)
			{
				synchronized (LibraryModel.this)
				{
					_currentStateChangingOperation = null;
				}
				dispatchChanges("currentStateChangingOperation");
			}
		});
		// Dispatched outside the lock, so listeners that call back into the model do not run while
		// the lock is held.
		dispatchChanges("currentStateChangingOperation");
		try
		{
			operation.start(_executor);
		}
		catch (Operation.DoubleStartException e)
		{
			// Both callers pass a new operation, so this cannot be a real second start; it is only
			// logged, and the operation is still returned.
			DpsLog.e(DpsLogCategory.ENTITLEMENT, e);
		}
		return operation;
	}
}
