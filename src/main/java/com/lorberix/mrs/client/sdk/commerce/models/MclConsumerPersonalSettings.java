/*
 * Holds a consumer's personal profile fields and moves them to and from JSON through org.json. The
 * JSONObject constructor reads each key and turns an absent or JSON-null key into a null field.
 * getDTOJSONObject writes back only the non-null fields, so parsing its output restores the same
 * values. toJson and fromJson wrap those two steps and give null instead of raising when org.json
 * reports an error. isValid, equals and hashCode all work over the same eight fields.
 */
package com.lorberix.mrs.client.sdk.commerce.models;

import com.lorberix.mrs.client.android.sdk.common.generated.MclBaseDto;
import com.lorberix.mrs.client.android.sdk.common.generated.MclException;

import org.json.JSONException;
import org.json.JSONObject;

public class MclConsumerPersonalSettings extends MclBaseDto {

	private String title;
	private String firstName;
	private String lastName;
	private String dateOfBirth;
	private String email;
	private String msisdn;
	private Boolean marketingOptIn;
	private Long versionNumber;

	/**
	 * Key names shared by the JSON constructor and getDTOJSONObject; changing one changes both the
	 * parsed and the emitted key, which keeps the two directions symmetric.
	 */
	private static final String TITLE_JSONOBJECT_KEY = "title";
	private static final String FIRSTNAME_JSONOBJECT_KEY = "firstName";
	private static final String LASTNAME_JSONOBJECT_KEY = "lastName";
	private static final String DATEOFBIRTH_JSONOBJECT_KEY = "dateOfBirth";
	private static final String EMAIL_JSONOBJECT_KEY = "email";
	private static final String MSISDN_JSONOBJECT_KEY = "msisdn";
	private static final String MARKETINGOPTIN_JSONOBJECT_KEY = "marketingOptIn";
	private static final String VERSIONNUMBER_JSONOBJECT_KEY = "versionNumber";

	public String getTitle() {
		return title;
	}

	public String getFirstName() {
		return firstName;
	}

	public String getLastName() {
		return lastName;
	}

	public String getDateOfBirth() {
		return dateOfBirth;
	}

	public String getEmail() {
		return email;
	}

	public String getMsisdn() {
		return msisdn;
	}

	public Boolean getMarketingOptIn() {
		return marketingOptIn;
	}

