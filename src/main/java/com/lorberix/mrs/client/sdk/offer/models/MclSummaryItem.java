/*
 * Holds a named count and converts it to and from JSON with org.json. isValid requires both
 * itemName and itemCount. Parsing, serialisation and the static text helpers follow the same
 * pattern as the other model classes.
 */
package com.lorberix.mrs.client.sdk.offer.models;

import com.lorberix.mrs.client.android.sdk.common.generated.MclBaseDto;
import com.lorberix.mrs.client.android.sdk.common.generated.MclException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Representation of SummaryItem data
 *
 */
public class MclSummaryItem extends MclBaseDto {

	private String itemName;
	private Integer itemCount;

	public String getItemName() {
		return itemName;
	}

	public Integer getItemCount() {
		return itemCount;
	}


	
	public void setItemName(String itemName) {
		this.itemName = itemName;
	}

	public void setItemCount(Integer itemCount) {
		this.itemCount = itemCount;
	}
	
	public MclSummaryItem() {
		
	}

	public boolean isValid() {
		boolean valid = true;
		if (itemName == null) {
			valid = false;
		}
		if (itemCount == null) {
			valid = false;
		}

		return valid;
	}
	
	public MclSummaryItem(JSONObject jsonObject) throws JSONException {
		
		itemName = (jsonObject.isNull("itemName") ? null : jsonObject.getString("itemName"));
		// getInt throws JSONException when the value cannot be read as an int, and fromJson then
		// returns null.
		itemCount = (jsonObject.isNull("itemCount") ? null : jsonObject.getInt("itemCount"));
	

	}

	public JSONObject getDTOJSONObject() throws JSONException {
		JSONObject jsonObj = new JSONObject();				
		
		if (itemName instanceof String) {
			jsonObj.put("itemName", itemName);
		}
		
		// Unlike itemName, itemCount is put without a null check; org.json's put with a null value
		// removes the key, so a null count is left out.
		jsonObj.put("itemCount", itemCount);


		
		return jsonObj;
	}

	public String toJson() throws MclException {
		String json = null;
		try {
			json = getDTOJSONObject().toString();
		} catch (JSONException e) {
			// Do nothing...
		}
		return json;
	}

	
	public static MclSummaryItem fromJson(String json) throws MclException {
		MclSummaryItem summaryItem = null;
		try {
			// Any parse failure gives null.
			JSONObject jsonInstance = new JSONObject(json);
			summaryItem = new MclSummaryItem(jsonInstance);
		} catch (JSONException e) {
			// Do nothing...
		}
		return summaryItem;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// With both fields null the result is 31*31 = 961. With itemName null and itemCount 5 it
		// is 31*31 + 5 = 966, because an Integer hashes to its own value.
		result = prime * result + ((itemName == null) ? 0 : itemName.hashCode());
		result = prime * result + ((itemCount == null) ? 0 : itemCount.hashCode());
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
		MclSummaryItem other = (MclSummaryItem) obj;
		if (itemName == null) {
			if (other.itemName != null)
				return false;
		} else if (!itemName.equals(other.itemName))
			return false;
		if (itemCount == null) {
			if (other.itemCount != null)
				return false;
		} else if (!itemCount.equals(other.itemCount))
			return false;
		return true;
	}
	
}
