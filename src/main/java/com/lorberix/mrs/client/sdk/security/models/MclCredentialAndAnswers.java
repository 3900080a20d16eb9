package com.lorberix.mrs.client.sdk.security.models;

import com.lorberix.mrs.client.android.sdk.common.generated.MclBaseDto;
import com.lorberix.mrs.client.android.sdk.common.generated.MclException;

import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * This MclCredentialAndAnswers class extends MclBaseDto.
 * 
 * It contains a credential together with the answers
 * to the security questions.
 */
public class MclCredentialAndAnswers extends MclBaseDto {
	
	
	/**
	 * Written and read under the capitalised key "Credential", unlike "answers". The constructor
	 * and getDTOJSONObject must keep the same spelling.
	 */
	private MclCredential credential;
	
	private MclAnswer[] answers;

	/**
	 * This method returns the credential.
	 * 
	 * @return {@link MclCredential} the credential.
	 */
	public MclCredential getCredential() {
		return credential;
	}
	

    /**
     * This method returns the answers.
     * @return {@link MclAnswer[]} the answers. 
     */
	public MclAnswer[] getAnswers() {
		return answers;
	}

    /**
     * This method sets the credential.
     * 
     * @param credential type {@link MclCredential}
     */
    public void setCredential(MclCredential credential) {
		this.credential = credential;
	}

	/**
	 * This method sets the answers.
	 * 
     * @param answer type {@link MclAnswer[]}
     */
	public void setAnswers(MclAnswer[] answer) {
		this.answers = answer;
	}

	/**
	 * This method creates an empty instance of MclCredentialAndAnswers. 
	 */
	public MclCredentialAndAnswers() {
	}
	
	/**
	 * This method verifies and returns the validity result of the object.
     * @return {@link boolean} Returns true if credential and answers are not null, otherwise returns false.
     */
	@Override
	public boolean isValid() {
		// The credential is checked first. Neither the nested credential nor the answers are
		// validated, and an empty answers array passes.
		boolean valid = true;
		if (credential == null) {
			valid = false;
		}else if (answers == null){
			valid = false;
		}
		return valid;
	}

	/**
     * This method creates a new instance of MclCredentialAndAnswers with the JSONObject attributes
     * which is passed to it.
     * 
	 * @param jsonObject
	 *            of type {@link JSONObject}.
	 * @throws JSONException containing the details of the error during parsing.
	 */
	public MclCredentialAndAnswers(JSONObject jsonObject) throws JSONException {
		
		answers = null;
		
		 // A missing key or JSON null leaves answers null. Otherwise the value is re-parsed as
		 // array text, and a non-object element aborts the whole parse.
		 String answersString  = 
				    		jsonObject.isNull("answers") ? null : jsonObject.getString("answers");
		if (answersString instanceof java.lang.String) {
			JSONArray answersArray = new JSONArray(jsonObject.getString("answers"));
			this.answers = new MclAnswer[answersArray.length()];
			for (int i = 0; i < answersArray.length(); i++) {
				JSONObject answerJSON = answersArray.getJSONObject(i);
				MclAnswer answersS = new MclAnswer(answerJSON);
				this.answers[i] = answersS;
			}
		}
		
		// getJSONObject throws JSONException if "Credential" holds anything but an object, so the
		// instanceof test only sees an object. A missing or null key leaves credential null.
		if(!jsonObject.isNull("Credential")
				&& jsonObject.getJSONObject("Credential") instanceof JSONObject){
				
				JSONObject credential = jsonObject.getJSONObject("Credential");
				this.credential = new MclCredential(credential);
		}
	}
    
    /**
     * This method returns the attributes of the instance in the JSON Object format.
     * 
     * @return {@link JSONObject} including all non-null fields.
     * @throws JSONException if an error occurs during JSONObject creation.
     */
	public JSONObject getDTOJSONObject() throws JSONException {
		JSONObject dtoJSONObj = new JSONObject();
		JSONArray answersJSONArray;
		if (this.answers instanceof MclAnswer[]) {
			answersJSONArray = new JSONArray();
			for (int i = 0; i < this.answers.length; i++) {
				// Every element must be non-null, or a NullPointerException is thrown while
				// building.
				answersJSONArray.put(this.answers[i].getDTOJSONObject());
			}
			dtoJSONObj.put("answers", answersJSONArray);
		}
		
		// The credential is nested through its own getDTOJSONObject, so its null fields are
		// omitted as well.
		if(this.credential instanceof MclCredential){
			dtoJSONObj.put("Credential", this.credential.getDTOJSONObject());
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
	
	public static MclCredentialAndAnswers fromJson(String jsonString) throws MclException {
		MclCredentialAndAnswers credentialAndAnswers = null;
		try {
			JSONObject jsonObject = new JSONObject(jsonString);
			credentialAndAnswers = new MclCredentialAndAnswers(jsonObject);
		} catch (JSONException e) {
		}
		return credentialAndAnswers;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((this.credential == null) ? 0 : this.credential.hashCode());
		// Arrays.hashCode gives 0 for null and 1 for an empty array, so those two states hash
		// differently.
		result = prime * result + Arrays.hashCode(this.answers);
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
		final MclCredentialAndAnswers other = (MclCredentialAndAnswers) obj;
		if (this.credential == null) {
			if (other.credential != null) {
				return false;
			}
		} else if (!this.credential.equals(other.credential)) {
			return false;
		}
		// Answers are compared in order using MclAnswer.equals.
		if (!Arrays.equals(this.answers, other.answers)) {
			return false;
		}
		return true;
	}

}
