/*
 * Carries a numeric consumer id, a security token, an alias and an msisdn, and maps them to and
 * from a flat JSON object keyed by those field names. The JSONObject constructor reads each key on
 * its own, and getDTOJSONObject writes back only the fields that are set. toJson and fromJson add
 * the text conversion and return null instead of throwing when org.json reports a JSONException.
 */
package com.lorberix.mrs.client.sdk.commerce.models;

import com.lorberix.mrs.client.android.sdk.common.generated.MclBaseDto;
import com.lorberix.mrs.client.android.sdk.common.generated.MclException;

import org.json.JSONException;
import org.json.JSONObject;

public class MclConsumerCreation extends MclBaseDto {
	/**
	 * Boxed so that an absent id can be held as null, which isValid rejects and getDTOJSONObject
	 * leaves out.
	 */
	private Long consumerId;
	private String securityToken;
	private String alias;
	private String msisdn;

	public Long getConsumerId() {
		return consumerId;
	}

	public String getSecurityToken() {
		return securityToken;
	}

	public String getAlias() {
		return alias;
	}

	public String getMsisdn() {
		return msisdn;
	}

	public void setConsumerId(Long consumerId) {
		this.consumerId = consumerId;
	}

	public void setSecurityToken(String securityToken) {
		this.securityToken = securityToken;
	}

	public void setAlias(String alias) {
		this.alias = alias;
	}

	public void setMsisdn(String msisdn) {
		this.msisdn = msisdn;
	}

	public MclConsumerCreation() {
	}

	public boolean isValid() {
		// All four fields must be non-null for the object to count as valid; empty strings still
		// pass.
		return (consumerId != null) && (securityToken != null) && (alias != null) && (msisdn != null);
	}

	/**
	 * Keys are read in field order; a key that is missing or JSON null leaves its field null, and
	 * a failed read throws JSONException to the caller.
	 */
	public MclConsumerCreation(JSONObject object) throws JSONException {
		if (object.isNull("consumerId")) {
			consumerId = null;
		} else {
			// getLong is tried first, and a result of -1 is re-read with getInt and widened to
			// long; a JSON value of 1001 gives Long 1001.
			consumerId =
					Long.valueOf((object.getLong("consumerId")) == -1 ? (long) object.getInt("consumerId") : object
							.getLong("consumerId"));
		}
		if (object.isNull("securityToken")) {
			securityToken = null;
		} else if (object.getString("securityToken") instanceof String) {
			securityToken = object.getString("securityToken");
		}
		if (object.isNull("alias")) {
			alias = null;
		} else if (object.getString("alias") instanceof String) {
			alias = object.getString("alias");
		}
		if (object.isNull("msisdn")) {
			msisdn = null;
		} else if (object.getString("msisdn") instanceof String) {
			msisdn = object.getString("msisdn");
		}
	}

	public JSONObject getDTOJSONObject() throws JSONException {
		JSONObject object = new JSONObject();
		// The id is unboxed to a plain JSON number, and non-null fields alone are written, so an
		// empty object serialises to {}.
		if (consumerId instanceof Long) {
			object.put("consumerId", consumerId.longValue());
		}
		if (securityToken instanceof String) {
			object.put("securityToken", securityToken);
		}
		if (alias instanceof String) {
			object.put("alias", alias);
		}
		if (msisdn instanceof String) {
			object.put("msisdn", msisdn);
		}
		return object;
	}

	public String toJson() throws MclException {
		String response = null;
		try {
			response = this.getDTOJSONObject().toString();
		} catch (JSONException e) {
		}
		return response;
	}

	/**
	 * Both unparseable text and an unreadable field give a null result rather than an exception.
	 */
	public static MclConsumerCreation fromJson(String json) throws MclException {
		MclConsumerCreation result = null;
		try {
			JSONObject object = new JSONObject(json);
			result = new MclConsumerCreation(object);
		} catch (JSONException e) {
		}
		return result;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// Each field is mixed in with the multiplier 31 and a null counts as 0; with all four
		// fields null the result is 31^4 = 923521.
		result = prime * result + ((consumerId == null) ? 0 : consumerId.hashCode());
		result = prime * result + ((securityToken == null) ? 0 : securityToken.hashCode());
		result = prime * result + ((alias == null) ? 0 : alias.hashCode());
		result = prime * result + ((msisdn == null) ? 0 : msisdn.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) return true;
		if (obj == null) return false;
		if (getClass() != obj.getClass()) return false;
		MclConsumerCreation other = (MclConsumerCreation) obj;
		// Compares the same four fields as hashCode, stopping at the first mismatch; consumerId
		// uses Long.equals, so ids compare by value.
		if (consumerId == null) {
			if (other.consumerId != null) return false;
		} else if (!consumerId.equals(other.consumerId)) return false;
		if (securityToken == null) {
			if (other.securityToken != null) return false;
		} else if (!securityToken.equals(other.securityToken)) return false;
		if (alias == null) {
			if (other.alias != null) return false;
		} else if (!alias.equals(other.alias)) return false;
		if (msisdn == null) {
			if (other.msisdn != null) return false;
		} else if (!msisdn.equals(other.msisdn)) return false;
		return true;
	}

}
