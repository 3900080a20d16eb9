/*
 * Holds one page of redeemable item details plus its pagination data, and converts between this
 * object and org.json objects. The JSONObject constructor fills the fields, and getDTOJSONObject
 * writes them back under the same keys. toJson and fromJson wrap those two with string conversion.
 * Nested items and the pagination result delegate to their own constructors and getDTOJSONObject
 * methods.
 */
package com.lorberix.mrs.client.sdk.offer.models;

import com.lorberix.mrs.client.android.sdk.common.generated.MclBaseDto;
import com.lorberix.mrs.client.android.sdk.common.generated.MclException;

import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MclListRedeemableItemsResponseModel extends MclBaseDto {
	/**
	 * Null when the key is absent or JSON null. An empty JSON array yields a zero-length array,
	 * which serializes back as [] rather than being omitted.
	 */
	private MclRedeemableItemDetails[] redeemableItemDetails;
	
	private MclPaginationResult paginationResult;


	public MclRedeemableItemDetails[] getRedeemableItemDetails() {
		return this.redeemableItemDetails;
	}
	
	public MclPaginationResult getPaginationResult() {
		return this.paginationResult;
	}

	public void setRedeemableItemDetails(MclRedeemableItemDetails[] redeemableItemDetails) {
		this.redeemableItemDetails = redeemableItemDetails;
	}
	
	public void setPaginationResult(MclPaginationResult paginationResult) {
		this.paginationResult = paginationResult;
	}

	public MclListRedeemableItemsResponseModel() {
		
		
	}
	@Override
	public boolean isValid()	{
		boolean result = true;
		
		// Only pagination is required, so a missing item list still passes.
		if(this.paginationResult == null) {
			result=false;
		}
		return result;
	}

	public MclListRedeemableItemsResponseModel(JSONObject jsonObj) throws JSONException {

		this.redeemableItemDetails = null;
		// The value is fetched as a string and re-parsed into a JSONArray. Each element must be a
		// JSON object, or getJSONObject throws JSONException out of the constructor.
		if (!jsonObj.isNull("redeemableItemDetails") && jsonObj.getString("redeemableItemDetails") instanceof String) {
			JSONArray redeemableItemDetailsJsonArr = new JSONArray(jsonObj.getString("redeemableItemDetails"));
			this.redeemableItemDetails = new MclRedeemableItemDetails[redeemableItemDetailsJsonArr.length()];
			for (int i = 0; i < redeemableItemDetailsJsonArr.length(); i++) {

			    JSONObject jsonItem = redeemableItemDetailsJsonArr.getJSONObject(i);
			    MclRedeemableItemDetails item = new MclRedeemableItemDetails(jsonItem);
				this.redeemableItemDetails[i] = item;
			}
		}

		// If the key is missing or null, paginationResult stays null and isValid reports false.
		if (!jsonObj.isNull("paginationResult") && jsonObj.getJSONObject("paginationResult") instanceof JSONObject) {
			JSONObject paginationResultJsonObj = jsonObj.getJSONObject("paginationResult");
			this.paginationResult = new MclPaginationResult(paginationResultJsonObj);	
		}



	}

	public JSONObject getDTOJSONObject() throws JSONException {
		JSONObject jsonObj = new JSONObject();
		
		
		JSONArray redeemableItemDetailsJsonArr = new JSONArray();
		// instanceof is false for null, so a null array omits the key entirely.
		if (this.redeemableItemDetails instanceof MclRedeemableItemDetails[]) {
			for (int i=0; i < this.redeemableItemDetails.length; i++) {
	    			redeemableItemDetailsJsonArr.put(this.redeemableItemDetails[i].getDTOJSONObject());
			}
			jsonObj.put("redeemableItemDetails", redeemableItemDetailsJsonArr);
		}

        if (this.paginationResult instanceof MclPaginationResult) {
	    	jsonObj.put("paginationResult", this.paginationResult.getDTOJSONObject());
	    }
		
		return jsonObj;
	}

	@Override
	public String toJson() throws MclException {
		String result = null;
		try {
			// A JSONException during serialization is caught and null is returned, not an
			// MclException.
			result = getDTOJSONObject().toString();
		} catch (JSONException e) {
		
		}
		return result;
	}

	public static MclListRedeemableItemsResponseModel fromJson(String jsonString) throws MclException {
		MclListRedeemableItemsResponseModel result = null;
		try {
			JSONObject jsonObj = new JSONObject(jsonString);
			result = new MclListRedeemableItemsResponseModel(jsonObj);
		} catch (JSONException e) {
			
		}
		return result;
	}
	
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// Arrays.hashCode combines each element's hashCode and gives 0 for a null array. With both
		// fields null the result is 31*(31*1+0)+0 = 961.
		result = prime * result
				+ ( Arrays.hashCode(this.redeemableItemDetails));
		result = prime * result + ((this.paginationResult == null) ? 0 : this.paginationResult.hashCode());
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
		MclListRedeemableItemsResponseModel other = (MclListRedeemableItemsResponseModel) obj;
		// Arrays.equals compares element by element with equals. It treats two null arrays as
		// equal, and a null array against an empty one as unequal.
		if (!Arrays.equals(this.redeemableItemDetails, other.redeemableItemDetails))
			return false;
		if (this.paginationResult == null) {
			if (other.paginationResult!= null)
				return false;
		} else if (!this.paginationResult.equals(other.paginationResult))
			return false;
		return true;
	}
}
