/*
 * Holds a consumer's id and state, handset-verification state, alias, security token and session
 * details, with conversion to and from JSON. The JSONObject constructor reads each key separately,
 * mapping the integer consumerState and the string hvcVerificationState through the getInstance
 * factories of their enum types and handing session to MclSessionInformation. getDTOJSONObject
 * writes the reverse mapping and skips null fields, and toJson and fromJson wrap the two with
 * string printing and parsing, returning null on a JSONException. isValid checks five fields,
 * while equals and hashCode use all six.
 */
package com.lorberix.mrs.client.sdk.commerce.models;

import com.lorberix.mrs.client.android.sdk.common.generated.MclBaseDto;
import com.lorberix.mrs.client.android.sdk.common.generated.MclException;

import org.json.JSONException;
import org.json.JSONObject;

public class MclLoginResponseModel extends MclBaseDto {

	private Long consumerId;

	private MclConsumerStateEnum consumerState;

	private MclConsumerHvcStateEnum hvcVerificationState;

	private String alias;

	private String securityToken;

	private MclSessionInformation session;

	public Long getConsumerId() {
		return this.consumerId;
	}

	public MclConsumerStateEnum getConsumerState() {
		return this.consumerState;
	}

	public MclConsumerHvcStateEnum getHvcVerificationState() {
		return this.hvcVerificationState;
	}

	public String getAlias() {
		return this.alias;
	}

	public String getSecurityToken() {
		return this.securityToken;
	}

	public MclSessionInformation getSession() {
		return this.session;
	}

	public void setConsumerId(Long consumerId) {
		this.consumerId = consumerId;
	}

	public void setConsumerState(MclConsumerStateEnum consumerState) {
		this.consumerState = consumerState;
	}

	public void setHvcVerificationState(
			MclConsumerHvcStateEnum hvcVerificationState) {
		this.hvcVerificationState = hvcVerificationState;
	}

	public void setAlias(String alias) {
		this.alias = alias;
	}

	public void setSecurityToken(String securityToken) {
		this.securityToken = securityToken;
	}

	public void setSession(MclSessionInformation session) {
		this.session = session;
	}

	public MclLoginResponseModel() {
	}

	@Override
	public boolean isValid() {
		// securityToken is the one field not required here, so an instance without a token can
		// still be valid.
		return ((((((this.consumerId != null)

		&& this.consumerState != null)

		&& this.hvcVerificationState != null)

		&& this.alias != null)

		&& this.session != null));
	}

	public MclLoginResponseModel(JSONObject jsonObject) throws JSONException {

		// getLong is read first and boxed; a missing or JSON-null key sets consumerId to null
		// explicitly.
		if (!jsonObject.isNull("consumerId")) {

			this.consumerId = new Long(jsonObject.getLong("consumerId"));

			// A value of -1 is re-read as an int
			if (this.consumerId.longValue() == -1) {

				this.consumerId = new Long(jsonObject.getInt("consumerId"));

			}

		} else {

			this.consumerId = null;

		}

		// The two states are stored as different JSON types: consumerState as an integer and
		// hvcVerificationState as a string, each passed to its enum's getInstance.
		this.consumerState = !jsonObject.isNull("consumerState") ? MclConsumerStateEnum
				.getInstance(jsonObject.getInt("consumerState")) : null;

		this.hvcVerificationState = !jsonObject.isNull("hvcVerificationState") ? MclConsumerHvcStateEnum
				.getInstance(jsonObject.getString("hvcVerificationState"))
				: null;

		this.alias = !jsonObject.isNull("alias") ? jsonObject
				.getString("alias") : null;

		this.securityToken = !jsonObject.isNull("securityToken") ? jsonObject
				.getString("securityToken") : null;

		// When session is absent the field keeps its default null; a non-object value makes
		// getJSONObject throw, and fromJson then returns null.
		if (!jsonObject.isNull("session")

				&& jsonObject.getJSONObject("session") instanceof JSONObject) {

			JSONObject o_session = jsonObject.getJSONObject("session");

			session = new MclSessionInformation(o_session);

		}

	}

