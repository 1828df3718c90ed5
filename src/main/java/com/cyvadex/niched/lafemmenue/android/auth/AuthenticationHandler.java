/*
 * Starts a sign-in through the ISignInHandler and, once it is done, passes its throwable, null on
 * success, to the fragment's onSignInDone. When the handler returns no SignIn, it watches library
 * changes until a SignIn becomes the current state-changing operation, then follows that one.
 */
package com.cyvadex.niched.lafemmenue.android.auth;

import com.cyvadex.niched.lafemmenue.android.library.model.LibraryModel;
import com.cyvadex.niched.lafemmenue.android.library.operation.Operation;
import com.cyvadex.niched.lafemmenue.android.library.operation.SignIn;
import com.cyvadex.niched.lafemmenue.android.model.PropertyChange;
import com.cyvadex.niched.lafemmenue.android.signal.Signal;

import java.util.List;

/**
 * Runs the sign-in dialog's sign-in through the sign-in handler and reports how it ended to the
 * dialog. When another operation of the library holds the sign-in back, the handler follows the
 * sign-in that the library starts once it is free.
 */
public class AuthenticationHandler
{
	private final AuthenticationFragment _fragment;
	private final LibraryModel _libraryModel;
	private final ISignInHandler _signInHandler;

	private final Signal.Handler<Operation<Void>> _signInDoneHandler = new Signal.Handler<Operation<Void>>()
	{
		@Override
		public void onDispatch(Operation<Void> operation)
		{
			_fragment.onSignInDone(operation.getThrowable());
		}
	};

	private final Signal.Handler<List<PropertyChange<LibraryModel>>> _deferredSignInHandler = new Signal.Handler<List<PropertyChange<LibraryModel>>>()
	{
		@Override
		public void onDispatch(List<PropertyChange<LibraryModel>> changes)
		{
			// Runs on every library change; other operations are ignored and the handler stays
			// subscribed.
			Operation<?> current = _libraryModel.getCurrentStateChangingOperation();
			if (current instanceof SignIn)
			{
				// Unsubscribing before adding the done handler keeps later changes from attaching
				// it to the same SignIn again.
				_libraryModel.getChangedSignal().remove(this);
				((SignIn) current).getWorkDoneSignal().addOnce(_signInDoneHandler);
			}
		}
	};

	public AuthenticationHandler(AuthenticationFragment fragment, LibraryModel libraryModel, ISignInHandler signInHandler)
	{
		_fragment = fragment;
		_libraryModel = libraryModel;
		_signInHandler = signInHandler;
	}

	public void signIn(String userName, String password)
	{
		SignIn signIn = _signInHandler.signIn(userName, password);
		// addOnce means the fragment hears about each sign-in at most once.
		if (signIn != null)
			signIn.getWorkDoneSignal().addOnce(_signInDoneHandler);
		else
			_libraryModel.getChangedSignal().add(_deferredSignInHandler);
	}
}
