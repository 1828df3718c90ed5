/*
 * Dagger binding for ConfigXmlParser. It creates the parser with its no-argument constructor and
 * then runs the members injection of its superclass, BaseXmlParser. attach requests
 * BaseXmlParser's members-only binding, and getDependencies reports it as a members-injection
 * dependency.
 */
package com.cyvadex.niched.lafemmenue.android.configuration;

import com.cyvadex.niched.lafemmenue.android.utils.BaseXmlParser;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A binding for {@link ConfigXmlParser}
 *
 */
public final class ConfigXmlParser$$InjectAdapter extends Binding<ConfigXmlParser> implements MembersInjector<ConfigXmlParser>, Provider<ConfigXmlParser>
{
	private Binding<BaseXmlParser> supertype;

	public ConfigXmlParser$$InjectAdapter()
	{
		super("com.cyvadex.niched.lafemmenue.android.configuration.ConfigXmlParser", "members/com.cyvadex.niched.lafemmenue.android.configuration.ConfigXmlParser", true,
				ConfigXmlParser.class);
	}

	@Override
	public void attach(Linker linker)
	{
		// The members/ prefix selects BaseXmlParser's field injector rather than a provider of
		// BaseXmlParser.
		supertype = (Binding<BaseXmlParser>) linker.requestBinding("members/com.cyvadex.niched.lafemmenue.android.utils.BaseXmlParser", ConfigXmlParser.class, false, true);
	}

	@Override
	public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings)
	{
		injectMembersBindings.add(supertype);
	}

	@Override
	public ConfigXmlParser get()
	{
		ConfigXmlParser result = new ConfigXmlParser();
		injectMembers(result);
		return result;
	}

	@Override
	public void injectMembers(ConfigXmlParser object)
	{
		// ConfigXmlParser has no injected fields of its own, so injection only delegates to the
		// superclass binding.
		supertype.injectMembers(object);
	}
}
