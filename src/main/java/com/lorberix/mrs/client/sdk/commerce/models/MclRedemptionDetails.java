/*
 * Holds a single redeem-before string and converts it to and from JSON. The JSONObject constructor
 * reads the key, and getDTOJSONObject writes it back when non-null. toJson and fromJson wrap these
 * with string printing and parsing, returning null on a JSONException.
 */
package com.lorberix.mrs.client.sdk.commerce.models;

import com.lorberix.mrs.client.android.sdk.common.generated.MclBaseDto;
import com.lorberix.mrs.client.android.sdk.common.generated.MclException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <b>Model class for dto: redemptionDetails</b>
 */		
public class MclRedemptionDetails extends MclBaseDto {

    /**
     * Stored as raw text; no format is parsed or checked here.
     */
    private String redeemBefore;
    
    public String getRedeemBefore() {
        return redeemBefore;
    }

    public void setRedeemBefore(String redeemBefore) {
        this.redeemBefore = redeemBefore;
    }

    

    public MclRedemptionDetails() { }

    @Override
    public  boolean isValid() {
        // Valid exactly when the string is non-null, so an empty string still passes.
        return (redeemBefore != null);
    }
    
    public MclRedemptionDetails (JSONObject jsonObject) throws JSONException
    {

    	 // An absent key or a JSON null both leave the field null.
    	 redeemBefore = jsonObject.isNull("redeemBefore") ? null : jsonObject.getString("redeemBefore"); 
        
    }
    
    public  JSONObject getDTOJSONObject() throws JSONException 
    {

        JSONObject jsonObject = new JSONObject();
        
        // A null value is left out, so toJson on a default instance gives {}.
        if (redeemBefore instanceof String){
            jsonObject.put("redeemBefore", redeemBefore);
        }
        
        return jsonObject;
    }
    
    @Override
    public  String toJson() throws MclException {
    	String json = null;
        try {
            JSONObject jsonObject = this.getDTOJSONObject();
            json = jsonObject.toString();
        } catch (JSONException exception) {
        }
        return json;
    }
    
    public static MclRedemptionDetails fromJson(String json) throws MclException {
    	MclRedemptionDetails object = null;
        try {
            // Text that is not a JSON object throws here, and null is returned instead.
            JSONObject jsonObject = new JSONObject(json);
            object = new MclRedemptionDetails(jsonObject);
        } catch (JSONException exception) {
        }
        return object;
    }
    
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// A null field gives 31*1+0 = 31.
		result = prime * result + ((redeemBefore == null) ? 0 : redeemBefore.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// Exact class match, so subclass instances are never equal.
		if (getClass() != obj.getClass())
			return false;
		MclRedemptionDetails other = (MclRedemptionDetails) obj;
		if (redeemBefore == null) {
			if (other.redeemBefore != null)
				return false;
		} else if (!redeemBefore.equals(other.redeemBefore))
			return false;
		return true;
	}

   
    
}
