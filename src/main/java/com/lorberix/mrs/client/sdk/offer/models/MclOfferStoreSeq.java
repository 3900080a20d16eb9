/*
 * Holds the stores linked to an offer as an array of store records and converts it to and from
 * JSON under the key store. Reading parses that value into a JSONArray and builds one store record
 * per element through the store type's JSONObject constructor. Writing calls each record's
 * getDTOJSONObject. equals and hashCode compare the array element by element.
 */
package com.lorberix.mrs.client.sdk.offer.models;

import com.lorberix.mrs.client.android.sdk.common.generated.MclBaseDto;
import com.lorberix.mrs.client.android.sdk.common.generated.MclException;

import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MclOfferStoreSeq extends MclBaseDto {

	/**
	* List of the stores related to Offer
	*/
	private MclOfferStoreInfo[] store;

	public MclOfferStoreInfo[] getStore() {
		return store;
	}

	public void setStore(MclOfferStoreInfo[] store) {
		this.store = store;
	}
	
	public MclOfferStoreSeq() {
	}

	public boolean isValid() {
		boolean validstore = store != null;

		return validstore;
	}
	
	/**
	 * A missing key leaves store null, while an empty list gives a zero-length array. Every
	 * element must be a JSON object, or the constructor throws JSONException.
	 */
	public MclOfferStoreSeq(JSONObject obj) throws JSONException{
		MclOfferStoreInfo storeItem;
		store = null;

		if ((!obj.isNull("store")) && (obj.getString("store") instanceof String)) {
			JSONArray array_store = new JSONArray(obj.getString("store"));
			this.store = new MclOfferStoreInfo[array_store.length()];
			for (int i = 0; i < array_store.length(); i++) {
				storeItem = new com.lorberix.mrs.client.sdk.offer.models.MclOfferStoreInfo(array_store.getJSONObject(i));
				this.store[i] = storeItem;
			}
		}
	}
	
	public JSONObject getDTOJSONObject() throws JSONException
	{
		JSONObject obj = new JSONObject();
		JSONObject jsonObj_store = null;
		JSONArray json_store = new JSONArray();
		// Skipped only when the array is null. Every element must be non-null, because each
		// element's getDTOJSONObject is called directly.
		if (this.store instanceof com.lorberix.mrs.client.sdk.offer.models.MclOfferStoreInfo[]) {
			for (int i = 0; i < store.length; i++) {
				jsonObj_store = store[i].getDTOJSONObject();
				json_store.put(jsonObj_store);
			}
			obj.put("store", json_store);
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

	/**
	 * Parse errors are caught here, so callers get null instead of an exception.
	 */
	public static MclOfferStoreSeq fromJson(String jsonString) throws MclException {
		MclOfferStoreSeq mclOfferStoreSeq = null;
		try {
			JSONObject obj = new JSONObject(jsonString);
			mclOfferStoreSeq = new MclOfferStoreSeq(obj);
		}
		catch (JSONException e) {
			;
		}
		return mclOfferStoreSeq;
	}
	
	/**
	 * A null array hashes to 31 and an empty array to 32, which matches how equals tells the two
	 * apart.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + Arrays.hashCode(store);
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
		MclOfferStoreSeq other = (MclOfferStoreSeq) obj;
		if (!Arrays.equals(store, other.store))
			return false;
		return true;
	}
}
