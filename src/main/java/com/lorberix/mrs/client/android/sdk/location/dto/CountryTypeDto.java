package com.lorberix.mrs.client.android.sdk.location.dto;

import com.lorberix.mrs.client.android.sdk.common.generated.MclBaseDto;
import com.lorberix.mrs.client.android.sdk.common.generated.MclException;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONStringer;

/**
 * CountryTypeDto
 * 
 * The data transfer object for a country
 * 
 */
public class CountryTypeDto extends MclBaseDto {

	/**
	 * countryID is a String, unlike the Integer IDs of the other DTOs. It is written as a JSON
	 * string, and a numeric countryID in incoming JSON is read as its text, so 7 becomes "7".
	 */
	private String countryID;
	private String name;
	private String iso;

	/**
	 * Gets countryID value
	 * 
	 * @return String countryID value
	 */
	public String getCountryID() {
		return countryID;
	}

	/**
	 * Sets countryID value
	 * 
	 * @param String
	 *            countryID value
	 */
	public void setCountryID(final String countryID) {
		this.countryID = countryID;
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
	 * Gets iso value
	 * 
	 * @return String iso value
	 */
	public String getIso() {
		return iso;
	}

	/**
	 * Sets iso value
	 * 
	 * @param String
	 *            iso value
	 */
	public void setIso(final String iso) {
		this.iso = iso;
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
			// A supplied stringer must be where a value may go, such as after key("country"). The
			// returned text is the whole stringer, not only this country.
			stringer.object();
			if (this.countryID != null) {
				stringer.key("countryID").value(this.countryID);
			}
			if (this.name != null) {
				stringer.key("name").value(this.name);
			}
			if (this.iso != null) {
				stringer.key("iso").value(this.iso);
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
	public static CountryTypeDto fromJson(String json) throws MclException {
		return fromJson(null, json);
	}

	/**
	 * Transform a Json representation to java object CountryTypeDto
	 * 
	 * @param json
	 * @return a CountryTypeDto
	 * @throws MclException
	 */
	public static CountryTypeDto fromJson(CountryTypeDto countryType,
			String json) throws MclException {

		CountryTypeDto returnObject = null;

		// A null json returns null, and a supplied countryType stays as it was.
		if (json == null) {
			// do nothing, remain null
		} else {

			if (countryType == null) {
				returnObject = new CountryTypeDto();
			} else {
				// A supplied instance is updated in place. Keys not in json keep their current
				// values.
				returnObject = countryType;
			}

			try {
				JSONObject object = new JSONObject(json);

				if (object.has("countryID")) {
					// optString turns any value into text, so a present key always sets a non-null
					// string.
					returnObject.setCountryID(object.optString("countryID"));
				}
				if (object.has("name")) {
					returnObject.setName(object.optString("name"));
				}
				if (object.has("iso")) {
					returnObject.setIso(object.optString("iso"));
				}

			} catch (JSONException e) {
				throw new MclException(-9999,
						"Unknown error (JSONException)");
			}
		}

		return returnObject;
	}

}
