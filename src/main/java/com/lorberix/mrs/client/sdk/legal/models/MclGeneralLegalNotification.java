/*
 * Models a legal notification entry made of an array of notification texts, an array of
 * transaction types and a change-control acceptance, and maps it to and from org.json. Parsing
 * turns each array element into its own DTO through that DTO's JSONObject constructor. Serialising
 * goes back through each element's getDTOJSONObject, so nested MclNotification and MclAcceptance
 * objects follow the same omit-when-null rules. Arrays are compared and hashed element by element.
 */
package com.lorberix.mrs.client.sdk.legal.models;

import com.lorberix.mrs.client.android.sdk.common.generated.MclBaseDto;
import com.lorberix.mrs.client.android.sdk.common.generated.MclException;
import com.lorberix.mrs.client.sdk.common.models.MclTransTypesEnum;

import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Legal notification
 * 
 */
public class MclGeneralLegalNotification extends MclBaseDto {

	/**
	 * Left null when the source JSON has no notification key; an empty JSON array gives a
	 * zero-length array instead.
	 */
	private MclNotification[] notification;
	private MclTransTypesEnum[] transactionTypes;
	private MclAcceptance changeControl;

	public MclNotification[] getNotification() {
		return this.notification;
	}

	public MclAcceptance getChangeControl() {
		return this.changeControl;
	}

	public MclTransTypesEnum[] getTransactionTypes() {
		return this.transactionTypes;
	}

	public void setNotification(MclNotification[] notification) {
		this.notification = notification;
	}

	public void setChangeControl(MclAcceptance changeControl) {
		this.changeControl = changeControl;
	}

	public void setTransactionTypes(MclTransTypesEnum[] transactionTypes) {
		this.transactionTypes = transactionTypes;
	}

	public MclGeneralLegalNotification() {
	}

	@Override
	public boolean isValid() {
		boolean allPropertiesValid = true;
		// transactionTypes is optional here. Only notification and changeControl must be present,
		// and the contents of neither array are checked.
		allPropertiesValid &= notification != null;
		allPropertiesValid &= changeControl != null;
		return allPropertiesValid;
	}

	public MclGeneralLegalNotification(JSONObject dtoJsonObject) throws JSONException {
		this.notification = null;
		// The value is read as a string and parsed again as a JSONArray. The instanceof test
		// passes for any string getString returns, so it adds no further condition.
		if( !dtoJsonObject.isNull("notification") && ( dtoJsonObject.getString("notification") instanceof String ) ){
			JSONArray list = new JSONArray(dtoJsonObject.getString("notification"));
			this.notification = new MclNotification[list.length()];
			for( int i = 0; i < list.length(); i++ ){
				// Each element must be a JSON object; otherwise getJSONObject throws and the whole
				// parse fails.
				MclNotification auxiliaryInputOne = new MclNotification(list.getJSONObject(i));
				this.notification[i] = auxiliaryInputOne;
			}
		}
		this.transactionTypes = null;
		if( !dtoJsonObject.isNull("transactionTypes") && ( dtoJsonObject.getString("transactionTypes") instanceof String ) ){
			JSONArray list = new JSONArray(dtoJsonObject.getString("transactionTypes"));
			this.transactionTypes = new MclTransTypesEnum[list.length()];
			for( int i = 0; i < list.length(); i++ ){
				// Each element is read as text and passed to the MclTransTypesEnum constructor.
				this.transactionTypes[i] = new MclTransTypesEnum(list.getString(i));
			}
		}
		// Unlike the arrays, changeControl is not reset to null first; it keeps its default null
		// when the key is missing or JSON null.
		if( !dtoJsonObject.isNull("changeControl") && ( dtoJsonObject.getJSONObject("changeControl") instanceof JSONObject ) ){
			JSONObject changeControlJSONObject = dtoJsonObject.getJSONObject("changeControl");
			this.changeControl = new MclAcceptance(changeControlJSONObject); 
		}
	}

	public JSONObject getDTOJSONObject() throws JSONException {
		JSONObject dtoJsonObject = new JSONObject();
		// The array is built up front but only attached when notification is non-null. A null
		// array leaves the key out, while a zero-length array writes [].
		JSONArray list = new JSONArray();
		if( this.notification instanceof MclNotification[] ){
			for( int i = 0; i < notification.length; i++ ){
				list.put(this.notification[i].getDTOJSONObject());
			}
			dtoJsonObject.put("notification", list);
		}
		JSONArray list1 = new JSONArray();
		if( this.transactionTypes instanceof MclTransTypesEnum[] ){
			for( int i = 0; i < transactionTypes.length; i++ ){
				// Each type is written back as the text its getTransTypesEnum returns.
				list1.put(this.transactionTypes[i].getTransTypesEnum());
			}
			dtoJsonObject.put("transactionTypes", list1);
		}
		if( this.changeControl instanceof MclAcceptance ){
			dtoJsonObject.put("changeControl", changeControl.getDTOJSONObject());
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

	public static MclGeneralLegalNotification fromJson(String json) throws MclException {
		MclGeneralLegalNotification mclGeneralLegalNotificationDtoObject = null;
		try {
			JSONObject dtoJSonObject = new JSONObject(json);
			mclGeneralLegalNotificationDtoObject = new MclGeneralLegalNotification(dtoJSonObject);
		}catch( JSONException e ) { }
		return mclGeneralLegalNotificationDtoObject;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// Arrays.hashCode gives 0 for a null array. With all three fields null the result is
		// 31*(31*(31*1+0)+0)+0 = 29791.
		result = prime * result + Arrays.hashCode(notification);
		result = prime * result + ((changeControl == null) ? 0 : changeControl.hashCode());
		result = prime * result + Arrays.hashCode(transactionTypes);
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
		MclGeneralLegalNotification other = (MclGeneralLegalNotification) obj;
		// Arrays.equals treats two null arrays as equal; otherwise it compares the lengths and
		// then each element with equals.
		if( !Arrays.equals(notification, other.notification))
			return false;
		if( changeControl == null ){
			if( other.changeControl != null)
				return false;
		} else if( !changeControl.equals(other.changeControl))
			return false;
		if( !Arrays.equals(transactionTypes, other.transactionTypes))
			return false;
		return true;
	}
}
