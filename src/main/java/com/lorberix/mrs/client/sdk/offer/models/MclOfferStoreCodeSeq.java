/*
 * Wraps a list of store code strings for an offer and converts it to and from an org.json object
 * under the key storeCode. The JSONObject constructor and fromJson fill the array.
 * getDTOJSONObject and toJson write it back, and equals and hashCode compare the array contents.
 */
package com.lorberix.mrs.client.sdk.offer.models;

import com.lorberix.mrs.client.android.sdk.common.generated.MclBaseDto;
import com.lorberix.mrs.client.android.sdk.common.generated.MclException;

import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MclOfferStoreCodeSeq extends MclBaseDto {

	/**
	* List of identifiers of the stores related to Offer
	*/
	private String[] storeCodes;

	public String[] getStoreCode() {
		return storeCodes;
	}

	public void setStoreCode(String[] storeCodes) {
		this.storeCodes = storeCodes;
	}
	
	public MclOfferStoreCodeSeq() {
	}

	/**
	 * Valid as soon as the array exists, even when it holds zero codes.
	 */
	public boolean isValid() {
		boolean validstorecodes = storeCodes != null;

		return validstorecodes;
	}
	
	/**
	 * A missing or null storeCode key leaves the array null. Otherwise the value's text is parsed
	 * again as a JSONArray and each entry is read with getString.
	 */
	public MclOfferStoreCodeSeq(JSONObject obj) throws JSONException{
		String storecodesItem;
		storeCodes = null;

		if ((!obj.isNull("storeCode")) && (obj.getString("storeCode") instanceof String)) {
			JSONArray array_storecodes = new JSONArray(obj.getString("storeCode"));
			this.storeCodes = new String[array_storecodes.length()];
			for (int i = 0; i < array_storecodes.length(); i++) {
				storecodesItem = array_storecodes.getString(i);
				this.storeCodes[i] = storecodesItem;
			}
		}
	}
	
	public JSONObject getDTOJSONObject() throws JSONException
	{
		JSONObject obj = new JSONObject();
		JSONArray json_storecodes = new JSONArray();
		String jsonObj_storecodes = null;
		// Works as a null check: a null array leaves the key out, while an empty array writes
		// storeCode as [].
		if (this.storeCodes instanceof java.lang.String[]) {
			for (int i = 0; i < storeCodes.length; i++) {
				jsonObj_storecodes = storeCodes[i];
				json_storecodes.put(jsonObj_storecodes);
			}
			obj.put("storeCode", json_storecodes);
		}
		return obj;
	}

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

	public static MclOfferStoreCodeSeq fromJson(String jsonString) throws MclException {
		MclOfferStoreCodeSeq mclOfferStoreCodeSeq = null;
		try {
			JSONObject obj = new JSONObject(jsonString);
			mclOfferStoreCodeSeq = new MclOfferStoreCodeSeq(obj);
		}
		catch (JSONException e) {
			;
		}
		return mclOfferStoreCodeSeq;
	}
	
	/**
	 * Arrays.hashCode gives 0 for a null array and 1 for an empty one, so these two cases hash to
	 * 31 and 32.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + Arrays.hashCode(storeCodes);
		return result;
	}

	/**
	 * Two instances match only when both arrays are null, or both hold equal strings in the same
	 * order.
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		MclOfferStoreCodeSeq other = (MclOfferStoreCodeSeq) obj;
		if (!Arrays.equals(storeCodes, other.storeCodes))
			return false;
		return true;
	}
}
