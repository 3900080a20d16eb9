package com.lorberix.mrs.client.sdk.offer.models;

import com.lorberix.mrs.client.android.sdk.common.generated.MclBaseDto;
import com.lorberix.mrs.client.android.sdk.common.generated.MclException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Response with no fields. Serializing always yields an empty JSON object, and all instances are
 * interchangeable under equals.
 */
public class MclSaveToMyOffersResponseModel extends MclBaseDto {
	

	/**
	 * Instantiates a new MclSaveToMyOffersResponseModel.
	 */
	public MclSaveToMyOffersResponseModel () {
		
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
	 * Instantiates a new MclSaveToMyOffersResponseModel by parsing a JSONObject into it.
	 *
	 * @param dtoJSONObject the DTO's JSONObject representation.
	 * @throws JSONException if a JSONException is encountered.
	 */
	public MclSaveToMyOffersResponseModel (JSONObject dtoJSONObject)throws JSONException {

	}

	/**
	 * Creates a JSONObject representation from the MclSaveToMyOffersResponseModel instance.
	 * 
	 * @return the JSONObject representation of the DTO
	 * @throws JSONException if a JSONException is encountered.
	 */
	public JSONObject getDTOJSONObject () throws JSONException {

		JSONObject returnable = new JSONObject();



		return returnable;
	}

	/**
	* Creates a JSON String representation from the MclSaveToMyOffersResponseModel instance.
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
	 * Creates an MclSaveToMyOffersResponseModel instance from a JSON String representation.
	 *
	 * @param dtoJSONObject the DTO's JSON String representation.
	 * @return the <code>MclSaveToMyOffersResponseModel</code> instance
	 * @throws MclException if an Exception is encountered
	 */
	public static MclSaveToMyOffersResponseModel fromJson (String dtoJSONObject) throws MclException {
		MclSaveToMyOffersResponseModel returnable = null;
		try {
			// Because the parsing constructor ignores its argument, any JSON object text yields an
			// instance. Anything else throws JSONException, and null is returned.
			JSONObject parsedJson = new JSONObject(dtoJSONObject);
			returnable = new MclSaveToMyOffersResponseModel(parsedJson);
		} catch (JSONException e) {
			// Unparseable input yields null.
		}
		return returnable;
	}
	
	/**
	 * The hash is always 1, which agrees with equals treating every instance of this class as
	 * equal.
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
		// A getClass comparison, so subclass instances never compare equal.
		if (getClass() != obj.getClass())
			return false;
	 
		return true;
	}
}
