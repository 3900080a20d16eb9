/*
 * Wraps an array of MclConsumerPreference under the key consumerPreferences and converts it to and
 * from JSON. Parsing reads that key's value as a string, reparses it as a JSONArray and builds one
 * MclConsumerPreference per element through that class's JSON constructor. Serializing calls each
 * element's getDTOJSONObject and collects the results into a new JSONArray. equals and hashCode
 * delegate the comparison of elements to MclConsumerPreference.
 */
package com.lorberix.mrs.client.sdk.commerce.models;

import com.lorberix.mrs.client.android.sdk.common.generated.MclBaseDto;
import com.lorberix.mrs.client.android.sdk.common.generated.MclException;

import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MclConsumerPreferences extends MclBaseDto {

	private MclConsumerPreference[] consumerPreferences;

	private static final String CONSUMERPREFERENCES_JSONOBJECT_KEY = "consumerPreferences";

	public MclConsumerPreference[] getConsumerPreferences() {
		return consumerPreferences;
	}

	public void setConsumerPreferences(MclConsumerPreference[] consumerPreferences) {
		this.consumerPreferences = consumerPreferences;
	}

	public MclConsumerPreferences() {
		super();
	}

	@Override
	public boolean isValid() {
		// No checks are made, so every instance counts as valid, including one with a null array;
		// elements are not validated either.
		boolean isValid = true;
		return isValid;
	}

	public MclConsumerPreferences(JSONObject jsonObject) throws JSONException {
		this();
		// The field stays null when the key is absent or JSON null, and getDTOJSONObject turns
		// that back into an object without the key.
		this.consumerPreferences = null;
		if(!jsonObject.isNull(CONSUMERPREFERENCES_JSONOBJECT_KEY)) {
			if(jsonObject.getString(CONSUMERPREFERENCES_JSONOBJECT_KEY) instanceof String) {
				JSONArray jsonArray = new JSONArray(jsonObject.getString(CONSUMERPREFERENCES_JSONOBJECT_KEY));
				// The array is sized to the JSON length and filled by index, so element order is
				// kept; a non-object element makes getJSONObject throw, and the constructor fails.
				this.consumerPreferences = new MclConsumerPreference[jsonArray.length()];
				for(int index = 0; index < jsonArray.length(); index++) {
					MclConsumerPreference val = new MclConsumerPreference(jsonArray.getJSONObject(index));
					this.consumerPreferences[index] = val;
				}
			}
		}
	}

	public JSONObject getDTOJSONObject() throws JSONException {
		JSONObject jsonObject = new JSONObject();
		JSONArray jsonArray = new JSONArray();
		// A null array omits the key entirely, while an empty array writes "consumerPreferences":
		// []; parsing keeps that distinction as null versus a zero-length array.
		if(this.consumerPreferences instanceof MclConsumerPreference[]) {
			for (int index = 0; index < this.consumerPreferences.length; index++) {
				jsonArray.put(this.consumerPreferences[index].getDTOJSONObject());
			}
			jsonObject.put(CONSUMERPREFERENCES_JSONOBJECT_KEY,jsonArray);
		}
		return jsonObject;
	}

	@Override
	public String toJson() throws MclException {
		String jsonString = null;
		try {
			jsonString = this.getDTOJSONObject().toString();
		} catch(JSONException e) {
		}
		return jsonString;
	}

	public static MclConsumerPreferences fromJson(String jsonString) throws MclException {
		MclConsumerPreferences dtoObject = null;
		try {
			dtoObject = new MclConsumerPreferences(new JSONObject(jsonString));
		} catch(JSONException e) {
		}
		return dtoObject;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// Arrays.hashCode gives 0 for a null array and 1 for an empty one, so those cases hash to
		// 31 and 32.
		result = prime * result + Arrays.hashCode(this.consumerPreferences);
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj == null) {
			return false;
		}
		if (getClass() != obj.getClass()) {
			return false;
		}
		MclConsumerPreferences other = (MclConsumerPreferences) obj;
		// Arrays.equals treats two nulls as equal; otherwise it compares the lengths and then each
		// element with MclConsumerPreference.equals.
		if (!Arrays.equals(this.consumerPreferences, other.consumerPreferences)) {
			return false;
		}
		return true;
	}

}
