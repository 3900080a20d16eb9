package com.lorberix.mrs.client.sdk.offer.models;

import com.lorberix.mrs.client.android.sdk.common.generated.MclBaseDto;
import com.lorberix.mrs.client.android.sdk.common.generated.MclException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Request with no fields. Its JSON form is always an empty object, and any two instances are
 * equal.
 */
public class MclSaveToMyOffersRequestModel extends MclBaseDto {
	

	/**
	 * Instantiates a new MclSaveToMyOffersRequestModel.
	 */
	public MclSaveToMyOffersRequestModel () {
		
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
	 * Instantiates a new MclSaveToMyOffersRequestModel by parsing a JSONObject into it.
	 *
	 * @param dtoJSONObject the DTO's JSONObject representation.
	 * @throws JSONException if a JSONException is encountered.
	 */
	public MclSaveToMyOffersRequestModel (JSONObject dtoJSONObject)throws JSONException {

	}

	/**
	 * Creates a JSONObject representation from the MclSaveToMyOffersRequestModel instance.
	 * 
	 * @return the JSONObject representation of the DTO
	 * @throws JSONException if a JSONException is encountered.
	 */
	public JSONObject getDTOJSONObject () throws JSONException {

		JSONObject returnable = new JSONObject();



		return returnable;
	}

	/**
	* Creates a JSON String representation from the MclSaveToMyOffersRequestModel instance.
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
	 * Creates an MclSaveToMyOffersRequestModel instance from a JSON String representation.
	 *
	 * @param dtoJSONObject the DTO's JSON String representation.
	 * @return the <code>MclSaveToMyOffersRequestModel</code> instance
	 * @throws MclException if an Exception is encountered
	 */
	public static MclSaveToMyOffersRequestModel fromJson (String dtoJSONObject) throws MclException {
		MclSaveToMyOffersRequestModel returnable = null;
		try {
			// Keys in the parsed object are never read, so any JSON object text succeeds. Text
			// that is not a JSON object throws JSONException, and null comes back.
			JSONObject parsedJson = new JSONObject(dtoJSONObject);
			returnable = new MclSaveToMyOffersRequestModel(parsedJson);
		} catch (JSONException e) {
			// Unparseable input yields null.
		}
		return returnable;
	}
	
	/**
	 * The hash is fixed at 1 to match equals, which considers all instances of this class equal.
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
		// Exact class match, so an instance of a subclass is never equal.
		if (getClass() != obj.getClass())
			return false;
	 
		return true;
	}
}
