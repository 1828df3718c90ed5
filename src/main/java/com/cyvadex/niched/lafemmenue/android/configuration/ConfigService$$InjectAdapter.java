/*
 * Dagger binding that supplies ConfigService through its constructor. attach looks up the bindings
 * for ConfigXmlParser and HttpUtils. getDependencies lists both as get-time dependencies, and get
 * passes their current values to the ConfigService constructor.
 */
package com.cyvadex.niched.lafemmenue.android.configuration;

import com.cyvadex.niched.lafemmenue.android.utils.HttpUtils;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A binding for {@link ConfigService}
 *
 */
public final class ConfigService$$InjectAdapter extends Binding<ConfigService> implements Provider<ConfigService>
{
	private Binding<ConfigXmlParser> configParser;
	private Binding<HttpUtils> httpUtils;

	public ConfigService$$InjectAdapter()
	{
		super("com.cyvadex.niched.lafemmenue.android.configuration.ConfigService", "members/com.cyvadex.niched.lafemmenue.android.configuration.ConfigService", true,
				ConfigService.class);
	}

	@Override
	public void attach(Linker linker)
	{
		configParser = (Binding<ConfigXmlParser>) linker.requestBinding("com.cyvadex.niched.lafemmenue.android.configuration.ConfigXmlParser", ConfigService.class);
		httpUtils = (Binding<HttpUtils>) linker.requestBinding("com.cyvadex.niched.lafemmenue.android.utils.HttpUtils", ConfigService.class);
	}

	@Override
	public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings)
	{
		// Both go into getBindings rather than injectMembersBindings, because they are needed to
		// call the constructor, not to fill fields.
		getBindings.add(configParser);
		getBindings.add(httpUtils);
	}

	@Override
	public ConfigService get()
	{
		// The true singleton flag given to super governs reuse of the instance this creates.
		return new ConfigService(configParser.get(), httpUtils.get());
	}
}
