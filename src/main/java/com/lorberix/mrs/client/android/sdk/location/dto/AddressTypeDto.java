package com.lorberix.mrs.client.android.sdk.location.dto;

import com.lorberix.mrs.client.android.sdk.common.generated.MclBaseDto;
import com.lorberix.mrs.client.android.sdk.common.generated.MclException;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONStringer;

/**
 * AddressTypeDto
 * 
 * The data transfer object for an address
 * 
 */
public class AddressTypeDto extends MclBaseDto {

	/**
	 * Every field may be null. toJson leaves null fields out and fromJson sets only the keys it
	 * finds, so an unset field stays null through a round trip.
	 */
	private CityTypeDto city;
	private String addressLine;
	private AreaTypeDto area;
	private CountryTypeDto country;
	private String postcode;

	/**
	 * Gets city value
	 * 
	 * @return CityTypeDto city value
	 */
	public CityTypeDto getCity() {
		return city;
	}

	/**
	 * Sets city value
	 * 
	 * @param CityTypeDto
	 *            city value
	 */
	public void setCity(final CityTypeDto city) {
		this.city = city;
	}

	/**
	 * Gets addressLine value
	 * 
	 * @return String addressLine value
	 */
	public String getAddressLine() {
		return addressLine;
	}

	/**
	 * Sets addressLine value
	 * 
	 * @param String
	 *            addressLine value
	 */
	public void setAddressLine(final String addressLine) {
		this.addressLine = addressLine;
	}

	/**
	 * Gets area value
	 * 
	 * @return AreaTypeDto area value
	 */
	public AreaTypeDto getArea() {
		return area;
	}

	/**
	 * Sets area value
	 * 
	 * @param AreaTypeDto
	 *            area value
	 */
	public void setArea(final AreaTypeDto area) {
		this.area = area;
	}

	/**
	 * Gets country value
	 * 
	 * @return CountryTypeDto country value
	 */
	public CountryTypeDto getCountry() {
		return country;
	}

	/**
	 * Sets country value
	 * 
	 * @param CountryTypeDto
	 *            country value
	 */
	public void setCountry(final CountryTypeDto country) {
		this.country = country;
	}

	/**
	 * Gets postcode value
	 * 
	 * @return String postcode value
	 */
	public String getPostcode() {
		return postcode;
	}

	/**
	 * Sets postcode value
	 * 
	 * @param String
	 *            postcode value
	 */
	public void setPostcode(final String postcode) {
		this.postcode = postcode;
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
			// This writes one object as a value. A supplied stringer must be where a value may go,
			// such as right after key() or inside array(). The returned text is everything the
			// stringer holds, not only this address.
			stringer.object();
			if (this.city != null) {
				stringer.key("city");
				// The nested DTO opens and closes its own object after the key written above.
				this.city.toJson(stringer);
			}
			if (this.addressLine != null) {
				stringer.key("addressLine").value(this.addressLine);
			}
			if (this.area != null) {
				stringer.key("area");
				this.area.toJson(stringer);
			}
			if (this.country != null) {
				stringer.key("country");
				this.country.toJson(stringer);
			}
			if (this.postcode != null) {
				stringer.key("postcode").value(this.postcode);
			}
			stringer.endObject();

		} catch (JSONException e) {
			// Every JSON failure is reported with the same code -9999 and one fixed message.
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
	public static AddressTypeDto fromJson(String json) throws MclException {
		return fromJson(null, json);
	}

	/**
	 * Transform a Json representation to java object AddressTypeDto
	 * 
	 * @param json
	 * @return a AddressTypeDto
	 * @throws MclException
	 */
	public static AddressTypeDto fromJson(AddressTypeDto addressType,
			String json) throws MclException {

		AddressTypeDto returnObject = null;

		// A null json returns null and leaves a supplied addressType untouched.
		if (json == null) {
			// do nothing, remain null
		} else {

			if (addressType == null) {
				returnObject = new AddressTypeDto();
			} else {
				// A supplied instance is changed in place. Keys missing from json keep its current
				// values, so the result can mix old and new data.
				returnObject = addressType;
			}

			try {
				JSONObject object = new JSONObject(json);

				// If the value is not an object, such as JSON null or a string, the key is skipped
				// and the current city stays. Otherwise the value is turned back into text and
				// parsed into a new CityTypeDto, which replaces the held city rather than merging
				// with it.
				if (object.has("city")) {
					if (object.optJSONObject("city") != null) {
						returnObject.setCity(CityTypeDto.fromJson(null,
								object.optJSONObject("city").toString()));
					}
				}
				if (object.has("addressLine")) {
					// optString stores a non-string value as its text, so the number 12 becomes
					// "12".
					returnObject.setAddressLine(object
							.optString("addressLine"));
				}
				if (object.has("area")) {
					if (object.optJSONObject("area") != null) {
						returnObject.setArea(AreaTypeDto.fromJson(null,
								object.optJSONObject("area").toString()));
					}
				}
				if (object.has("country")) {
					if (object.optJSONObject("country") != null) {
						returnObject.setCountry(CountryTypeDto.fromJson(null,
								object.optJSONObject("country").toString()));
					}
				}
				if (object.has("postcode")) {
					returnObject.setPostcode(object.optString("postcode"));
				}

			} catch (JSONException e) {
				// With a supplied instance, fields set before the failure stay changed.
				throw new MclException(-9999,
						"Unknown error (JSONException)");
			}
		}

		return returnObject;
	}

}
