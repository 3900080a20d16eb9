package com.lorberix.mrs.client.android.sdk.location.dto;

import com.lorberix.mrs.client.android.sdk.common.generated.MclBaseDto;
import com.lorberix.mrs.client.android.sdk.common.generated.MclException;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONStringer;

/**
 * CitiesDto
 * 
 * The data transfer object for a list of cities
 * 
 */
public class CitiesDto extends MclBaseDto {

	/**
	 * The list starts empty, not null. toJson needs a non-null list and non-null elements, so
	 * setCities must not be given null.
	 */
	private ArrayList<CityTypeDto> cities = new ArrayList<CityTypeDto>();

	/**
	 * Gets cities value
	 * 
	 * @return ArrayList<CityTypeDto> cities value
	 */
	public ArrayList<CityTypeDto> getCities() {
		return cities;
	}

	/**
	 * Sets cities value
	 * 
	 * @param ArrayList
	 *            <CityTypeDto> cities value
	 */
	public void setCities(final ArrayList<CityTypeDto> cities) {
		// The list is stored by reference, not copied.
		this.cities = cities;
	}


	/**
	 * Synonym to toJson(null)
	 * 
	 * @throws MclException
	 * @see #toJson(JSONStringer)
	 */
	@Override
	public String toJson() throws MclException {
		return this.toJson(null);
	}

	/**
	 * Transforms this instance to a Json representation by using stringer
	 * 
	 * @return (most probably) stringer as String
	 * @throws MclException
	 */
	public String toJson(JSONStringer stringer) throws MclException {

		// enable reuse of JSONStringer
		if (stringer == null) {
			stringer = new JSONStringer();
		}

		try {
			stringer.object();
			// With no cities, the "cities" key is left out, so an empty array is never written.
			if (this.cities.size() > 0) {
				stringer.key("cities");
				stringer.array();
				for (int i = 0; i < cities.size(); i++) {
					cities.get(i).toJson(stringer);
				}
				stringer.endArray();
			}
			stringer.endObject();

		} catch (JSONException e) {
			throw new MclException(-9999,
					"Unknown error (JSONException)");
		}

		return stringer.toString();
	}

	/**
	 * Synonym to fromJson(null, json)
	 * 
	 * @see #fromJson(null, json)
	 */
	public static CitiesDto fromJson(String json) throws MclException {
		return fromJson(null, json);
	}

	/**
	 * Transform a Json representation to java object CitiesDto
	 * 
	 * @param json
	 * @return a CitiesDto
	 * @throws MclException
	 */
	public static CitiesDto fromJson(CitiesDto cities, String json)
			throws MclException {

		CitiesDto returnObject = null;

		// A null json returns null, and a supplied cities is not touched.
		if (json == null) {
			// do nothing, remain null
		} else {

			if (cities == null) {
				returnObject = new CitiesDto();
			} else {
				returnObject = cities;
			}

			try {
				JSONObject object = new JSONObject(json);

				if (object.has("cities")) {
					// A present "cities" key replaces any existing list with a new one. If the
					// value is not an array, the result is an empty list.
					returnObject.setCities(new ArrayList<CityTypeDto>());
					JSONArray jsonCities = object.optJSONArray("cities");
					if (jsonCities != null) {
						for (int i = 0; i < jsonCities.length(); i++) {
							// Each element must be a JSON object. Otherwise getJSONObject throws
							// and the parse fails partway, with earlier cities already in the
							// list.
							returnObject.getCities().add(
									CityTypeDto.fromJson(null, jsonCities
											.getJSONObject(i).toString()));
						}
					}

				}

			} catch (JSONException e) {
				throw new MclException(-9999,
						"Unknown error (JSONException)");
			}
		}

		return returnObject;
	}

}
