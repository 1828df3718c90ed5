/*
 * Builds SettingsService instances for tests from the app's own local settings, with the
 * configuration service origin forced and single keys overridden or removed. pointingAt wraps
 * LocalSettingsReader so that each getSettings call applies the origin and then the changes in
 * order. redirect instead edits the private _settings map of an existing service by reflection.
 * The service gets a real HttpUtils, a BackgroundExecutor and a NetworkUtils built on the
 * Robolectric application.
 */
package com.cyvadex.niched.lafemmenue.android.configuration;

import com.cyvadex.niched.lafemmenue.android.signal.SignalFactory;
import com.cyvadex.niched.lafemmenue.android.utils.HttpUtils;
import com.cyvadex.niched.lafemmenue.android.utils.NetworkUtils;
import com.cyvadex.niched.lafemmenue.android.utils.concurrent.BackgroundExecutor;

import java.util.Map;

import org.robolectric.RuntimeEnvironment;

/**
 * The app's settings as application_settings.xml gives them, with the configuration service
 * origin pointed at a stand-in on a free port, and changed: "Key=value" sets a key, "Key" takes it out.
 */
public final class StubSettings
{
	private StubSettings()
	{
	}

	/**
	 * Points the configuration service origin of settings already made, such as the graph's, at a
	 * stand-in; its endpoints are fetched on the next endpoint lookup.
	 */
	@SuppressWarnings("unchecked")
	public static void redirect(SettingsService settings, String configurationOrigin) throws Exception
	{
		java.lang.reflect.Field field = SettingsService.class.getDeclaredField("_settings");
		field.setAccessible(true);
		((Map<String, Object>) field.get(settings)).put("Endpoints/ConfigurationServiceOrigin", configurationOrigin);
	}

	public static SettingsService pointingAt(String configurationOrigin, String... changes)
	{
		LocalSettingsReader reader = new LocalSettingsReader(RuntimeEnvironment.getApplication())
		{
			@Override
			public Map<String, Object> getSettings()
			{
				Map<String, Object> settings = super.getSettings();
				// A null origin, as pointingAt(null) passes, leaves the key present with no value;
				// the tests pair that with lookups answered only from local values.
				settings.put("Endpoints/ConfigurationServiceOrigin", configurationOrigin);
				for (String change : changes)
				{
					// A limit of 2 keeps any further '=' in the value, so "A=b=c" sets A to "b=c".
					// An entry without '=' removes the key, and a later change to the same key
					// wins.
					String[] keyAndValue = change.split("=", 2);
					if (keyAndValue.length == 2)
						settings.put(keyAndValue[0], keyAndValue[1]);
					else
						settings.remove(change);
				}
				return settings;
			}
		};
		SignalFactory signalFactory = new SignalFactory();
		return new SettingsService(new ConfigService(new ConfigXmlParser(), new HttpUtils()), reader, new BackgroundExecutor(),
			new NetworkUtils(RuntimeEnvironment.getApplication(), signalFactory));
	}
}
