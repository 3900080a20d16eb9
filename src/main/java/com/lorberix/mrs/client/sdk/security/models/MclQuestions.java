/*
 * Wraps an array of MclQuestion as a DTO under the JSON key questions. The JSONObject constructor
 * parses the array and builds each element with MclQuestion's JSONObject constructor.
 * getDTOJSONObject serializes each element with MclQuestion.getDTOJSONObject, and equality and
 * hashing compare the array element by element.
 */
package com.lorberix.mrs.client.sdk.security.models;

import com.lorberix.mrs.client.android.sdk.common.generated.MclBaseDto;
import com.lorberix.mrs.client.android.sdk.common.generated.MclException;

import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MclQuestions extends MclBaseDto {

    /**
     * Null when the key is absent or JSON null, while an empty JSON array gives a zero-length
     * array.
     */
    private MclQuestion[] questions;

    public MclQuestion[] getQuestions() {
        return questions;
    }


    public void setQuestions(MclQuestion[] questions) {
        this.questions = questions;
    }
    
    public MclQuestions() { 
    }
    
    @Override
    public boolean isValid() {
        // Every instance is valid: neither a null nor an empty list is rejected, and the elements'
        // own isValid is not called.
        return true;
    }
    
    public MclQuestions(JSONObject sourceObj) throws JSONException {
        super();
        // Handling arrays
        this.questions = null;
        // The text of the value is read and parsed as a JSONArray, and a JSONException from
        // reading or parsing leaves this constructor.
        if (!sourceObj.isNull("questions") && sourceObj.getString("questions") instanceof String ) {
            JSONArray jsonArrayquestions = new JSONArray(sourceObj.getString("questions"));
            questions = new MclQuestion[jsonArrayquestions.length()];
            for (int iterator = 0; iterator < jsonArrayquestions.length(); iterator++) {
                // Each element must be a JSON object, otherwise getJSONObject throws and the whole
                // parse fails; order is kept, so element i goes to index i.
                MclQuestion concreteChildquestions = new MclQuestion(jsonArrayquestions.getJSONObject(iterator));
                questions[iterator] = concreteChildquestions;
            }
        }
    }

    public JSONObject getDTOJSONObject() throws JSONException {
        JSONObject destinationObj = new JSONObject();
        JSONArray jsonArrayquestions = new JSONArray();
        // A null array leaves out the key; elements must be non-null because each one is asked for
        // its JSON.
        if (this.questions instanceof MclQuestion[]) { 
            for (int i = 0; i < this.questions.length; i++) {
                jsonArrayquestions.put(this.questions[i].getDTOJSONObject());
            }
            destinationObj.put("questions", jsonArrayquestions);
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
     * Returns null when the text is not a JSON object or any element cannot be read.
     */
    public static MclQuestions fromJson(String json) throws MclException {
        MclQuestions response = null;
        try {
            JSONObject sourceObj = new JSONObject(json);
            response = new MclQuestions(sourceObj);
        } catch (JSONException exception) {

        }
        return response;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // Arrays.hashCode of a null array is 0, so an instance with no questions hashes to 31.
        result = prime * result + Arrays.hashCode(questions);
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
        MclQuestions other = (MclQuestions) obj;
        // Compares elements in order, and two null arrays compare equal.
        if (!Arrays.equals(questions, other.questions)) {
            return false;
        }
        return true;
    }

}
