/*
 * Represents one question as an optional questionID and a question text, and converts to and from
 * a JSON object with those two keys. MclQuestions builds these from its array elements and
 * serializes them back; isValid accepts an instance only when the question text is present.
 */
package com.lorberix.mrs.client.sdk.security.models;

import com.lorberix.mrs.client.android.sdk.common.generated.MclBaseDto;
import com.lorberix.mrs.client.android.sdk.common.generated.MclException;

import org.json.JSONException;
import org.json.JSONObject;

public class MclQuestion extends MclBaseDto {

    private String questionID;
    private String question;

    public String getQuestionID() {
        return questionID;
    }

    public String getQuestion() {
        return question;
    }

    
    
    public void setQuestionID(String questionID) {
        this.questionID = questionID;
    }

    public void setQuestion(String question) {
        this.question = question;
    }
    
    public MclQuestion() { 
    }
    
    @Override
    public boolean isValid() {
        // questionID is not checked, so a question with text but no ID is still valid.
        return this.question != null;
    }
    
    public MclQuestion(JSONObject sourceObj) throws JSONException {
        super();
        // A missing key and JSON null both leave the matching field null.
        this.questionID = (!sourceObj.isNull("questionID") ? sourceObj.getString("questionID") : null);
        this.question = (!sourceObj.isNull("question") ? sourceObj.getString("question") : null);
    }

    public JSONObject getDTOJSONObject() throws JSONException {
        JSONObject destinationObj = new JSONObject();
        // Null fields are left out, so an instance with nothing set serializes to {}.
        if (this.questionID instanceof String ) {
            destinationObj.put("questionID", this.questionID);
        }
        if (this.question instanceof String ) {
            destinationObj.put("question", this.question);
        }
        return destinationObj;
    }

    @Override
    public String toJson() throws MclException {
        String response = null;
        try {
            response = this.getDTOJSONObject().toString();
        } catch (JSONException exception) {

        }
        return response;
    }

    /**
     * Returns null if the text is not a JSON object or a field cannot be read.
     */
    public static MclQuestion fromJson(String json) throws MclException {
        MclQuestion response = null;
        try {
            JSONObject sourceObj = new JSONObject(json);
            response = new MclQuestion(sourceObj);
        } catch (JSONException exception) {

        }
        return response;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // With both fields null the result is (31*1+0)*31+0 = 961.
        result = prime * result + ((questionID == null) ? 0 : questionID.hashCode());
        result = prime * result + ((question == null) ? 0 : question.hashCode());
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
        if (getClass() != obj.getClass()) {
            return false;
        }
        // Two questions are equal only when both ID and text match, and null matches only null.
        MclQuestion other = (MclQuestion) obj;
        if (questionID == null) {
            if (other.questionID != null) {
                return false;
            }
        } else if (!questionID.equals(other.questionID)) {
            return false;
        }
        if (question == null) {
            if (other.question != null) {
                return false;
            }
        } else if (!question.equals(other.question)) {
            return false;
        }
        return true;
    }

}
