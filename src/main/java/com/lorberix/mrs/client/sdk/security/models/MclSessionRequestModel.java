/*
 * Carries a session request made of scalar strings such as msisdn, email, deviceID, passcode and
 * password, two enum fields, a boxed pinLength and two arrays of extra identifiers. It converts
 * the request to and from a JSON object whose keys match the field names. The JSONObject
 * constructor reads scalars directly, decodes the arrays element by element through
 * MclCustomerIdentifier and MclDeviceIdentifier, and maps the enums through their getInstance
 * lookups. getDTOJSONObject mirrors this by asking each element and enum for its JSON form, and
 * toJson and fromJson wrap both steps for strings, returning null on a JSONException.
 */
package com.lorberix.mrs.client.sdk.security.models;

import com.lorberix.mrs.client.android.sdk.common.generated.MclBaseDto;
import com.lorberix.mrs.client.android.sdk.common.generated.MclException;
import com.lorberix.mrs.client.sdk.common.models.MclCustomerIdentifier;
import com.lorberix.mrs.client.sdk.common.models.MclDeviceIdentifier;
import com.lorberix.mrs.client.sdk.common.models.MclRootDetectionStatusEnum;

import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MclSessionRequestModel extends MclBaseDto {
	
	//****************************************************************************************************
	// Variables
	//****************************************************************************************************
	private String msisdn;
	private String email;
	private String deviceID;
	/**
	 * Null and empty are distinct here: a null array omits the key on output, while an empty array
	 * is written as [].
	 */
	private MclCustomerIdentifier[] additionalCustomerIDs;
	private MclDeviceIdentifier[] additionalDeviceIDs;
	private String simID;
	private String guid;
	private String passcode;
	private String twk;
	private String issuerName;
	private String clientVersion;
	private String clientType;
	private String userId;
	/**
	 * Required by isValid; written to JSON through getAuthenticationEnum and read through
	 * MclAuthenticationEnum.getInstance.
	 */
	private MclAuthenticationEnum authenticationType;
	/**
	 * Boxed so that "not set" can be told apart from a real length; a null value leaves the key
	 * out of the output.
	 */
	private Integer pinLength;
	private String applicationName;
	private String keyVersion;
	/**
	 * Converted like authenticationType, through getRootDetectionStatusEnum on output and
	 * getInstance on input, but not required for validity.
	 */
	private MclRootDetectionStatusEnum rootDetection;
	private String applicationUuid;
	private String password;
	
	public String getMsisdn() {
		return this.msisdn;}
	public String getEmail() {
		return this.email;}
	public String getDeviceID() {
		return this.deviceID;}
	/**
	 * Both array getters return the stored array itself and the setters keep the caller's array,
	 * so later changes to it reach this object's equals, hashCode and JSON output.
	 */
	public MclCustomerIdentifier[] getAdditionalCustomerIDs() {
		return this.additionalCustomerIDs;}
	public MclDeviceIdentifier[] getAdditionalDeviceIDs() {
		return this.additionalDeviceIDs;}
	public String getSimID() {
		return this.simID;}
	public String getGuid() {
		return this.guid;}
	public String getPasscode() {
		return this.passcode;}
	public String getTwk() {
		return this.twk;}
	public String getIssuerName() {
		return this.issuerName;}
	public String getClientVersion() {
		return this.clientVersion;}
	public String getClientType() {
		return this.clientType;}
	public String getUserId() {
		return this.userId;}
	public MclAuthenticationEnum getAuthenticationType() {
		return this.authenticationType;}
	public Integer getPinLength() {
		return this.pinLength;}
	public String getApplicationName() {
		return this.applicationName;}
	public String getKeyVersion() {
		return this.keyVersion;}
	public MclRootDetectionStatusEnum getRootDetection() {
		return this.rootDetection;}
	public String getApplicationUuid() {
		return this.applicationUuid;}
	public String getPassword() {
		return this.password;}
	
	public void setMsisdn(String msisdn) {
		this.msisdn = msisdn;}
	public void setEmail(String email) {
		this.email = email;}
	public void setDeviceID(String deviceID) {
		this.deviceID = deviceID;}
	public void setAdditionalCustomerIDs(MclCustomerIdentifier[] additionalCustomerIDs) {
		this.additionalCustomerIDs = additionalCustomerIDs;}
	public void setAdditionalDeviceIDs(MclDeviceIdentifier[] additionalDeviceIDs) {
		this.additionalDeviceIDs = additionalDeviceIDs;}
	public void setSimID(String simID) {
		this.simID = simID;}
	public void setGuid(String guid) {
		this.guid = guid;}
	public void setPasscode(String passcode) {
		this.passcode = passcode;}
	public void setTwk(String twk) {
		this.twk = twk;}
	public void setIssuerName(String issuerName) {
		this.issuerName = issuerName;}
	public void setClientVersion(String clientVersion) {
		this.clientVersion = clientVersion;}
	public void setClientType(String clientType) {
		this.clientType = clientType;}
	public void setUserId(String userId) {
		this.userId = userId;}
	public void setAuthenticationType(MclAuthenticationEnum authenticationType) {
		this.authenticationType = authenticationType;}
	public void setPinLength(Integer pinLength) {
		this.pinLength = pinLength;}
	public void setApplicationName(String applicationName) {
		this.applicationName = applicationName;}
	public void setKeyVersion(String keyVersion) {
		this.keyVersion = keyVersion;}
	public void setRootDetection(MclRootDetectionStatusEnum rootDetection) {
		this.rootDetection = rootDetection;}
	public void setApplicationUuid(String applicationUuid) {
		this.applicationUuid = applicationUuid;}
	public void setPassword(String password) {
		this.password = password;}
	
	//****************************************************************************************************
	// Constructor
	//****************************************************************************************************
	public MclSessionRequestModel(){
	}
	
	@Override
	public boolean isValid(){
		// Only issuerName, clientVersion, clientType and authenticationType must be non-null;
		// every other field, including both arrays, may be absent.
		return (this.issuerName!=null && this.clientVersion != null && this.clientType != null && this.authenticationType != null);
	}
	
	
	//****************************************************************************************************
	// Marshal/Unmarshal
	//****************************************************************************************************
	public MclSessionRequestModel(JSONObject obj) throws JSONException {
	
		// Every scalar key follows one pattern: isNull treats a missing key and JSON null alike
		// and yields null, otherwise getString reads the value; any JSONException stops
		// construction.
		this.msisdn = (obj.isNull("msisdn") == false ? obj.getString("msisdn") : null);
		this.email = (obj.isNull("email") == false ? obj.getString("email") : null);
		this.deviceID = (obj.isNull("deviceID") == false ? obj.getString("deviceID") : null);
		// Set to null first so that a missing or JSON-null key leaves the array unset rather than
		// empty.
		this.additionalCustomerIDs = null;
		// The value is fetched as text and reparsed with new JSONArray, so it must yield text that
		// parses as a JSON array; the instanceof String test only rules out null. Each element
		// must be a JSON object, since getJSONObject throws otherwise and the whole constructor
		// fails.
		if (obj.isNull("additionalCustomerIDs") == false && obj.getString("additionalCustomerIDs") instanceof String)
		{		JSONArray additionalCustomerIDsObjArray = new JSONArray(obj.getString("additionalCustomerIDs"));
		// The target array is sized from the parsed length before the loop, so index i always
		// fits; an empty JSON array gives a zero-length array, not null.
		this.additionalCustomerIDs=new MclCustomerIdentifier[additionalCustomerIDsObjArray.length()] ; 
				for (int i=0; i<additionalCustomerIDsObjArray.length(); i++) {
					MclCustomerIdentifier item = new MclCustomerIdentifier(additionalCustomerIDsObjArray.getJSONObject(i));
					additionalCustomerIDs[i]=item;
				}
		}
		this.additionalDeviceIDs = null;		
		// Same decoding as the customer identifiers, building MclDeviceIdentifier elements
		// instead.
		if (obj.isNull("additionalDeviceIDs") == false && obj.getString("additionalDeviceIDs") instanceof String)
		{		JSONArray additionalDeviceIDsObjArray = new JSONArray(obj.getString("additionalDeviceIDs"));
		this.additionalDeviceIDs=new MclDeviceIdentifier[additionalDeviceIDsObjArray.length()] ; 
				for (int i=0; i<additionalDeviceIDsObjArray.length(); i++) {
					MclDeviceIdentifier item = new MclDeviceIdentifier(additionalDeviceIDsObjArray.getJSONObject(i));
					additionalDeviceIDs[i]=item;
				}
		}
		this.simID = (obj.isNull("simID") == false ? obj.getString("simID") : null);
		this.guid = (obj.isNull("guid") == false ? obj.getString("guid") : null);
		this.passcode = (obj.isNull("passcode") == false ? obj.getString("passcode") : null);
		this.twk = (obj.isNull("twk") == false ? obj.getString("twk") : null);
		this.issuerName = (obj.isNull("issuerName") == false ? obj.getString("issuerName") : null);
		this.clientVersion = (obj.isNull("clientVersion") == false ? obj.getString("clientVersion") : null);
		this.clientType = (obj.isNull("clientType") == false ? obj.getString("clientType") : null);
		this.userId = (obj.isNull("userId") == false ? obj.getString("userId") : null);
		// When the key is present, its string is passed to MclAuthenticationEnum.getInstance and
		// whatever that lookup returns is stored; isValid later decides whether the request is
		// usable.
		this.authenticationType = (obj.isNull("authenticationType") == false ? MclAuthenticationEnum.getInstance(obj.getString("authenticationType")) : null);
		// getInt must read the value as an int or a JSONException ends the parse; Integer.valueOf
		// boxes it so an absent key can stay null.
		this.pinLength = (obj.isNull("pinLength") == false ? Integer.valueOf(obj.getInt("pinLength")) : null);
		this.applicationName = (obj.isNull("applicationName") == false ? obj.getString("applicationName") : null);
		this.keyVersion = (obj.isNull("keyVersion") == false ? obj.getString("keyVersion") : null);
		this.rootDetection = (obj.isNull("rootDetection") == false ? MclRootDetectionStatusEnum.getInstance(obj.getString("rootDetection")) : null);
		this.applicationUuid = (obj.isNull("applicationUuid") == false ? obj.getString("applicationUuid") : null);
		this.password = (obj.isNull("password") == false ? obj.getString("password") : null);
	}

	/**
	 * Builds a fresh JSONObject on each call and leaves out keys for null fields, so a request
	 * holding only the four required fields yields just those four keys.
	 */
	public JSONObject getDTOJSONObject() throws JSONException {
		
		JSONObject obj = new JSONObject();

		if (this.msisdn instanceof String)
			obj.put("msisdn", this.msisdn);
		
		if (this.email instanceof String)
			obj.put("email", this.email);
		
		if (this.deviceID instanceof String)
			obj.put("deviceID", this.deviceID);
		
		 // The JSONArray is created even when the field is null but is attached only when the
		 // field holds an array. Elements are written in index order, and a null element would
		 // make the getDTOJSONObject call throw NullPointerException.
		 JSONArray additionalCustomerIDsArray = new JSONArray();
		 if (this.additionalCustomerIDs instanceof MclCustomerIdentifier[]) {
			 for ( int i = 0; i <additionalCustomerIDs.length; i++) {
				 additionalCustomerIDsArray.put(this.additionalCustomerIDs[i].getDTOJSONObject());
			 }
			 obj.put("additionalCustomerIDs",additionalCustomerIDsArray);
		 }
		 
		 JSONArray additionalDeviceIDsArray = new JSONArray();
		 // Device identifiers are emitted the same way, under additionalDeviceIDs.
		 if (this.additionalDeviceIDs instanceof MclDeviceIdentifier[]) {
			 for ( int i = 0; i <additionalDeviceIDs.length; i++) {
				 additionalDeviceIDsArray.put(this.additionalDeviceIDs[i].getDTOJSONObject());
			 }
			 obj.put("additionalDeviceIDs",additionalDeviceIDsArray);
		 }
		 
		if (this.simID instanceof String)
			obj.put("simID", this.simID);		
		
		if (this.guid instanceof String)
			obj.put("guid", this.guid);
		
		if (this.passcode instanceof String)
			obj.put("passcode", this.passcode);
		
		if (this.twk instanceof String)
			obj.put("twk", this.twk);
		
		if (this.issuerName instanceof String)
			obj.put("issuerName", this.issuerName);
		
		if (this.clientVersion instanceof String)
			obj.put("clientVersion", this.clientVersion);
		
		if (this.clientType instanceof String)
			obj.put("clientType", this.clientType);
		
		if (this.userId instanceof String)
			obj.put("userId", this.userId);
		
		// The enum is written as getAuthenticationEnum's value, the same form the constructor
		// hands to getInstance.
		if (this.authenticationType instanceof MclAuthenticationEnum)
			obj.put("authenticationType", this.authenticationType.getAuthenticationEnum());
		
		// No null test is needed: JSONObject.put with a null value removes the key, so a null
		// pinLength is left out, while a set value is written as a number.
		obj.put("pinLength", this.pinLength);

		if (this.applicationName instanceof String)
			obj.put("applicationName", this.applicationName);
		
		if (this.keyVersion instanceof String)
			obj.put("keyVersion", this.keyVersion);
		
		if (this.rootDetection instanceof MclRootDetectionStatusEnum)
			obj.put("rootDetection", this.rootDetection.getRootDetectionStatusEnum());
		
		if (this.applicationUuid instanceof String)
			obj.put("applicationUuid", this.applicationUuid);
		
		if (this.password instanceof String)
			obj.put("password", this.password);		

		return obj;
	}

	/* (non-Javadoc)
	 * @see com.lorberix.mrs.client.android.sdk.common.generated.MclBaseDto#toJson()
	 */
	@Override
	public String toJson() throws MclException {
		
		String dtoStr=null;
		// A JSONException while building the object is swallowed, so a null return is the only
		// sign of failure.
		try {dtoStr = getDTOJSONObject().toString();}
		catch (JSONException e) {}
		
		return dtoStr;
	}

	@SuppressWarnings("unused")
	public static MclSessionRequestModel fromJson(String json) throws MclException {
		
		MclSessionRequestModel dto = null;
		
		try {
			// Text that is not a JSON object, or any JSONException from the constructor, leads to
			// a null return rather than a partly built request.
			JSONObject dtoObj = new JSONObject(json);
			dto = new MclSessionRequestModel(dtoObj);
		} 
		catch (JSONException e) {}
		
		return dto;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		// Fields are folded in declaration order with each null counted as 0; with twenty fields
		// the multiplications overflow int and wrap around as usual for int arithmetic.
		int result = 1;
		result = prime * result + ((msisdn == null) ? 0 : msisdn.hashCode());
		result = prime * result + ((email == null) ? 0 : email.hashCode());
		result = prime * result + ((deviceID == null) ? 0 : deviceID.hashCode());
		// Arrays.hashCode combines the elements' own hash codes in order and gives 0 for a null
		// array, so an empty array (hash 1) and a null one hash differently.
		result = prime * result + Arrays.hashCode(additionalCustomerIDs);
		result = prime * result + Arrays.hashCode(additionalDeviceIDs);
		result = prime * result + ((simID == null) ? 0 : simID.hashCode());
		result = prime * result + ((guid == null) ? 0 : guid.hashCode());
		result = prime * result + ((passcode == null) ? 0 : passcode.hashCode());
		result = prime * result + ((twk == null) ? 0 : twk.hashCode());
		result = prime * result + ((issuerName == null) ? 0 : issuerName.hashCode());
		result = prime * result + ((clientVersion == null) ? 0 : clientVersion.hashCode());
		result = prime * result + ((clientType == null) ? 0 : clientType.hashCode());
		result = prime * result + ((userId == null) ? 0 : userId.hashCode());
		result = prime * result + ((authenticationType == null) ? 0 : authenticationType.hashCode());
		result = prime * result + ((pinLength == null) ? 0 : pinLength.hashCode());
		result = prime * result + ((applicationName == null) ? 0 : applicationName.hashCode());
		result = prime * result + ((keyVersion == null) ? 0 : keyVersion.hashCode());
		result = prime * result + ((rootDetection == null) ? 0 : rootDetection.hashCode());
		result = prime * result + ((applicationUuid == null) ? 0 : applicationUuid.hashCode());
		result = prime * result + ((password == null) ? 0 : password.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;}
		if (obj == null) {
			return false; }
		// Exact class comparison: a subclass instance never equals a plain MclSessionRequestModel.
		if (getClass() != obj.getClass()) {
			return false; }
		MclSessionRequestModel other = (MclSessionRequestModel) obj;
		
		if (msisdn == null) {
			if (other.msisdn != null) {
				return false;
			}
		} else if (!msisdn.equals(other.msisdn)) {
			return false;
		}
		
		if (email == null) {
			if (other.email != null) {
				return false;
			}
		} else if (!email.equals(other.email)) {
			return false;
		}
		
		if (deviceID == null) {
			if (other.deviceID != null) {
				return false;
			}
		} else if (!deviceID.equals(other.deviceID)) {
			return false;
		}
		
		// Arrays.equals compares length and then each pair of elements with equals, treating two
		// null arrays as equal and a null array as unequal to an empty one.
		if (!Arrays.equals(additionalCustomerIDs,other.additionalCustomerIDs)) {
			return false;
		}

		if (!Arrays.equals(additionalDeviceIDs,other.additionalDeviceIDs)) {
			return false;
		}
		
		if (simID == null) {
			if (other.simID != null) {
				return false;
			}
		} else if (!simID.equals(other.simID)) {
			return false;
		}
		
		if (guid == null) {
			if (other.guid != null) {
				return false;
			}
		} else if (!guid.equals(other.guid)) {
			return false;
		}
		
		if (passcode == null) {
			if (other.passcode != null) {
				return false;
			}
		} else if (!passcode.equals(other.passcode)) {
			return false;
		} 
		
		if (twk == null) {
			if (other.twk != null) {
				return false;
			}
		} else if (!twk.equals(other.twk)) {
			return false;
		} 
		
		if (issuerName == null) {
			if (other.issuerName != null) {
				return false;
			}
		} else if (!issuerName.equals(other.issuerName)) {
			return false;
		}
		
		if (clientVersion == null) {
			if (other.clientVersion != null) {
				return false;
			}
		} else if (!clientVersion.equals(other.clientVersion)) {
			return false;
		}
		
		if (clientType == null) {
			if (other.clientType != null) {
				return false;
			}
		} else if (!clientType.equals(other.clientType)) {
			return false;
		}
		
		if (userId == null) {
			if (other.userId != null) {
				return false;
			}
		} else if (!userId.equals(other.userId)) {
			return false;
		}
		
		if (authenticationType == null) {
			if (other.authenticationType != null) {
				return false;
			}
		} else if (!authenticationType.equals(other.authenticationType)) {
			return false;
		}
		
		if (pinLength == null) {
			if (other.pinLength != null) {
				return false;
			}
		} else if (!pinLength.equals(other.pinLength)) {
			return false;
		}
		
		if (applicationName == null) {
			if (other.applicationName != null) {
				return false;
			}
		} else if (!applicationName.equals(other.applicationName)) {
			return false;
		}
		
		if (keyVersion == null) {
			if (other.keyVersion != null) {
				return false;
			}
		} else if (!keyVersion.equals(other.keyVersion)) {
			return false;
		}
		
		if (rootDetection == null) {
			if (other.rootDetection != null) {
				return false;
			}
		} else if (!rootDetection.equals(other.rootDetection)) {
			return false;
		}
		
		if (applicationUuid == null) {
			if (other.applicationUuid != null) {
				return false;
			}
		} else if (!applicationUuid.equals(other.applicationUuid)) {
			return false;
		}
		
		if (password == null) {
			if (other.password != null) {
				return false;
			}
		} else if (!password.equals(other.password)) {
			return false;
		}		
		
		return true;
	}
}
