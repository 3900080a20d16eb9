package com.lorberix.mrs.client.sdk.commerce.models;

import com.lorberix.mrs.client.android.sdk.common.generated.MclBaseDto;
import com.lorberix.mrs.client.android.sdk.common.generated.MclException;

import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 *List of store information object.
 *
 */
public class MclShopDetails extends MclBaseDto {

    /**
     * An array of store information.
     * 
     */
	private MclRetailerStore[] retailerStore;

    /**
     * Returns the array of all store info.
     * @return
     */
	public MclRetailerStore[] getRetailerStore() {
		return retailerStore;
	}

    /**
     * initialize the array of all store info.
     * @param retailerStore
     */
	public void setRetailerStore(MclRetailerStore[] retailerStore) {
		this.retailerStore = retailerStore;
	}

	public MclShopDetails()
	{

	}

    /**
     * Always returns true
     * @return
     */
	@Override
	public boolean isValid() {
		// No field is required, so a null store list is valid.
		return		true;

	}

	public MclShopDetails(JSONObject wrappedObject)
			throws JSONException {

		
		this.retailerStore = null;
		// A missing or null key leaves retailerStore null, while "[]" gives an empty array. The
		// value is read as text and parsed again as an array.
		if(!wrappedObject.isNull("retailerStore") && wrappedObject.getString("retailerStore") instanceof String) {
			JSONArray array = new JSONArray(wrappedObject.getString("retailerStore"));

			this.retailerStore = new MclRetailerStore[array.length()];

			for(int i = 0; i < array.length(); i++)
			{
				// Each store is parsed in full. An error in any one of them, such as a non-object
				// element, fails the whole list, and fromJson returns null.
				MclRetailerStore value = new MclRetailerStore(array.getJSONObject(i));

				this.retailerStore[i] = value;
			}
		}
	}

	public JSONObject getDTOJSONObject() throws JSONException {
		JSONObject wrappedObject = new JSONObject();

		JSONArray retailerStoreArray = new JSONArray();

		// A null array leaves the key out. Every element must be non-null, since each one is
		// serialized in turn.
		if(this.retailerStore instanceof MclRetailerStore[]) {
			for(int i = 0; i < this.retailerStore.length; i++)
			{
				JSONObject innerWrappedObject = this.retailerStore[i].getDTOJSONObject();
				retailerStoreArray.put(innerWrappedObject);
			}

			wrappedObject.put("retailerStore", retailerStoreArray);
		}

		return wrappedObject;
	}

    /**
     * This method is used to generate JSON string from the values of MclShopDetails
     * @return A string representation of MclShopDetails, or null if it could not be created
     */
	@Override
	public String toJson() throws MclException{
		String jsonString = null;

			try {
				JSONObject wrappedObject = this.getDTOJSONObject();
				jsonString = wrappedObject.toString();
			} catch (JSONException e) {
				// errors are ignored; null is returned
			}

		return jsonString;
	}

    /**
     *This method is used to generate an object of MclShopDetails from JSON string.
     * @param jsonString the JSON format of the MclShopDetails
     * @return MclShopDetails the deserialized form of the MclShopDetails, or null if the string is not valid
     */
	public static MclShopDetails fromJson(String jsonString) throws MclException {
		MclShopDetails result = null;

			try {
				JSONObject wrappedObject = new JSONObject(jsonString);
				result = new MclShopDetails(wrappedObject);
			} catch (JSONException e) {
				// errors are ignored; null is returned
			}

		return result;
	}

	/* (non-Javadoc)
	 * @see java.lang.Object#hashCode()
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// A null array hashes to 31 * 1 + 0 = 31. An empty array hashes to 32, because
		// Arrays.hashCode of an empty array is 1.
		result = prime * result + Arrays.hashCode(retailerStore);
		return result;
	}

	/* (non-Javadoc)
	 * @see java.lang.Object#equals(java.lang.Object)
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		MclShopDetails other = (MclShopDetails) obj;
		if (!Arrays.equals(retailerStore, other.retailerStore))
			return false;
		return true;
	}
}
