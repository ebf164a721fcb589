package com.obvivik;

/**
 * This interface will be implemented by Host Activity of an Fragment, which can be used 
 * to pass data from Fragment to  and the Host Activity as well.
 *
 */
public interface ActivityCommunicator {

	/**
	 * Called by the fragment to hand the host activity a screen height and an amount.
	 */
	void passDataToActivity(int screenHeight, double amount);
}
