/*
 * Carries terms and conditions, software licence and privacy policy strings together with an
 * acceptance flag and a version, and converts them to and from org.json objects. Each of the five
 * fields maps to a JSON key of the same name. Reading treats a missing or JSON null key as a null
 * field, and writing leaves out any null field. isValid requires all five fields, and equals and
 * hashCode compare the fields in declaration order.
 */
package com.lorberix.mrs.client.sdk.legal.models;

import com.lorberix.mrs.client.android.sdk.common.generated.MclBaseDto;
import com.lorberix.mrs.client.android.sdk.common.generated.MclException;

import org.json.JSONException;
import org.json.JSONObject;

public class MclLegalNotification extends MclBaseDto {

	private String termsAndConditions;
	private String softwareLicence;
	private String privacyPolicy;
	/**
	 * Boxed so that null can mean the flag was absent from the JSON, which stays distinct from
	 * false.
	 */
	private Boolean accepted;
	private String version;

	public String getTermsAndConditions() {
		return this.termsAndConditions;
	}

	public String getSoftwareLicence() {
		return this.softwareLicence;
	}

	public String getPrivacyPolicy() {
		return this.privacyPolicy;
	}

	public Boolean getAccepted() {
		return this.accepted;
	}

	public String getVersion() {
		return this.version;
	}

	public void setTermsAndConditions(String termsAndConditions) {
		this.termsAndConditions = termsAndConditions;
	}

	public void setSoftwareLicence(String softwareLicence) {
		this.softwareLicence = softwareLicence;
	}

	public void setPrivacyPolicy(String privacyPolicy) {
		this.privacyPolicy = privacyPolicy;
	}

	public void setAccepted(Boolean accepted) {
		this.accepted = accepted;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public MclLegalNotification() {
	}

	@Override
	public boolean isValid() {
		// Every field must be non-null. For example, a notification parsed from JSON that lacks
		// "version" is invalid even when the other four keys are present.
		boolean allPropertiesValid = true;
		allPropertiesValid &= termsAndConditions != null;
		allPropertiesValid &= softwareLicence != null;
		allPropertiesValid &= privacyPolicy != null;
		allPropertiesValid &= accepted != null;
		allPropertiesValid &= version != null;
		return allPropertiesValid;
	}

	public MclLegalNotification(JSONObject dtoJsonObject) throws JSONException {
		this.termsAndConditions = !dtoJsonObject.isNull("termsAndConditions") ? dtoJsonObject.getString("termsAndConditions") : null; // String
		this.softwareLicence = !dtoJsonObject.isNull("softwareLicence") ? dtoJsonObject.getString("softwareLicence") : null; // String
		this.privacyPolicy = !dtoJsonObject.isNull("privacyPolicy") ? dtoJsonObject.getString("privacyPolicy") : null; // String
		// The result of getBoolean is boxed. A value that cannot be read as a boolean throws
		// JSONException and the constructor fails.
		this.accepted = !dtoJsonObject.isNull("accepted") ? new Boolean(dtoJsonObject.getBoolean("accepted")) : null; // Boolean
		this.version = !dtoJsonObject.isNull("version") ? dtoJsonObject.getString("version") : null; // String
	}

	public JSONObject getDTOJSONObject() throws JSONException {
		JSONObject dtoJsonObject = new JSONObject();
		// Each instanceof check is false for null, so only set fields are written and a null field
		// never appears as JSON null.
		if( this.termsAndConditions instanceof String ){
			dtoJsonObject.put("termsAndConditions", termsAndConditions);
		}
		if( this.softwareLicence instanceof String ){
			dtoJsonObject.put("softwareLicence", softwareLicence);
		}
		if( this.privacyPolicy instanceof String ){
			dtoJsonObject.put("privacyPolicy", privacyPolicy);
		}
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

	/**
	 * Returns null for text that is not a JSON object. A key of the wrong type also ends in null,
	 * through the JSONException thrown by the constructor.
	 */
	public static MclLegalNotification fromJson(String json) throws MclException {
		MclLegalNotification mclLegalNotificationDtoObject = null;
		try {
			JSONObject dtoJSonObject = new JSONObject(json);
			mclLegalNotificationDtoObject = new MclLegalNotification(dtoJSonObject);
		}catch( JSONException e ) { }
		return mclLegalNotificationDtoObject;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// Folds all five fields with the multiplier 31, counting null as 0; with every field null
		// the result is 31^5 = 28629151.
		result = prime * result + ((termsAndConditions == null) ? 0 : termsAndConditions.hashCode());
		result = prime * result + ((softwareLicence == null) ? 0 : softwareLicence.hashCode());
		result = prime * result + ((privacyPolicy == null) ? 0 : privacyPolicy.hashCode());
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
		// Comparing exact classes means a subclass instance never equals this one, which keeps
		// equals symmetric.
		if( getClass() != obj.getClass() )
			return false;
		MclLegalNotification other = (MclLegalNotification) obj;
		if( termsAndConditions == null ){
			if( other.termsAndConditions != null )
				return false;
		} else if( !termsAndConditions.equals(other.termsAndConditions) )
			return false;
		if( softwareLicence == null ){
			if( other.softwareLicence != null )
				return false;
		} else if( !softwareLicence.equals(other.softwareLicence) )
			return false;
		if( privacyPolicy == null ){
			if( other.privacyPolicy != null )
				return false;
		} else if( !privacyPolicy.equals(other.privacyPolicy) )
			return false;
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
