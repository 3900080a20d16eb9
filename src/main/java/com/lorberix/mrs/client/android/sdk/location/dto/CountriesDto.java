package com.lorberix.mrs.client.android.sdk.location.dto;

import com.lorberix.mrs.client.android.sdk.common.generated.MclBaseDto;
import com.lorberix.mrs.client.android.sdk.common.generated.MclException;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONStringer;

/**
 * CountriesDto
 * 
 * The data transfer object for a list of countries
 * 
 */
public class CountriesDto extends MclBaseDto {

	/**
	 * The list starts empty, not null. toJson calls size() on it, so setCountries must not be
	 * given null, and no element may be null.
	 */
	private ArrayList<CountryTypeDto> countries = new ArrayList<CountryTypeDto>();

	/**
	 * Gets countries value
	 * 
	 * @return ArrayList<CountryTypeDto> countries value
	 */
	public ArrayList<CountryTypeDto> getCountries() {
		return countries;
	}

	/**
	 * Sets countries value
	 * 
	 * @param ArrayList
	 *            <CountryTypeDto> countries value
	 */
	public void setCountries(final ArrayList<CountryTypeDto> countries) {
		// The list is held by reference, so the caller and this DTO share it.
		this.countries = countries;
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
			// When the list is empty, no "countries" key is written. Reading that JSON back gives
			// an empty list again.
			if (this.countries.size() > 0) {
				stringer.key("countries");
				stringer.array();
				for (int i = 0; i < countries.size(); i++) {
					countries.get(i).toJson(stringer);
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
	public static CountriesDto fromJson(String json) throws MclException {
		return fromJson(null, json);
	}

	/**
	 * Transform a Json representation to java object CountriesDto
	 * 
	 * @param json
	 * @return a CountriesDto
	 * @throws MclException
	 */
	public static CountriesDto fromJson(CountriesDto countries, String json)
			throws MclException {

		CountriesDto returnObject = null;

		// A null json returns null without touching a supplied countries.
		if (json == null) {
			// do nothing, remain null
		} else {

			if (countries == null) {
				returnObject = new CountriesDto();
			} else {
				returnObject = countries;
			}

			try {
				JSONObject object = new JSONObject(json);

				if (object.has("countries")) {
					// A present key always resets the list, even on a supplied instance. A value
					// that is not an array leaves the list empty.
					returnObject.setCountries(new ArrayList<CountryTypeDto>());
					JSONArray jsonCountries = object.optJSONArray("countries");
					if (jsonCountries != null) {
						for (int i = 0; i < jsonCountries.length(); i++) {
							// A non-object element makes getJSONObject throw, ending the parse
							// with the list partly filled.
							returnObject.getCountries().add(
									CountryTypeDto.fromJson(null, jsonCountries
											.getJSONObject(i).toString()));
						}
					}

				}

			} catch (JSONException e) {
				// Every JSON error becomes the same code -9999 and message.
				throw new MclException(-9999,
						"Unknown error (JSONException)");
			}
		}

		return returnObject;
	}

}
