/*
 * Describes one store tied to an offer, its code and its location, and maps it to and from a JSON
 * object with the keys storeCode and storeLocation. The JSONObject constructor and fromJson read
 * both keys and pass the location object to the location type's own JSONObject constructor.
 * getDTOJSONObject writes both back, delegating the location in the same way. Absent keys stay
 * null on read and are left out on write.
 */
package com.lorberix.mrs.client.sdk.offer.models;

import com.lorberix.mrs.client.android.sdk.common.generated.MclBaseDto;
import com.lorberix.mrs.client.android.sdk.common.generated.MclException;

import org.json.JSONException;
import org.json.JSONObject;

public class MclOfferStoreInfo extends MclBaseDto {

	/**
	* Code for the store that is related to Offer
	*/
	private String storeCode;

	/**
	* The location of the related store
	*/
	private MclLocation storeLocation;

	public String getStoreCode() {
		return storeCode;
	}

	public MclLocation getStoreLocation() {
		return storeLocation;
	}

	public void setStoreCode(String storeCode) {
		this.storeCode = storeCode;
	}

	public void setStoreLocation(MclLocation storeLocation) {
		this.storeLocation = storeLocation;
	}
	
	public MclOfferStoreInfo() {
	}

	/**
	 * Only the store code is required, so a store without a location is still valid.
	 */
	public boolean isValid() {
		boolean validstorecode = storeCode != null;

		return validstorecode;
	}
	
	/**
	 * storeCode is read with getString when present. storeLocation, when present, must be a JSON
	 * object, or getJSONObject throws and construction fails.
	 */
	public MclOfferStoreInfo(JSONObject obj) throws JSONException{
		JSONObject jsonObj_storelocation;
		storeCode = !obj.isNull("storeCode") ? obj.getString("storeCode") : null;

		if ((!obj.isNull("storeLocation")) && (obj.getJSONObject("storeLocation") instanceof JSONObject)) {
			jsonObj_storelocation = obj.getJSONObject("storeLocation");
			this.storeLocation = new MclLocation(jsonObj_storelocation);
		}
	}
	
	public JSONObject getDTOJSONObject() throws JSONException
	{
		JSONObject obj = new JSONObject();
		if (this.storeCode instanceof java.lang.String) {
			obj.put("storeCode", this.storeCode);
		}
		if (this.storeLocation instanceof com.lorberix.mrs.client.sdk.offer.models.MclLocation) {
			obj.put("storeLocation", this.storeLocation.getDTOJSONObject());
		}
		return obj;
	}

	/**
	 * Returns null instead of text if building the JSON tree throws.
	 */
	public String toJson() throws MclException {
		String str = null;
		try {
			str = getDTOJSONObject().toString();
		}
		catch (JSONException e) {
			;
		}
		return str;
	}

	public static MclOfferStoreInfo fromJson(String jsonString) throws MclException {
		MclOfferStoreInfo mclOfferStoreInfo = null;
		try {
			JSONObject obj = new JSONObject(jsonString);
			mclOfferStoreInfo = new MclOfferStoreInfo(obj);
		}
		catch (JSONException e) {
			;
		}
		return mclOfferStoreInfo;
	}
	
	/**
	 * With both fields null, the hash is 31*31 = 961.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((storeCode == null) ? 0 : storeCode.hashCode());
		result = prime * result + ((storeLocation == null) ? 0 : storeLocation.hashCode());
		return result;
	}

	/**
	 * After requiring the exact same class, compares the store code and the location with
	 * null-aware equals.
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		MclOfferStoreInfo other = (MclOfferStoreInfo) obj;
		if (storeCode == null) {
			if (other.storeCode != null)
				return false;
		} else if (!storeCode.equals(other.storeCode))
			return false;
		if (storeLocation == null) {
			if (other.storeLocation != null)
				return false;
		} else if (!storeLocation.equals(other.storeLocation))
			return false;
		return true;
	}
}
