package com.lorberix.mrs.client.sdk.commerce.models;

import com.lorberix.mrs.client.android.sdk.common.generated.MclBaseDto;
import com.lorberix.mrs.client.android.sdk.common.generated.MclException;

import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 *Object with store information
 *
 */
public class MclRetailerStore extends MclBaseDto {

    /**
     * Code of the store
     * 
     */
	private String storeCode;

	/**
	 *  Name of the store
     * 
     */
	private String storeName;

	/**
	 *  Store status
     * 
     */
	private MclStoreStatusEnum storeStatus;

	/**
	 * working hours of the store
     * 
     */
	private String openingHours;

	/**
	 * Telephone number of the store
     * 
     */
	private String telephoneNumber;

	/**
	 * e-mail information of the store
     * 
     */
	private String emailAddress;

	/**
	 * Image urls of the store
     * 
     */
	private MclImageUrlWithSize[] storeImageUrl;

	/**
	 * Address information of the store
     * 
     */
	private MclAddress storeAddress;

	/**
	 * Coordinate information of the store
     * 
     */
	private MclCoordinate storeLocation;

    /**
     * Return Store Code
     * @return
     */
	public String getStoreCode() {
		return storeCode;
	}

    /**
     * Return Store Name
     * @return
     */
	public String getStoreName() {
		return storeName;
	}

    /**
     * Return Store Status
     * @return
     */
	public MclStoreStatusEnum getStoreStatus() {
		return storeStatus;
	}

    /**
     * Return Opening Hours
     * @return
     */
	public String getOpeningHours() {
		return openingHours;
	}

    /**
     * Return Telephone Number
     * @return
     */
	public String getTelephoneNumber() {
		return telephoneNumber;
	}

    /**
     * Return Email Address
     * @return
     */
	public String getEmailAddress() {
		return emailAddress;
	}

    /**
     * Return Store Image Url
     * @return
     */
	public MclImageUrlWithSize[] getStoreImageUrl() {
		return storeImageUrl;
	}

    /**
     * Return Store Address
     * @return
     */
	public MclAddress getStoreAddress() {
		return storeAddress;
	}

    /**
     * Return Store Location
     * @return
     */
	public MclCoordinate getStoreLocation() {
		return storeLocation;
	}

    /**
     * Set Store Code
     * @param storeCode
     */
	public void setStoreCode(String storeCode) {
		this.storeCode = storeCode;
	}

    /**
     * Set Store Name
     * @param storeName
     */
	public void setStoreName(String storeName) {
		this.storeName = storeName;
	}

    /**
     * Set Store Status
     * @param storeStatus
     */
	public void setStoreStatus(MclStoreStatusEnum storeStatus) {
		this.storeStatus = storeStatus;
	}

    /**
     * Set Opening Hours
     * @param openingHours
     */
	public void setOpeningHours(String openingHours) {
		this.openingHours = openingHours;
	}

    /**
     * Set Telephone Number
     * @param telephoneNumber
     */
	public void setTelephoneNumber(String telephoneNumber) {
		this.telephoneNumber = telephoneNumber;
	}

    /**
     * Set Email Address
     * @param emailAddress
     */
	public void setEmailAddress(String emailAddress) {
		this.emailAddress = emailAddress;
	}

    /**
     * Set Store Image Url
     * @param storeImageUrl
     */
	public void setStoreImageUrl(MclImageUrlWithSize[] storeImageUrl) {
		this.storeImageUrl = storeImageUrl;
	}

    /**
     * Set Store Address
     * @param storeAddress
     */
	public void setStoreAddress(MclAddress storeAddress) {
		this.storeAddress = storeAddress;
	}

    /**
     * Set Store Location
     * @param storeLocation
     */
	public void setStoreLocation(MclCoordinate storeLocation) {
		this.storeLocation = storeLocation;
	}

	public MclRetailerStore()
	{

	}

