package com.lorberix.mrs.client.sdk.security.models;

import com.lorberix.mrs.client.android.sdk.common.generated.MclBaseDto;
import com.lorberix.mrs.client.android.sdk.common.generated.MclException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * This MclAnswer class extends MclBaseDto.
 * 
 * It contains the details of the security question and the 
 * answer provided for that selected question.
 */
public class MclAnswer extends MclBaseDto {
	
	/**
	 * This field is of type {@link java.lang.String}.
	 * ID of the question.
	 */
	private java.lang.String questionID;
	
	/**
	 * This field is of type {@link java.lang.String}.
	 * Question description.
	 */
	private java.lang.String question;

	/**
	 * This field is of type {@link java.lang.String}.
	 * 
	 * String representing user answer.
	 */
	private java.lang.String answer;

    /**
     * This method returns the ID of the question.
     * @return {@link java.lang.String} ID of the question.
     */
	public java.lang.String getQuestionID() {
		return questionID;
	}

    /**
     * This method returns the question description.
     * @return {@link java.lang.String} the question description. 
     */
	public java.lang.String getQuestion() {
		return question;
	}

    /**
     * This method returns the user answer.
     * @return {@link java.lang.String} string representing user answer.
     */
	public java.lang.String getAnswer() {
		return answer;
	}

    /**
     * This method sets the ID of the question.
     * 
     * @param questionID type {@link java.lang.String}
     */
    public void setQuestionID(java.lang.String questionID) {
		this.questionID = questionID;
	}

	/**
	 * This method sets the question description.
	 * 
     * @param question type {@link java.lang.String}
     */
	public void setQuestion(java.lang.String question) {
		this.question = question;
	}

    /**
     * This method sets the user answer. 
     * 
     * @param answer type {@link java.lang.String}
     */
	public void setAnswer(java.lang.String answer) {
		this.answer = answer;
	}

	/**
	 * This method creates an empty instance of MclAnswer. 
	 */
	public MclAnswer() {
	}
	
	/**
	 * This method verifies and returns the validity result of the object.
     * @return {@link boolean} Returns true if objects answer is not null, otherwise returns false.
     */
	@Override
	public boolean isValid() {
		// Only the answer is required. A null questionID or question still passes, and an empty
		// answer string counts as valid.
		boolean valid = true;
		if (answer == null) {
			valid = false;
		}
		return valid;
	}

	/**
     * This method creates a new instance of MclAnswer with the JSONObject attributes
     * which is passed to it.
     * 
	 * @param answerJSONObj
	 *            of type {@link JSONObject}.
	 * @throws JSONException containing the details of the error during parsing.
	 */
	public MclAnswer(JSONObject answerJSONObj) throws JSONException {
		// isNull is true both for a missing key and for an explicit JSON null, so either case
		// leaves the field null instead of throwing.
		this.questionID = answerJSONObj.isNull("questionID") ? null : answerJSONObj.getString("questionID");
		this.question = answerJSONObj.isNull("question") ? null : answerJSONObj.getString("question");
		this.answer = answerJSONObj.isNull("answer") ? null : answerJSONObj.getString("answer");
	}
    
    /**
     * This method returns the attributes of the instance in the JSON Object format.
     * 
     * @return {@link JSONObject} including all non-null fields.
     * @throws JSONException if an error occurs during JSONObject creation.
     */
	public JSONObject getDTOJSONObject() throws JSONException {
		JSONObject dtoJSONObj = new JSONObject();
		// instanceof is false for null, so null fields are left out rather than written as JSON
		// null. The constructor reads those absent keys back as null, so a round trip keeps them
		// null.
		if (this.questionID instanceof java.lang.String) {
			dtoJSONObj.put("questionID", this.questionID);
		}
		if (this.question instanceof java.lang.String) {
			dtoJSONObj.put("question", this.question);
		}
		if (this.answer instanceof java.lang.String) {
			dtoJSONObj.put("answer", this.answer);
		}

		return dtoJSONObj;
	}
	

	@Override
	public String toJson() throws MclException {
		// Returns null when the JSON object cannot be built, so callers must check the result.
		String jsonString = null;
		try {
			jsonString = getDTOJSONObject().toString();
		} catch (JSONException e) {
		}
		return jsonString;
	}
	
	public static MclAnswer fromJson(String jsonString) throws MclException {
		MclAnswer mclAnswer = null;
		try {
			// Malformed text makes this return null instead of throwing.
			JSONObject jsonObject = new JSONObject(jsonString);
			mclAnswer = new MclAnswer(jsonObject);
		} catch (JSONException e) {
		}
		return mclAnswer;
	}

	@Override
	public int hashCode() {
		// Covers the same fields as equals, so equal answers hash alike. With all three fields
		// null the result is 31*(31*(31*1+0)+0)+0 = 29791.
		final int prime = 31;
		int result = 1;
		result = prime * result + ((this.questionID == null) ? 0 : this.questionID.hashCode());
		result = prime * result + ((this.question == null) ? 0 : this.question.hashCode());
		result = prime * result + ((this.answer == null) ? 0 : this.answer.hashCode());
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
		// Requires an exact class match, so a subclass instance never equals an MclAnswer.
		if (this.getClass() != obj.getClass()) {
			return false;
		}
		final MclAnswer other = (MclAnswer) obj;
		if (this.questionID == null) {
			if (other.questionID != null) {
				return false;
			}
		} else if (!this.questionID.equals(other.questionID)) {
			return false;
		}
		if (this.question == null) {
			if (other.question != null) {
				return false;
			}
		} else if (!this.question.equals(other.question)) {
			return false;
		}
		if (this.answer == null) {
			if (other.answer != null) {
				return false;
			}
		} else if (!this.answer.equals(other.answer)) {
			return false;
		}
		return true;
	}	
	
}
