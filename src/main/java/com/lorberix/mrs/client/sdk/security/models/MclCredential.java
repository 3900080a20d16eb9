package com.lorberix.mrs.client.sdk.security.models;

import com.lorberix.mrs.client.android.sdk.common.generated.MclBaseDto;
import com.lorberix.mrs.client.android.sdk.common.generated.MclException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * This MclCredential class extends MclBaseDto.
 * 
 * It contains the credential details of a user.
 */
public class MclCredential extends MclBaseDto {

	/**
	 * This field is of type {@link java.lang.String}.
	 * Encrypted passcode.
	 */
	private java.lang.String encryptedPasscode;
	
	/**
	 * This field is of type {@link java.lang.String}.
	 * Old encrypted passcode.
	 */
	private java.lang.String oldEncryptedPasscode;

	/**
	 * This field is of type {@link java.lang.String}.
	 * Encrypted TWK.
	 */
	private java.lang.String twk;
	
	/**
	 * This field is of type {@link java.lang.Integer}.
	 * Length of the passcode.
	 */
	private java.lang.Integer pinLength;
	
	/**
	 * This field is of type {@link java.lang.Integer}.
	 * Old PIN length.
	 */
	private java.lang.Integer oldPinLength;
			
	/**
	 * This field is of type {@link java.lang.String}.
	 * Key version that was used to encrypt the passcode. 
	 */
	private java.lang.String keyVersion;
	
	/**
	 * This field is of type {@link java.lang.String}.
	 * Authentication token.
	 */
	private java.lang.String authenticationToken;
	
	/**
	 * This field is of type {@link java.lang.String}.
	 * Application UUID.
	 */
	private java.lang.String applicationUuid;
	
	/**
	 * This field is of type {@link java.lang.String}.
	 * Unique terminal ID or user GUID.
	 */
	private java.lang.String guid;
	
	/**
	 * This field is of type {@link java.lang.String}.
	 * The type of the client.
	 */
	private java.lang.String clientType;
	
	/**
	 * This method returns the encrypted passcode.
	 * 
	 * @return {@link java.lang.String} type of object. 
	 */
	public java.lang.String getEncryptedPasscode() {
		return encryptedPasscode;
	}

    /**
     * This method returns the old encrypted passcode.
     * 
     * @return {@link java.lang.String} type of object. 
     */
	public java.lang.String getOldEncryptedPasscode() {
		return oldEncryptedPasscode;
	}
	
    /**
     * This method returns the encrypted TWK.
     * 
     * @return {@link java.lang.String} type of object. 
     */
	public java.lang.String getTwk() {
		return twk;
	}
	
	 /**
     * This method returns the pin length field containing length of the pin.
     * 
     * @return {@link java.lang.Integer} type of object. 
     */
	public java.lang.Integer getPinLength() {
		return pinLength;
	}
	
	 /**
     * This method returns the old PIN length.
     * 
     * @return {@link java.lang.Integer} type of object. 
     */
	public java.lang.Integer getOldPinLength() {
		return oldPinLength;
	}

    /**
     * This method returns the key version field containing details of the key version 
     * that was used to encrypt the passcode.
     * 
     * @return {@link java.lang.String} type of object. 
     */
	public java.lang.String getKeyVersion() {
		return keyVersion;
	}

	/**
     * This method returns the authentication token.
     * 
     * @return {@link java.lang.String} type of object. 
     */
	public java.lang.String getAuthenticationToken() {
		return authenticationToken;
	}

    /**
     * This method returns the application UUID.
     * 
     * @return {@link java.lang.String} type of object. 
     */
	public java.lang.String getApplicationUuid() {
		return applicationUuid;
	}
	
    /**
     * This method returns the guid or the unique identifier.  
     * 
     * @return {@link java.lang.String} type of object. 
     */
	public java.lang.String getGuid() {
		return guid;
	}

	/**
	 * This method returns the type of the client.
	 *
	 * @return {@link java.lang.String} type of the client.
	 */
	public java.lang.String getClientType() {
		return clientType;
	}

    /**
     * This method sets the encrypted passcode.
     * 
     * @param encryptedPasscode type {@link java.lang.String}
     */
	public void setEncryptedPasscode(java.lang.String encryptedPasscode) {
		this.encryptedPasscode = encryptedPasscode;
	}

    /**
     * This method sets the old encrypted passcode.
	 * 
	 * @param oldEncryptedPasscode 
	 * 				type {@link java.lang.String}.
	 */
	public void setOldEncryptedPasscode(java.lang.String oldEncryptedPasscode) {
		this.oldEncryptedPasscode = oldEncryptedPasscode;
	}
    /**
     * This method sets the encrypted TWK.
	 * 
	 * @param twk 
	 * 				type {@link java.lang.String}.
	 */
	public void setTwk(java.lang.String twk) {
		this.twk = twk;
	}
	
    /**
     * This method sets the length of the passcode.
	 * 
	 * @param pinLength 
	 * 				type {@link java.lang.Integer}.
	 */
	public void setPinLength(java.lang.Integer pinLength) {
		this.pinLength = pinLength;
	}
	