    /**
     * Return True if the storeImageUrl parameter is not null
     * @return
     */
	@Override
	public boolean isValid() {
		// Only storeImageUrl is required. An empty array counts as valid, while a store parsed
		// without a storeImageUrl key is invalid.
		return		(this.storeImageUrl != null 

		);
	}

	public MclRetailerStore(JSONObject wrappedObject)
			throws JSONException {

		
		this.storeCode = !wrappedObject.isNull("storeCode") ? wrappedObject.getString("storeCode") : null;
		this.storeName = !wrappedObject.isNull("storeName") ? wrappedObject.getString("storeName") : null;
		// getInstance returns null for any code other than "A" or "I", so an unknown status leaves
		// storeStatus null instead of failing the parse.
		this.storeStatus = !wrappedObject.isNull("storeStatus") ? MclStoreStatusEnum.getInstance(wrappedObject.getString("storeStatus")) : null;
		this.openingHours = !wrappedObject.isNull("openingHours") ? wrappedObject.getString("openingHours") : null;
		this.telephoneNumber = !wrappedObject.isNull("telephoneNumber") ? wrappedObject.getString("telephoneNumber") : null;
		this.emailAddress = !wrappedObject.isNull("emailAddress") ? wrappedObject.getString("emailAddress") : null;
		// A missing or null storeImageUrl leaves the array null, which is kept distinct from the
		// empty array that "[]" produces.
		this.storeImageUrl = null;
		if(!wrappedObject.isNull("storeImageUrl") && wrappedObject.getString("storeImageUrl") instanceof String) {
			// The value is taken as text and parsed again as an array. Text that is not a JSON
			// array throws JSONException, and fromJson then returns null.
			JSONArray array = new JSONArray(wrappedObject.getString("storeImageUrl"));

			this.storeImageUrl = new MclImageUrlWithSize[array.length()];

			for(int i = 0; i < array.length(); i++)
			{
				// Each element must be a JSON object. A null or non-object element throws and
				// fails the whole store.
				MclImageUrlWithSize value = new MclImageUrlWithSize(array.getJSONObject(i));

				this.storeImageUrl[i] = value;
			}
		}
		// A present value that is not an object makes getJSONObject throw and fails the parse.
		// Only a missing or null key leaves the field unset.
		if(!wrappedObject.isNull("storeAddress") && wrappedObject.getJSONObject("storeAddress") instanceof JSONObject) {
			JSONObject value = wrappedObject.getJSONObject("storeAddress");
			this.storeAddress = new MclAddress(value);
		}
		if(!wrappedObject.isNull("storeLocation") && wrappedObject.getJSONObject("storeLocation") instanceof JSONObject) {
			JSONObject value = wrappedObject.getJSONObject("storeLocation");
			this.storeLocation = new MclCoordinate(value);
		}
	}

	public JSONObject getDTOJSONObject() throws JSONException {
		JSONObject wrappedObject = new JSONObject();

		if( this.storeCode instanceof String) wrappedObject.put("storeCode", this.storeCode);
		if( this.storeName instanceof String) wrappedObject.put("storeName", this.storeName);
		// The status is written as its code, "A" or "I", which getInstance maps back to the shared
		// constant when read.
		if( this.storeStatus instanceof MclStoreStatusEnum) wrappedObject.put("storeStatus", this.storeStatus.getStoreStatusEnum());
		if( this.openingHours instanceof String) wrappedObject.put("openingHours", this.openingHours);
		if( this.telephoneNumber instanceof String) wrappedObject.put("telephoneNumber", this.telephoneNumber);
		if( this.emailAddress instanceof String) wrappedObject.put("emailAddress", this.emailAddress);

		JSONArray storeImageUrlArray = new JSONArray();

		// A null array leaves the key out, while an empty array is written as []. Every element
		// must be non-null, since each one is serialized in turn.
		if(this.storeImageUrl instanceof MclImageUrlWithSize[]) {
			for(int i = 0; i < this.storeImageUrl.length; i++)
			{
				JSONObject innerWrappedObject = this.storeImageUrl[i].getDTOJSONObject();
				storeImageUrlArray.put(innerWrappedObject);
			}

			wrappedObject.put("storeImageUrl", storeImageUrlArray);
		}

		if(this.storeAddress instanceof MclAddress) wrappedObject.put("storeAddress", this.storeAddress.getDTOJSONObject());
		if(this.storeLocation instanceof MclCoordinate) wrappedObject.put("storeLocation", this.storeLocation.getDTOJSONObject());

		return wrappedObject;
	}

