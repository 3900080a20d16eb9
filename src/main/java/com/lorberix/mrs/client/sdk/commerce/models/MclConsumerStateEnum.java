/*
 * Models a fixed set of integer consumer states as a class with one shared instance per allowed
 * value: -1, 1, 2, 3, 4, 5 and 7. The static block builds those instances through the validating
 * constructor, and getInstance maps a raw integer to the matching shared instance. Because equals
 * is not overridden, instances compare by reference, so only instances obtained from getInstance
 * compare equal for the same value.
 */
package com.lorberix.mrs.client.sdk.commerce.models;

public class MclConsumerStateEnum {

	public static final MclConsumerStateEnum CONSUMERSTATEENUM_m1;
	public static final MclConsumerStateEnum CONSUMERSTATEENUM_1;
	public static final MclConsumerStateEnum CONSUMERSTATEENUM_2;
	public static final MclConsumerStateEnum CONSUMERSTATEENUM_3;
	public static final MclConsumerStateEnum CONSUMERSTATEENUM_4;
	public static final MclConsumerStateEnum CONSUMERSTATEENUM_5;
	public static final MclConsumerStateEnum CONSUMERSTATEENUM_7;

	/**
	 * These are compile-time constants, which the switch statements below need for their case
	 * labels.
	 */
	private static final int consumerStateEnum_m1 = -1;
	private static final int consumerStateEnum_1 = 1;
	private static final int consumerStateEnum_2 = 2;
	private static final int consumerStateEnum_3 = 3;
	private static final int consumerStateEnum_4 = 4;
	private static final int consumerStateEnum_5 = 5;
	private static final int consumerStateEnum_7 = 7;

	static{
		CONSUMERSTATEENUM_m1 = new MclConsumerStateEnum(consumerStateEnum_m1);
		CONSUMERSTATEENUM_1 = new MclConsumerStateEnum(consumerStateEnum_1);
		CONSUMERSTATEENUM_2 = new MclConsumerStateEnum(consumerStateEnum_2);
		CONSUMERSTATEENUM_3 = new MclConsumerStateEnum(consumerStateEnum_3);
		CONSUMERSTATEENUM_4 = new MclConsumerStateEnum(consumerStateEnum_4);
		CONSUMERSTATEENUM_5 = new MclConsumerStateEnum(consumerStateEnum_5);
		CONSUMERSTATEENUM_7 = new MclConsumerStateEnum(consumerStateEnum_7);
	}

	private int consumerStateEnum; 
	
	/**
	 * Accepts only the seven listed values and throws IllegalArgumentException for anything else,
	 * such as 6 or 0; a new instance is a separate object from the matching shared constant.
	 */
	public MclConsumerStateEnum(int consumerStateEnum) {
		switch(consumerStateEnum) {
		case consumerStateEnum_m1 :
		case consumerStateEnum_1 :
		case consumerStateEnum_2 :
		case consumerStateEnum_3 :
		case consumerStateEnum_4 :
		case consumerStateEnum_5 :
		case consumerStateEnum_7 : this.consumerStateEnum = consumerStateEnum; break;
		default : throw new IllegalArgumentException("Invalid enum value");
		}
	}

	public static MclConsumerStateEnum getInstance(int consumerStateEnum) {
		MclConsumerStateEnum instance = null;
		// Unlike the constructor, an unknown value such as 6 yields null instead of an exception,
		// so callers must handle a null result.
		switch(consumerStateEnum) {
		case consumerStateEnum_m1 : instance = CONSUMERSTATEENUM_m1; break;
		case consumerStateEnum_1 : instance = CONSUMERSTATEENUM_1; break;
		case consumerStateEnum_2 : instance = CONSUMERSTATEENUM_2; break;
		case consumerStateEnum_3 : instance = CONSUMERSTATEENUM_3; break;
		case consumerStateEnum_4 : instance = CONSUMERSTATEENUM_4; break;
		case consumerStateEnum_5 : instance = CONSUMERSTATEENUM_5; break;
		case consumerStateEnum_7 : instance = CONSUMERSTATEENUM_7; break;
		};
		return instance;
	}

	public int getConsumerStateEnum() {
		return consumerStateEnum;
	}

}
