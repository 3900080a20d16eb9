package com.lorberix.mrs.client.android.sdk.location.dto;

import com.lorberix.mrs.client.android.sdk.common.generated.MclBaseDto;
import com.lorberix.mrs.client.android.sdk.common.generated.MclException;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONStringer;

/**
 * AreaTypeDto
 * 
 * The data transfer object for an area
 * 
 */
public class AreaTypeDto extends MclBaseDto {

	/**
	 * Both fields may be null and are then left out of the JSON.
	 */
	private Integer areaID;
	private String name;

	/**
	 * Gets areaID value
	 * 
	 * @return Integer areaID value
	 */
	public Integer getAreaID() {
		return areaID;
	}

	/**
	 * Sets areaID value
	 * 
	 * @param Integer
	 *            areaID value
	 */
	public void setAreaID(final Integer areaID) {
		this.areaID = areaID;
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
			// A supplied stringer must be at a value position, for example after key("area") in
			// AddressTypeDto. The returned text is the whole stringer, not only this area.
			stringer.object();
			if (this.areaID != null) {
				stringer.key("areaID").value(this.areaID);
			}
			if (this.name != null) {
				stringer.key("name").value(this.name);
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
	public static AreaTypeDto fromJson(String json) throws MclException {
		return fromJson(null, json);
	}

	/**
	 * Transform a Json representation to java object AreaTypeDto
	 * 
	 * @param json
	 * @return a AreaTypeDto
	 * @throws MclException
	 */
	public static AreaTypeDto fromJson(AreaTypeDto areaType, String json)
			throws MclException {

		AreaTypeDto returnObject = null;

		// A null json returns null, and a supplied areaType stays unchanged.
		if (json == null) {
			// do nothing, remain null
		} else {

			if (areaType == null) {
				returnObject = new AreaTypeDto();
			} else {
				returnObject = areaType;
			}

			try {
				JSONObject object = new JSONObject(json);

				if (object.has("areaID")) {
					// optInt converts instead of failing. 3.7 gives 3, "12" gives 12, and JSON
					// null or other non-numeric values give 0. A present key therefore always sets
					// a number, never null.
					returnObject.setAreaID(object.optInt("areaID"));
				}
				if (object.has("name")) {
					returnObject.setName(object.optString("name"));
				}

			} catch (JSONException e) {
				throw new MclException(-9999,
						"Unknown error (JSONException)");
			}
		}

		return returnObject;
	}

}
