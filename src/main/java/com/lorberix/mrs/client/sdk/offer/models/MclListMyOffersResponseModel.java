/*
 * Models a response that carries no fields. It serializes to an empty JSON object and parses any
 * JSON object by ignoring its content, and every instance is valid and equal to any other instance
 * of this class.
 */
package com.lorberix.mrs.client.sdk.offer.models;

import com.lorberix.mrs.client.android.sdk.common.generated.MclBaseDto;
import com.lorberix.mrs.client.android.sdk.common.generated.MclException;

import org.json.JSONException;
import org.json.JSONObject;

public class MclListMyOffersResponseModel extends MclBaseDto {
	
	
	public MclListMyOffersResponseModel() {
		
		
	}
	@Override
	public boolean isValid()	{
		boolean result = true;
		
		return result;
	}

	public MclListMyOffersResponseModel(JSONObject jsonObj) throws JSONException {


	}

	public JSONObject getDTOJSONObject() throws JSONException {
		JSONObject jsonObj = new JSONObject();
		
		
		
		return jsonObj;
	}

	@Override
	public String toJson() throws MclException {
		String result = null;
		try {
			result = getDTOJSONObject().toString();
		} catch (JSONException e) {
		
		}
		return result;
	}

	/**
	 * Only malformed text has any effect here: new JSONObject throws, the exception is caught, and
	 * null is returned instead of an instance.
	 */
	public static MclListMyOffersResponseModel fromJson(String jsonString) throws MclException {
		MclListMyOffersResponseModel result = null;
		try {
			JSONObject jsonObj = new JSONObject(jsonString);
			result = new MclListMyOffersResponseModel(jsonObj);
		} catch (JSONException e) {
			
		}
		return result;
	}
	@Override
	public int hashCode() {
		// A constant 1 keeps hashCode consistent with equals, which treats all instances of this
		// class as equal.
		int result = 1;
		
		
		return result;
	}
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
	
		return true;
	}
	
	
}
