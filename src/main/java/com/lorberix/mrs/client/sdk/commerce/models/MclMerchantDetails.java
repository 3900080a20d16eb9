/*
 * Holds a retailer name plus arrays of image entries and store entries, and converts them to and
 * from JSON objects and strings. The JSONObject constructor reads each key and builds the nested
 * MclImageUrlWithSize and MclRetailerStore objects element by element. getDTOJSONObject goes the
 * other way by calling each element's own getDTOJSONObject. fromJson and toJson wrap these two
 * paths with string parsing and printing, and any JSONException turns into a null result.
 */
package com.lorberix.mrs.client.sdk.commerce.models;

import com.lorberix.mrs.client.android.sdk.common.generated.MclBaseDto;
import com.lorberix.mrs.client.android.sdk.common.generated.MclException;

import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * <b>Model class for dto: merchantDetails</b>
 */		
public class MclMerchantDetails extends MclBaseDto {

    private String retailerName;
    private MclImageUrlWithSize[] retailerImageUrl;
    /**
     * Unlike the other two fields, a null store array does not fail isValid.
     */
    private MclRetailerStore[] retailerStores;
    
    public String getRetailerName() {
        return retailerName;
    }

    public MclImageUrlWithSize[] getRetailerImageUrl() {
        return retailerImageUrl;
    }

    public MclRetailerStore[] getRetailerStores() {
        return retailerStores;
    }

    public void setRetailerName(String retailerName) {
        this.retailerName = retailerName;
    }

    public void setRetailerImageUrl(MclImageUrlWithSize[] retailerImageUrl) {
        this.retailerImageUrl = retailerImageUrl;
    }

    public void setRetailerStores(MclRetailerStore[] retailerStores) {
        this.retailerStores = retailerStores;
    }

    

    public MclMerchantDetails() { }

    @Override
    public  boolean isValid() {
        // Only the name and image array are required. An empty image array still counts as valid,
        // because only null is checked.
        return (retailerName != null && retailerImageUrl != null);
    }
    
    public MclMerchantDetails (JSONObject jsonObject) throws JSONException
    {

    	 // isNull is true both for an absent key and for an explicit JSON null, so either case
    	 // leaves the field null rather than throwing.
    	 retailerName = jsonObject.isNull("retailerName") ? null : jsonObject.getString("retailerName"); 
        

        // Reset first so that a missing or null key leaves the array null rather than empty.
        retailerImageUrl = null;
        // getString never returns null, so the instanceof test adds nothing beyond the isNull
        // check. The array is then built by parsing the value's string form.
        if (!jsonObject.isNull("retailerImageUrl") && jsonObject.getString("retailerImageUrl") instanceof String){
             JSONArray jsonArrayretailerImageUrl = null;
            jsonArrayretailerImageUrl = new JSONArray(jsonObject.getString("retailerImageUrl"));
            // Sized from the parsed length so that slot i gets the object built from element i.
            // For a value of [{...},{...}] the array has length 2. Each element must be a JSON
            // object, or getJSONObject throws and the whole constructor fails.
            retailerImageUrl = new MclImageUrlWithSize[jsonArrayretailerImageUrl.length()];
            for(int i=0; i<jsonArrayretailerImageUrl.length(); i++){
                MclImageUrlWithSize objectretailerImageUrl = new MclImageUrlWithSize(jsonArrayretailerImageUrl.getJSONObject(i));
                retailerImageUrl[i]=objectretailerImageUrl;
            }
        }

        // Same pattern as the image array: an absent or null key gives a null field, and otherwise
        // each element is parsed into an MclRetailerStore.
        retailerStores = null;
        if (!jsonObject.isNull("retailerStores") && jsonObject.getString("retailerStores") instanceof String){
             JSONArray jsonArrayretailerStores = null;
            jsonArrayretailerStores = new JSONArray(jsonObject.getString("retailerStores"));
            retailerStores = new MclRetailerStore[jsonArrayretailerStores.length()];
            for(int i=0; i<jsonArrayretailerStores.length(); i++){
                MclRetailerStore objectretailerStores = new MclRetailerStore(jsonArrayretailerStores.getJSONObject(i));
                retailerStores[i]=objectretailerStores;
            }
        }
    }
    
    public  JSONObject getDTOJSONObject() throws JSONException 
    {

        JSONObject jsonObject = new JSONObject();
        
        // For a String field, instanceof is true exactly when the value is non-null, so a null
        // name is left out of the output rather than written as JSON null.
        if (retailerName instanceof String){
            jsonObject.put("retailerName", retailerName);
        }
                
        JSONArray jsonArrayretailerImageUrl = new JSONArray();
        // A null array skips the key entirely, while an empty array is written as []. Every
        // element must be non-null, because its getDTOJSONObject is called directly.
        if (retailerImageUrl instanceof MclImageUrlWithSize[]) {
            for (int i = 0; i< retailerImageUrl.length; i++) {
                JSONObject jsonObjretailerImageUrl  = retailerImageUrl[i].getDTOJSONObject();
                jsonArrayretailerImageUrl.put(jsonObjretailerImageUrl);
            }
            jsonObject.put("retailerImageUrl", jsonArrayretailerImageUrl);
        }
                
        JSONArray jsonArrayretailerStores = new JSONArray();
        if (retailerStores instanceof MclRetailerStore[]) {
            for (int i = 0; i< retailerStores.length; i++) {
                JSONObject jsonObjretailerStores  = retailerStores[i].getDTOJSONObject();
                jsonArrayretailerStores.put(jsonObjretailerStores);
            }
            jsonObject.put("retailerStores", jsonArrayretailerStores);
        }
                
        return jsonObject;
    }
    
    @Override
    public  String toJson() throws MclException {
    	// Starts null, so a JSONException while building the object leaves null as the result.
    	String json = null;
        try {
            JSONObject jsonObject = this.getDTOJSONObject();
            json = jsonObject.toString();
        } catch (JSONException exception) {
        }
        return json;
    }
    
    public static MclMerchantDetails fromJson(String json) throws MclException {
    	MclMerchantDetails object = null;
        try {
            // Text that is not a JSON object, or a nested element that fails to parse, is caught
            // below, and the method then returns null rather than a partial object.
            JSONObject jsonObject = new JSONObject(json);
            object = new MclMerchantDetails(jsonObject);
        } catch (JSONException exception) {
        }
        return object;
    }
    
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((retailerName == null) ? 0 : retailerName.hashCode());
        // Arrays.hashCode gives 0 for a null array and 1 for an empty one, so those two states
        // hash differently. With every field null the result is 31*(31*(31*1+0)+0)+0 = 29791.
        result = prime * result + Arrays.hashCode(retailerImageUrl);
        result = prime * result + Arrays.hashCode(retailerStores);
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// Exact class comparison means an instance of a subclass is never equal to an instance of
		// this class.
		if (getClass() != obj.getClass())
			return false;
		MclMerchantDetails other = (MclMerchantDetails) obj;
		if (retailerName == null) {
			if (other.retailerName != null)
				return false;
		} else if (!retailerName.equals(other.retailerName))
			return false;
		// Arrays.equals is true for two null arrays and otherwise compares elements pairwise with
		// their equals. Order matters, and a null array never equals an empty one.
		if (!Arrays.equals(retailerImageUrl, other.retailerImageUrl))
			return false;
		if (!Arrays.equals(retailerStores, other.retailerStores))
			return false;
		return true;
	}

   
    
}