    /**
     * This method sets the old PIN length.
     * 
     * @param oldPinLength type {@link java.lang.Integer}
     */
	public void setOldPinLength(java.lang.Integer oldPinLength) {
		this.oldPinLength = oldPinLength;
	}

    /**
     * This method sets the new key version field containing details of the key version 
     * that was used to encrypt the passcode.
	 * 
     * @param keyVersion type {@link java.lang.String}
     */
	public void setKeyVersion(java.lang.String keyVersion) {
		this.keyVersion = keyVersion;
	}

    /**
     * This method sets the authentication token.
	 * 
     * @param authenticationToken 
     * 				type {@link java.lang.String}
     */
	public void setAuthenticationToken(java.lang.String authenticationToken) {
		this.authenticationToken = authenticationToken;
	}

    /**
     * This method sets the application UUID
	 * 
     * @param applicationUuid 
     * 			type {@link java.lang.String}.
     */
	public void setApplicationUuid(java.lang.String applicationUuid) {
		this.applicationUuid = applicationUuid;
	}

    /**
     * This method sets the guid or the unique identifier.  
	 * 
     * @param guid 
     * 			type {@link java.lang.String}.
     */
	public void setGuid(java.lang.String guid) {
		this.guid = guid;
	}

	/**
	 * This method sets the type of the client.
	 *
	 * @param clientType type {@link java.lang.String}.
	 */
	public void setClientType(java.lang.String clientType) {
		this.clientType = clientType;
	}
	
	/**
	 * This method creates an empty instance of MclCredential. 
	 */
	public MclCredential() {
	}
	
	/**
	 * This method verifies and returns the validity result of the object.
     * @return {@link boolean} Returns true always.
     */
	@Override
	public boolean isValid() {
		// Always true. No field is required, not even the passcode, token or guid.
		boolean valid = true;

		return valid;
	}

	/**
     * This method creates a new instance of MclCredential with the JSONObject attributes
     * which is passed to it.
     * 
	 * @param credentialJSONObj
	 *            of type {@link JSONObject}.
	 * @throws JSONException containing the details of the error during parsing.
	 */
	public MclCredential(JSONObject credentialJSONObj) throws JSONException {
		// Every key is optional, and a missing or JSON-null value leaves the field null. Key names
		// here must match those written in getDTOJSONObject, or a round trip through toJson and
		// fromJson loses the field.
		this.encryptedPasscode = credentialJSONObj.isNull("encryptedPasscode") ? 
				null : credentialJSONObj.getString("encryptedPasscode");
				
		this.oldEncryptedPasscode = credentialJSONObj.isNull("oldEncryptedPasscode") ? 
				null : credentialJSONObj.getString("oldEncryptedPasscode");
				
		this.twk = credentialJSONObj.isNull("twk") ? 
				null : credentialJSONObj.getString("twk");
		
		// pinLength and oldPinLength are read with getInt. A value that cannot be read as a number
		// throws JSONException, and fromJson then returns null for the whole credential.
		this.pinLength = credentialJSONObj.isNull("pinLength") ? 
				null : Integer.valueOf(credentialJSONObj.getInt("pinLength"));
				
		this.oldPinLength = credentialJSONObj.isNull("oldPinLength") ? 
				null : Integer.valueOf(credentialJSONObj.getInt("oldPinLength"));
				
		this.keyVersion = credentialJSONObj.isNull("keyVersion") ? 
				null : credentialJSONObj.getString("keyVersion");
				
		this.authenticationToken = credentialJSONObj.isNull("authenticationToken") ? 
				null : credentialJSONObj.getString("authenticationToken");
				
		this.applicationUuid = credentialJSONObj.isNull("applicationUuid") ? 
				null : credentialJSONObj.getString("applicationUuid");
				
		this.guid = credentialJSONObj.isNull("guid") ? 
				null : credentialJSONObj.getString("guid");
		// Parsed last, but it is optional like the others.
		this.clientType = credentialJSONObj.isNull("clientType") ? null : credentialJSONObj.getString("clientType");
	}
	
