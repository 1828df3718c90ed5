/*
 * An exception for manifests that cannot be read; one constructor takes the code it is given,
 * while the other wraps a cause and always uses PARSE_ERROR.
 */
package com.cyvadex.niched.lafemmenue.android.foliomodel.parser;

import com.cyvadex.niched.lafemmenue.android.ViewerException;
import com.cyvadex.niched.lafemmenue.android.ViewerExceptionCode;

/**
 * A folio or article manifest that can't be read.
 */
public class FolioReaderException extends ViewerException
{
	private static final long serialVersionUID = 1L;

	public FolioReaderException(ViewerExceptionCode errorCode, String detailMessage)
	{
		super(errorCode, detailMessage);
	}

	public FolioReaderException(String detailMessage, Throwable cause)
	{
		super(ViewerExceptionCode.PARSE_ERROR, detailMessage, cause);
	}
}
