/*
 * Hands out one shared Billing object, or null when the configured marketplace is NONE.
 */
package com.cyvadex.niched.lafemmenue.android.purchasing;

import com.cyvadex.niched.lafemmenue.android.configuration.SettingsService;
import com.cyvadex.niched.lafemmenue.android.library.model.Marketplace;

import javax.inject.Inject;
import javax.inject.Singleton;

import standin.Billing;

/**
 * Gives the purchasing service of the marketplace the app is set up for, or null where it sells
 * through none. The store's billing can't be had here: the service is its stand-in.
 */
@Singleton
public class PurchasingServiceFactory
{
	private final SettingsService _settingsService;
	/**
	 * A single instance, so every caller shares the same Billing object.
	 */
	private final Billing _billing = new Billing();

	@Inject
	public PurchasingServiceFactory(SettingsService settingsService)
	{
		_settingsService = settingsService;
	}

	public Billing getPurchasingService()
	{
		// The marketplace is read on each call, so a changed setting takes effect on the next
		// call.
		return _settingsService.getMarketplace() == Marketplace.NONE ? null : _billing;
	}
}
