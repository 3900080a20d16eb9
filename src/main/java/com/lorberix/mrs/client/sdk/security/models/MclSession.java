/*
 * Wraps one optional MclInternalSession and converts it to and from JSON under the single key
 * "session". The JSONObject constructor builds the nested session through MclInternalSession's own
 * JSONObject constructor. getDTOJSONObject asks the nested session for its JSON in turn, so the
 * two classes must agree on the nested format. toJson and fromJson wrap these steps for strings
 * and turn a JSONException into a null result.
 */
package com.lorberix.mrs.client.sdk.security.models;

import com.lorberix.mrs.client.android.sdk.common.generated.MclBaseDto;
import com.lorberix.mrs.client.android.sdk.common.generated.MclException;

import org.json.JSONException;
import org.json.JSONObject;

public class MclSession extends MclBaseDto {
	
	//****************************************************************************************************
	// Variables
	//****************************************************************************************************
	private MclInternalSession session;
	
	public MclInternalSession getSession() {
		return this.session;}
	
	public void setSession(MclInternalSession session) {
		this.session = session;}
	
	
	//****************************************************************************************************
	// Constructor
	//****************************************************************************************************
	public MclSession(){
	}
	
	@Override
	public boolean isValid(){
		return (this.session != null);
	}
	
	
	//****************************************************************************************************
	// Marshal/Unmarshal
	//****************************************************************************************************
	public MclSession(JSONObject obj) throws JSONException {
	

		// isNull is true both for an absent key and for JSON null, leaving session null.
		// getJSONObject throws JSONException when the value is not an object, so a non-object
		// value fails the whole parse rather than being skipped.
		if (obj.isNull("session") == false && obj.getJSONObject("session") instanceof JSONObject)
		{
			JSONObject internalSessionObj = obj.getJSONObject("session");
			session = new MclInternalSession(internalSessionObj);
		}
	}

	public JSONObject getDTOJSONObject() throws JSONException {
		
		JSONObject obj = new JSONObject();

		// The instanceof test works as a null check; with no session the result is the empty
		// object {}.
		if (this.session instanceof MclInternalSession)
			obj.put("session", this.session.getDTOJSONObject());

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
	public static MclSession fromJson(String json) throws MclException {
		
		MclSession dto = null;
		
		try {
			JSONObject dtoObj = new JSONObject(json);
			dto = new MclSession(dtoObj);
		} 
		catch (JSONException e) {}
		
		return dto;
	}
	
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// equals and hashCode depend only on the wrapped session; with session null the hash is 31
		// * 1 + 0 = 31.
		result = prime * result + ((session == null) ? 0 : session.hashCode());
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
		MclSession other = (MclSession) obj;
		
		if (session == null) {
			if (other.session != null) {
				return false;
			}
		} else if (!session.equals(other.session)) {
			return false;
		}
		return true;
	}
}
