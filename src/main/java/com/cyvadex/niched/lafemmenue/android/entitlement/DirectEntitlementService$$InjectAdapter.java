/*
 * Dagger binding that creates DirectEntitlementService through its injected constructor. attach
 * looks up one binding per constructor parameter. getDependencies reports those bindings so the
 * graph can link them. get then asks each binding for an instance and passes the instances in
 * constructor order. The constructor call marks this binding as a singleton.
 */
package com.cyvadex.niched.lafemmenue.android.entitlement;

import com.cyvadex.niched.lafemmenue.android.configuration.SettingsService;
import com.cyvadex.niched.lafemmenue.android.signal.SignalFactory;
import com.cyvadex.niched.lafemmenue.android.utils.DeviceUtils;
import com.cyvadex.niched.lafemmenue.android.utils.HttpUtils;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A {@code Binding} of {@code com.cyvadex.niched.lafemmenue.android.entitlement.DirectEntitlementService}.
 */
public final class DirectEntitlementService$$InjectAdapter extends Binding<DirectEntitlementService>
		implements Provider<DirectEntitlementService> {
	/**
	 * Each field holds the binding for one constructor parameter and stays null until attach runs.
	 */
	private Binding<DeviceUtils> deviceUtils;
	private Binding<HttpUtils> httpUtils;
	private Binding<SettingsService> settingsService;
	private Binding<SignalFactory> signalFactory;
	private Binding<DirectEntitlementParser> xmlParser;

	public DirectEntitlementService$$InjectAdapter() {
		super("com.cyvadex.niched.lafemmenue.android.entitlement.DirectEntitlementService", "members/com.cyvadex.niched.lafemmenue.android.entitlement.DirectEntitlementService", true, DirectEntitlementService.class);
	}

	/**
	 * Links to dependencies specified by {@code @Inject}-annotated constructor
	 * {@code com.cyvadex.niched.lafemmenue.android.entitlement.DirectEntitlementService#DirectEntitlementService(com.cyvadex.niched.lafemmenue.android.signal.SignalFactory, com.cyvadex.niched.lafemmenue.android.utils.HttpUtils, com.cyvadex.niched.lafemmenue.android.configuration.SettingsService, com.cyvadex.niched.lafemmenue.android.utils.DeviceUtils, com.cyvadex.niched.lafemmenue.android.entitlement.DirectEntitlementParser)}.
	 */
	@Override
	public void attach(Linker linker) {
		// Keys are bare class names without the members/ prefix, so each lookup returns a binding
		// that provides a whole instance.
		signalFactory = (Binding<SignalFactory>)linker.requestBinding("com.cyvadex.niched.lafemmenue.android.signal.SignalFactory", DirectEntitlementService.class);
		httpUtils = (Binding<HttpUtils>)linker.requestBinding("com.cyvadex.niched.lafemmenue.android.utils.HttpUtils", DirectEntitlementService.class);
		settingsService = (Binding<SettingsService>)linker.requestBinding("com.cyvadex.niched.lafemmenue.android.configuration.SettingsService", DirectEntitlementService.class);
		deviceUtils = (Binding<DeviceUtils>)linker.requestBinding("com.cyvadex.niched.lafemmenue.android.utils.DeviceUtils", DirectEntitlementService.class);
		xmlParser = (Binding<DirectEntitlementParser>)linker.requestBinding("com.cyvadex.niched.lafemmenue.android.entitlement.DirectEntitlementParser", DirectEntitlementService.class);
	}

	/**
	 * Adds the constructor dependencies of {@code DirectEntitlementService} to {@code getBindings}.
	 */
	@Override
	public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
		// All five go into getBindings because get calls get() on each; nothing needs member
		// injection, so injectMembersBindings stays untouched.
		getBindings.add(signalFactory);
		getBindings.add(httpUtils);
		getBindings.add(settingsService);
		getBindings.add(deviceUtils);
		getBindings.add(xmlParser);
	}

	/**
	 * Returns a fully-injected instance of {@code com.cyvadex.niched.lafemmenue.android.entitlement.DirectEntitlementService}.
	 */
	@Override
	public DirectEntitlementService get() {
		// Argument order must match the constructor: signal factory, HTTP utilities, settings,
		// device utilities, then parser.
		return new DirectEntitlementService(signalFactory.get(), httpUtils.get(), settingsService.get(), deviceUtils.get(), xmlParser.get());
	}

}
