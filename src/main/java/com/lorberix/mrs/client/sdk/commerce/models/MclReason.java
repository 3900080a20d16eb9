/*
 * Holds a reason code and its description and converts them to and from JSON. The JSONObject
 * constructor reads the fields from their keys, and getDTOJSONObject writes them back only when
 * non-null. toJson and fromJson layer string printing and parsing on top and give null when a
 * JSONException occurs.
 */
package com.lorberix.mrs.client.sdk.commerce.models;

import com.lorberix.mrs.client.android.sdk.common.generated.MclBaseDto;
import com.lorberix.mrs.client.android.sdk.common.generated.MclException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <b>Model class for dto: reason</b>
 */		
public class MclReason extends MclBaseDto {

    private String reasonCode;
    private String reasonDescription;
    
    public String getReasonCode() {
        return reasonCode;
    }

    public String getReasonDescription() {
        return reasonDescription;
    }

    public void setReasonCode(String reasonCode) {
        this.reasonCode = reasonCode;
    }

    public void setReasonDescription(String reasonDescription) {
        this.reasonDescription = reasonDescription;
    }

    

    public MclReason() { }

    @Override
    public  boolean isValid() {
        // Both code and description must be non-null for the reason to count as valid.
        return (reasonCode != null && reasonDescription != null);
    }
    
    public MclReason (JSONObject jsonObject) throws JSONException
    {

    	 // A missing key or a JSON null value leaves the field null instead of throwing.
    	 reasonCode = jsonObject.isNull("reasonCode") ? null : jsonObject.getString("reasonCode"); 
        
    	 reasonDescription = jsonObject.isNull("reasonDescription") ? null : jsonObject.getString("reasonDescription"); 
        
    }
    
    public  JSONObject getDTOJSONObject() throws JSONException 
    {

        JSONObject jsonObject = new JSONObject();
        
        // Null fields are skipped rather than emitted as JSON null, so a round trip restores them
        // as null.
        if (reasonCode instanceof String){
            jsonObject.put("reasonCode", reasonCode);
        }
        
        if (reasonDescription instanceof String){
            jsonObject.put("reasonDescription", reasonDescription);
        }
        
        return jsonObject;
    }
    
    @Override
    public  String toJson() throws MclException {
    	// Stays null if building the JSON object throws, and that null is then the method's
    	// result.
    	String json = null;
        try {
            JSONObject jsonObject = this.getDTOJSONObject();
            json = jsonObject.toString();
        } catch (JSONException exception) {
        }
        return json;
    }
    
    public static MclReason fromJson(String json) throws MclException {
    	MclReason object = null;
        try {
            // Invalid JSON text makes this throw, and the catch leaves the result null.
            JSONObject jsonObject = new JSONObject(json);
            object = new MclReason(jsonObject);
        } catch (JSONException exception) {
        }
        return object;
    }
    
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// Example: code "A" with a null description gives 31*(31*1+65)+0 = 31*96 = 2976, since
		// "A".hashCode() is 65.
		result = prime * result + ((reasonCode == null) ? 0 : reasonCode.hashCode());
        result = prime * result + ((reasonDescription == null) ? 0 : reasonDescription.hashCode());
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
		MclReason other = (MclReason) obj;
		// Two null codes compare equal, while a null and a non-null code do not.
		if (reasonCode == null) {
			if (other.reasonCode != null)
				return false;
		} else if (!reasonCode.equals(other.reasonCode))
			return false;
		if (reasonDescription == null) {
			if (other.reasonDescription != null)
				return false;
		} else if (!reasonDescription.equals(other.reasonDescription))
			return false;
		return true;
	}

   
    
}
