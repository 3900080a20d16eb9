/*
 * Holds one page of offer search results as an array of offer entries, a search summary and
 * pagination details, and maps them to and from org.json objects. The JSONObject constructor and
 * fromJson read the keys offerItem, searchSummary and paginationResult, and pass each nested
 * object to its own type's JSONObject constructor. getDTOJSONObject and toJson walk the same
 * fields the other way, calling each nested getDTOJSONObject. Null fields are skipped in both
 * directions, and equals and hashCode compare the array element by element.
 */
package com.lorberix.mrs.client.sdk.offer.models;

import com.lorberix.mrs.client.android.sdk.common.generated.MclBaseDto;
import com.lorberix.mrs.client.android.sdk.common.generated.MclException;

import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MclOfferItemsResponseModel extends MclBaseDto {

	/**
	* Summary of result of the search criteria
	*/
	private MclSearchSummary searchSummary;

	/**
	* List of all matching Offer definition data
	*/
	private MclOfferInfo[] offerItem;

	/**
	* Details of pagination of a list query
	*/
	private MclPaginationResult paginationResult;
	
	public MclSearchSummary getSearchSummary() {
		return searchSummary;
	}

	/**
	 * Returns the stored array itself, so changing its elements also changes what this response
	 * serialises, compares and hashes.
	 */
	public MclOfferInfo[] getOfferItem() {
		return offerItem;
	}

	public MclPaginationResult getPaginationResult() {
		return paginationResult;
	}

	public void setSearchSummary(MclSearchSummary searchSummary) {
		this.searchSummary = searchSummary;
	}

	public void setOfferItem(MclOfferInfo[] offerItem) {
		this.offerItem = offerItem;
	}

	public void setPaginationResult(MclPaginationResult paginationResult) {
		this.paginationResult = paginationResult;
	}
	
	public MclOfferItemsResponseModel() {
	}

	/**
	 * Only the pagination block is required: a response with no offers or no summary still counts
	 * as valid, and nested objects are not checked.
	 */
	public boolean isValid() {
		boolean validPaginationResult = paginationResult != null;

		return validPaginationResult;
	}
	
	/**
	 * Each key is optional. A missing key or a JSON null leaves its field null, so offerItem stays
	 * null instead of becoming an empty array, while a present empty list gives a zero-length
	 * array.
	 */
	public MclOfferItemsResponseModel(JSONObject obj) throws JSONException{
		MclOfferInfo offerItemItem;
		offerItem = null;

		// The value is read as text and parsed again as a JSONArray. Every element must be a JSON
		// object, or getJSONObject throws JSONException and the whole construction fails.
		if ((!obj.isNull("offerItem")) && (obj.getString("offerItem") instanceof String)) {
			JSONArray array_offerItem = new JSONArray(obj.getString("offerItem"));
			this.offerItem = new MclOfferInfo[array_offerItem.length()];
			for (int i = 0; i < array_offerItem.length(); i++) {
				offerItemItem = new com.lorberix.mrs.client.sdk.offer.models.MclOfferInfo(array_offerItem.getJSONObject(i));
				this.offerItem[i] = offerItemItem;
			}
		}
		JSONObject jsonObj_searchSummary;
		if ((!obj.isNull("searchSummary")) && (obj.getJSONObject("searchSummary") instanceof JSONObject)) {
			jsonObj_searchSummary = obj.getJSONObject("searchSummary");
			this.searchSummary = new MclSearchSummary(jsonObj_searchSummary);
		}
		JSONObject jsonObj_paginationResult;
		if ((!obj.isNull("paginationResult")) && (obj.getJSONObject("paginationResult") instanceof JSONObject)) {
			jsonObj_paginationResult = obj.getJSONObject("paginationResult");
			this.paginationResult = new MclPaginationResult(jsonObj_paginationResult);
		}
	}
	
	public JSONObject getDTOJSONObject() throws JSONException
	{
		JSONObject obj = new JSONObject();
		JSONObject jsonObj_offerItem = null;
		JSONArray json_offerItem = new JSONArray();
		
		// This instanceof test is false only when offerItem is null, so a null array leaves the
		// key out while an empty array writes []. Every element must be non-null, because each
		// element's getDTOJSONObject is called directly.
		if (this.offerItem instanceof com.lorberix.mrs.client.sdk.offer.models.MclOfferInfo[]) {
			for (int i = 0; i < offerItem.length; i++) {
				jsonObj_offerItem = offerItem[i].getDTOJSONObject();
				json_offerItem.put(jsonObj_offerItem);
			}
			obj.put("offerItem", json_offerItem);
		}

		if (this.searchSummary instanceof com.lorberix.mrs.client.sdk.offer.models.MclSearchSummary) {
			obj.put("searchSummary", this.searchSummary.getDTOJSONObject());
		}
		if (this.paginationResult instanceof com.lorberix.mrs.client.sdk.offer.models.MclPaginationResult) {
			obj.put("paginationResult", this.paginationResult.getDTOJSONObject());
		}
		return obj;
	}

	/**
	 * Any JSONException raised while building the tree is swallowed, and null is returned instead
	 * of a string.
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

	/**
	 * Returns null when the text is not a JSON object or when any nested value fails to parse,
	 * because the JSONException is caught here.
	 */
	public static MclOfferItemsResponseModel fromJson(String jsonString) throws MclException {
		MclOfferItemsResponseModel mclOfferItemsResponseModel = null;
		try {
			JSONObject obj = new JSONObject(jsonString);
			mclOfferItemsResponseModel = new MclOfferItemsResponseModel(obj);
		}
		catch (JSONException e) {
			;
		}
		return mclOfferItemsResponseModel;
	}
	
	/**
	 * The fields are combined with the usual multiplier 31. With every field null the hash is
	 * 31*31*31 = 29791. An empty offer array instead adds Arrays.hashCode = 1 at the middle step,
	 * giving (961+1)*31 = 29822.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((searchSummary == null) ? 0 : searchSummary.hashCode());
		result = prime * result + Arrays.hashCode(offerItem);
		result = prime * result + ((paginationResult == null) ? 0 : paginationResult.hashCode());
		return result;
	}

	/**
	 * The other object must have the same concrete class. Offer arrays are matched with
	 * Arrays.equals, so a null array and an empty array are not equal.
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		MclOfferItemsResponseModel other = (MclOfferItemsResponseModel) obj;
		if (searchSummary == null) {
			if (other.searchSummary != null)
				return false;
		} else if (!searchSummary.equals(other.searchSummary))
			return false;
		if (!Arrays.equals(offerItem, other.offerItem))
			return false;
		if (paginationResult == null) {
			if (other.paginationResult != null)
				return false;
		} else if (!paginationResult.equals(other.paginationResult))
			return false;
		return true;
	}
}
