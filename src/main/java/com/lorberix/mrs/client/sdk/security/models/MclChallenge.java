package com.lorberix.mrs.client.sdk.security.models;

import com.lorberix.mrs.client.android.sdk.common.generated.MclBaseDto;
import com.lorberix.mrs.client.android.sdk.common.generated.MclException;

import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * This MclChallenge class extends MclBaseDto.
 * 
 * It contains a list of challenge questions.
 */
public class MclChallenge extends MclBaseDto {

	/**
	 * This field is of type {@link MclQuestion[]}.
	 * List of challenge questions.
	 */
	private MclQuestion[] challenge;
	
	/**
     * This method returns the list of challenge questions.
	 * 
	 * @return {@link MclQuestion[]} array of challenge questions.
	 */
	public MclQuestion[] getChallenge() {
		return challenge;
	}

    /**
     * This method sets the list of challenge questions.
     * 
     * @param challenge type {@link MclQuestion[]}
     */
	public void setChallenge(MclQuestion[] challenge) {
		this.challenge = challenge;
	}

	
	/**
     * This method creates a new instance of MclChallenge. 
     */
	public MclChallenge() {
	}

	/**
	 * This method verifies and returns the validity result of the object.
	 * 
     * @return {@link boolean} Objects challenge is always valid.
	 */
	@Override
	public boolean isValid() {
		// Always true. A null or empty question list is accepted.
		boolean valid = true;
		return valid;
	}


    /**
     * This method creates a new instance of MclChallenge with the JSONObject attributes
     * which is passed to it.
     * 
     * @param challengeJSONObj
     *            of type {@link JSONObject}.
     * @throws JSONException containing the details of the error during parsing
     */
	public MclChallenge(JSONObject challengeJSONObj) throws JSONException {
		challenge = null;

		 // A missing key or JSON null leaves challenge null. An empty array gives a zero-length
		 // array.
		 String challengeString  = 
				 		challengeJSONObj.isNull("challenge") ? null : challengeJSONObj.getString("challenge");
		if (challengeString instanceof java.lang.String) {
			// The value is read as text and re-parsed, so it must be JSON array text. Each element
			// must be an object accepted by MclQuestion's constructor, and the first failure
			// aborts the whole parse.
			JSONArray questionArray = new JSONArray(challengeJSONObj.getString("challenge"));
			this.challenge = new MclQuestion[questionArray.length()];
			for (int i = 0; i < questionArray.length(); i++) {
				JSONObject questionJSON = questionArray.getJSONObject(i);
				MclQuestion questions = new MclQuestion(questionJSON);
				this.challenge[i] = questions;
			}
		}
		
	}
	
    
    /**
     * This method returns the attributes of the instance in the JSON Object format.
     * 
     * @return {@link JSONObject} including all non-null fields
     * @throws JSONException if an error occurs during JSONObject creation.
     */
	public JSONObject getDTOJSONObject() throws JSONException {
		JSONObject dtoJSONObj = new JSONObject();
		JSONArray challengeJSONArray;
		// Every element must be non-null, or building the array throws a NullPointerException.
		if (this.challenge instanceof MclQuestion[]) {
			challengeJSONArray = new JSONArray();
			for (int i = 0; i < this.challenge.length; i++) {
				challengeJSONArray.put(this.challenge[i].getDTOJSONObject());
			}
			dtoJSONObj.put("challenge", challengeJSONArray);
		}

		return dtoJSONObj;
	}

	@Override
	public String toJson() throws MclException {
		String jsonString = null;
		try {
			jsonString = getDTOJSONObject().toString();
		} catch (JSONException e) {
		}
		return jsonString;
	}
	
	public static MclChallenge fromJson(String jsonString) throws MclException {
		MclChallenge mclChallenge = null;
		try {
			JSONObject jsonObject = new JSONObject(jsonString);
			mclChallenge = new MclChallenge(jsonObject);
		} catch (JSONException e) {
		}
		return mclChallenge;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// Arrays.hashCode hashes each MclQuestion in order and gives 0 for a null array, so null
		// and empty lists hash differently (31 against 32).
		result = prime * result + Arrays.hashCode(this.challenge);
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj == null) {
			return false;
		}
		if (this.getClass() != obj.getClass()) {
			return false;
		}
		final MclChallenge other = (MclChallenge) obj;
		// Compares in order, so the same questions in another order are not equal.
		if (!Arrays.equals(this.challenge, other.challenge)) {
			return false;
		}
		return true;
	}

}
