package com.lorberix.mrs.client.sdk.offer.models;

import com.lorberix.mrs.client.android.sdk.common.generated.MclBaseDto;
import com.lorberix.mrs.client.android.sdk.common.generated.MclException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Response with no fields. toJson always produces an empty JSON object, and all instances compare
 * equal.
 */
public class MclRemoveFromMyOffersResponseModel extends MclBaseDto {
	

	/**
	 * Instantiates a new MclRemoveFromMyOffersResponseModel.
	 */
	public MclRemoveFromMyOffersResponseModel () {
		
	}


	/**
	 * Override of the generated isValid method.
	 * Currently always returns true;
	 * @return True
	 */
	@Override
    public boolean isValid() {
		// Class has no required fields.
		return true;
    }

	/**
	 * Instantiates a new MclRemoveFromMyOffersResponseModel by parsing a JSONObject into it.
	 *
	 * @param dtoJSONObject the DTO's JSONObject representation.
	 * @throws JSONException if a JSONException is encountered.
	 */
	public MclRemoveFromMyOffersResponseModel (JSONObject dtoJSONObject)throws JSONException {

	}

	/**
	 * Creates a JSONObject representation from the MclRemoveFromMyOffersResponseModel instance.
	 * 
	 * @return the JSONObject representation of the DTO
	 * @throws JSONException if a JSONException is encountered.
	 */
	public JSONObject getDTOJSONObject () throws JSONException {

		JSONObject returnable = new JSONObject();



		return returnable;
	}

	/**
	* Creates a JSON String representation from the MclRemoveFromMyOffersResponseModel instance.
	*
	* @return the JSON String representation
	* @throws MclException if an Exception is encountered
	*/
	@Override
	public String toJson () throws MclException {
		String jsonString = null;
		try {
			jsonString = getDTOJSONObject().toString();
		} catch (JSONException e) {
			// A serialization failure is reported as null.
		}
		return jsonString;
	}

	/**
	 * Creates an MclRemoveFromMyOffersResponseModel instance from a JSON String representation.
	 *
	 * @param dtoJSONObject the DTO's JSON String representation.
	 * @return the <code>MclRemoveFromMyOffersResponseModel</code> instance
	 * @throws MclException if an Exception is encountered
	 */
	public static MclRemoveFromMyOffersResponseModel fromJson (String dtoJSONObject) throws MclException {
		MclRemoveFromMyOffersResponseModel returnable = null;
		try {
			// Any JSON object text is accepted because the parsing constructor ignores the
			// object's keys. Non-object or malformed text throws JSONException, which gives null.
			JSONObject parsedJson = new JSONObject(dtoJSONObject);
			returnable = new MclRemoveFromMyOffersResponseModel(parsedJson);
		} catch (JSONException e) {
			// Unparseable input yields null.
		}
		return returnable;
	}
	
	/**
	 * Every instance hashes to 1, which stays consistent with equals treating all instances of
	 * this class as the same.
	 */
	@Override
	public int hashCode() {
		int result = 1;
	 
		return result;
	}
	
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// The exact same class is required, so subclasses never compare equal.
		if (getClass() != obj.getClass())
			return false;
	 
		return true;
	}
}
