package com.lorremex.saif.cricketReloaded.facebook;

/**
 * Stand-in for the Facebook SDK's FacebookError: an error that the service answered.
 */
public class FacebookError extends RuntimeException {
	/**
	 * Only the message form; the SDK also takes an error type and code.
	 */
	public FacebookError(String message) {
		super(message);
	}
}
