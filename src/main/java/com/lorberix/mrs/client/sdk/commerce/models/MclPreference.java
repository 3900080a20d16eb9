/*
 * Carries a code, description and value string and converts them to and from JSON. The JSONObject
 * constructor fills each field from its key, and getDTOJSONObject writes back only the non-null
 * fields. fromJson and toJson add string parsing and printing on top, yielding null when a
 * JSONException occurs.
 */
package com.lorberix.mrs.client.sdk.commerce.models;

import com.lorberix.mrs.client.android.sdk.common.generated.MclBaseDto;
import com.lorberix.mrs.client.android.sdk.common.generated.MclException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <b>Model class for dto: preference</b>
 */		
public class MclPreference extends MclBaseDto {

    private String preferenceCode;
    private String preferenceDescription;
    /**
     * Optional: isValid does not check it, so a preference with only a code and a description
     * passes.
     */
    private String preferenceValue;
    
    public String getPreferenceCode() {
        return preferenceCode;
    }

    public String getPreferenceDescription() {
        return preferenceDescription;
    }

    public String getPreferenceValue() {
        return preferenceValue;
    }

    public void setPreferenceCode(String preferenceCode) {
        this.preferenceCode = preferenceCode;
    }

    public void setPreferenceDescription(String preferenceDescription) {
        this.preferenceDescription = preferenceDescription;
    }

    public void setPreferenceValue(String preferenceValue) {
        this.preferenceValue = preferenceValue;
    }

    

    public MclPreference() { }

    @Override
    public  boolean isValid() {
        // Both code and description must be non-null. Empty strings still pass, since only null is
        // tested.
        return (preferenceCode != null && preferenceDescription != null);
    }
    
    public MclPreference (JSONObject jsonObject) throws JSONException
    {

    	 // An absent key and an explicit JSON null both map to a null field through isNull.
    	 preferenceCode = jsonObject.isNull("preferenceCode") ? null : jsonObject.getString("preferenceCode"); 
        
    	 preferenceDescription = jsonObject.isNull("preferenceDescription") ? null : jsonObject.getString("preferenceDescription"); 
        
    	 preferenceValue = jsonObject.isNull("preferenceValue") ? null : jsonObject.getString("preferenceValue"); 
        
    }
    
    public  JSONObject getDTOJSONObject() throws JSONException 
    {

        JSONObject jsonObject = new JSONObject();
        
        // instanceof on a String field is only a non-null test, so null fields are left out of the
        // output object rather than written as JSON null.
        if (preferenceCode instanceof String){
            jsonObject.put("preferenceCode", preferenceCode);
        }
        
        if (preferenceDescription instanceof String){
            jsonObject.put("preferenceDescription", preferenceDescription);
        }
        
        if (preferenceValue instanceof String){
            jsonObject.put("preferenceValue", preferenceValue);
        }
        
        return jsonObject;
    }
    
    @Override
    public  String toJson() throws MclException {
    	// Holds null until the JSON is built. If getDTOJSONObject throws, the catch leaves it null
    	// and null is returned.
    	String json = null;
        try {
            JSONObject jsonObject = this.getDTOJSONObject();
            json = jsonObject.toString();
        } catch (JSONException exception) {
        }
        return json;
    }
    
    public static MclPreference fromJson(String json) throws MclException {
    	MclPreference object = null;
        try {
            // Text that is not a valid JSON object throws here, and the method returns null.
            JSONObject jsonObject = new JSONObject(json);
            object = new MclPreference(jsonObject);
        } catch (JSONException exception) {
        }
        return object;
    }
    
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// With all three fields null the steps give 31*1 = 31, then 31*31 = 961, then 31*961 =
		// 29791.
		result = prime * result + ((preferenceCode == null) ? 0 : preferenceCode.hashCode());
        result = prime * result + ((preferenceDescription == null) ? 0 : preferenceDescription.hashCode());
        result = prime * result + ((preferenceValue == null) ? 0 : preferenceValue.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// Classes must match exactly, so an instance of a subclass is never equal to an instance
		// of this class.
		if (getClass() != obj.getClass())
			return false;
		MclPreference other = (MclPreference) obj;
		// Null-safe comparison: two null codes count as equal, while one null and one non-null do
		// not.
		if (preferenceCode == null) {
			if (other.preferenceCode != null)
				return false;
		} else if (!preferenceCode.equals(other.preferenceCode))
			return false;
		if (preferenceDescription == null) {
			if (other.preferenceDescription != null)
				return false;
		} else if (!preferenceDescription.equals(other.preferenceDescription))
			return false;
		if (preferenceValue == null) {
			if (other.preferenceValue != null)
				return false;
		} else if (!preferenceValue.equals(other.preferenceValue))
			return false;
		return true;
	}

   
    
}
