/*
 * Holds one account's type id, type name, type category, issuer brand name and an optional nested
 * presentation, and converts them to and from org.json objects. Decoding runs from fromJson into
 * the JSONObject constructor, which reads each key and passes the "presentation" sub-object to the
 * MclAccountPresentation constructor. Encoding runs from toJson through getDTOJSONObject, which
 * writes only the non-null fields. Both string entry points swallow JSONException and return null,
 * so a null result is how callers detect failure. equals and hashCode cover all five fields, so
 * equal instances always hash alike.
 */
package com.lorberix.mrs.client.sdk.vault.models;

import com.lorberix.mrs.client.android.sdk.common.generated.MclBaseDto;
import com.lorberix.mrs.client.android.sdk.common.generated.MclException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Account model with JSON (de)serialisation.
 */
public class MclAccount extends MclBaseDto {

    /**
     * Required: isValid returns false while this is null.
     */
    private String accountTypeId;

    /**
     * Also required by isValid; when null, the key is left out of the JSON output.
     */
    private String accountTypeName;

    /**
     * Optional: isValid ignores it, so an account with no category still counts as valid.
     */
    private String accountTypeCategory;

	/**
     * Brand name of an account */
    private String issuerBrandName;

    /**
     * Decoded only when the "presentation" key holds a JSON object; stays null when the key is
     * absent or JSON null.
     */
    private MclAccountPresentation presentation;
	
	public String getAccountTypeId() {
		return this.accountTypeId;
	}
	
	public String getAccountTypeName() {
		return this.accountTypeName;
	}
	
	public String getAccountTypeCategory() {
		return this.accountTypeCategory;
	}
	
	public String getIssuerBrandName() {
		return this.issuerBrandName;
	}
	
	public MclAccountPresentation getPresentation() {
		return this.presentation;
	}

	
	/**
	 * Setters store the value without checks; passing null drops the key from getDTOJSONObject
	 * output and, for the three required fields, makes isValid false.
	 */
	public void setAccountTypeId(String paramAccountTypeId) {
		this.accountTypeId = paramAccountTypeId;
	}
	
	public void setAccountTypeName(String paramAccountTypeName) {
		this.accountTypeName = paramAccountTypeName;
	}
	
	public void setAccountTypeCategory(String paramAccountTypeCategory) {
		this.accountTypeCategory = paramAccountTypeCategory;
	}
	
	public void setIssuerBrandName(String paramIssuerBrandName) {
		this.issuerBrandName = paramIssuerBrandName;
	}
	
	public void setPresentation(MclAccountPresentation paramPresentation) {
		this.presentation = paramPresentation;
	}

	/* Creates an empty MclAccount.*/
    public MclAccount() { }
    	
	/* Data validation policy for this model object.*/
    @Override
    public boolean isValid() {
        // Short-circuit chain: the first null required field fixes the result at false. Only null
        // is rejected, so an empty string passes.
        boolean isValid = true;
	
		isValid = isValid && accountTypeId != null;
		isValid = isValid && accountTypeName != null;
		isValid = isValid && issuerBrandName != null;
	
        return isValid;
    }

    /** MclAccount constructor to get JSON object and decode it to an object. */
    public MclAccount(JSONObject dtoJsonObject) throws JSONException {
		// isNull is true both for a missing key and for an explicit JSON null, so either case
		// leaves the field null instead of throwing from getString.
		this.accountTypeId = dtoJsonObject.isNull("accountTypeId") ? null : dtoJsonObject.getString("accountTypeId");
		this.accountTypeName = dtoJsonObject.isNull("accountTypeName") ? null : dtoJsonObject.getString("accountTypeName");
		this.accountTypeCategory = dtoJsonObject.isNull("accountTypeCategory") ? null : dtoJsonObject.getString("accountTypeCategory");
		this.issuerBrandName = dtoJsonObject.isNull("issuerBrandName") ? null : dtoJsonObject.getString("issuerBrandName");
		// A value that is not an object, such as a string or number, makes getJSONObject throw
		// JSONException, which escapes the constructor; fromJson turns that into a null result.
		if (!dtoJsonObject.isNull("presentation") && dtoJsonObject.getJSONObject("presentation") instanceof JSONObject) {
			JSONObject dtoJSONObject = dtoJsonObject.getJSONObject("presentation");
			this.presentation = new MclAccountPresentation(dtoJSONObject);
		}
    }
    
