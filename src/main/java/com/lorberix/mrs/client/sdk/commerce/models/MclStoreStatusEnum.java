/*
 * Holds a store status that is either "A" or "I", with one shared constant for each. The
 * constructor throws for null or any other code.
 */
package com.lorberix.mrs.client.sdk.commerce.models;

public class MclStoreStatusEnum {
    public static final   MclStoreStatusEnum A = new MclStoreStatusEnum("A");
    public static final   MclStoreStatusEnum I = new MclStoreStatusEnum("I");

	private String code;

	public MclStoreStatusEnum(String code) {
		if(!(code instanceof String))
			throw new IllegalArgumentException("Invalid enum value");


		if(! ( code.equals("A") || code.equals("I")) )
			throw new IllegalArgumentException("Invalid enum value");


		this.code = code;
	}

	/**
	 * Unlike the constructor, this returns null for a null or unknown code instead of throwing.
	 */
	public static MclStoreStatusEnum getInstance(String code) {
		MclStoreStatusEnum instance = null;

		 if("A".equals(code)) instance = A;
		 if("I".equals(code)) instance = I;


		return instance;
	}

	public String getStoreStatusEnum() {
		return code;
	}
}
