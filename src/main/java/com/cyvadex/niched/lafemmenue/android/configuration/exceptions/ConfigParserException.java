/*
 * Checked exception that wraps a given throwable as its cause and adds nothing else.
 */
package com.cyvadex.niched.lafemmenue.android.configuration.exceptions;

public class ConfigParserException extends Exception
{
	private static final long serialVersionUID = 1L;

	public ConfigParserException(Throwable throwable)
	{
		super(throwable);
	}
}
