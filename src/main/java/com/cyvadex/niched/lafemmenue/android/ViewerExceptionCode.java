/*
 * Error codes for ViewerException, each tied to a fixed number in a range grouped by area, as the
 * comments note. ViewerException's message appends the constant's name, such as "(Code
 * NOT_FOUND)", not its number; getCode gives the number, 1410 for NOT_FOUND.
 */
package com.cyvadex.niched.lafemmenue.android;

public enum ViewerExceptionCode {
	// 1000-1199 Misc
	NETWORK_UNAVAILABLE(1000),

	// 1200-1599 IO client exceptions
	UNKNOWN_ERROR(1200),
	INVALID_TICKET(1210),
	INVALID_ARGUMENTS(1400),
	NOT_FOUND(1410),
	SERVICE_UNAVAILABLE(1420),
	UNAUTHORIZED(1430),
	INVALID_PURCHASE(1440),
	INVALID_BROKER(1450),
	STORE_DOWN(1460),
	PUBLICATION_CONFIGURATION(1470),
	VERIFICATION_FAILED(1480), // Failure to verify header signature of response
	INVALID_CREDENTIALS(1490),

	// 1600-1899 IO server exceptions
	BAD_RESPONSE(1600),
	UNEXPECTED_CONTENT_TYPE(1610),
	INTERNAL_SERVER_ERROR(1800),
	PARSE_ERROR(1810),

	// 2000-2199 Operation exceptions
	DOUBLE_COMPLETION(2000),
	INVALID_OPERATION_STATE(2010),

	// 2200-2299 Download exceptions
	APP_VERSION_NOT_SUPPORTED(2200),
	DOWNLOAD_COMPLETE_NOT_ACCEPTED(2210),
	DOWNLOAD_VERIFICATION_FAILED(2220),
	ENTITLEMENT_VERIFICATION_FAILED(2230),
	NOT_ENOUGH_SPACE_TO_DOWNLOAD(2240),
	SD_FILESYSTEM_ERROR(2250),
	EXTERNAL_STORAGE_ERROR(2260),
	FOLIO_FORMAT_VERSION_NOT_SUPPORTED(2270),
	DOWNLOAD_ARTICLE_ASSETS_FAILED(2280),

	// 2400-2499 Storefront exceptions (client-side)
	NO_FREE_DISK_SPACE(2400),
	FULFILLMENT_ERROR(2410),
	ENTITLEMENT_ERROR(2420),

	// 2600-2699 Filesystem exceptions
	INTERNAL_FILESYSTEM_EXCEPTION(2600),
	EXTRACTION_EXCEPTION(2610),
	INVALID_MD5(2620),

	// 2800-2899 Purchasing
	PURCHASING_EXCEPTION(2800);

	/**
	 * Nothing here checks for uniqueness, so a new code must pick an unused number inside its
	 * area's range.
	 */
	private final int _code;

	ViewerExceptionCode(int code) {
		_code = code;
	}

	/**
	 * The only way to get the number; toString and string concatenation give the name.
	 */
	public int getCode() {
		return _code;
	}
}
