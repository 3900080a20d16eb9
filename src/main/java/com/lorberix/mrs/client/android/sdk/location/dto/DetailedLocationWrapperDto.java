package com.lorberix.mrs.client.android.sdk.location.dto;

import com.lorberix.mrs.client.android.sdk.common.generated.MclBaseDto;
import com.lorberix.mrs.client.android.sdk.common.generated.MclException;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONStringer;

/**
 * DetailedLocationWrapperDto
 * 
 * The data transfer object wrapping location details and an image URL
 * 
 */
public class DetailedLocationWrapperDto extends MclBaseDto {

	/**
	 * Both fields may be null and are left out of the JSON when they are.
	 */
	private DetailedLocationTypeDto locationDetails;
	private String imageURL;

	/**
	 * Gets locationDetails value
	 * 
	 * @return DetailedLocationTypeDto locationDetails value
	 */
	public DetailedLocationTypeDto getLocationDetails() {
		return locationDetails;
	}

	/**
	 * Sets locationDetails value
	 * 
	 * @param DetailedLocationTypeDto
	 *            locationDetails value
	 */
	public void setLocationDetails(
			final DetailedLocationTypeDto locationDetails) {
		this.locationDetails = locationDetails;
	}

	/**
	 * Gets imageURL value
	 * 
	 * @return String imageURL value
	 */
	public String getImageURL() {
		return imageURL;
	}

	/**
	 * Sets imageURL value
	 * 
	 * @param String
	 *            imageURL value
	 */
	public void setImageURL(final String imageURL) {
		this.imageURL = imageURL;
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
			// A supplied stringer must be at a value position. The nested locationDetails writes
			// into it too, and the returned text is the stringer's whole content.
			stringer.object();
			if (this.locationDetails != null) {
				stringer.key("locationDetails");
				// The nested DTO writes its own object, including its address and properties,
				// right after the key above.
				this.locationDetails.toJson(stringer);
			}
			if (this.imageURL != null) {
				stringer.key("imageURL").value(this.imageURL);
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
	public static DetailedLocationWrapperDto fromJson(String json)
			throws MclException {
		return fromJson(null, json);
	}

	/**
	 * Transform a Json representation to java object
	 * DetailedLocationWrapperDto
	 * 
	 * @param json
	 * @return a DetailedLocationWrapperDto
	 * @throws MclException
	 */
	public static DetailedLocationWrapperDto fromJson(
			DetailedLocationWrapperDto detailedLocationWrapper, String json)
			throws MclException {

		DetailedLocationWrapperDto returnObject = null;

		// A null json returns null and leaves a supplied detailedLocationWrapper untouched.
		if (json == null) {
			// do nothing, remain null
		} else {

			if (detailedLocationWrapper == null) {
				returnObject = new DetailedLocationWrapperDto();
			} else {
				// A supplied instance is changed in place. Keys missing from json keep their
				// current values.
				returnObject = detailedLocationWrapper;
			}

			try {
				JSONObject object = new JSONObject(json);

				if (object.has("locationDetails")) {
					// A value that is not an object, such as JSON null, is skipped. Otherwise it
					// is re-serialised and parsed into a new DetailedLocationTypeDto, replacing
					// any held details rather than merging.
					if (object.optJSONObject("locationDetails") != null) {
						returnObject.setLocationDetails(DetailedLocationTypeDto
								.fromJson(null,
										object.optJSONObject("locationDetails")
												.toString()));
					}
				}
				if (object.has("imageURL")) {
					// optString stores a non-string value as its text, so a present key always
					// sets a non-null string.
					returnObject.setImageURL(object.optString("imageURL"));
				}

			} catch (JSONException e) {
				// Any parse failure, including one inside the nested details, arrives here as code
				// -9999.
				throw new MclException(-9999,
						"Unknown error (JSONException)");
			}
		}

		return returnObject;
	}

}
