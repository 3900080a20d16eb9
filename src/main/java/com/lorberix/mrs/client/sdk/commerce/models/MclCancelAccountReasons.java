/*
 * Holds an ordered array of MclCancelAccountReason under the key "cancelAccountReasons" and
 * converts it to and from org.json. The JSON constructor takes the key's value as text, parses it
 * as a JSONArray and builds each entry with the MclCancelAccountReason constructor.
 * getDTOJSONObject collects each entry's getDTOJSONObject into a new JSONArray. A missing key
 * gives a null array, and an empty JSON array gives a zero-length one.
 */
package com.lorberix.mrs.client.sdk.commerce.models;

import com.lorberix.mrs.client.android.sdk.common.generated.MclBaseDto;
import com.lorberix.mrs.client.android.sdk.common.generated.MclException;

import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MclCancelAccountReasons extends MclBaseDto {

    private MclCancelAccountReason[] cancelAccountReasons ;

	public MclCancelAccountReason[] getCancelAccountReasons(){
	    return this.cancelAccountReasons;
	}

    /* WRITE OPERATIONS */
    public void setCancelAccountReasons (MclCancelAccountReason[] __value)
    {
        this.cancelAccountReasons = __value;
    }
    /* WRITE OPERATIONS END*/
    private final static String PROPERTY_CANCELACCOUNTREASONS ="cancelAccountReasons";



    public MclCancelAccountReasons()
    {
    }

    /**
     * Returns true without looking at the array, so entries that would fail their own isValid are
     * still accepted here.
     */
    @Override
    public boolean isValid()
    {
        boolean returnBool = true;

        return returnBool;
    }

    /**
     * The array is sized from the JSON length before it is filled, so slot i holds entry i. A
     * non-object entry makes getJSONObject throw, and the whole construction fails.
     */
    public MclCancelAccountReasons(JSONObject originalObject) throws JSONException
    {

        this.cancelAccountReasons = null;
        if(!originalObject.isNull(PROPERTY_CANCELACCOUNTREASONS) &&
            originalObject.getString(PROPERTY_CANCELACCOUNTREASONS) instanceof String){

            JSONArray responseArray = new JSONArray(originalObject.getString(PROPERTY_CANCELACCOUNTREASONS));
            this.cancelAccountReasons = new MclCancelAccountReason[responseArray.length()];

            for(int i = 0 ; i < responseArray.length() ; i++){
                MclCancelAccountReason item = new MclCancelAccountReason(responseArray.getJSONObject(i));
                this.cancelAccountReasons[i] = item;
            }
        }
    }

    /**
     * Entries must be non-null, because each one is asked for its JSON. The wrapper array is
     * attached only when the field is non-null, so null omits the key and a zero-length array
     * writes [].
     */
    public JSONObject getDTOJSONObject() throws JSONException
    {
        JSONObject dtoJSONObject = new JSONObject();
        JSONArray jsonArrayWrapper = new JSONArray();
        
        if(cancelAccountReasons instanceof MclCancelAccountReason[]){
            for(int i = 0 ; i < this.cancelAccountReasons.length ; i++){
                JSONObject item = this.cancelAccountReasons[i].getDTOJSONObject();
                jsonArrayWrapper.put( item);
            }
            dtoJSONObject.put(PROPERTY_CANCELACCOUNTREASONS, jsonArrayWrapper);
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

    public static MclCancelAccountReasons fromJson(String originalString) throws MclException
    {
        try {
            JSONObject originalObject = new JSONObject(originalString);

            return new MclCancelAccountReasons(originalObject);

        } catch (JSONException jsonException) {
            // malformed JSON yields null
        }

        return null;
    }

    /**
     * Arrays.hashCode hashes entries in order, so the same reasons in another order usually hash
     * differently. A null array gives 31.
     */
    @Override
    public int hashCode(){
        final int prime = 31;
        int result = 1;
        result = prime * result + Arrays.hashCode(this.cancelAccountReasons);
        return result; 
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (obj == null) return false;
        if (getClass() != obj.getClass()) return false;
        MclCancelAccountReasons other = (MclCancelAccountReasons) obj;
        if (!Arrays.equals(cancelAccountReasons, other.cancelAccountReasons)) return false;
        return true; 
    }

}
