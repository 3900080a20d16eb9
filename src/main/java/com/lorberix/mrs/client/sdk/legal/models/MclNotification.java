/*
 * Pairs a notification name from MclNotificationNameEnum with its text and maps the pair to and
 * from org.json objects. The name travels as its string value: reading goes through
 * MclNotificationNameEnum.getInstance and writing goes through getNotificationNameEnum. Missing or
 * JSON null keys become null fields, and null fields are left out of the output.
 */
package com.lorberix.mrs.client.sdk.legal.models;

import com.lorberix.mrs.client.android.sdk.common.generated.MclBaseDto;
import com.lorberix.mrs.client.android.sdk.common.generated.MclException;

import org.json.JSONException;
import org.json.JSONObject;

public class MclNotification extends MclBaseDto {

	private MclNotificationNameEnum notificationName;
	private String notificationText;

	public MclNotificationNameEnum getNotificationName() {
		return this.notificationName;
	}

	public String getNotificationText() {
		return this.notificationText;
	}

	public void setNotificationName(MclNotificationNameEnum notificationName) {
		this.notificationName = notificationName;
	}

	public void setNotificationText(String notificationText) {
		this.notificationText = notificationText;
	}

	public MclNotification() {
	}

	@Override
	public boolean isValid() {
		boolean allPropertiesValid = true;
		// Both fields must be set. A name the enum does not recognise is stored as null, so such
		// an entry is invalid.
		allPropertiesValid &= notificationName != null;
		allPropertiesValid &= notificationText != null;
		return allPropertiesValid;
	}

	public MclNotification(JSONObject dtoJsonObject) throws JSONException {
		// getInstance returns null for an unknown string instead of throwing, so an unrecognised
		// name does not make the parse fail.
		this.notificationName = !dtoJsonObject.isNull("notificationName") ? MclNotificationNameEnum.getInstance(dtoJsonObject.getString("notificationName")) : null; // Enum
		this.notificationText = !dtoJsonObject.isNull("notificationText") ? dtoJsonObject.getString("notificationText") : null; // String
	}

	public JSONObject getDTOJSONObject() throws JSONException {
		JSONObject dtoJsonObject = new JSONObject();
		if( this.notificationName instanceof MclNotificationNameEnum ){
			// Writes the stored string, such as "PRIVACY_POLICY", not the object itself.
			dtoJsonObject.put("notificationName", notificationName.getNotificationNameEnum());
		}
		if( this.notificationText instanceof String ){
			dtoJsonObject.put("notificationText", notificationText);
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

	public static MclNotification fromJson(String json) throws MclException {
		MclNotification mclNotificationDtoObject = null;
		try {
			JSONObject dtoJSonObject = new JSONObject(json);
			mclNotificationDtoObject = new MclNotification(dtoJSonObject);
		}catch( JSONException e ) { }
		return mclNotificationDtoObject;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// MclNotificationNameEnum declares no hashCode or equals, so the name is hashed and
		// compared by identity. Parsed names still match because getInstance returns the shared
		// constants.
		result = prime * result + ((notificationName == null) ? 0 : notificationName.hashCode());
		result = prime * result + ((notificationText == null) ? 0 : notificationText.hashCode());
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
		MclNotification other = (MclNotification) obj;
		if( notificationName == null ){
			if( other.notificationName != null )
				return false;
		} else if( !notificationName.equals(other.notificationName) )
			return false;
		if( notificationText == null ){
			if( other.notificationText != null )
				return false;
		} else if( !notificationText.equals(other.notificationText) )
			return false;
		return true;
	}
}
