/*
 * Hosts one InAppBrowserFragment in the layout container. On a fresh start it adds the fragment;
 * after recreation it looks up the fragment saved under "browser_fragment" and adds a new one only
 * if none was restored. onSaveInstanceState stores the current fragment under that same key.
 */
package com.cyvadex.niched.lafemmenue.android;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;

import com.cyvadex.niched.lafemmenue.android.utils.DpsFragmentActivity;
import com.cyvadex.niched.lafemmenue.android.webview.InAppBrowserFragment;

public class InAppBrowserActivity extends DpsFragmentActivity
{
	private Fragment _fragment = null;
	@Override
	public void onCreate(Bundle savedBundle) {
		super.onCreate(savedBundle);
		
		setContentView(R.layout.inappbrowser_activity);
		// No saved state means a first launch, so no fragment exists yet.
		if (savedBundle == null) {
			addFragment();
		}
		else {
			// Returns null if nothing was stored under the key, which falls through to adding a
			// new fragment.
			_fragment = getSupportFragmentManager().getFragment(savedBundle, "browser_fragment");
			if (_fragment == null) {
				addFragment();
			}
		}
	}
	
	private void addFragment() {
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		_fragment = new InAppBrowserFragment();
		_fragment.setRetainInstance(true);
		transaction.add(R.id.inAppBrowser_container, _fragment, "browser_fragment");
		transaction.commit();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);

		// Null only if onCreate added no fragment; skipping it keeps putFragment from getting
		// null.
		if (_fragment != null) {
			getSupportFragmentManager().putFragment(outState, "browser_fragment", _fragment);
		}
	}
}
