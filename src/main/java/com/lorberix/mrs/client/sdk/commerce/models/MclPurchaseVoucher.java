/*
 * Pairs a card alias with an offer code and converts them to and from JSON. The JSONObject
 * constructor reads both keys, and getDTOJSONObject writes back only the non-null fields. toJson
 * and fromJson wrap these with string printing and parsing, returning null when a JSONException is
 * thrown.
 */
package com.lorberix.mrs.client.sdk.commerce.models;

import com.lorberix.mrs.client.android.sdk.common.generated.MclBaseDto;
import com.lorberix.mrs.client.android.sdk.common.generated.MclException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <b>Model class for dto: purchaseVoucher</b>
 */		
public class MclPurchaseVoucher extends MclBaseDto {

    private String cardAlias;
    private String offerCode;
    
    public String getCardAlias() {
        return cardAlias;
    }

    public String getOfferCode() {
        return offerCode;
    }

    public void setCardAlias(String cardAlias) {
        this.cardAlias = cardAlias;
    }

    public void setOfferCode(String offerCode) {
        this.offerCode = offerCode;
    }

    

    public MclPurchaseVoucher() { }

    @Override
    public  boolean isValid() {
        // Both fields are required. Only null is checked, so empty strings pass.
        return (cardAlias != null && offerCode != null);
    }
    
    public MclPurchaseVoucher (JSONObject jsonObject) throws JSONException
    {

    	 // isNull is true for a missing key as well as for JSON null, so either leaves the field
    	 // null.
    	 cardAlias = jsonObject.isNull("cardAlias") ? null : jsonObject.getString("cardAlias"); 
        
    	 offerCode = jsonObject.isNull("offerCode") ? null : jsonObject.getString("offerCode"); 
        
    }
    
    public  JSONObject getDTOJSONObject() throws JSONException 
    {

        JSONObject jsonObject = new JSONObject();
        
        // A null field fails this instanceof test and is omitted from the output.
        if (cardAlias instanceof String){
            jsonObject.put("cardAlias", cardAlias);
        }
        
        if (offerCode instanceof String){
            jsonObject.put("offerCode", offerCode);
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
    
    public static MclPurchaseVoucher fromJson(String json) throws MclException {
    	MclPurchaseVoucher object = null;
        try {
            // Malformed text throws here and is caught, so the method returns null.
            JSONObject jsonObject = new JSONObject(json);
            object = new MclPurchaseVoucher(jsonObject);
        } catch (JSONException exception) {
        }
        return object;
    }
    
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// With both fields null the result is 31*(31*1+0)+0 = 961.
		result = prime * result + ((cardAlias == null) ? 0 : cardAlias.hashCode());
        result = prime * result + ((offerCode == null) ? 0 : offerCode.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// Exact class match, so a subclass instance never equals this one.
		if (getClass() != obj.getClass())
			return false;
		MclPurchaseVoucher other = (MclPurchaseVoucher) obj;
		if (cardAlias == null) {
			if (other.cardAlias != null)
				return false;
		} else if (!cardAlias.equals(other.cardAlias))
			return false;
		if (offerCode == null) {
			if (other.offerCode != null)
				return false;
		} else if (!offerCode.equals(other.offerCode))
			return false;
		return true;
	}

   
    
}
