/*
 * Dagger binding that creates AuthenticationHandlerFactory and fills its LibraryModel field.
 * attach asks the linker for the LibraryModel binding, and getDependencies reports that binding as
 * a members-injection dependency. get builds the factory with its no-argument constructor, then
 * runs injectMembers to assign the field. attach must run before get or injectMembers, because
 * _libraryModel is null until it does.
 */
package com.cyvadex.niched.lafemmenue.android.auth;

import com.cyvadex.niched.lafemmenue.android.library.model.LibraryModel;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A binding for {@link AuthenticationHandlerFactory}
 *
 */
public final class AuthenticationHandlerFactory$$InjectAdapter extends Binding<AuthenticationHandlerFactory> implements Provider<AuthenticationHandlerFactory>, MembersInjector<AuthenticationHandlerFactory>
{
	private Binding<LibraryModel> _libraryModel;

	public AuthenticationHandlerFactory$$InjectAdapter()
	{
		// The true argument marks the binding as a singleton, which matches the @Singleton
		// annotation on the factory.
		super("com.cyvadex.niched.lafemmenue.android.auth.AuthenticationHandlerFactory", "members/com.cyvadex.niched.lafemmenue.android.auth.AuthenticationHandlerFactory",
				true, AuthenticationHandlerFactory.class);
	}

	@Override
	public void attach(Linker linker)
	{
		_libraryModel = (Binding<LibraryModel>) linker.requestBinding("com.cyvadex.niched.lafemmenue.android.library.model.LibraryModel", AuthenticationHandlerFactory.class);
	}

	@Override
	public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings)
	{
		injectMembersBindings.add(_libraryModel);
	}

	@Override
	public AuthenticationHandlerFactory get()
	{
		AuthenticationHandlerFactory result = new AuthenticationHandlerFactory();
		injectMembers(result);
		return result;
	}

	@Override
	public void injectMembers(AuthenticationHandlerFactory object)
	{
		// This writes the package-private field directly, so the adapter must stay in the
		// factory's package.
		object._libraryModel = _libraryModel.get();
	}
}
