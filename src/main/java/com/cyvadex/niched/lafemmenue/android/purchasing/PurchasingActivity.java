/*
 * Adds to the base activity a check of whether the user may open a given folio, combining the
 * folio's own flags with the purchasing service.
 */
package com.cyvadex.niched.lafemmenue.android.purchasing;

import com.cyvadex.niched.lafemmenue.android.model.Folio;
import com.cyvadex.niched.lafemmenue.android.utils.DpsActivity;

import com.google.common.base.Strings;

import javax.inject.Inject;

import standin.Billing;

/**
 * An activity from which folios are bought: it knows which folios the user may open.
 */
public class PurchasingActivity extends DpsActivity
{
	@Inject
	PurchasingServiceFactory _purchasingServiceFactory;

	/**
	 * A folio may be opened when it is free, when the user holds an entitlement to it, or when the
	 * store says it was bought.
	 */
	public boolean isEntitled(Folio folio)
	{
		Billing billing = _purchasingServiceFactory.getPurchasingService();
		// The checks run in order and stop at the first that passes. A free folio never needs the
		// service. With no marketplace the service is null, and only the first two checks can
		// pass.
		return folio.isFree() || !Strings.isNullOrEmpty(folio.getEntitlementType())
			|| (billing != null && billing.isPurchased(folio.getProductId()));
	}
}
