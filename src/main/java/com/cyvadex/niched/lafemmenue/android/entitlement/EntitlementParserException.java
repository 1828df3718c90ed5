/*
 * Checked exception wrapping the cause of a failed entitlement parse.
 */
package com.cyvadex.niched.lafemmenue.android.entitlement;

public class EntitlementParserException extends Exception
{
	private static final long serialVersionUID = 1L;
	
	public EntitlementParserException(Throwable e)
	{
		super(e);
	}
}
