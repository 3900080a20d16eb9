package com.lorberix.mrs.client.android.sdk.location.dto;

import com.lorberix.mrs.client.android.sdk.common.generated.MclBaseDto;
import com.lorberix.mrs.client.android.sdk.common.generated.MclException;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONStringer;

/**
 * AreasDto
 * 
 * The data transfer object for a list of areas
 * 
 */
public class AreasDto extends MclBaseDto {

	/**
	 * The list starts empty, not null. toJson calls size() on it and toJson on each element, so
	 * neither the list nor any element may be null.
	 */
	private ArrayList<AreaTypeDto> areas = new ArrayList<AreaTypeDto>();

	/**
	 * Gets areas value
	 * 
	 * @return ArrayList<AreaTypeDto> areas value
	 */
	public ArrayList<AreaTypeDto> getAreas() {
		return areas;
	}

	/**
	 * Sets areas value
	 * 
	 * @param ArrayList
	 *            <AreaTypeDto> areas value
	 */
	public void setAreas(final ArrayList<AreaTypeDto> areas) {
		// The list is kept by reference, so later changes by the caller show up in toJson.
		this.areas = areas;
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
			// An empty list writes no "areas" key at all, never an empty array.
			if (this.areas.size() > 0) {
				stringer.key("areas");
				stringer.array();
				for (int i = 0; i < areas.size(); i++) {
					areas.get(i).toJson(stringer);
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
	public static AreasDto fromJson(String json) throws MclException {
		return fromJson(null, json);
	}

	/**
	 * Transform a Json representation to java object AreasDto
	 * 
	 * @param json
	 * @return a AreasDto
	 * @throws MclException
	 */
	public static AreasDto fromJson(AreasDto areas, String json)
			throws MclException {

		AreasDto returnObject = null;

		// A null json returns null and leaves a supplied areas untouched.
		if (json == null) {
			// do nothing, remain null
		} else {

			if (areas == null) {
				returnObject = new AreasDto();
			} else {
				returnObject = areas;
			}

			try {
				JSONObject object = new JSONObject(json);

				if (object.has("areas")) {
					// A present key always swaps in a new list, even on a supplied instance. If
					// the value is not an array, the list stays empty.
					returnObject.setAreas(new ArrayList<AreaTypeDto>());
					JSONArray jsonAreas = object.optJSONArray("areas");
					if (jsonAreas != null) {
						for (int i = 0; i < jsonAreas.length(); i++) {
							// getJSONObject throws for an element that is not an object. That
							// fails the whole parse after earlier elements have already been
							// added.
							returnObject.getAreas().add(
									AreaTypeDto.fromJson(null, jsonAreas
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
