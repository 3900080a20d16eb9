/*
 * Holds an accepted flag as a nullable Boolean plus a version string, and converts the pair to and
 * from a flat JSON object. Parsing turns a missing or JSON-null key into null, serialization
 * leaves null fields out, and isValid needs both fields set. toJson and fromJson return null
 * instead of raising JSONException.
 */
package com.lorberix.mrs.client.sdk.security.models;

import com.lorberix.mrs.client.android.sdk.common.generated.MclBaseDto;
import com.lorberix.mrs.client.android.sdk.common.generated.MclException;

import org.json.JSONException;
import org.json.JSONObject;

public class MclTermsAndConditions extends MclBaseDto {
	
	//****************************************************************************************************
	// Variables
	//****************************************************************************************************
	private Boolean accepted;
	private String  version;
	
	/**
	 * Returns null when no value was parsed or set, which isValid rejects, as distinct from an
	 * explicit false, which it accepts.
	 */
	public Boolean getAccepted() {
		return this.accepted;}    
	public String getVersion() {
		return this.version;}
	
	public void setAccepted(Boolean accepted) {
		this.accepted = accepted;}
	public void setVersion(String version) {
		this.version = version;}
	
	//****************************************************************************************************
	// Constructor
	//****************************************************************************************************
	public MclTermsAndConditions(){
	}
	
	@Override
	public boolean isValid(){
		// An explicit false for accepted still counts as valid; only a missing value in either
		// field makes the object invalid.
		return (this.accepted != null && this.version != null);
	}
	
	
	//****************************************************************************************************
	// Marshal/Unmarshal
	//****************************************************************************************************
	public MclTermsAndConditions(JSONObject obj) throws JSONException {
	
		// getBoolean throws JSONException for a value it can't read as a boolean, which aborts the
		// constructor and makes fromJson return null.
		this.accepted = (obj.isNull("accepted") == false ? Boolean.valueOf(obj.getBoolean("accepted")) : null);
		this.version = (obj.isNull("version") == false ? obj.getString("version") : null);
	}

	public JSONObject getDTOJSONObject() throws JSONException {
		
		JSONObject obj = new JSONObject();

		// The instanceof test is a null check; the value is unboxed so the output holds a JSON
		// true or false.
		if (this.accepted instanceof Boolean)
			obj.put("accepted", this.accepted.booleanValue());
		
		if (this.version instanceof String)
			obj.put("version", this.version);

		return obj;
	}

	/* (non-Javadoc)
	 * @see com.lorberix.mrs.client.android.sdk.common.generated.MclBaseDto#toJson()
	 */
	@Override
	public String toJson() throws MclException {
		
		String dtoStr=null;
		try {dtoStr = getDTOJSONObject().toString();}
		catch (JSONException e) {}
		
		return dtoStr;
	}

	@SuppressWarnings("unused")
	public static MclTermsAndConditions fromJson(String json) throws MclException {
		
		MclTermsAndConditions dto = null;
		
		try {
			JSONObject dtoObj = new JSONObject(json);
			dto = new MclTermsAndConditions(dtoObj);
		} 
		catch (JSONException e) {}
		
		return dto;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// Boolean hashes to 1231 for true and 1237 for false; with accepted true and version null:
		// 31 * 1 + 1231 = 1262, then 31 * 1262 + 0 = 39122.
		result = prime * result + ((accepted == null) ? 0 : accepted.hashCode());
		result = prime * result + ((version == null) ? 0 : version.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;}
		if (obj == null) {
			return false; }
		if (getClass() != obj.getClass()) {
			return false; }
		MclTermsAndConditions other = (MclTermsAndConditions) obj;
		
		if (accepted == null) {
			if (other.accepted != null) {
				return false;
			}
		} else if (!accepted.equals(other.accepted)) {
			return false;
		}
		
		if (version == null) {
			if (other.version != null) {
				return false;
			}
		} else if (!version.equals(other.version)) {
			return false;
		}
		
		return true;
	}
}
