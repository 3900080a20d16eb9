/*
 * Pairs a redemption date string with an offer value held as a nested MclPrice, and converts both
 * to and from JSON. The JSONObject constructor hands the "offerValue" object to the MclPrice
 * constructor, and getDTOJSONObject writes it back through MclPrice.getDTOJSONObject. Null fields
 * are left out on writing and read back as null.
 */
package com.lorberix.mrs.client.sdk.offer.models;

import com.lorberix.mrs.client.android.sdk.common.generated.MclBaseDto;
import com.lorberix.mrs.client.android.sdk.common.generated.MclException;

import org.json.JSONException;
import org.json.JSONObject;

public class MclRedemptionDetail extends MclBaseDto {

	private MclPrice offerValue;
	private String redemptionDate;

	public MclPrice getOfferValue() {
		return offerValue;
	}

	public String getRedemptionDate() {
		return redemptionDate;
	}

	public void setOfferValue(MclPrice offerValue) {
		this.offerValue = offerValue;
	}

	public void setRedemptionDate(String redemptionDate) {
		this.redemptionDate = redemptionDate;
	}

	public MclRedemptionDetail() {

	}

	/**
	 * No field is required, so every instance passes, including an empty one.
	 */
	@Override
	public boolean isValid() {
		boolean isValid = true;
		return isValid;
	}

	/**
	 * A missing or JSON-null "offerValue" leaves offerValue null.
	 */
	public MclRedemptionDetail(JSONObject jsonObject) throws JSONException {
		this.redemptionDate = jsonObject.isNull("redemptionDate") ? null
				: jsonObject.getString("redemptionDate");
		// getJSONObject throws JSONException when the value is present but not an object, so a
		// non-object value fails the whole read.
		if (!jsonObject.isNull("offerValue")
				&& jsonObject.getJSONObject("offerValue") instanceof JSONObject) {
			final JSONObject jsonOfferValue = jsonObject.getJSONObject("offerValue");
			offerValue = new MclPrice(jsonOfferValue);
		}
	}

	/**
	 * The nested price comes from MclPrice.getDTOJSONObject, so a NaN or infinite price value
	 * makes this throw JSONException.
	 */
	public JSONObject getDTOJSONObject() throws JSONException {
		JSONObject jsonObject = new JSONObject();
		if (this.redemptionDate instanceof String) {
			jsonObject.put("redemptionDate", this.redemptionDate);
		}
		if (this.offerValue instanceof MclPrice) {
			jsonObject.put("offerValue", offerValue.getDTOJSONObject());
		}
		return jsonObject;
	}

	@Override
	public String toJson() throws MclException {
		String result = null;
		try {
			result = this.getDTOJSONObject().toString();
		} catch (JSONException e) {
			// null is returned when the conversion fails
		}
		return result;
	}

	/**
	 * Returns null on malformed text or a wrongly typed field.
	 */
	public static MclRedemptionDetail fromJson(String jsonString) throws MclException {
		MclRedemptionDetail dto = null;
		try {
			JSONObject json = new JSONObject(jsonString);
			dto = new MclRedemptionDetail(json);
		} catch (JSONException e) {
			// null is returned when the parsing fails
		}
		return dto;
	}

	/**
	 * With both fields null the result is 31*(31*1+0)+0 = 961. The offer value's hash comes from
	 * MclPrice.hashCode.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((offerValue == null) ? 0 : offerValue.hashCode());
		result = prime * result + ((redemptionDate == null) ? 0 : redemptionDate.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj == null) {
			return false;
		}
		if (getClass() != obj.getClass()) {
			return false;
		}
		MclRedemptionDetail other = (MclRedemptionDetail) obj;
		if (offerValue == null) {
			if (other.offerValue != null) {
				return false;
			}
		} else if (!offerValue.equals(other.offerValue)) {
			return false;
		}
		if (redemptionDate == null) {
			if (other.redemptionDate != null) {
				return false;
			}
		} else if (!redemptionDate.equals(other.redemptionDate)) {
			return false;
		}
		return true;
	}

}
