/*
 * Carries a redemption code, a reason code and optional details, and converts them to and from
 * org.json objects. Text enters through fromJson, which parses it and hands the object to the JSON
 * constructor. getDTOJSONObject builds the outgoing object, and toJson renders it. isValid needs
 * the first two fields, while parsing and serialization accept any combination of nulls.
 */
package com.lorberix.mrs.client.sdk.commerce.models;

import com.lorberix.mrs.client.android.sdk.common.generated.MclBaseDto;
import com.lorberix.mrs.client.android.sdk.common.generated.MclException;

import org.json.JSONException;
import org.json.JSONObject;

public class MclCancelVoucher extends MclBaseDto {

    private String redemptionCode ;

    private String reasonCode ;

    private String reasonDetails ;

	public String getRedemptionCode(){
	    return this.redemptionCode;
	}

	public String getReasonCode(){
	    return this.reasonCode;
	}

	public String getReasonDetails(){
	    return this.reasonDetails;
	}

    /* WRITE OPERATIONS */
    public void setRedemptionCode (String __value)
    {
        this.redemptionCode = __value;
    }

    public void setReasonCode (String __value)
    {
        this.reasonCode = __value;
    }

    public void setReasonDetails (String __value)
    {
        this.reasonDetails = __value;
    }
    /* WRITE OPERATIONS END*/
    private final static String PROPERTY_REDEMPTIONCODE ="redemptionCode";

    private final static String PROPERTY_REASONCODE ="reasonCode";

    private final static String PROPERTY_REASONDETAILS ="reasonDetails";



    public MclCancelVoucher()
    {
    }

    /**
     * Checks redemptionCode first and stops if it is null, and it never checks reasonDetails. For
     * example, redemptionCode "V1" with a null reasonCode gives false.
     */
    @Override
    public boolean isValid()
    {
        boolean returnBool = true;

        returnBool = returnBool && this.redemptionCode!=null;
        returnBool = returnBool && this.reasonCode!=null;

        return returnBool;
    }

    /**
     * Each of the three keys is read on its own, and an absent or JSON-null key gives null. So
     * {"redemptionCode":"V1"} parses into an object that isValid rejects.
     */
    public MclCancelVoucher(JSONObject originalObject) throws JSONException
    {

        this.redemptionCode = originalObject.isNull(PROPERTY_REDEMPTIONCODE) ? null : originalObject.getString(PROPERTY_REDEMPTIONCODE) ;
        this.reasonCode = originalObject.isNull(PROPERTY_REASONCODE) ? null : originalObject.getString(PROPERTY_REASONCODE) ;
        this.reasonDetails = originalObject.isNull(PROPERTY_REASONDETAILS) ? null : originalObject.getString(PROPERTY_REASONDETAILS) ;
    }

    /**
     * Keys appear only for non-null fields. A voucher with all three fields set yields three keys,
     * and one with only redemptionCode yields one.
     */
    public JSONObject getDTOJSONObject() throws JSONException
    {
        JSONObject dtoJSONObject = new JSONObject();
        
        if(redemptionCode instanceof String){
            dtoJSONObject.put( PROPERTY_REDEMPTIONCODE, redemptionCode);
        }
        if(reasonCode instanceof String){
            dtoJSONObject.put( PROPERTY_REASONCODE, reasonCode);
        }
        if(reasonDetails instanceof String){
            dtoJSONObject.put( PROPERTY_REASONDETAILS, reasonDetails);
        }

        return dtoJSONObject;
    }

    /**
     * The text comes from JSONObject.toString on an object built fresh for each call. A
     * JSONException ends in the trailing null return.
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

    /**
     * Returns null both for unparseable text and for a JSONException while reading a field.
     */
    public static MclCancelVoucher fromJson(String originalString) throws MclException
    {
        try {
            JSONObject originalObject = new JSONObject(originalString);

            return new MclCancelVoucher(originalObject);

        } catch (JSONException jsonException) {
            // malformed JSON yields null
        }

        return null;
    }

    /**
     * Folds the three fields in order with multiplier 31, so all null gives 31^3 = 29791. Swapping
     * two different field values usually changes the result.
     */
    @Override
    public int hashCode(){
        final int prime = 31;
        int result = 1;
        result = prime * result + ((redemptionCode == null) ? 0 : redemptionCode.hashCode());
        result = prime * result + ((reasonCode == null) ? 0 : reasonCode.hashCode());
        result = prime * result + ((reasonDetails == null) ? 0 : reasonDetails.hashCode());
        return result; 
    }

    /**
     * Requires the same runtime class and all three fields equal, with null matching only null.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (obj == null) return false;
        if (getClass() != obj.getClass()) return false;
        MclCancelVoucher other = (MclCancelVoucher) obj;
        if (redemptionCode == null) {
            if (other.redemptionCode != null) return false;
        } else if (!redemptionCode.equals(other.redemptionCode)) return false;
        if (reasonCode == null) {
            if (other.reasonCode != null) return false;
        } else if (!reasonCode.equals(other.reasonCode)) return false;
        if (reasonDetails == null) {
            if (other.reasonDetails != null) return false;
        } else if (!reasonDetails.equals(other.reasonDetails)) return false;
        return true; 
    }

}
