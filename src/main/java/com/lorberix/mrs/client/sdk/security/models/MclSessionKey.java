/*
 * Holds five optional strings (emc1, eec1, mc2, ec2, version) and converts them to and from a flat
 * JSON object with the same key names. Parsing and serialization treat every field alike: a
 * missing or JSON-null key becomes a null field, and a null field is left out of the output. A
 * round trip therefore keeps exactly the set of non-null fields. Only version decides validity,
 * while equals and hashCode compare all five fields with null equal to null.
 */
package com.lorberix.mrs.client.sdk.security.models;

import com.lorberix.mrs.client.android.sdk.common.generated.MclBaseDto;
import com.lorberix.mrs.client.android.sdk.common.generated.MclException;

import org.json.JSONException;
import org.json.JSONObject;

public class MclSessionKey extends MclBaseDto {
	
	//****************************************************************************************************
	// Variables
	//****************************************************************************************************
	private String emc1;
	private String eec1;
	private String mc2;
	private String ec2;
	private String version;
	
	public String getEmc1() {
		return this.emc1;}
	public String getEec1() {
		return this.eec1;}
	public String getMc2() {
		return this.mc2;}
	public String getEc2() {
		return this.ec2;}
	public String getVersion() {
		return this.version;}
	
	public void setEmc1(String emc1) {
		this.emc1 = emc1;}
	public void setEec1(String eec1) {
		this.eec1 = eec1;}
	public void setMc2(String mc2) {
		this.mc2 = mc2;}
	public void setEc2(String ec2) {
		this.ec2 = ec2;}
	public void setVersion(String version) {
		this.version = version;}
	
	
	//****************************************************************************************************
	// Constructor
	//****************************************************************************************************
	public MclSessionKey(){
	}
	
	@Override
	public boolean isValid(){
		// The other four strings may all be null and the key still counts as valid.
		return (this.version != null);
	}
	
	
	//****************************************************************************************************
	// Marshal/Unmarshal
	//****************************************************************************************************
	public MclSessionKey(JSONObject obj) throws JSONException {
	
		// For each key, absence or JSON null gives null; otherwise getString reads the value, and
		// a JSONException from it aborts the whole constructor.
		this.emc1 = (obj.isNull("emc1") == false ? obj.getString("emc1") : null);
		this.eec1 = (obj.isNull("eec1") == false ? obj.getString("eec1") : null);
		this.mc2 = (obj.isNull("mc2") == false ? obj.getString("mc2") : null);
		this.ec2 = (obj.isNull("ec2") == false ? obj.getString("ec2") : null);
		this.version = (obj.isNull("version") == false ? obj.getString("version") : null);
	}

	public JSONObject getDTOJSONObject() throws JSONException {
		
		JSONObject obj = new JSONObject();

		// Each instanceof String test is only a null check, since the field is already declared as
		// String.
		if (this.emc1 instanceof String)
			obj.put("emc1", this.emc1);
		
		if (this.eec1 instanceof String)
			obj.put("eec1", this.eec1);
		
		if (this.mc2 instanceof String)
			obj.put("mc2", this.mc2);
		
		if (this.ec2 instanceof String)
			obj.put("ec2", this.ec2);
		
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
		// A JSONException during serialization is swallowed, so callers receive null instead of an
		// exception and must check for it.
		try {dtoStr = getDTOJSONObject().toString();}
		catch (JSONException e) {}
		
		return dtoStr;
	}

	@SuppressWarnings("unused")
	public static MclSessionKey fromJson(String json) throws MclException {
		
		MclSessionKey dto = null;
		
		try {
			// Malformed text, or a JSONException raised in the constructor, is caught below and
			// gives a null return rather than a partly filled object.
			JSONObject dtoObj = new JSONObject(json);
			dto = new MclSessionKey(dtoObj);
		} 
		catch (JSONException e) {}
		
		return dto;
	}

	@Override
	public int hashCode() {
		// Fields are folded in declaration order, each null counting as 0; with all five null the
		// result is 31 to the fifth power, 28629151.
		final int prime = 31;
		int result = 1;
		result = prime * result + ((emc1 == null) ? 0 : emc1.hashCode());
		result = prime * result + ((eec1 == null) ? 0 : eec1.hashCode());
		result = prime * result + ((mc2 == null) ? 0 : mc2.hashCode());
		result = prime * result + ((ec2 == null) ? 0 : ec2.hashCode());
		result = prime * result + ((version == null) ? 0 : version.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;}
		if (obj == null) {
			return false; }
		// Comparing exact classes means an instance of a subclass is never equal to a plain
		// MclSessionKey.
		if (getClass() != obj.getClass()) {
			return false; }
		MclSessionKey other = (MclSessionKey) obj;
		
		if (emc1 == null) {
			if (other.emc1 != null) {
				return false;
			}
		} else if (!emc1.equals(other.emc1)) {
			return false;
		}

		if (eec1 == null) {
			if (other.eec1 != null) {
				return false;
			}
		} else if (!eec1.equals(other.eec1)) {
			return false;
		}
		
		if (mc2 == null) {
			if (other.mc2 != null) {
				return false;
			}
		} else if (!mc2.equals(other.mc2)) {
			return false;
		}
		
		if (ec2 == null) {
			if (other.ec2 != null) {
				return false;
			}
		} else if (!ec2.equals(other.ec2)) {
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
