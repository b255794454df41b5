package com.appnext.appnextsdk.welcome;

/**
 * Told when the welcome widget goes away: closed from its page, timed out or failed to load.
 */
public interface OnWelcomeClosedInterface {
	/**
	 * Carries no reason, so all three endings look alike to the listener.
	 */
	void onWelcomeClosed();
}
