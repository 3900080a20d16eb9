package com.lorberix.mrs.client.android.sdk.location.dto;

import com.lorberix.mrs.client.android.sdk.common.generated.MclBaseDto;
import com.lorberix.mrs.client.android.sdk.common.generated.MclException;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONStringer;

/**
 * CityTypeDto
 * 
 * The data transfer object for a city
 * 
 */
public class CityTypeDto extends MclBaseDto {

	/**
	 * Both fields may be null. toJson then omits them, and fromJson leaves them as they were when
	 * the key is absent.
	 */
	private Integer cityID;
	private String name;

	/**
	 * Gets cityID value
	 * 
	 * @return Integer cityID value
	 */
	public Integer getCityID() {
		return cityID;
	}

	/**
	 * Sets cityID value
	 * 
	 * @param Integer
	 *            cityID value
	 */
	public void setCityID(final Integer cityID) {
		this.cityID = cityID;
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
			// A supplied stringer must be at a value position, such as after key("city") in
			// AddressTypeDto. The returned text covers the whole stringer.
			stringer.object();
			if (this.cityID != null) {
				// cityID is written as a JSON number.
				stringer.key("cityID").value(this.cityID);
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
	public static CityTypeDto fromJson(String json) throws MclException {
		return fromJson(null, json);
	}

	/**
	 * Transform a Json representation to java object CityTypeDto
	 * 
	 * @param json
	 * @return a CityTypeDto
	 * @throws MclException
	 */
	public static CityTypeDto fromJson(CityTypeDto cityType, String json)
			throws MclException {

		CityTypeDto returnObject = null;

		// A null json returns null and leaves a supplied cityType unchanged.
		if (json == null) {
			// do nothing, remain null
		} else {

			if (cityType == null) {
				returnObject = new CityTypeDto();
			} else {
				returnObject = cityType;
			}

			try {
				JSONObject object = new JSONObject(json);

				if (object.has("cityID")) {
					// optInt never fails here. 3.7 becomes 3, "12" becomes 12, and JSON null or
					// text becomes 0. A present key always sets a value.
					returnObject.setCityID(object.optInt("cityID"));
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
