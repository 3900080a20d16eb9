package com.lorberix.mrs.client.android.sdk.location.dto;

import com.lorberix.mrs.client.android.sdk.common.generated.MclBaseDto;
import com.lorberix.mrs.client.android.sdk.common.generated.MclException;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONStringer;

/**
 * DetailedLocationTypeDto
 * 
 * The data transfer object for a location with address and properties
 * 
 */
public class DetailedLocationTypeDto extends MclBaseDto {

	/**
	 * The scalar fields and address may be null and are then omitted from the JSON. properties
	 * starts empty and must stay non-null because toJson calls size() on it.
	 */
	private Integer locationID;
	private String name;
	private String description;
	private AddressTypeDto address;
	/**
	 * No element of properties may be null, since toJson calls toJson on each.
	 */
	private ArrayList<PropertyTypeDto> properties = new ArrayList<PropertyTypeDto>();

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
	 * Gets description value
	 * 
	 * @return String description value
	 */
	public String getDescription() {
		return description;
	}

	/**
	 * Sets description value
	 * 
	 * @param String
	 *            description value
	 */
	public void setDescription(final String description) {
		this.description = description;
	}

	/**
	 * Gets address value
	 * 
	 * @return AddressTypeDto address value
	 */
	public AddressTypeDto getAddress() {
		return address;
	}

	/**
	 * Sets address value
	 * 
	 * @param AddressTypeDto
	 *            address value
	 */
	public void setAddress(final AddressTypeDto address) {
		this.address = address;
	}

	/**
	 * Gets properties value
	 * 
	 * @return ArrayList<PropertyTypeDto> properties value
	 */
	public ArrayList<PropertyTypeDto> getProperties() {
		return properties;
	}

	/**
	 * Sets properties value
	 * 
	 * @param ArrayList
	 *            <PropertyTypeDto> properties value
	 */
	public void setProperties(final ArrayList<PropertyTypeDto> properties) {
		// The list is stored by reference, not copied.
		this.properties = properties;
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
			// A supplied stringer must be at a value position, for example after
			// key("locationDetails") in DetailedLocationWrapperDto. Nested address and properties
			// are written into the same stringer, and the returned text is its whole content.
			stringer.object();
			if (this.locationID != null) {
				stringer.key("locationID").value(this.locationID);
			}
			if (this.name != null) {
				stringer.key("name").value(this.name);
			}
			if (this.description != null) {
				stringer.key("description").value(this.description);
			}
			if (this.address != null) {
				stringer.key("address");
				this.address.toJson(stringer);
			}
			// An empty list writes no "properties" key, so an empty array is never sent.
			if (this.properties.size() > 0) {
				stringer.key("properties");
				stringer.array();
				for (int i = 0; i < properties.size(); i++) {
					properties.get(i).toJson(stringer);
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
	public static DetailedLocationTypeDto fromJson(String json)
			throws MclException {
		return fromJson(null, json);
	}

	/**
	 * Transform a Json representation to java object DetailedLocationTypeDto
	 * 
	 * @param json
	 * @return a DetailedLocationTypeDto
	 * @throws MclException
	 */
	public static DetailedLocationTypeDto fromJson(
			DetailedLocationTypeDto detailedLocationType, String json)
			throws MclException {

		DetailedLocationTypeDto returnObject = null;

		// A null json returns null and leaves a supplied detailedLocationType unchanged.
		if (json == null) {
			// do nothing, remain null
		} else {

			if (detailedLocationType == null) {
				returnObject = new DetailedLocationTypeDto();
			} else {
				// A supplied instance is updated in place. Absent keys keep its current values, so
				// old and new data can mix.
				returnObject = detailedLocationType;
			}

			try {
				JSONObject object = new JSONObject(json);

				if (object.has("locationID")) {
					// optInt gives 3 for 3.7, 12 for "12", and 0 for JSON null or text. A present
					// key never leaves locationID null.
					returnObject.setLocationID(object.optInt("locationID"));
				}
				if (object.has("name")) {
					returnObject.setName(object.optString("name"));
				}
				if (object.has("description")) {
					returnObject.setDescription(object.optString("description"));
				}
				if (object.has("address")) {
					// A non-object value, such as JSON null, is skipped, and the current address
					// stays. An object is parsed into a new AddressTypeDto that replaces the old
					// one.
					if (object.optJSONObject("address") != null) {
						returnObject.setAddress(AddressTypeDto.fromJson(null,
								object.optJSONObject("address").toString()));
					}
				}
				if (object.has("properties")) {
					// A present "properties" key always installs a new list. If the value is not
					// an array, that list stays empty.
					returnObject.setProperties(new ArrayList<PropertyTypeDto>());
					JSONArray jsonProperties = object
							.optJSONArray("properties");
					if (jsonProperties != null) {
						for (int i = 0; i < jsonProperties.length(); i++) {
							// getJSONObject throws for a non-object element. The parse then fails
							// with the list partly filled and earlier fields already set.
							returnObject.getProperties().add(
									PropertyTypeDto.fromJson(null,
											jsonProperties.getJSONObject(i)
													.toString()));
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
