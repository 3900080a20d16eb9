/*
 * Pairs a reason code with its description, both required by isValid, and converts them to and
 * from org.json objects. Parsing runs through fromJson into the JSONObject constructor, and
 * writing runs through getDTOJSONObject into toJson. MclCancelAccountReasons builds and serializes
 * its array entries with this same constructor and getDTOJSONObject, so changing a key here also
 * changes that list's format.
 */
package com.lorberix.mrs.client.sdk.commerce.models;

import com.lorberix.mrs.client.android.sdk.common.generated.MclBaseDto;
import com.lorberix.mrs.client.android.sdk.common.generated.MclException;

import org.json.JSONException;
import org.json.JSONObject;

public class MclCancelAccountReason extends MclBaseDto {

    private String reasonCode ;

    private String reasonDescription ;

	public String getReasonCode(){
	    return this.reasonCode;
	}

	public String getReasonDescription(){
	    return this.reasonDescription;
	}

    /* WRITE OPERATIONS */
    public void setReasonCode (String __value)
    {
        this.reasonCode = __value;
    }

    public void setReasonDescription (String __value)
    {
        this.reasonDescription = __value;
    }
    /* WRITE OPERATIONS END*/
    private final static String PROPERTY_REASONCODE ="reasonCode";

    private final static String PROPERTY_REASONDESCRIPTION ="reasonDescription";



    public MclCancelAccountReason()
    {
    }

    /**
     * Both fields must be non-null, and the && chain stops at the first failure. So
     * {"reasonCode":"R1"} parses but is invalid.
     */
    @Override
    public boolean isValid()
    {
        boolean returnBool = true;

        returnBool = returnBool && this.reasonCode!=null;
        returnBool = returnBool && this.reasonDescription!=null;

        return returnBool;
    }

    /**
     * Missing and JSON-null keys both yield null, which leaves validity to isValid instead of
     * failing the parse.
     */
    public MclCancelAccountReason(JSONObject originalObject) throws JSONException
    {

        this.reasonCode = originalObject.isNull(PROPERTY_REASONCODE) ? null : originalObject.getString(PROPERTY_REASONCODE) ;
        this.reasonDescription = originalObject.isNull(PROPERTY_REASONDESCRIPTION) ? null : originalObject.getString(PROPERTY_REASONDESCRIPTION) ;
    }

    /**
     * A null field gets no key at all, never a JSON null.
     */
    public JSONObject getDTOJSONObject() throws JSONException
    {
        JSONObject dtoJSONObject = new JSONObject();
        
        if(reasonCode instanceof String){
            dtoJSONObject.put( PROPERTY_REASONCODE, reasonCode);
        }
        if(reasonDescription instanceof String){
            dtoJSONObject.put( PROPERTY_REASONDESCRIPTION, reasonDescription);
        }

        return dtoJSONObject;
    }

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
     * Parsing the text and reading the fields sit in one try, so a failure in either produces
     * null.
     */
    public static MclCancelAccountReason fromJson(String originalString) throws MclException
    {
        try {
            JSONObject originalObject = new JSONObject(originalString);

            return new MclCancelAccountReason(originalObject);

        } catch (JSONException jsonException) {
            // malformed JSON yields null
        }

        return null;
    }

    /**
     * Starts at 1 and multiplies by 31 before adding each field hash, counting null as 0. With
     * both fields null the result is 961.
     */
    @Override
    public int hashCode(){
        final int prime = 31;
        int result = 1;
        result = prime * result + ((reasonCode == null) ? 0 : reasonCode.hashCode());
        result = prime * result + ((reasonDescription == null) ? 0 : reasonDescription.hashCode());
        return result; 
    }

    /**
     * Equality needs the same runtime class and pairwise equal fields, with two nulls counting as
     * equal. MclCancelAccountReasons relies on this through Arrays.equals.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (obj == null) return false;
        if (getClass() != obj.getClass()) return false;
        MclCancelAccountReason other = (MclCancelAccountReason) obj;
        if (reasonCode == null) {
            if (other.reasonCode != null) return false;
        } else if (!reasonCode.equals(other.reasonCode)) return false;
        if (reasonDescription == null) {
            if (other.reasonDescription != null) return false;
        } else if (!reasonDescription.equals(other.reasonDescription)) return false;
        return true; 
    }

}
