/*
 * Checked exception wrapping the IO, XML or number error that stopped parsing.
 */
package com.cyvadex.niched.lafemmenue.android.entitlement;

public class DirectEntitlementParserException extends Exception {
	private static final long serialVersionUID = 1L;

	public DirectEntitlementParserException(Throwable e) {
        super(e);
    }
}