	/**
     * This method returns the attributes of the instance in the JSON Object format.
     * 
     * @return {@link JSONObject} including the fields of the instance.
     * @throws JSONException if an error occurs during JSONObject creation.
     */
	public JSONObject getDTOJSONObject() throws JSONException {
		JSONObject dtoJSONObj = new JSONObject();
		
		// Only non-null strings are written, so absent fields produce no key.
		if (this.encryptedPasscode instanceof java.lang.String) {
			dtoJSONObj.put("encryptedPasscode", this.encryptedPasscode);
		}
		
		if (this.oldEncryptedPasscode instanceof java.lang.String) {
			dtoJSONObj.put("oldEncryptedPasscode", this.oldEncryptedPasscode);
		}
		
		if (this.twk instanceof java.lang.String) {
			dtoJSONObj.put("twk", this.twk);
		}
		// The two Integer fields are put without a check. org.json drops the key when given null,
		// so the output matches the other optional fields.
		dtoJSONObj.put("pinLength", this.pinLength);
		dtoJSONObj.put("oldPinLength", this.oldPinLength);
		
		if (this.keyVersion instanceof java.lang.String) {
			dtoJSONObj.put("keyVersion", this.keyVersion);
		}
		
		if (this.authenticationToken instanceof java.lang.String) {
			dtoJSONObj.put("authenticationToken", this.authenticationToken);
		}
		
		if (this.applicationUuid instanceof java.lang.String) {
			dtoJSONObj.put("applicationUuid", this.applicationUuid);
		}
		
		if (this.guid instanceof java.lang.String) {
			dtoJSONObj.put("guid", this.guid);
		}
		
		if( this.clientType instanceof java.lang.String){
			dtoJSONObj.put("clientType", this.clientType);
		}

		return dtoJSONObj;
	}
	/**
	 * Returns null when the JSON object cannot be built.
	 */
	@Override
	public String toJson() throws MclException {
		String jsonString = null;
		try {
			jsonString = getDTOJSONObject().toString();
		} catch (JSONException e) {
		}
		return jsonString;
	}
	
	public static MclCredential fromJson(String jsonString) throws MclException {
		MclCredential mclCredential = null;
		try {
			// Malformed text, or a non-numeric pin length, makes this return null instead of
			// throwing.
			JSONObject jsonObject = new JSONObject(jsonString);
			mclCredential = new MclCredential(jsonObject);
		} catch (JSONException e) {
		}
		return mclCredential;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// Covers all ten fields that equals compares, so equal credentials hash alike. The int
		// arithmetic wraps on overflow, which is expected with ten fields, and only agreement with
		// equals matters.
		result = prime * result + ((this.encryptedPasscode == null) ? 0 : this.encryptedPasscode.hashCode());
		result = prime * result + ((this.oldEncryptedPasscode == null) ? 0 : this.oldEncryptedPasscode.hashCode());
		result = prime * result + ((this.twk == null) ? 0 : this.twk.hashCode());
		result = prime * result + ((this.pinLength == null) ? 0 : this.pinLength.hashCode());
		result = prime * result + ((this.oldPinLength == null) ? 0 : this.oldPinLength.hashCode());
		result = prime * result + ((this.keyVersion == null) ? 0 : this.keyVersion.hashCode());
		result = prime * result + ((this.authenticationToken == null) ? 0 : this.authenticationToken.hashCode());
		result = prime * result + ((this.applicationUuid == null) ? 0 : this.applicationUuid.hashCode());
		result = prime * result + ((this.guid == null) ? 0 : this.guid.hashCode());
		result = prime * result + ((this.clientType == null) ? 0 : this.clientType.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj == null) {
			return false;
		}
		// Requires an exact class match, so subclasses never compare equal.
		if (this.getClass() != obj.getClass()) {
			return false;
		}
		final MclCredential other = (MclCredential) obj;
		// Each field is compared null-safely. Two nulls match, while a null against a value does
		// not.
		if (this.encryptedPasscode == null) {
			if (other.encryptedPasscode != null) {
				return false;
			}
		} else if (!this.encryptedPasscode.equals(other.encryptedPasscode)) {
			return false;
		}
		if (this.oldEncryptedPasscode == null) {
			if (other.oldEncryptedPasscode != null) {
				return false;
			}
		} else if (!this.oldEncryptedPasscode.equals(other.oldEncryptedPasscode)) {
			return false;
		}
		if (this.twk == null) {
			if (other.twk != null) {
				return false;
			}
		} else if (!this.twk.equals(other.twk)) {
			return false;
		}
		if (this.pinLength == null) {
			if (other.pinLength != null) {
				return false;
			}
		} else if (!this.pinLength.equals(other.pinLength)) {
			return false;
		}
		if (this.oldPinLength == null) {
			if (other.oldPinLength != null) {
				return false;
			}
		} else if (!this.oldPinLength.equals(other.oldPinLength)) {
			return false;
		}
		if (this.keyVersion == null) {
			if (other.keyVersion != null) {
				return false;
			}
		} else if (!this.keyVersion.equals(other.keyVersion)) {
			return false;
		}
		if (this.authenticationToken == null) {
			if (other.authenticationToken != null) {
				return false;
			}
		} else if (!this.authenticationToken.equals(other.authenticationToken)) {
			return false;
		}
		if (this.applicationUuid == null) {
			if (other.applicationUuid != null) {
				return false;
			}
		} else if (!this.applicationUuid.equals(other.applicationUuid)) {
			return false;
		}
		if (this.guid == null) {
			if (other.guid != null) {
				return false;
			}
		} else if (!this.guid.equals(other.guid)) {
			return false;
		}
		if (this.clientType == null){
			if(other.clientType != null){
				return false;
			}
		}else if (!this.clientType.equals(other.clientType)) {
			return false;
		}
		return true;
	}
}
