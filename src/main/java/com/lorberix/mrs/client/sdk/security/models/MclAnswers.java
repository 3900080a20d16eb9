package com.lorberix.mrs.client.sdk.security.models;

import com.lorberix.mrs.client.android.sdk.common.generated.MclBaseDto;
import com.lorberix.mrs.client.android.sdk.common.generated.MclException;

import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * This MclAnswers class extends MclBaseDto.
 * 
 * It contains answers to the secret questions.
 */
public class MclAnswers extends MclBaseDto {

    /**
     * This field is of type {@link MclAnswer[]}.
     * List of answers for selected security questions.
     */
    private MclAnswer[] answers;
    

    /**
     * This method returns the list of answers for selected security questions.
     * 
     * @return {@link MclAnswer[]} list of answers for selected security questions.
     */
	public MclAnswer[] getAnswers() {
		return answers;
	}


    /**
     * This method sets the list of answers for selected security questions.
     * 
     * @param answers type {@link MclAnswer[]}
     */
	public void setAnswers(MclAnswer[] answers) {
		this.answers = answers;
	}
	

    /**
     * This method creates a new instance of MclAnswers.
     */
	public MclAnswers() {
	}
	

	/**
	 * This method verifies and returns the validity result of the object. 
     * @return {@link boolean} Objects answers is always valid.
     */
	@Override
	public boolean isValid() {
		// Always true. Neither a null array nor null elements inside it are rejected here.
		boolean valid = true;
		return valid;
	}

	/**
     * This method creates a new instance of MclAnswers with the JSONObject attributes
     * which is passed to it.
     * 
     * @param answersJSONObj
     *            of type {@link JSONObject}.
     * @throws JSONException containing the details of the error during parsing.
     */
	public MclAnswers(JSONObject answersJSONObj) throws JSONException {
		answers = null;
		
	
		 // A missing key or JSON null leaves answers null. An empty array gives a zero-length
		 // array, which serializes back as [].
		 String answersString  = 
	                    answersJSONObj.isNull("answers") ? null : answersJSONObj.getString("answers");
	        if (answersString instanceof java.lang.String) {
	            // The value is fetched as text and parsed again, so it must be JSON array text. An
	            // element that is not an object makes getJSONObject throw, and the whole parse
	            // fails.
	            JSONArray answersArray = new JSONArray(answersJSONObj.getString("answers"));
	            this.answers = new MclAnswer[answersArray.length()];
	            for (int i = 0; i < answersArray.length(); i++) {
	                JSONObject answerJSON = answersArray.getJSONObject(i);
	                MclAnswer answersS = new MclAnswer(answerJSON);
	                this.answers[i] = answersS;
	            }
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
		// Every element must be non-null, or a NullPointerException is thrown while building.
		if (this.answers instanceof MclAnswer[]) {
			answersJSONArray = new JSONArray();
			for (int i = 0; i < this.answers.length; i++) {
				answersJSONArray.put(this.answers[i].getDTOJSONObject());
			}
			dtoJSONObj.put("answers", answersJSONArray);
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
	
	public static MclAnswers fromJson(String jsonString) throws MclException {
		MclAnswers mclAnswers = null;
		try {
			JSONObject jsonObject = new JSONObject(jsonString);
			mclAnswers = new MclAnswers(jsonObject);
		} catch (JSONException e) {
		}
		return mclAnswers;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// Arrays.hashCode gives 0 for a null array and 1 for an empty one. That makes the result
		// 31 or 32, so null and empty answers are kept distinct.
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
		final MclAnswers other = (MclAnswers) obj;
		// Compares element by element in order, so the same answers in another order are not
		// equal.
		if (!Arrays.equals(this.answers, other.answers)) {
			return false;
		}
		return true;
	}

}
