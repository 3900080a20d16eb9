package com.lorberix.mrs.client.sdk.offer.models;

import com.lorberix.mrs.client.android.sdk.common.generated.MclBaseDto;
import com.lorberix.mrs.client.android.sdk.common.generated.MclException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Request with no fields. Every instance serializes to an empty JSON object, and every instance
 * equals every other.
 */
public class MclRemoveFromMyOffersRequestModel extends MclBaseDto {
	

	/**
	 * Instantiates a new MclRemoveFromMyOffersRequestModel.
	 */
	public MclRemoveFromMyOffersRequestModel () {
		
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
	 * Instantiates a new MclRemoveFromMyOffersRequestModel by parsing a JSONObject into it.
	 *
	 * @param dtoJSONObject the DTO's JSONObject representation.
	 * @throws JSONException if a JSONException is encountered.
	 */
	public MclRemoveFromMyOffersRequestModel (JSONObject dtoJSONObject)throws JSONException {

	}

	/**
	 * Creates a JSONObject representation from the MclRemoveFromMyOffersRequestModel instance.
	 * 
	 * @return the JSONObject representation of the DTO
	 * @throws JSONException if a JSONException is encountered.
	 */
	public JSONObject getDTOJSONObject () throws JSONException {

		JSONObject returnable = new JSONObject();



		return returnable;
	}

	/**
	* Creates a JSON String representation from the MclRemoveFromMyOffersRequestModel instance.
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
	 * Creates an MclRemoveFromMyOffersRequestModel instance from a JSON String representation.
	 *
	 * @param dtoJSONObject the DTO's JSON String representation.
	 * @return the <code>MclRemoveFromMyOffersRequestModel</code> instance
	 * @throws MclException if an Exception is encountered
	 */
	public static MclRemoveFromMyOffersRequestModel fromJson (String dtoJSONObject) throws MclException {
		MclRemoveFromMyOffersRequestModel returnable = null;
		try {
			// The parsing constructor reads no keys, so any JSON object text gives an instance.
			// Text that is not a JSON object throws JSONException, and null is returned.
			JSONObject parsedJson = new JSONObject(dtoJSONObject);
			returnable = new MclRemoveFromMyOffersRequestModel(parsedJson);
		} catch (JSONException e) {
			// Unparseable input yields null.
		}
		return returnable;
	}
	
	/**
	 * A constant hash keeps hashCode consistent with equals, which treats all instances of this
	 * exact class as equal.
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
		// This uses getClass rather than instanceof, so a subclass instance is never equal.
		if (getClass() != obj.getClass())
			return false;
	 
		return true;
	}
}
