/*
 * Models a closed set of three state strings as a class with one shared constant per value, and
 * checks every constructed value against that set.
 */
package com.lorberix.mrs.client.sdk.commerce.models;

public class MclConsumerHvcStateEnum {
	public static final MclConsumerHvcStateEnum VERIFIED = new MclConsumerHvcStateEnum("VERIFIED");
	public static final MclConsumerHvcStateEnum UNVERIFIED = new MclConsumerHvcStateEnum("UNVERIFIED");
	public static final MclConsumerHvcStateEnum LOCKED = new MclConsumerHvcStateEnum("LOCKED");

	private String value;

	public MclConsumerHvcStateEnum(String newString) {
		// A null argument fails the instanceof test and throws IllegalArgumentException, as any
		// string outside the three allowed ones does.
		if ((newString instanceof String) && ((newString.equals("VERIFIED") || newString.equals("UNVERIFIED") || newString.equals("LOCKED")))) {
			value = newString;
		} else throw new IllegalArgumentException("Invalid enum value");
	}

	/**
	 * Returns the shared constant for a known string and null for anything else, including null.
	 * Objects made with the public constructor are distinct from these constants and equals is not
	 * overridden, so compare states by the string from getConsumerHvcStateEnum.
	 */
	public static MclConsumerHvcStateEnum getInstance(String value) {
		return "VERIFIED".equals(value) ? VERIFIED : "UNVERIFIED".equals(value) ? UNVERIFIED : "LOCKED".equals(value) ? LOCKED : null;
	}

	public String getConsumerHvcStateEnum() {
		return value;
	}
}
