/*
 * Wraps an array of MclStoredURL entries under the JSON key urlItem, and each entry is converted
 * through MclStoredURL in both directions. isValid requires only that the array is present; an
 * empty array counts as valid.
 */
package com.lorberix.mrs.client.sdk.offer.models;

import com.lorberix.mrs.client.android.sdk.common.generated.MclBaseDto;
import com.lorberix.mrs.client.android.sdk.common.generated.MclException;

import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Representation of StoredURLSeq data
 *
 */
public class MclStoredURLSeq extends MclBaseDto {

	private MclStoredURL[] urlItem;

	public MclStoredURL[] getUrlItem() {
		return urlItem;
	}

	
	public void setUrlItem(MclStoredURL[] urlItem) {
		this.urlItem = urlItem;
	}
	
	public MclStoredURLSeq() {
		
	}

	public boolean isValid() {
		boolean valid = true;
		if (urlItem == null) {
			valid = false;
		}

		return valid;
	}
	
	public MclStoredURLSeq(JSONObject jsonObject) throws JSONException {
		
		// Starts as null, so an absent or JSON-null urlItem leaves the array unset rather than
		// empty.
		urlItem = null;
		if (jsonObject.isNull("urlItem") == false) {
			if (jsonObject.getString("urlItem") instanceof String) { 
				// The member is read as text and parsed again as a JSONArray; every element must
				// be a JSON object, otherwise getJSONObject throws and construction fails.
				JSONArray subJsonArray = new JSONArray(jsonObject.getString("urlItem"));
				urlItem = new MclStoredURL[subJsonArray.length()];
				for (int i = 0; i < subJsonArray.length(); i++) {
					JSONObject jsonListMember = subJsonArray.getJSONObject(i);
					MclStoredURL urlItemListMember = new MclStoredURL(jsonListMember);
					urlItem[i] = urlItemListMember;
				}
			}
		}




	}

	public JSONObject getDTOJSONObject() throws JSONException {
		JSONObject jsonObj = new JSONObject();
		
		// A null array writes no urlItem key, while an empty array writes urlItem as [].
		JSONArray urlItemJSONArray = new JSONArray();
		if (urlItem instanceof MclStoredURL[]) {
			for (int i = 0; i < urlItem.length; i++) {
				urlItemJSONArray.put(urlItem[i].getDTOJSONObject());
			}
		jsonObj.put("urlItem", urlItemJSONArray);
		}				
		

		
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

	
	public static MclStoredURLSeq fromJson(String json) throws MclException {
		MclStoredURLSeq storedURLSeq = null;
		try {
			// Returns null when the text or any entry fails to parse.
			JSONObject jsonInstance = new JSONObject(json);
			storedURLSeq = new MclStoredURLSeq(jsonInstance);
		} catch (JSONException e) {
			// Do nothing...
		}
		return storedURLSeq;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// Arrays.hashCode combines the element hashes in order and gives 0 for a null array, so an
		// empty sequence hashes to 31*1+1 = 32 and a null one to 31.
		result = prime * result + Arrays.hashCode(urlItem);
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
		MclStoredURLSeq other = (MclStoredURLSeq) obj;
		// Arrays.equals compares the entries pairwise with MclStoredURL.equals, so order matters
		// and two null arrays are equal.
		if (!Arrays.equals(urlItem, other.urlItem))
			return false;
		return true;
	}
	
}
