/*
 * Carries a title code and a title description and converts them to and from JSON. The JSONObject
 * constructor fills each field from its key, and getDTOJSONObject emits only the non-null fields.
 * fromJson and toJson add string parsing and printing, yielding null whenever a JSONException is
 * thrown.
 */
package com.lorberix.mrs.client.sdk.commerce.models;

import com.lorberix.mrs.client.android.sdk.common.generated.MclBaseDto;
import com.lorberix.mrs.client.android.sdk.common.generated.MclException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <b>Model class for dto: referenceTitle</b>
 */		
public class MclReferenceTitle extends MclBaseDto {

    private String titleCode;
    private String titleDescription;
    
    public String getTitleCode() {
        return titleCode;
    }

    public String getTitleDescription() {
        return titleDescription;
    }

    public void setTitleCode(String titleCode) {
        this.titleCode = titleCode;
    }

    public void setTitleDescription(String titleDescription) {
        this.titleDescription = titleDescription;
    }

    

    public MclReferenceTitle() { }

    @Override
    public  boolean isValid() {
        // Both the code and the description must be non-null.
        return (titleCode != null && titleDescription != null);
    }
    
    public MclReferenceTitle (JSONObject jsonObject) throws JSONException
    {

    	 // isNull covers both a missing key and an explicit JSON null, so neither throws and both
    	 // give null.
    	 titleCode = jsonObject.isNull("titleCode") ? null : jsonObject.getString("titleCode"); 
        
    	 titleDescription = jsonObject.isNull("titleDescription") ? null : jsonObject.getString("titleDescription"); 
        
    }
    
    public  JSONObject getDTOJSONObject() throws JSONException 
    {

        JSONObject jsonObject = new JSONObject();
        
        // Null fields are omitted rather than written as JSON null.
        if (titleCode instanceof String){
            jsonObject.put("titleCode", titleCode);
        }
        
        if (titleDescription instanceof String){
            jsonObject.put("titleDescription", titleDescription);
        }
        
        return jsonObject;
    }
    
    @Override
    public  String toJson() throws MclException {
    	// Remains null when getDTOJSONObject throws, so callers get null instead of an exception.
    	String json = null;
        try {
            JSONObject jsonObject = this.getDTOJSONObject();
            json = jsonObject.toString();
        } catch (JSONException exception) {
        }
        return json;
    }
    
    public static MclReferenceTitle fromJson(String json) throws MclException {
    	MclReferenceTitle object = null;
        try {
            // A string that is not a JSON object throws here, leaving the result null.
            JSONObject jsonObject = new JSONObject(json);
            object = new MclReferenceTitle(jsonObject);
        } catch (JSONException exception) {
        }
        return object;
    }
    
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// With both fields null the result is 31*(31*1) = 961.
		result = prime * result + ((titleCode == null) ? 0 : titleCode.hashCode());
        result = prime * result + ((titleDescription == null) ? 0 : titleDescription.hashCode());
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
		MclReferenceTitle other = (MclReferenceTitle) obj;
		// Null-safe: two null codes match, while null against non-null does not.
		if (titleCode == null) {
			if (other.titleCode != null)
				return false;
		} else if (!titleCode.equals(other.titleCode))
			return false;
		if (titleDescription == null) {
			if (other.titleDescription != null)
				return false;
		} else if (!titleDescription.equals(other.titleDescription))
			return false;
		return true;
	}

   
    
}
