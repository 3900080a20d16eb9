package com.lorberix.mrs.client.sdk.legal.models;

import com.lorberix.mrs.client.android.sdk.common.generated.MclException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The consumer's SMS opt-in: accepted flag and version, the same shape as the acceptance that
 * updates it.
 */
public class MclSmsOptIn extends MclAcceptance {

	public MclSmsOptIn(JSONObject dtoJsonObject) throws JSONException {
		super(dtoJsonObject);
	}

	public static MclSmsOptIn fromJson(String json) throws MclException {
		MclSmsOptIn mclSmsOptInDtoObject = null;
		// Returns null when the text is not a JSON object or a field has the wrong type.
		try {
			mclSmsOptInDtoObject = new MclSmsOptIn(new JSONObject(json));
		}catch( JSONException e ) { }
		return mclSmsOptInDtoObject;
	}
}