	public JSONObject getDTOJSONObject() throws JSONException {

		JSONObject jsonObject = new JSONObject();

		// consumerId is unboxed with longValue before it is put, and every field is guarded so
		// that null values leave their keys out.
		if (consumerId instanceof Long) {

			jsonObject.put("consumerId", consumerId.longValue());

		}

		if (consumerState instanceof MclConsumerStateEnum) {

			// The value written is whatever getConsumerStateEnum returns, and the constructor
			// reads it back with getInt, so a round trip needs it to be an integer.
			jsonObject.put("consumerState", consumerState
					.getConsumerStateEnum());

		}

		if (hvcVerificationState instanceof MclConsumerHvcStateEnum) {

			jsonObject.put("hvcVerificationState", hvcVerificationState
					.getConsumerHvcStateEnum());

		}

		if (alias instanceof String) {

			jsonObject.put("alias", alias);

		}

		if (securityToken instanceof String) {

			jsonObject.put("securityToken", securityToken);

		}

		if (session instanceof MclSessionInformation) {

			jsonObject.put("session", session.getDTOJSONObject());

		}

		return jsonObject;
	}

	@Override
	public String toJson() throws MclException {

		String jsonString = null;

		try {
			jsonString = getDTOJSONObject().toString();
		} catch (JSONException jsonException) {
		}

		return jsonString;
	}

	public static MclLoginResponseModel fromJson(String jsonString)
			throws MclException {

		MclLoginResponseModel mrObject = null;

		// A parse error or a type mismatch inside the constructor ends here, and the method
		// returns null, not a partial object.
		try {

			JSONObject jsonObject = new JSONObject(jsonString);

			mrObject = new MclLoginResponseModel(jsonObject);

		} catch (JSONException jsonException) {
		}

		return mrObject;
	}

	@Override
	public int hashCode() {
		final int prime = 31;

		int result = 1;

		// Six fields fold in declaration order; an instance with all of them null hashes to 31 to
		// the sixth power, 887503681.
		result = prime * result

		+ ((consumerId == null) ? 0 : consumerId.hashCode());

		result = prime * result

		+ ((consumerState == null) ? 0 : consumerState.hashCode());

		result = prime * result

		+ ((hvcVerificationState == null) ? 0 : hvcVerificationState.hashCode());

		result = prime * result

		+ ((alias == null) ? 0 : alias.hashCode());

		result = prime * result

		+ ((securityToken == null) ? 0 : securityToken.hashCode());

		result = prime * result

				+ ((session == null) ? 0 : session.hashCode());

		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)

			return true;

		if (obj == null)

			return false;

		if (getClass() != obj.getClass())

			return false;

		MclLoginResponseModel other = (MclLoginResponseModel) obj;

		if (consumerId == null) {

			if (other.consumerId != null)

				return false;

		} else if (!consumerId.equals(other.consumerId))

			return false;

		if (consumerState == null) {

			if (other.consumerState != null)

				return false;

		} else if (!consumerState.equals(other.consumerState))

			return false;

		if (hvcVerificationState == null) {

			if (other.hvcVerificationState != null)

				return false;

		} else if (!hvcVerificationState.equals(other.hvcVerificationState))

			return false;

		if (alias == null) {

			if (other.alias != null)

				return false;

		} else if (!alias.equals(other.alias))

			return false;

		// The token takes part in equality even though isValid ignores it, so two valid instances
		// that differ only in token are unequal.
		if (securityToken == null) {

			if (other.securityToken != null)

				return false;

		} else if (!securityToken.equals(other.securityToken))

			return false;

		if (session == null) {

			if (other.session != null)

				return false;

		} else if (!session.equals(other.session))

			return false;

		return true;
	}
}
