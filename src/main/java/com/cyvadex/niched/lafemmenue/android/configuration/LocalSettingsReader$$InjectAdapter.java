/*
 * Dagger binding that supplies LocalSettingsReader through its constructor. It resolves the
 * Android Context binding in attach, declares it as a get-time dependency, and passes its value to
 * the constructor in get.
 */
package com.cyvadex.niched.lafemmenue.android.configuration;

import android.content.Context;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A binding for {@link LocalSettingsReader}
 *
 */
public final class LocalSettingsReader$$InjectAdapter extends Binding<LocalSettingsReader> implements Provider<LocalSettingsReader>
{
	private Binding<Context> context;

	public LocalSettingsReader$$InjectAdapter()
	{
		super("com.cyvadex.niched.lafemmenue.android.configuration.LocalSettingsReader", "members/com.cyvadex.niched.lafemmenue.android.configuration.LocalSettingsReader",
				true, LocalSettingsReader.class);
	}

	@Override
	public void attach(Linker linker)
	{
		context = (Binding<Context>) linker.requestBinding("android.content.Context", LocalSettingsReader.class);
	}

	@Override
	public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings)
	{
		getBindings.add(context);
	}

	@Override
	public LocalSettingsReader get()
	{
		// Each call constructs a new reader; any reuse comes from the singleton flag passed to the
		// Binding constructor.
		return new LocalSettingsReader(context.get());
	}
}
