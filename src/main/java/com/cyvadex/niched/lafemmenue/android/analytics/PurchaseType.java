/*
 * Turns the entitlement category text into a purchase type for tracking.
 */
package com.cyvadex.niched.lafemmenue.android.analytics;

import java.util.Locale;

/**
 * How a folio was bought, as the library page names it in its entitlementCategory.
 */
public enum PurchaseType
{
	SINGLE, SUBSCRIPTION, FREE, UNKNOWN;

	/**
	 * Ignores case; anything else, null included, is UNKNOWN.
	 */
	public static PurchaseType fromString(String value)
	{
		for (PurchaseType type : values())
		{
			// Upper-casing in Locale.US keeps the match stable in any default locale:
			// "subscription" gives SUBSCRIPTION, "gift" gives UNKNOWN.
			if (type.name().equals(value == null ? null : value.toUpperCase(Locale.US)))
				return type;
		}
		return UNKNOWN;
	}
}
