/*
 * Shows the HTML library layout and, on each resume, may ask the user to allow usage tracking. Its
 * services are injected in the constructor from the application graph, so MainApplication must
 * have built that graph before the fragment is created.
 */
package com.cyvadex.niched.lafemmenue.android;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cyvadex.niched.lafemmenue.android.analytics.TrackerServiceUtils;
import com.cyvadex.niched.lafemmenue.android.configuration.SettingsService;
import com.cyvadex.niched.lafemmenue.android.utils.PreferencesService;

import javax.inject.Inject;

public class HtmlLibraryFragment extends Fragment {
	@Inject PreferencesService _preferencesService;
	@Inject SettingsService _settingsService;
	@Inject TrackerServiceUtils _trackerServiceUtils;
	
	public HtmlLibraryFragment() {
		// Fails with NullPointerException if MainApplication.onCreate has not run yet, since
		// getApplication() would return null.
		MainApplication.getApplication().getApplicationGraph().inject(this);
		// Kept across configuration changes, so the constructor and injection do not run again on
		// rotation.
		this.setRetainInstance(true);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public void onResume() {
		super.onResume();
        // A missing setting (null) counts as false, so the prompt is skipped.
        Boolean showOptInDialog = _settingsService.getBoolean("Analytics/ShowOptInDialog");
        if (null != showOptInDialog && showOptInDialog) {
            // Prompts only while the preference has never been stored, so a saved yes or no stops
            // the prompt.
            if (null == _preferencesService.getBoolean(R.string.setting_usage_tracking)) {
                 _trackerServiceUtils.showEnableUsageTrackerPrompt(getActivity());
            }
        }
	}

	@Override
	public View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.html_library_fragment, container, false);
	}
}
