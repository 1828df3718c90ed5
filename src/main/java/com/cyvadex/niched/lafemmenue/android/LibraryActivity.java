/*
 * Main library screen. onCreate puts either the HTML or the native library fragment into the
 * container under LIBRARY_FRAGMENT_TAG, picked by whether HTML library assets exist. signIn sends
 * credentials to that fragment if it handles sign-in, or to the library model, and retries once
 * the running state-changing operation finishes. Injection happens in the constructor from the
 * application graph.
 */
package com.cyvadex.niched.lafemmenue.android;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;

import com.cyvadex.niched.lafemmenue.android.auth.AuthProgressDialogFactory;
import com.cyvadex.niched.lafemmenue.android.auth.AuthenticationFragment;
import com.cyvadex.niched.lafemmenue.android.auth.AuthenticationHandlerFactory;
import com.cyvadex.niched.lafemmenue.android.auth.ISignInHandler;
import com.cyvadex.niched.lafemmenue.android.configuration.SettingsService;
import com.cyvadex.niched.lafemmenue.android.debug.log.DpsLog;
import com.cyvadex.niched.lafemmenue.android.debug.log.DpsLogCategory;
import com.cyvadex.niched.lafemmenue.android.library.model.LibraryModel;
import com.cyvadex.niched.lafemmenue.android.library.operation.SignIn;
import com.cyvadex.niched.lafemmenue.android.purchasing.PurchasingActivity;
import com.cyvadex.niched.lafemmenue.android.signal.Signal;
import com.cyvadex.niched.lafemmenue.android.utils.AssetUtils;
import com.cyvadex.niched.lafemmenue.android.utils.DeviceUtils;
import com.cyvadex.niched.lafemmenue.android.utils.ExternalIntentHandler;
import com.cyvadex.niched.lafemmenue.android.utils.NetworkUtils;

import javax.inject.Inject;

public class LibraryActivity extends PurchasingActivity implements ISignInHandler {
	@Inject LibraryModel _libraryModel;
	@Inject DeviceUtils _deviceUtils;
	@Inject AssetUtils _assetUtils;
	@Inject ExternalIntentHandler _externalIntentHandler;
	@Inject AuthProgressDialogFactory _authProgressDialogFactory;
	@Inject SettingsService _settingsService;
	@Inject AuthenticationHandlerFactory _authenticationHandlerFactory;
	@Inject NetworkUtils _networkUtils;

	public LibraryActivity() {
		super();
		MainApplication.getApplication().getApplicationGraph().inject(this);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Finishes without building any UI when started with FLAG_ACTIVITY_NEW_TASK while another
		// activity is already the task root; when this activity is the root, or the flag is
		// absent, it carries on.
		if (!isTaskRoot() && (getIntent().getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) == Intent.FLAG_ACTIVITY_NEW_TASK) {
			DpsLog.w(DpsLogCategory.ACTIVITY, "FolioActivity should only launch as the root activity. Finishing.");
			finish();
			return;
		}

		// Applied before the layout is set, so the first layout uses the locked orientation.
		_deviceUtils.setOrientationFromManifestLock(this);

		// Calls the superclass method directly, skipping any override in this class.
		super.setContentView(R.layout.library_activity);

		FragmentTransaction transaction = getFragmentManager().beginTransaction();
		Fragment libaryFragment;
		
		// A fragment kept under the tag, such as one restored after recreation, is reused; a new
		// one is chosen only when none is found.
		libaryFragment = getFragmentManager().findFragmentByTag(LIBRARY_FRAGMENT_TAG);
		if (libaryFragment == null) {
			if (isHTMLLibraryEnabled()) {
				libaryFragment = new HtmlLibraryFragment();
			}
			else {
				libaryFragment = new NativeLibraryFragment();
			}
		}
		
		// Replacing under the same tag is what lets signIn find the fragment later.
		transaction.replace(R.id.library_container, libaryFragment, LIBRARY_FRAGMENT_TAG);
		transaction.commit();	
	}
	
	/**
	 * Shows the sign-in dialog only if none is registered under its tag yet.
	 */
	public void showAuthentication() {
		Fragment authFragment = getFragmentManager().findFragmentByTag(AUTHENTICATION_DIALOG_TAG);
		if (authFragment == null) {
			AuthenticationFragment authenticationDialog = new AuthenticationFragment();
			authenticationDialog.show(getFragmentManager(), AUTHENTICATION_DIALOG_TAG);
			// Runs the show transaction at once, so a quick second call already finds the dialog
			// and adds no duplicate.
			getFragmentManager().executePendingTransactions();
		}
	}
	
	/**
	 * True whenever HTML library assets are available, so that library's presence decides whether
	 * native alerts are turned off.
	 */
	public boolean shouldDisableNativeAlert() {
		return isHTMLLibraryEnabled();
	}
	
	private boolean isHTMLLibraryEnabled() {
		return _assetUtils.isHtmlLibraryAvailable();
	}

	@Override
	public SignIn signIn(String email, String password) {
		SignIn op = null;
		Fragment libraryFragment = getFragmentManager().findFragmentByTag(LIBRARY_FRAGMENT_TAG);
		// Fragments that handle sign-in themselves take priority over the model.
		if (libraryFragment instanceof ISignInHandler) {
			op = ((ISignInHandler) libraryFragment).signIn(email, password);
		}
		else {
			op = _libraryModel.signIn(email, password);
		}
		
		// A null result means sign-in could not start now; this call still returns null, and the
		// retry's result goes nowhere.
		if (op == null) {
			// Retry once the currently running state-changing operation is removed
			_libraryModel.getCurrentStateChangingOperation().getRemovedSignal().addOnce(new Signal.Handler() {
				@Override
				public void onDispatch(Object obj) {
					LibraryActivity.this.signIn(email, password);
				}
			});
		}
		
		return op;
	}

	/**
	 * Tag shared by onCreate and signIn for finding the library fragment.
	 */
	static final String LIBRARY_FRAGMENT_TAG = "libraryFragmentTag";
	static final String AUTHENTICATION_DIALOG_TAG = "authDialog";
}
