/*
 * Dagger binding that builds and injects DirectEntitlementParser. attach must run before get or
 * injectMembers, because it fills supertype. get calls the no-argument constructor and then hands
 * all member injection to the BaseXmlParser members binding, since the parser declares no injected
 * fields of its own.
 */
package com.cyvadex.niched.lafemmenue.android.entitlement;

import com.cyvadex.niched.lafemmenue.android.utils.BaseXmlParser;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A {@code Binding} of {@code com.cyvadex.niched.lafemmenue.android.entitlement.DirectEntitlementParser}.
 */
public final class DirectEntitlementParser$$InjectAdapter extends Binding<DirectEntitlementParser>
		implements MembersInjector<DirectEntitlementParser>, Provider<DirectEntitlementParser> {
	/**
	 * Members binding for BaseXmlParser; it stays null until attach runs, so calling injectMembers
	 * before linking fails.
	 */
	private Binding<BaseXmlParser> supertype;

	public DirectEntitlementParser$$InjectAdapter() {
		// Passes the provision key, the members key, true to mark the binding as a singleton, and
		// the class that requires it.
		super("com.cyvadex.niched.lafemmenue.android.entitlement.DirectEntitlementParser", "members/com.cyvadex.niched.lafemmenue.android.entitlement.DirectEntitlementParser", true, DirectEntitlementParser.class);
	}

	/**
	 * Links to the {@code BaseXmlParser} in order to inject its dependencies.
	 */
	@Override
	public void attach(Linker linker) {
		// Requested by its members/ key, so the linker returns a binding that injects fields into
		// an existing object rather than constructing a BaseXmlParser.
		supertype = (Binding<BaseXmlParser>)linker.requestBinding("members/com.cyvadex.niched.lafemmenue.android.utils.BaseXmlParser", DirectEntitlementParser.class, false, true);
	}

	/**
	 * Adds the members binding of {@code com.cyvadex.niched.lafemmenue.android.utils.BaseXmlParser} to
	 * the members injection dependencies.
	 */
	@Override
	public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
		// Listed only as a members dependency because this adapter never asks supertype for an
		// instance.
		injectMembersBindings.add(supertype);
	}

	/**
	 * Returns a fully-injected instance of {@code com.cyvadex.niched.lafemmenue.android.entitlement.DirectEntitlementParser}.
	 */
	@Override
	public DirectEntitlementParser get() {
		DirectEntitlementParser result = new DirectEntitlementParser();
		injectMembers(result);
		return result;
	}

	/**
	 * Injects members of {@code com.cyvadex.niched.lafemmenue.android.entitlement.DirectEntitlementParser}, including those
	 * injected into superclasses.
	 */
	@Override
	public void injectMembers(DirectEntitlementParser object) {
		supertype.injectMembers(object);
	}

}
