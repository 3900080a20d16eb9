/*
 * Holds a list of MclCategory objects and converts it to and from JSON under the single key
 * "categories". fromJson parses the text into a JSONObject and passes it to the JSONObject
 * constructor, which builds each element through the MclCategory JSONObject constructor. toJson
 * goes the other way through getDTOJSONObject, which asks each element for its own JSONObject.
 * Both string entry points return null instead of throwing when org.json reports a JSONException.
 */
package com.lorberix.mrs.client.sdk.commerce.models;

import com.lorberix.mrs.client.android.sdk.common.generated.MclBaseDto;
import com.lorberix.mrs.client.android.sdk.common.generated.MclException;

import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MclCategories extends MclBaseDto {
	/**
	 * Stays null when the key is absent or JSON null; a JSON array with no entries gives a
	 * zero-length array, not null.
	 */
	private MclCategory[] categories;

	public MclCategory[] getCategories() {
		return categories;
	}

	public void setCategories(MclCategory[] categories) {
		this.categories = categories;
	}

	public MclCategories() {
	}

	public boolean isValid() {
		return true;
	}

	/**
	 * Reads the value with getString and parses that text again as a JSONArray, so entry i of the
	 * JSON array becomes categories[i], in the same order.
	 */
	public MclCategories(JSONObject object) throws JSONException {
		if (object.isNull("categories")) {
			categories = null;
		} else if (object.getString("categories") instanceof String) {
			JSONArray array = new JSONArray(object.getString("categories"));
			categories = new MclCategory[array.length()];
			for (int i = 0; i < array.length(); i++) {
				MclCategory item = new MclCategory(array.getJSONObject(i));
				categories[i] = item;
			}
		}
	}

	public JSONObject getDTOJSONObject() throws JSONException {
		JSONObject object = new JSONObject();
		JSONArray array = new JSONArray();
		// When the array is null the key is left out, giving {}; a zero-length array still writes
		// "categories": [].
		if (categories instanceof MclCategory[]) {
			for (int i = 0; i < categories.length; i++) {
				array.put(categories[i].getDTOJSONObject());
			}
			object.put("categories", array);
		}
		return object;
	}

	public String toJson() throws MclException {
		String response = null;
		try {
			response = this.getDTOJSONObject().toString();
		} catch (JSONException e) {
		}
		return response;
	}

	public static MclCategories fromJson(String json) throws MclException {
		MclCategories result = null;
		try {
			JSONObject object = new JSONObject(json);
			result = new MclCategories(object);
		} catch (JSONException e) {
		}
		return result;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// Arrays.hashCode hashes element by element, so a null array gives 31 * 1 + 0 = 31.
		result = prime * result + Arrays.hashCode(categories);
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
		MclCategories other = (MclCategories) obj;
		// Arrays.equals compares element by element with MclCategory.equals, and two null arrays
		// count as equal.
		if (!Arrays.equals(categories, other.categories))
			return false;
		return true;
	}

}
