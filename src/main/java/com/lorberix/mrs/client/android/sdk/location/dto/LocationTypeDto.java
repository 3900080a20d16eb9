package com.lorberix.mrs.client.android.sdk.location.dto;

import com.lorberix.mrs.client.android.sdk.common.generated.MclBaseDto;
import com.lorberix.mrs.client.android.sdk.common.generated.MclException;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONStringer;

/**
 * LocationTypeDto
 * 
 * The data transfer object for a location
 * 
 */
public class LocationTypeDto extends MclBaseDto {

	/**
	 * All four fields may be null. toJson omits null fields, and fromJson changes only fields
	 * whose keys appear.
	 */
	private Integer locationID;
	private String name;
	/**
	 * coordinates and typeString are kept as plain text. Nothing here checks or parses their
	 * content.
	 */
	private String coordinates;
	private String typeString;

	/**
	 * Gets locationID value
	 * 
	 * @return Integer locationID value
	 */
	public Integer getLocationID() {
		return locationID;
	}

	/**
	 * Sets locationID value
	 * 
	 * @param Integer
	 *            locationID value
	 */
	public void setLocationID(final Integer locationID) {
		this.locationID = locationID;
	}

	/**
	 * Gets name value
	 * 
	 * @return String name value
	 */
	public String getName() {
		return name;
	}

	/**
	 * Sets name value
	 * 
	 * @param String
	 *            name value
	 */
	public void setName(final String name) {
		this.name = name;
	}

	/**
	 * Gets coordinates value
	 * 
	 * @return String coordinates value
	 */
	public String getCoordinates() {
		return coordinates;
	}

	/**
	 * Sets coordinates value
	 * 
	 * @param String
	 *            coordinates value
	 */
	public void setCoordinates(final String coordinates) {
		this.coordinates = coordinates;
	}

	/**
	 * Gets typeString value
	 * 
	 * @return String typeString value
	 */
	public String getTypeString() {
		return typeString;
	}

	/**
	 * Sets typeString value
	 * 
	 * @param String
	 *            typeString value
	 */
	public void setTypeString(final String typeString) {
		this.typeString = typeString;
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
			// A supplied stringer must be where a value may go, such as after key() or inside
			// array(). The returned text is the stringer's whole content, not only this location.
			stringer.object();
			if (this.locationID != null) {
				// locationID is written as a JSON number, while the other three fields are written
				// as strings.
				stringer.key("locationID").value(this.locationID);
			}
			if (this.name != null) {
				stringer.key("name").value(this.name);
			}
			if (this.coordinates != null) {
				stringer.key("coordinates").value(this.coordinates);
			}
			if (this.typeString != null) {
				stringer.key("typeString").value(this.typeString);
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
	public static LocationTypeDto fromJson(String json) throws MclException {
		return fromJson(null, json);
	}

	/**
	 * Transform a Json representation to java object LocationTypeDto
	 * 
	 * @param json
	 * @return a LocationTypeDto
	 * @throws MclException
	 */
	public static LocationTypeDto fromJson(LocationTypeDto locationType,
			String json) throws MclException {

		LocationTypeDto returnObject = null;

		// A null json returns null, and a supplied locationType is left unchanged.
		if (json == null) {
			// do nothing, remain null
		} else {

			if (locationType == null) {
				returnObject = new LocationTypeDto();
			} else {
				// A supplied instance is updated in place. Keys absent from json keep its current
				// values.
				returnObject = locationType;
			}

			try {
				JSONObject object = new JSONObject(json);

				if (object.has("locationID")) {
					// optInt converts instead of failing. 3.7 gives 3, "12" gives 12, and JSON
					// null or other text gives 0, so a present key never yields null.
					returnObject.setLocationID(object.optInt("locationID"));
				}
				if (object.has("name")) {
					returnObject.setName(object.optString("name"));
				}
				if (object.has("coordinates")) {
					// optString stores a non-string value as text. A number 5 becomes "5", and an
					// array becomes its JSON text.
					returnObject.setCoordinates(object.optString("coordinates"));
				}
				if (object.has("typeString")) {
					returnObject.setTypeString(object.optString("typeString"));
				}

			} catch (JSONException e) {
				// Only invalid json text reaches here. The opt calls above do not throw.
				throw new MclException(-9999,
						"Unknown error (JSONException)");
			}
		}

		return returnObject;
	}

}
