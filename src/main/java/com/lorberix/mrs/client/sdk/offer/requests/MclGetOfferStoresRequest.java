/*
 * Holds the four string parameters of an offer-stores lookup: retailer offer code, area code,
 * latitude and longitude. Callers fill them through the setters and then call isValid, which
 * accepts the request only when all four are non-null. equals and hashCode work from the same four
 * fields and treat null as a value.
 */
package com.lorberix.mrs.client.sdk.offer.requests;

import com.lorberix.mrs.client.android.sdk.common.apiImpl.MclBaseRequest;

public class MclGetOfferStoresRequest extends MclBaseRequest {

	/**
	 * The code identifying the retailer offer.
	 */
	private String retailerOfferCode;

	/**
	 * The code identifying the areas to return results from.
	 */
	private String areaCode;

	/**
	 * The users current latitude location.
	 */
	private String currentLocationLat;
	
	/**
	 * The users current longitude location.
	 */
	private String locationLong;

	public String getRetailerOfferCode() {
		return retailerOfferCode;
	}

	public void setRetailerOfferCode(String retailerOfferCode) {
		this.retailerOfferCode = retailerOfferCode;
	}

	public String getAreaCode() {
		return areaCode;
	}

	public void setAreaCode(String areaCode) {
		this.areaCode = areaCode;
	}

	public String getCurrentLocationLat() {
		return currentLocationLat;
	}

	public void setCurrentLocationLat(String currentLocationLat) {
		this.currentLocationLat = currentLocationLat;
	}

	public String getLocationLong() {
		return locationLong;
	}

	public void setLocationLong(String locationLong) {
		this.locationLong = locationLong;
	}

	@Override
	public boolean equals(MclBaseRequest baseRequestObj) {
		// The same instance short-circuits to true. A null argument fails the instanceof test
		// below and returns false.
		if (this == baseRequestObj) {
			return true;
		}
		if (!(baseRequestObj instanceof MclGetOfferStoresRequest)) {
			return false;
		}
		MclGetOfferStoresRequest other = (MclGetOfferStoresRequest) baseRequestObj;
		// The fields are joined with &&, so the first mismatch ends the comparison without
		// checking the rest.
		return same(retailerOfferCode, other.retailerOfferCode) && same(areaCode, other.areaCode)
				&& same(currentLocationLat, other.currentLocationLat)
				&& same(locationLong, other.locationLong);
	}

	/**
	 * Two nulls count as equal, and a null never equals a non-null value.
	 */
	private static boolean same(String a, String b) {
		return a == null ? b == null : a.equals(b);
	}

	@Override
	public int hashCode() {
		// Seed 17 and multiplier 31 mix the fields in order. With all four fields null, the result
		// is 17 * 31^4 = 15699857.
		int result = 17;
		result = 31 * result + (retailerOfferCode == null ? 0 : retailerOfferCode.hashCode());
		result = 31 * result + (areaCode == null ? 0 : areaCode.hashCode());
		result = 31 * result + (currentLocationLat == null ? 0 : currentLocationLat.hashCode());
		result = 31 * result + (locationLong == null ? 0 : locationLong.hashCode());
		return result;
	}

	@Override
	public boolean isValid() {
		boolean isValid = true;
		// Each step can only turn the result false. Empty strings pass, because only null is
		// rejected.
		isValid = isValid && (retailerOfferCode != null);
		isValid = isValid && (areaCode != null);
		isValid = isValid && (currentLocationLat != null);
		isValid = isValid && (locationLong != null);
		return isValid;
	}

}
