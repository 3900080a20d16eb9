package com.lorberix.mrs.client.sdk.vault.models;

import com.lorberix.mrs.client.android.sdk.common.generated.MclBaseDto;
import com.lorberix.mrs.client.android.sdk.common.generated.MclException;

import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * List of account details with JSON (de)serialisation.
 */
public class MclAccountList extends MclBaseDto {

    private MclAccountDetail[] accountDetail;
	
	public MclAccountDetail[] getAccountDetail() {
		return this.accountDetail;
	}

	
	public void setAccountDetail(MclAccountDetail[] paramAccountDetail) {
		this.accountDetail = paramAccountDetail;
	}

	/* Creates an empty MclAccountList.*/
    public MclAccountList() { }
    	
	/* Data validation policy for this model object.*/
    @Override
    public boolean isValid() {
        // No field is required, so every instance is valid, including one with a null list.
        boolean isValid = true;
	
	
        return isValid;
    }

    /** MclAccountList constructor to get JSON object and decode it to an object. */
    public MclAccountList(JSONObject dtoJsonObject) throws JSONException {
		// Stays null when the key is missing or null, which is kept distinct from an empty array.
		this.accountDetail = null;
		// The value is taken as text and parsed again into a JSONArray; each element must be a
		// JSON object, or getJSONObject throws JSONException and fromJson returns null.
		if (!dtoJsonObject.isNull("accountDetail") && dtoJsonObject.getString("accountDetail") instanceof String) {
			JSONArray jsonArrayJSONObject = new JSONArray(dtoJsonObject.getString("accountDetail"));
			this.accountDetail = new MclAccountDetail[jsonArrayJSONObject.length()];
			for (int i = 0; i < jsonArrayJSONObject.length(); i++) {
				MclAccountDetail arrayItem = new MclAccountDetail(jsonArrayJSONObject.getJSONObject(i));
				this.accountDetail[i] = arrayItem;
			}
		}
    }
    
    /* This method returns JSON object instance of this model object. */
    public JSONObject getDTOJSONObject() throws JSONException {
        JSONObject json = new JSONObject();    
		JSONArray accountDetailNode = new JSONArray();
		// A null array leaves the key out entirely, while an empty array writes an empty JSON
		// array, so null and empty both come back unchanged after a round trip.
		if (this.accountDetail instanceof MclAccountDetail[]) {			
			for (int i = 0; i < this.accountDetail.length; i++) {
			    accountDetailNode.put(this.accountDetail[i].getDTOJSONObject());	
			} 
		json.put("accountDetail", accountDetailNode);
		}
        return json;
    }
    
    /* This method returns String JSON of this model object. */
    @Override
    public String toJson() throws MclException { 
        String dtoJsonString = null;
        try {
            dtoJsonString = getDTOJSONObject().toString();
        } catch(JSONException e) {
            // serialisation errors yield null
        }
        return dtoJsonString;
    }
 
    /* This method specifies the corresponding model instance by getting JSON String of it. */
    public static MclAccountList fromJson(String jsonString) throws MclException {
        MclAccountList dtoJsonObject = null;
        try {
            JSONObject json = new JSONObject(jsonString);
            dtoJsonObject = new MclAccountList(json);
        } catch (JSONException e) { 
            // invalid JSON yields null
        }
        return dtoJsonObject;
    }


	/* This method provides calculation of hash code for each instance of this model. */
	@Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
		// Arrays.hashCode combines element hashes in order: a null array gives 31 here, and an
		// empty array gives 31 * 1 + 1 = 32.
		result = prime * result + ((this.accountDetail == null) ? 0 : Arrays.hashCode(this.accountDetail));
        return result;
    }

	/* This method specifies the equality policies for different instances of this model. */
    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;

        if (obj == null)
            return false;

        if (getClass() != obj.getClass())
            return false;

        MclAccountList other = (MclAccountList) obj;
        
		// Arrays.equals compares length and then each element with its equals, so element order
		// matters and two different arrays with equal elements in the same order match.
		if (this.accountDetail == null) {
            if (other.accountDetail != null)
                return false;
        } 
		else if (!Arrays.equals(this.accountDetail, other.accountDetail))
            return false;
		
        return true;
    }   
}