	public Long getVersionNumber() {
		return versionNumber;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setFirstName(String firstName) {
		this.firstName = firstName;
	}

	public void setLastName(String lastName) {
		this.lastName = lastName;
	}

	public void setDateOfBirth(String dateOfBirth) {
		this.dateOfBirth = dateOfBirth;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public void setMsisdn(String msisdn) {
		this.msisdn = msisdn;
	}

	public void setMarketingOptIn(Boolean marketingOptIn) {
		this.marketingOptIn = marketingOptIn;
	}

	public void setVersionNumber(Long versionNumber) {
		this.versionNumber = versionNumber;
	}

	public MclConsumerPersonalSettings() {
		super();
	}

	@Override
	public boolean isValid() {
		// Starts true and ANDs in one null check per required field, so a single missing field
		// such as msisdn makes the result false; title, firstName and lastName are optional, and
		// an empty string still counts as present.
		boolean isValid = true;

		isValid &= getDateOfBirth() != null;
		isValid &= getEmail() != null;
		isValid &= getMsisdn() != null;
		isValid &= getMarketingOptIn() != null;
		isValid &= getVersionNumber() != null;

		return isValid;
	}

	public MclConsumerPersonalSettings(JSONObject jsonObject) throws JSONException {
		this();
		// isNull is true both when the key is absent and when it holds JSON null, so either case
		// leaves the field null; getString runs only for keys with a real value.
		this.title = !jsonObject.isNull(TITLE_JSONOBJECT_KEY) ? jsonObject.getString(TITLE_JSONOBJECT_KEY) : null;
		this.firstName = !jsonObject.isNull(FIRSTNAME_JSONOBJECT_KEY) ? jsonObject.getString(FIRSTNAME_JSONOBJECT_KEY) : null;
		this.lastName = !jsonObject.isNull(LASTNAME_JSONOBJECT_KEY) ? jsonObject.getString(LASTNAME_JSONOBJECT_KEY) : null;
		this.dateOfBirth = !jsonObject.isNull(DATEOFBIRTH_JSONOBJECT_KEY) ? jsonObject.getString(DATEOFBIRTH_JSONOBJECT_KEY) : null;
		this.email = !jsonObject.isNull(EMAIL_JSONOBJECT_KEY) ? jsonObject.getString(EMAIL_JSONOBJECT_KEY) : null;
		this.msisdn = !jsonObject.isNull(MSISDN_JSONOBJECT_KEY) ? jsonObject.getString(MSISDN_JSONOBJECT_KEY) : null;
		// getBoolean throws JSONException when the value cannot be read as a boolean, and that
		// aborts the whole constructor rather than leaving this one field null.
		this.marketingOptIn = !jsonObject.isNull(MARKETINGOPTIN_JSONOBJECT_KEY) ? new Boolean(jsonObject.getBoolean(MARKETINGOPTIN_JSONOBJECT_KEY)) : null;
		// If getLong yields -1 the value is taken from getInt instead, otherwise from getLong;
		// either way it is boxed as a Long, so {"versionNumber": 5} gives 5L.
		this.versionNumber = !jsonObject.isNull(VERSIONNUMBER_JSONOBJECT_KEY) ? new Long(jsonObject.getLong(VERSIONNUMBER_JSONOBJECT_KEY) == -1 ? jsonObject.getInt(VERSIONNUMBER_JSONOBJECT_KEY) : jsonObject.getLong(VERSIONNUMBER_JSONOBJECT_KEY)) : null;
	}

	public JSONObject getDTOJSONObject() throws JSONException {
		JSONObject jsonObject = new JSONObject();
		// For a field already typed String, instanceof is false only for null, so each check here
		// skips null fields and leaves the key out instead of writing JSON null.
		if(this.title instanceof String) {
			jsonObject.put(TITLE_JSONOBJECT_KEY,this.title);
		}
		if(this.firstName instanceof String) {
			jsonObject.put(FIRSTNAME_JSONOBJECT_KEY,this.firstName);
		}
		if(this.lastName instanceof String) {
			jsonObject.put(LASTNAME_JSONOBJECT_KEY,this.lastName);
		}
		if(this.dateOfBirth instanceof String) {
			jsonObject.put(DATEOFBIRTH_JSONOBJECT_KEY,this.dateOfBirth);
		}
		if(this.email instanceof String) {
			jsonObject.put(EMAIL_JSONOBJECT_KEY,this.email);
		}
		if(this.msisdn instanceof String) {
			jsonObject.put(MSISDN_JSONOBJECT_KEY,this.msisdn);
		}
		if(this.marketingOptIn instanceof Boolean) {
			jsonObject.put(MARKETINGOPTIN_JSONOBJECT_KEY,this.marketingOptIn.booleanValue());
		}
		if(this.versionNumber instanceof Long) {
			jsonObject.put(VERSIONNUMBER_JSONOBJECT_KEY,this.versionNumber.longValue());
		}
		return jsonObject;
	}

	@Override
	public String toJson() throws MclException {
		// A JSONException from building the object is caught and leaves null as the result, so
		// callers must check for null rather than catch an exception.
		String jsonString = null;
		try {
			jsonString = this.getDTOJSONObject().toString();
		} catch(JSONException e) {
		}
		return jsonString;
	}

	public static MclConsumerPersonalSettings fromJson(String jsonString) throws MclException {
		MclConsumerPersonalSettings dtoObject = null;
		try {
			// Both malformed text and a field of the wrong type raise JSONException here, and
			// either way the method returns null rather than a partly filled object.
			dtoObject = new MclConsumerPersonalSettings(new JSONObject(jsonString));
		} catch(JSONException e) {
		}
		return dtoObject;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		// Combines the same eight fields in declaration order with 31 as multiplier and 0 for
		// null; it stays in step with equals, so equal objects hash alike.
		int result = 1;
		result = prime * result + ((this.title == null) ? 0 : this.title.hashCode());
		result = prime * result + ((this.firstName == null) ? 0 : this.firstName.hashCode());
		result = prime * result + ((this.lastName == null) ? 0 : this.lastName.hashCode());
		result = prime * result + ((this.dateOfBirth == null) ? 0 : this.dateOfBirth.hashCode());
		result = prime * result + ((this.email == null) ? 0 : this.email.hashCode());
		result = prime * result + ((this.msisdn == null) ? 0 : this.msisdn.hashCode());
		result = prime * result + ((this.marketingOptIn == null) ? 0 : this.marketingOptIn.hashCode());
		result = prime * result + ((this.versionNumber == null) ? 0 : this.versionNumber.hashCode());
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
		// Exact class comparison, so a subclass instance never equals an instance of this class
		// even when every field matches.
		if (getClass() != obj.getClass()) {
			return false;
		}
		MclConsumerPersonalSettings other = (MclConsumerPersonalSettings) obj;
		// Each field pair matches when both are null, or both are non-null and equal by value; the
		// first mismatch returns false.
		if (this.title == null) {
			if (other.title != null) {
				return false;
			}
		} else if (!this.title.equals(other.title)) {
			return false;
		}
		if (this.firstName == null) {
			if (other.firstName != null) {
				return false;
			}
		} else if (!this.firstName.equals(other.firstName)) {
			return false;
		}
		if (this.lastName == null) {
			if (other.lastName != null) {
				return false;
			}
		} else if (!this.lastName.equals(other.lastName)) {
			return false;
		}
		if (this.dateOfBirth == null) {
			if (other.dateOfBirth != null) {
				return false;
			}
		} else if (!this.dateOfBirth.equals(other.dateOfBirth)) {
			return false;
		}
		if (this.email == null) {
			if (other.email != null) {
				return false;
			}
		} else if (!this.email.equals(other.email)) {
			return false;
		}
		if (this.msisdn == null) {
			if (other.msisdn != null) {
				return false;
			}
		} else if (!this.msisdn.equals(other.msisdn)) {
			return false;
		}
		if (this.marketingOptIn == null) {
			if (other.marketingOptIn != null) {
				return false;
			}
		} else if (!this.marketingOptIn.equals(other.marketingOptIn)) {
			return false;
		}
		if (this.versionNumber == null) {
			if (other.versionNumber != null) {
				return false;
			}
		} else if (!this.versionNumber.equals(other.versionNumber)) {
			return false;
		}
		return true;
	}

}
