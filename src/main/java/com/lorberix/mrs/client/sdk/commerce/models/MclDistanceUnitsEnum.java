/*
 * Models distance unit codes, here KILOMETRE alone, as a single shared instance created in the
 * static block. The constructor throws IllegalArgumentException for null or any other string,
 * while getInstance returns KILOMETRE for an exact match and null otherwise.
 */
package com.lorberix.mrs.client.sdk.commerce.models;

public class MclDistanceUnitsEnum {

	public static final MclDistanceUnitsEnum KILOMETRE;

	private static final String distanceUnitsEnum_KILOMETRE = "KILOMETRE";

	static{
		KILOMETRE = new MclDistanceUnitsEnum(distanceUnitsEnum_KILOMETRE);
	}

	private String distanceUnitsEnum; 
	
	public MclDistanceUnitsEnum(String distanceUnitsEnum) {
		if(distanceUnitsEnum instanceof String) {
			if(distanceUnitsEnum.equals(distanceUnitsEnum_KILOMETRE)) {
				this.distanceUnitsEnum = distanceUnitsEnum;
			} else { throw new IllegalArgumentException("Invalid enum value"); };
		} else { throw new IllegalArgumentException("Invalid enum value"); }
	}

	public static MclDistanceUnitsEnum getInstance(String distanceUnitsEnum) {
		MclDistanceUnitsEnum instance = null;
		if(distanceUnitsEnum_KILOMETRE.equals(distanceUnitsEnum)) { instance = KILOMETRE; }
		return instance;
	}

	public String getDistanceUnitsEnum() {
		return distanceUnitsEnum;
	}

}
