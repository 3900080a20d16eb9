/*
 * Carries a required reason code and an optional details string, and converts them to and from
 * org.json objects. fromJson parses the text and passes the object to the JSON constructor. toJson
 * serializes through getDTOJSONObject, which omits null fields. isValid checks only reasonCode, so
 * the details may be absent.
 */
package com.lorberix.mrs.client.sdk.commerce.models;

import com.lorberix.mrs.client.android.sdk.common.generated.MclBaseDto;
import com.lorberix.mrs.client.android.sdk.common.generated.MclException;

import org.json.JSONException;
import org.json.JSONObject;

public class MclCancelAccount extends MclBaseDto {

    private String reasonCode ;

    private String reasonDetails ;

	public String getReasonCode(){
	    return this.reasonCode;
	}

	public String getReasonDetails(){
	    return this.reasonDetails;
	}

    /* WRITE OPERATIONS */
    public void setReasonCode (String __value)
    {
        this.reasonCode = __value;
    }

    public void setReasonDetails (String __value)
    {
        this.reasonDetails = __value;
    }
    /* WRITE OPERATIONS END*/
    private final static String PROPERTY_REASONCODE ="reasonCode";

    private final static String PROPERTY_REASONDETAILS ="reasonDetails";



    public MclCancelAccount()
    {
    }

    /**
     * Only reasonCode is checked, so an instance with reasonDetails set but reasonCode null still
     * returns false.
     */
    @Override
    public boolean isValid()
    {
        boolean returnBool = true;

        returnBool = returnBool && this.reasonCode!=null;

        return returnBool;
    }

    /**
     * A missing or JSON-null key gives a null field. A JSONException from getString propagates
     * here, and fromJson turns it into a null result.
     */
    public MclCancelAccount(JSONObject originalObject) throws JSONException
    {

        this.reasonCode = originalObject.isNull(PROPERTY_REASONCODE) ? null : originalObject.getString(PROPERTY_REASONCODE) ;
        this.reasonDetails = originalObject.isNull(PROPERTY_REASONDETAILS) ? null : originalObject.getString(PROPERTY_REASONDETAILS) ;
    }

    /**
     * For example, reasonCode "R1" with null details serializes to {"reasonCode":"R1"}, with no
     * reasonDetails key.
     */
    public JSONObject getDTOJSONObject() throws JSONException
    {
        JSONObject dtoJSONObject = new JSONObject();
        
        if(reasonCode instanceof String){
            dtoJSONObject.put( PROPERTY_REASONCODE, reasonCode);
        }
        if(reasonDetails instanceof String){
            dtoJSONObject.put( PROPERTY_REASONDETAILS, reasonDetails);
        }

        return dtoJSONObject;
    }

    /**
     * A null return means getDTOJSONObject threw JSONException, so callers need to test for null
     * before using the text.
     */
    @Override
    public String toJson() throws MclException
    {
        try {
            return getDTOJSONObject().toString();
        } catch (JSONException jsonException) {
            // serialization failure yields null
        }

        return null;
    }

    public static MclCancelAccount fromJson(String originalString) throws MclException
    {
        try {
            JSONObject originalObject = new JSONObject(originalString);

            return new MclCancelAccount(originalObject);

        } catch (JSONException jsonException) {
            // malformed JSON yields null
        }

        return null;
    }

    /**
     * With both fields null the result is 31*31 = 961. It hashes the same fields that equals
     * compares, so equal objects hash alike.
     */
    @Override
    public int hashCode(){
        final int prime = 31;
        int result = 1;
        result = prime * result + ((reasonCode == null) ? 0 : reasonCode.hashCode());
        result = prime * result + ((reasonDetails == null) ? 0 : reasonDetails.hashCode());
        return result; 
    }

    /**
     * Equality requires the exact same runtime class, and each field pair must be both null or
     * String-equal.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (obj == null) return false;
        if (getClass() != obj.getClass()) return false;
        MclCancelAccount other = (MclCancelAccount) obj;
        if (reasonCode == null) {
            if (other.reasonCode != null) return false;
        } else if (!reasonCode.equals(other.reasonCode)) return false;
        if (reasonDetails == null) {
            if (other.reasonDetails != null) return false;
        } else if (!reasonDetails.equals(other.reasonDetails)) return false;
        return true; 
    }

}
