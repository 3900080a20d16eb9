/*
 * Holds an acceptance flag and a version string and converts them to and from org.json objects.
 * The JSONObject constructor and fromJson read the two keys and treat a missing or JSON null key
 * as a null field. getDTOJSONObject and toJson write back only the fields that are set, so a null
 * field disappears from the output instead of becoming JSON null. isValid reports whether both
 * fields are present, and equals and hashCode compare by field value.
 */
package com.lorberix.mrs.client.sdk.legal.models;

import com.lorberix.mrs.client.android.sdk.common.generated.MclBaseDto;
import com.lorberix.mrs.client.android.sdk.common.generated.MclException;

import org.json.JSONException;
import org.json.JSONObject;

public class MclAcceptance extends MclBaseDto {

	private Boolean accepted;
	private String version;

	public Boolean getAccepted() {
		return this.accepted;
	}

	public String getVersion() {
		return this.version;
	}

	public void setAccepted(Boolean accepted) {
		this.accepted = accepted;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public MclAcceptance() {
	}

	@Override
	public boolean isValid() {
		// Both fields are required; a single null field makes the result false.
		boolean allPropertiesValid = true;
		allPropertiesValid &= accepted != null;
		allPropertiesValid &= version != null;
		return allPropertiesValid;
	}

	public MclAcceptance(JSONObject dtoJsonObject) throws JSONException {
		// getBoolean throws JSONException for a value it cannot read as a boolean, so a bad
		// "accepted" value stops construction instead of leaving the field null.
		this.accepted = !dtoJsonObject.isNull("accepted") ? new Boolean(dtoJsonObject.getBoolean("accepted")) : null; // Boolean
		this.version = !dtoJsonObject.isNull("version") ? dtoJsonObject.getString("version") : null; // String
	}

	public JSONObject getDTOJSONObject() throws JSONException {
		JSONObject dtoJsonObject = new JSONObject();
		// instanceof is false for null, so this check also keeps absent fields out of the output.
		if( this.accepted instanceof Boolean ){
			dtoJsonObject.put("accepted", accepted.booleanValue());
		}
		if( this.version instanceof String ){
			dtoJsonObject.put("version", version);
		}
		return dtoJsonObject;
	}

	@Override
	public String toJson() throws MclException {
		String json = null;
		try {
			json = getDTOJSONObject().toString();
		} catch( JSONException e ) { }
		return json;
	}

	public static MclAcceptance fromJson(String json) throws MclException {
		MclAcceptance mclAcceptanceDtoObject = null;
		try {
			JSONObject dtoJSonObject = new JSONObject(json);
			mclAcceptanceDtoObject = new MclAcceptance(dtoJSonObject);
		}catch( JSONException e ) { }
		return mclAcceptanceDtoObject;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// With both fields null the result is 31*(31*1+0)+0 = 961.
		result = prime * result + ((accepted == null) ? 0 : accepted.hashCode());
		result = prime * result + ((version == null) ? 0 : version.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if( this == obj )
			return true;
		if( obj == null )
			return false;
		if( getClass() != obj.getClass() )
			return false;
		MclAcceptance other = (MclAcceptance) obj;
		if( accepted == null ){
			if( other.accepted != null )
				return false;
		} else if( !accepted.equals(other.accepted) )
			return false;
		if( version == null ){
			if( other.version != null )
				return false;
		} else if( !version.equals(other.version) )
			return false;
		return true;
	}
}
