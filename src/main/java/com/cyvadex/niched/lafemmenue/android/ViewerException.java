package com.cyvadex.niched.lafemmenue.android;

public abstract class ViewerException extends Exception {
	private static final long serialVersionUID = 1L;

	public ViewerException(final ViewerExceptionCode errorCode, String detailMessage) {
		// Every message gets the code appended, for example "Timed out (Code
		// NETWORK_UNAVAILABLE)". The enum prints its name, not its numeric value, because toString
		// is not overridden.
		super(detailMessage + " (Code "  + errorCode + ")");
		_errorCode = errorCode;
	}

	public ViewerException(final ViewerExceptionCode errorCode, String detailMessage, Throwable throwable) {
		super(detailMessage + " (Code "  + errorCode + ")", throwable);
		_errorCode = errorCode;
	}

	public ViewerException(final ViewerExceptionCode errorCode, String detailMessage, Throwable throwable, boolean isTemporary) {
		super(detailMessage + " (Code "  + errorCode + ")", throwable);
		_errorCode = errorCode;
		temporary = isTemporary;
	}

	public ViewerException(final ViewerExceptionCode errorCode, String detailMessage, boolean isTemporary) {
		super(detailMessage + " (Code "  + errorCode + ")");
		_errorCode = errorCode;
		temporary = isTemporary;
	}
	
	public ViewerExceptionCode getErrorCode() {
		return _errorCode;
	}
	
	/**
	 * @return A user-facing error message appropriate for user consumption (may be localized), or null if the error message
	 *         provided by the exception is appropriate for user consumption.
	 */
	public String getUserFacingErrorMessage() { return null; }

	private final ViewerExceptionCode _errorCode;

	/**
	 * Defaults to false. Only the constructors taking isTemporary set it, and because it is public
	 * it can also be changed after construction.
	 */
	public boolean temporary = false;
}
