/*
 * Sign-in outcome; -1 and null mean no value was supplied.
 */
package com.cyvadex.niched.lafemmenue.android.entitlement;

public class DirectEntitlementResponse {
	public int httpResponseCode = -1;
	public String token = null;
	public String errorCode = null;
}
