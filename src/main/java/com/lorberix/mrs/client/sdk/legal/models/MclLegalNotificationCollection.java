/*
 * Wraps an array of general legal notifications so it can be read from and written to JSON under a
 * single legalNotification key. Parsing builds each element with the MclGeneralLegalNotification
 * JSONObject constructor. Serialising calls each element's getDTOJSONObject, so the nested
 * notifications, transaction types and acceptances pass through their own rules.
 */
package com.lorberix.mrs.client.sdk.legal.models;

import com.lorberix.mrs.client.android.sdk.common.generated.MclBaseDto;
import com.lorberix.mrs.client.android.sdk.common.generated.MclException;

import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MclLegalNotificationCollection extends MclBaseDto {

	private MclGeneralLegalNotification[] legalNotification;

	public MclGeneralLegalNotification[] getLegalNotification() {
		return this.legalNotification;
	}

	public void setLegalNotification(MclGeneralLegalNotification[] legalNotification) {
		this.legalNotification = legalNotification;
	}

	public MclLegalNotificationCollection() {
	}

	@Override
	public boolean isValid() {
		// No field is required, so this returns true even when legalNotification is null.
		boolean allPropertiesValid = true;
		return allPropertiesValid;
	}

	public MclLegalNotificationCollection(JSONObject dtoJsonObject) throws JSONException {
		this.legalNotification = null;
		// The value is read as a string and parsed again as a JSONArray; a missing or JSON null
		// key leaves the field null.
		if( !dtoJsonObject.isNull("legalNotification") && ( dtoJsonObject.getString("legalNotification") instanceof String ) ){
			JSONArray list = new JSONArray(dtoJsonObject.getString("legalNotification"));
			this.legalNotification = new MclGeneralLegalNotification[list.length()];
			for( int i = 0; i < list.length(); i++ ){
				// A JSONException from any element stops the whole collection, and fromJson then
				// returns null instead of a partial list.
				MclGeneralLegalNotification auxiliaryInputOne = new MclGeneralLegalNotification(list.getJSONObject(i));
				this.legalNotification[i] = auxiliaryInputOne;
			}
		}
	}

	public JSONObject getDTOJSONObject() throws JSONException {
		JSONObject dtoJsonObject = new JSONObject();
		JSONArray list = new JSONArray();
		// Only a non-null array is written; a zero-length array gives "legalNotification":[].
		if( this.legalNotification instanceof MclGeneralLegalNotification[] ){
			for( int i = 0; i < legalNotification.length; i++ ){
				list.put(this.legalNotification[i].getDTOJSONObject());
			}
			dtoJsonObject.put("legalNotification", list);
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

	public static MclLegalNotificationCollection fromJson(String json) throws MclException {
		MclLegalNotificationCollection mclLegalNotificationCollectionDtoObject = null;
		try {
			JSONObject dtoJSonObject = new JSONObject(json);
			mclLegalNotificationCollectionDtoObject = new MclLegalNotificationCollection(dtoJSonObject);
		}catch( JSONException e ) { }
		return mclLegalNotificationCollectionDtoObject;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// A null array hashes to 0, which gives 31*1+0 = 31.
		result = prime * result + Arrays.hashCode(legalNotification);
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if( this == obj)
			return true;
		if( obj == null)
			return false;
		if( this.getClass() != obj.getClass())
			return false;
		MclLegalNotificationCollection other = (MclLegalNotificationCollection) obj;
		// Compares element by element through MclGeneralLegalNotification.equals; two null arrays
		// count as equal.
		if( !Arrays.equals(legalNotification, other.legalNotification))
			return false;
		return true;
	}
}
