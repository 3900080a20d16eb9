/*
 * Holds an array of MclLanguage objects under the key locations and converts the whole list to and
 * from JSON. Parsing reads the locations value as text, reparses it as a JSONArray and builds each
 * element with the MclLanguage JSONObject constructor; serialising calls each element's
 * getDTOJSONObject in index order. fromJson and toJson return null when org.json throws a
 * JSONException, and isValid accepts every instance.
 */
package com.lorberix.mrs.client.sdk.commerce.models;

import com.lorberix.mrs.client.android.sdk.common.generated.MclBaseDto;
import com.lorberix.mrs.client.android.sdk.common.generated.MclException;

import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MclLanguages extends MclBaseDto {

	private MclLanguage[] locations;

	public MclLanguage[] getLocations() {
		return this.locations;
	}

	public void setLocations(MclLanguage[] locations) {
		this.locations = locations;
	}

	public MclLanguages() {
	}

	@Override
	public boolean isValid() {
		return true;
	}

	public MclLanguages(JSONObject jsonObject) throws JSONException {

		this.locations = null;

		if (!jsonObject.isNull("locations")

				&& jsonObject.getString("locations") instanceof String) {

			JSONArray as_locations = new JSONArray(
					jsonObject.getString("locations"));

			this.locations = new MclLanguage[as_locations.length()];

			// An array entry that is not an object makes getJSONObject throw, which aborts the
			// whole parse.
			for (int vi_i = 0; vi_i < as_locations.length(); vi_i++) {
				MclLanguage ao_locations = new MclLanguage(
						as_locations.getJSONObject(vi_i));

				this.locations[vi_i] = ao_locations;
			}

		}

	}

	public JSONObject getDTOJSONObject() throws JSONException {

		JSONObject jsonObject = new JSONObject();

		JSONArray as_locations = new JSONArray();

		// Every element must be non-null, since getDTOJSONObject is called on each one; a null
		// array omits the key.
		if (locations instanceof MclLanguage[]) {

			for (int vi_i = 0; vi_i < locations.length; vi_i++) {
				as_locations.put(locations[vi_i].getDTOJSONObject());
			}

			jsonObject.put("locations", as_locations);
		}

		return jsonObject;
	}

	@Override
	public String toJson() throws MclException {

		String jsonString = null;

		try {
			jsonString = getDTOJSONObject().toString();
		} catch (JSONException jsonException) {
		}

		return jsonString;
	}

	public static MclLanguages fromJson(String jsonString) throws MclException {

		MclLanguages mrObject = null;

		try {

			JSONObject jsonObject = new JSONObject(jsonString);

			mrObject = new MclLanguages(jsonObject);

		} catch (JSONException jsonException) {
		}

		return mrObject;
	}

	@Override
	public int hashCode() {
		final int prime = 31;

		int result = 1;

		// Arrays.hashCode combines the element hashes, so it relies on MclLanguage.hashCode being
		// content-based, which it is.
		result = prime * result + Arrays.hashCode(locations);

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

		MclLanguages other = (MclLanguages) obj;

		if (!Arrays.equals(locations, other.locations))

			return false;

		return true;
	}
}
