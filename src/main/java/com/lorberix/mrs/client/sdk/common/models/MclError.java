/*
 * Models an error reply: a code, a message, a cause, an array of MclKeyValuePair parameters and an
 * optional nested MclError. The JSONObject constructor reads the three strings, then the parameter
 * array, then recurses into "error". getDTOJSONObject walks the same tree outward, calling each
 * pair's and the nested error's own serializer. equals and hashCode cover every field, compare the
 * array element by element through Arrays, and recurse into the nested error.
 */
package com.lorberix.mrs.client.sdk.common.models;

import com.lorberix.mrs.client.android.sdk.common.generated.MclBaseDto;
import com.lorberix.mrs.client.android.sdk.common.generated.MclException;

import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MclError extends MclBaseDto {
	/**
	 * Nested error. Parsing, serializing, equals and hashCode all recurse through it, so a chain
	 * of n errors is processed n levels deep.
	 */
	private MclError error;
	private String errorCode;
	private String errorMsg;
	private String errorCause;
	/**
	 * Stays null when the JSON has no parameters. Arrays.equals treats an empty array and null as
	 * different, so the two cases do not compare equal.
	 */
	private MclKeyValuePair[] providerErrorMsgParameters;

	public MclError getError() {
		return this.error;
	}

	public String getErrorCode() {
		return this.errorCode;
	}

	public String getErrorMsg() {
		return this.errorMsg;
	}

	public String getErrorCause() {
		return this.errorCause;
	}

	public MclKeyValuePair[] getProviderErrorMsgParameters() {
		return this.providerErrorMsgParameters;
	}

	public void setError(final MclError error) {
		this.error = error;
	}

	public void setErrorCode(final String errorCode) {
		this.errorCode = errorCode;
	}

	public void setErrorMsg(final String errorMsg) {
		this.errorMsg = errorMsg;
	}

	public void setErrorCause(final String errorCause) {
		this.errorCause = errorCause;
	}

	public void setProviderErrorMsgParameters(final MclKeyValuePair[] providerErrorMsgParameters) {
		this.providerErrorMsgParameters = providerErrorMsgParameters;
	}

	public MclError() {
	}

	@Override
	public boolean isValid() {
		// Only code and message are required. Cause, parameters and nested error may all be null.
		if ((errorCode != null) &&
				(errorMsg != null)) {
			return true;
		}
		return false;
	}

	public MclError(final JSONObject jsonObject) throws JSONException {
		errorCode = jsonObject.isNull("errorCode") ? null : jsonObject.getString("errorCode");
		errorMsg = jsonObject.isNull("errorMsg") ? null : jsonObject.getString("errorMsg");
		errorCause = jsonObject.isNull("errorCause") ? null : jsonObject.getString("errorCause");

		// Set to null first so the field is null whenever the key is absent or holds JSON null.
		providerErrorMsgParameters = null;
		if (!jsonObject.isNull("providerErrorMsgParameters") &&
				jsonObject.getString("providerErrorMsgParameters") instanceof String) {
			// The value is read as text and parsed as a JSONArray. Each element must be an object,
			// because getJSONObject throws JSONException otherwise, and that aborts the whole
			// constructor.
			final JSONArray jsonArray = new JSONArray(jsonObject.getString("providerErrorMsgParameters"));
			// The array length follows the JSON, so [{"key":"a","value":"b"}] yields a one-element
			// array holding that pair.
			providerErrorMsgParameters = new MclKeyValuePair[jsonArray.length()];
			for (int i = 0; i < jsonArray.length(); i++) {
				final MclKeyValuePair object = new MclKeyValuePair(jsonArray.getJSONObject(i));
				providerErrorMsgParameters[i] = object;
			}
		}

		// Each nested "error" object builds another MclError through this same constructor, so the
		// depth of the result matches the nesting in the JSON.
		if (!jsonObject.isNull("error") &&
				jsonObject.getJSONObject("error") instanceof JSONObject) {
			final JSONObject object = jsonObject.getJSONObject("error");
			error = new MclError(object);
		}
	}

	public JSONObject getDTOJSONObject() throws JSONException {
		final JSONObject jsonObject = new JSONObject();
		if (errorCode instanceof String) {
			jsonObject.put("errorCode", errorCode);
		}
		if (errorMsg instanceof String) {
			jsonObject.put("errorMsg", errorMsg);
		}
		if (errorCause instanceof String) {
			jsonObject.put("errorCause", errorCause);
		}
		// The JSON array is always built but attached only when the field is non-null. A null
		// field therefore omits the key, while an empty array writes [].
		final JSONArray providerErrorMsgParametersJsonArray = new JSONArray();
		if (providerErrorMsgParameters instanceof MclKeyValuePair[]) {
			for (int i = 0; i < providerErrorMsgParameters.length; i++) {
				// Elements must be non-null, because each element's getDTOJSONObject is called
				// directly.
				providerErrorMsgParametersJsonArray.put(providerErrorMsgParameters[i].getDTOJSONObject());
			}
			jsonObject.put("providerErrorMsgParameters", providerErrorMsgParametersJsonArray);
		}
		if (error instanceof MclError) {
			// Recurses into the nested error, so a chain of errors is written as nested "error"
			// objects.
			jsonObject.put("error", error.getDTOJSONObject());
		}

		return jsonObject;
	}

	public String toJson() throws MclException {
		String retVal = null;
		try {
			// A JSONException anywhere in the tree, nested errors included, ends up as a null
			// return here.
			retVal = getDTOJSONObject().toString();
		} catch (final JSONException e) {
			// Nothing to do
		}
		return retVal;
	}

	public static MclError fromJson(final String json) throws MclException {
		try {
			return new MclError(new JSONObject(json));
		} catch (final JSONException jsone) {
			return null;
		}
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((error == null) ? 0 : error.hashCode());
		result = prime * result + ((errorCode == null) ? 0 : errorCode.hashCode());
		result = prime * result + ((errorMsg == null) ? 0 : errorMsg.hashCode());
		result = prime * result + ((errorCause == null) ? 0 : errorCause.hashCode());
		// Arrays.hashCode gives 0 for a null array and combines each pair's hashCode otherwise.
		// This keeps it consistent with the Arrays.equals check in equals.
		result = prime * result +
				Arrays.hashCode(providerErrorMsgParameters);
		return result;
	}

	@Override
	public boolean equals(final Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj == null) {
			return false;
		}
		if (getClass() != obj.getClass()) {
			return false;
		}
		final MclError other = (MclError) obj;
		// The nested error is compared first, through its own equals, so two chains are equal only
		// if every level matches.
		if (error == null) {
			if (other.error != null) {
				return false;
			}
		} else if (!error.equals(other.error)) {
			return false;
		}
		if (errorCode == null) {
			if (other.errorCode != null) {
				return false;
			}
		} else if (!errorCode.equals(other.errorCode)) {
			return false;
		}
		if (errorMsg == null) {
			if (other.errorMsg != null) {
				return false;
			}
		} else if (!errorMsg.equals(other.errorMsg)) {
			return false;
		}
		if (errorCause == null) {
			if (other.errorCause != null) {
				return false;
			}
		} else if (!errorCause.equals(other.errorCause)) {
			return false;
		}
		// Requires equal length and pairwise MclKeyValuePair.equals at each index. Two null arrays
		// count as equal.
		if (!Arrays.equals(providerErrorMsgParameters, other.providerErrorMsgParameters)) {
			return false;
		}
		return true;
	}
}
