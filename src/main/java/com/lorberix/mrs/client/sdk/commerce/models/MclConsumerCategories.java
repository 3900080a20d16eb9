/*
 * Holds a list of MclConsumerCategory objects and converts it to and from JSON under the single
 * key "consumerCategories". fromJson parses the text and passes it to the JSONObject constructor,
 * which builds each element through the MclConsumerCategory JSONObject constructor. toJson uses
 * getDTOJSONObject, which collects each element's own JSONObject into one array. Both string
 * methods return null on a JSONException.
 */
package com.lorberix.mrs.client.sdk.commerce.models;

import com.lorberix.mrs.client.android.sdk.common.generated.MclBaseDto;
import com.lorberix.mrs.client.android.sdk.common.generated.MclException;

import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MclConsumerCategories extends MclBaseDto {
	/**
	 * Null when the key is absent or JSON null; a JSON array with no entries gives a zero-length
	 * array instead.
	 */
	private MclConsumerCategory[] consumerCategories;

	public MclConsumerCategory[] getConsumerCategories() {
		return consumerCategories;
	}

	public void setConsumerCategories(MclConsumerCategory[] consumerCategories) {
		this.consumerCategories = consumerCategories;
	}

	public MclConsumerCategories() {
	}

	public boolean isValid() {
		return true;
	}

	/**
	 * The value is read as text with getString and parsed again as a JSONArray, and entry i
	 * becomes consumerCategories[i].
	 */
	public MclConsumerCategories(JSONObject object) throws JSONException {
		if (object.isNull("consumerCategories")) {
			consumerCategories = null;
		} else if (object.getString("consumerCategories") instanceof String) {
			JSONArray array = new JSONArray(object.getString("consumerCategories"));
			consumerCategories = new MclConsumerCategory[array.length()];
			for (int i = 0; i < array.length(); i++) {
				MclConsumerCategory item = new MclConsumerCategory(array.getJSONObject(i));
				consumerCategories[i] = item;
			}
		}
	}

	public JSONObject getDTOJSONObject() throws JSONException {
		JSONObject object = new JSONObject();
		JSONArray array = new JSONArray();
		// A null array leaves the key out, giving {}, while a zero-length array writes an empty
		// JSON array.
		if (consumerCategories instanceof MclConsumerCategory[]) {
			for (int i = 0; i < consumerCategories.length; i++) {
				array.put(consumerCategories[i].getDTOJSONObject());
			}
			object.put("consumerCategories", array);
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

	/**
	 * Any JSONException, whether from parsing the text or from reading an element, ends with a
	 * null result.
	 */
	public static MclConsumerCategories fromJson(String json) throws MclException {
		MclConsumerCategories result = null;
		try {
			JSONObject object = new JSONObject(json);
			result = new MclConsumerCategories(object);
		} catch (JSONException e) {
		}
		return result;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// A null array hashes to 0, giving 31 * 1 + 0 = 31.
		result = prime * result + Arrays.hashCode(consumerCategories);
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) return true;
		if (obj == null) return false;
		if (getClass() != obj.getClass()) return false;
		MclConsumerCategories other = (MclConsumerCategories) obj;
		// Compares element by element using MclConsumerCategory.equals; two null arrays are equal.
		if (!Arrays.equals(consumerCategories, other.consumerCategories)) return false;
		return true;
	}

}
