/*
 * Holds an ordered array of MclReason under the key "cancelVoucherReasons" and converts it to and
 * from org.json. Each entry is handled by MclReason's JSONObject constructor and getDTOJSONObject.
 * A missing or JSON-null key leaves the array null, which is then omitted on output. An empty JSON
 * array round-trips as a zero-length array.
 */
package com.lorberix.mrs.client.sdk.commerce.models;

import com.lorberix.mrs.client.android.sdk.common.generated.MclBaseDto;
import com.lorberix.mrs.client.android.sdk.common.generated.MclException;

import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MclCancelVoucherReasons extends MclBaseDto {

    private MclReason[] cancelVoucherReasons ;

	public MclReason[] getCancelVoucherReasons(){
	    return this.cancelVoucherReasons;
	}

    /* WRITE OPERATIONS */
    public void setCancelVoucherReasons (MclReason[] __value)
    {
        this.cancelVoucherReasons = __value;
    }
    /* WRITE OPERATIONS END*/
    private final static String PROPERTY_CANCELVOUCHERREASONS ="cancelVoucherReasons";



    public MclCancelVoucherReasons()
    {
    }

    /**
     * Always returns true, whether the array is null, empty or holds entries.
     */
    @Override
    public boolean isValid()
    {
        boolean returnBool = true;

        return returnBool;
    }

    /**
     * Takes the key's value as text via getString and reparses it as a JSONArray. Each entry must
     * be a JSON object, or getJSONObject throws and the exception reaches the caller. For example,
     * [{},{}] gives a two-element array.
     */
    public MclCancelVoucherReasons(JSONObject originalObject) throws JSONException
    {

        this.cancelVoucherReasons = null;
        if(!originalObject.isNull(PROPERTY_CANCELVOUCHERREASONS) &&
            originalObject.getString(PROPERTY_CANCELVOUCHERREASONS) instanceof String){

            JSONArray responseArray = new JSONArray(originalObject.getString(PROPERTY_CANCELVOUCHERREASONS));
            this.cancelVoucherReasons = new MclReason[responseArray.length()];

            for(int i = 0 ; i < responseArray.length() ; i++){
                MclReason item = new MclReason(responseArray.getJSONObject(i));
                this.cancelVoucherReasons[i] = item;
            }
        }
    }

    /**
     * Entries must be non-null, because each one's getDTOJSONObject is called. Output order
     * follows array order.
     */
    public JSONObject getDTOJSONObject() throws JSONException
    {
        JSONObject dtoJSONObject = new JSONObject();
        JSONArray jsonArrayWrapper = new JSONArray();
        
        if(cancelVoucherReasons instanceof MclReason[]){
            for(int i = 0 ; i < this.cancelVoucherReasons.length ; i++){
                JSONObject item = this.cancelVoucherReasons[i].getDTOJSONObject();
                jsonArrayWrapper.put( item);
            }
            dtoJSONObject.put(PROPERTY_CANCELVOUCHERREASONS, jsonArrayWrapper);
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
     * Any JSONException from parsing or from building an entry returns null, so one bad entry
     * discards the whole list.
     */
    public static MclCancelVoucherReasons fromJson(String originalString) throws MclException
    {
        try {
            JSONObject originalObject = new JSONObject(originalString);

            return new MclCancelVoucherReasons(originalObject);

        } catch (JSONException jsonException) {
            // malformed JSON yields null
        }

        return null;
    }

    /**
     * Arrays.hashCode gives 0 for a null array and 1 for an empty one, so these hash to 31*1+0 =
     * 31 and 32.
     */
    @Override
    public int hashCode(){
        final int prime = 31;
        int result = 1;
        result = prime * result + Arrays.hashCode(this.cancelVoucherReasons);
        return result; 
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (obj == null) return false;
        if (getClass() != obj.getClass()) return false;
        MclCancelVoucherReasons other = (MclCancelVoucherReasons) obj;
        if (!Arrays.equals(cancelVoucherReasons, other.cancelVoucherReasons)) return false;
        return true; 
    }

}