    /* This method returns JSON object instance of this model object. */
    public JSONObject getDTOJSONObject() throws JSONException {
        // Each instanceof check acts as a null check, so null fields are omitted rather than
        // written as JSON null. With only accountTypeId set to "A1", the result holds just that
        // one key, and decoding it again gives null for the other four fields.
        JSONObject json = new JSONObject();    
		if (this.accountTypeId instanceof String) {			
			json.put("accountTypeId", this.accountTypeId);
		}
		if (this.accountTypeName instanceof String) {			
			json.put("accountTypeName", this.accountTypeName);
		}
		if (this.accountTypeCategory instanceof String) {			
			json.put("accountTypeCategory", this.accountTypeCategory);
		}
		if (this.issuerBrandName instanceof String) {			
			json.put("issuerBrandName", this.issuerBrandName);
		}
		if (this.presentation instanceof MclAccountPresentation) {			
		    // The nested object is serialised by its own getDTOJSONObject and embedded as a child
		    // object, not as a string.
		    json.put("presentation", this.presentation.getDTOJSONObject());
		}
        return json;
    }
    
    /* This method returns String JSON of this model object. */
    @Override
    public String toJson() throws MclException { 
        // Any JSONException raised while building the object is caught here and null is returned
        // instead, so callers check for null rather than catching.
        String dtoJsonString = null;
        try {
            dtoJsonString = getDTOJSONObject().toString();
        } catch(JSONException e) {
            // serialisation errors yield null
        }
        return dtoJsonString;
    }
 
    /* This method specifies the corresponding model instance by getting JSON String of it. */
    public static MclAccount fromJson(String jsonString) throws MclException {
        // Malformed text, a top-level value that is not an object such as "[1]", or a field the
        // constructor cannot read all raise JSONException and end with null being returned.
        MclAccount dtoJsonObject = null;
        try {
            JSONObject json = new JSONObject(jsonString);
            dtoJsonObject = new MclAccount(json);
        } catch (JSONException e) { 
            // invalid JSON yields null
        }
        return dtoJsonObject;
    }


	/* This method provides calculation of hash code for each instance of this model. */
	@Override
    public int hashCode() {
        // Uses a 31-multiplier fold over the same five fields that equals compares, with null
        // counting as 0. With every field null, the result is 1 multiplied by 31 five times, which
        // is 28629151.
        final int prime = 31;
        int result = 1;
		result = prime * result + ((this.accountTypeId == null) ? 0 : this.accountTypeId.hashCode());
		result = prime * result + ((this.accountTypeName == null) ? 0 : this.accountTypeName.hashCode());
		result = prime * result + ((this.accountTypeCategory == null) ? 0 : this.accountTypeCategory.hashCode());
		result = prime * result + ((this.issuerBrandName == null) ? 0 : this.issuerBrandName.hashCode());
		result = prime * result + ((this.presentation == null) ? 0 : this.presentation.hashCode());
        return result;
    }

	/* This method specifies the equality policies for different instances of this model. */
    @Override
    public boolean equals(Object obj) {
        // Same-reference shortcut; the field checks below would give true anyway.
        if (this == obj)
            return true;

        if (obj == null)
            return false;

        // Requires an exact class match, so an instance of a subclass never equals an MclAccount
        // and equals stays symmetric.
        if (getClass() != obj.getClass())
            return false;

        MclAccount other = (MclAccount) obj;
        
		// Each field block treats two nulls as equal and a null against a non-null as unequal.
		// Otherwise it defers to the field's own equals, and the first mismatch returns false.
		if (this.accountTypeId == null) {
            if (other.accountTypeId != null)
                return false;
        } 
		else if (!this.accountTypeId.equals(other.accountTypeId))
            return false;
		if (this.accountTypeName == null) {
            if (other.accountTypeName != null)
                return false;
        } 
		else if (!this.accountTypeName.equals(other.accountTypeName))
            return false;
		if (this.accountTypeCategory == null) {
            if (other.accountTypeCategory != null)
                return false;
        } 
		else if (!this.accountTypeCategory.equals(other.accountTypeCategory))
            return false;
		if (this.issuerBrandName == null) {
            if (other.issuerBrandName != null)
                return false;
        } 
		else if (!this.issuerBrandName.equals(other.issuerBrandName))
            return false;
		// presentation is compared through MclAccountPresentation.equals, so that type's
		// definition of equality decides this step.
		if (this.presentation == null) {
            if (other.presentation != null)
                return false;
        } 
		else if (!this.presentation.equals(other.presentation))
            return false;
		
        // Reached only when all five fields matched.
        return true;
    }   
}
