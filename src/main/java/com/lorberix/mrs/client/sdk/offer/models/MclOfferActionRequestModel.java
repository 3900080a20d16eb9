/*
 * Carries a retailer's offer code as the body of an offer action request, and converts it to and
 * from org.json objects. The code is the only field; isValid requires it, and it is written under
 * the key retailerOfferCode only when non-null.
 */
package com.lorberix.mrs.client.sdk.offer.models;

import com.lorberix.mrs.client.android.sdk.common.generated.MclBaseDto;
import com.lorberix.mrs.client.android.sdk.common.generated.MclException;

import org.json.JSONException;
import org.json.JSONObject;

public class MclOfferActionRequestModel extends MclBaseDto {
	/**
	 * Retailer`s offer code
	 */
	private String retailerOfferCode;

	public String getRetailerOfferCode() {
		return this.retailerOfferCode;
	}

	public void setRetailerOfferCode(String retailerOfferCode) {
		this.retailerOfferCode = retailerOfferCode;
	}

	public MclOfferActionRequestModel() {

	}

	@Override
	public boolean isValid() {
		boolean result = true;

		if (this.retailerOfferCode == null) {
			result = false;
		}
		return result;
	}

	public MclOfferActionRequestModel(JSONObject jsonObj)
			throws JSONException {

		// An absent or JSON-null key leaves the code null, which isValid then rejects.
		this.retailerOfferCode = !jsonObj.isNull("retailerOfferCode") ? jsonObj.getString("retailerOfferCode") : null;

	}

	public JSONObject getDTOJSONObject() throws JSONException {
		JSONObject jsonObj = new JSONObject();

		if (this.retailerOfferCode instanceof String) {
			jsonObj.put("retailerOfferCode", this.retailerOfferCode);
		}

		return jsonObj;
	}

	@Override
	public String toJson() throws MclException {
		String result = null;
		try {
			// A JSONException during serialization is caught, which leaves the result null.
			result = getDTOJSONObject().toString();
		} catch (JSONException e) {

		}
		return result;
	}

	public static MclOfferActionRequestModel fromJson(String jsonString)
			throws MclException {
		MclOfferActionRequestModel result = null;
		try {
			JSONObject jsonObj = new JSONObject(jsonString);
			result = new MclOfferActionRequestModel(jsonObj);
		} catch (JSONException e) {
			// Malformed text surfaces as MclException code -9999 rather than as a null result.
			throw new MclException(-9999, "Unknown error (JSONException)");
		}
		return result;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// With a null code the hash is 31*1+0 = 31. Otherwise it is 31 plus the string's hashCode,
		// with int overflow wrapping.
		result = prime
				* result
				+ ((this.retailerOfferCode == null) ? 0 : this.retailerOfferCode
						.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		MclOfferActionRequestModel other = (MclOfferActionRequestModel) obj;
		// String equality is case-sensitive, so codes that differ only by case are unequal.
		if (this.retailerOfferCode == null) {
			if (other.retailerOfferCode != null)
				return false;
		} else if (!this.retailerOfferCode.equals(other.retailerOfferCode))
			return false;
		return true;
	}
}
