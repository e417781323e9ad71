package com.dalvaren;

/**
 * Stand-in for the system serial-number check. The product's serial-number scheme is not part of
 * this code, so this stand-in refuses every serial number: with the context parameter "god" set to
 * "1", LoginAction answers every login with the serial-number message.
 */
public class MacSerialNum {

	/**
	 * Always false: no serial number is accepted.
	 */
	public static boolean valid(String serialNum) {
		// The argument is never read, so null, empty or any other input gives false.
		return false;
	}
}