    /**
     * This method is used to generate JSON string from the values of MclRetailerStore
     * @return A string representation of MclRetailerStore, or null if it could not be created
     */
	@Override
	public String toJson() throws MclException{
		String jsonString = null;

			try {
				JSONObject wrappedObject = this.getDTOJSONObject();
				jsonString = wrappedObject.toString();
			} catch (JSONException e) {
				// errors are ignored; null is returned
			}

		return jsonString;
	}

    /**
     *This method is used to generate an object of MclRetailerStore from JSON string.
     * @param jsonString the JSON format of the MclRetailerStore
     * @return MclRetailerStore the deserialized form of the MclRetailerStore, or null if the string is not valid
     */
	public static MclRetailerStore fromJson(String jsonString) throws MclException {
		MclRetailerStore result = null;

			try {
				JSONObject wrappedObject = new JSONObject(jsonString);
				result = new MclRetailerStore(wrappedObject);
			} catch (JSONException e) {
				// errors are ignored; null is returned
			}

		return result;
	}

	/* (non-Javadoc)
	 * @see java.lang.Object#hashCode()
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result
				+ ((storeCode == null) ? 0 : storeCode.hashCode());
		result = prime * result + ((storeName == null) ? 0 : storeName.hashCode());
		result = prime * result
				+ ((storeStatus == null) ? 0 : storeStatus.hashCode());
		result = prime * result
				+ ((openingHours == null) ? 0 : openingHours.hashCode());
		result = prime * result
				+ ((telephoneNumber == null) ? 0 : telephoneNumber.hashCode());
		result = prime * result + ((emailAddress == null) ? 0 : emailAddress.hashCode());
		// Arrays.hashCode combines element hashes in order and gives 0 for a null array, matching
		// the Arrays.equals check in equals.
		result = prime * result + Arrays.hashCode(storeImageUrl);
		result = prime * result + ((storeAddress == null) ? 0 : storeAddress.hashCode());
		result = prime * result
				+ ((storeLocation == null) ? 0 : storeLocation.hashCode());
		return result;
	}

	/* (non-Javadoc)
	 * @see java.lang.Object#equals(java.lang.Object)
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		MclRetailerStore other = (MclRetailerStore) obj;
		if (storeCode == null) {
			if (other.storeCode != null)
				return false;
		} else if (!storeCode.equals(other.storeCode))
			return false;
		if (emailAddress == null) {
			if (other.emailAddress != null)
				return false;
		} else if (!emailAddress.equals(other.emailAddress))
			return false;
		if (openingHours == null) {
			if (other.openingHours != null)
				return false;
		} else if (!openingHours.equals(other.openingHours))
			return false;
		// The comparison is element by element and depends on order, using each element's equals.
		if (!Arrays.equals(storeImageUrl, other.storeImageUrl))
			return false;
		if (storeLocation == null) {
			if (other.storeLocation != null)
				return false;
		} else if (!storeLocation.equals(other.storeLocation))
			return false;
		if (storeName == null) {
			if (other.storeName != null)
				return false;
		} else if (!storeName.equals(other.storeName))
			return false;
		if (storeAddress == null) {
			if (other.storeAddress != null)
				return false;
		} else if (!storeAddress.equals(other.storeAddress))
			return false;
		if (storeStatus == null) {
			if (other.storeStatus != null)
				return false;
		} else if (!storeStatus.equals(other.storeStatus))
			return false;
		if (telephoneNumber == null) {
			if (other.telephoneNumber != null)
				return false;
		} else if (!telephoneNumber.equals(other.telephoneNumber))
			return false;
		return true;
	}
}
