/*
 * Carries a consumer's account settings (alias, profile photo URL, area, language, three password
 * strings and a version number) and maps them to and from a flat JSON object whose keys match the
 * field names. The JSONObject constructor reads each key on its own, and getDTOJSONObject writes
 * only the fields that are set. toJson and fromJson add the text conversion and return null when
 * org.json throws a JSONException. isValid marks which fields a complete object needs;
 * profilePhotoUrl and the password fields are not among them.
 */
package com.lorberix.mrs.client.sdk.commerce.models;

import com.lorberix.mrs.client.android.sdk.common.generated.MclBaseDto;
import com.lorberix.mrs.client.android.sdk.common.generated.MclException;

import org.json.JSONException;
import org.json.JSONObject;

public class MclConsumerAccountSettings extends MclBaseDto {
	private String alias;
	private String profilePhotoUrl;
	private String area;
	private String language;
	private String currentPassword;
	private String newPassword;
	private String confirmPassword;
	/**
	 * Held as a boxed Long so that a missing value can be null, which isValid treats as incomplete
	 * and getDTOJSONObject leaves out.
	 */
	private Long versionNumber;

	public String getAlias() {
		return alias;
	}

	public String getProfilePhotoUrl() {
		return profilePhotoUrl;
	}

	public String getArea() {
		return area;
	}

	public String getLanguage() {
		return language;
	}

	public String getCurrentPassword() {
		return currentPassword;
	}

	public String getNewPassword() {
		return newPassword;
	}

	public String getConfirmPassword() {
		return confirmPassword;
	}

	public Long getVersionNumber() {
		return versionNumber;
	}

	public void setAlias(String alias) {
		this.alias = alias;
	}

	public void setProfilePhotoUrl(String profilePhotoUrl) {
		this.profilePhotoUrl = profilePhotoUrl;
	}

	public void setArea(String area) {
		this.area = area;
	}

	public void setLanguage(String language) {
		this.language = language;
	}

	public void setCurrentPassword(String currentPassword) {
		this.currentPassword = currentPassword;
	}

	public void setNewPassword(String newPassword) {
		this.newPassword = newPassword;
	}

	public void setConfirmPassword(String confirmPassword) {
		this.confirmPassword = confirmPassword;
	}

	public void setVersionNumber(Long versionNumber) {
		this.versionNumber = versionNumber;
	}

	public MclConsumerAccountSettings() {
	}

	public boolean isValid() {
		// Requires alias, area, language and versionNumber, while profilePhotoUrl and all three
		// password fields may be null. The check is for null only, so empty strings pass.
		return (alias != null) && (area != null) && (language != null) && (versionNumber != null);
	}

	/**
	 * Keys are read one at a time in field order, and a key that is absent or JSON null leaves its
	 * field null. A getString or getLong failure on any key throws JSONException out of the
	 * constructor, which fromJson turns into a null result.
	 */
	public MclConsumerAccountSettings(JSONObject object) throws JSONException {
		if (object.isNull("alias")) {
			alias = null;
		} else if (object.getString("alias") instanceof String) {
			alias = object.getString("alias");
		}
		if (object.isNull("profilePhotoUrl")) {
			profilePhotoUrl = null;
		} else if (object.getString("profilePhotoUrl") instanceof String) {
			profilePhotoUrl = object.getString("profilePhotoUrl");
		}
		if (object.isNull("area")) {
			area = null;
		} else if (object.getString("area") instanceof String) {
			area = object.getString("area");
		}
		if (object.isNull("language")) {
			language = null;
		} else if (object.getString("language") instanceof String) {
			language = object.getString("language");
		}
		if (object.isNull("currentPassword")) {
			currentPassword = null;
		} else if (object.getString("currentPassword") instanceof String) {
			currentPassword = object.getString("currentPassword");
		}
		if (object.isNull("newPassword")) {
			newPassword = null;
		} else if (object.getString("newPassword") instanceof String) {
			newPassword = object.getString("newPassword");
		}
		if (object.isNull("confirmPassword")) {
			confirmPassword = null;
		} else if (object.getString("confirmPassword") instanceof String) {
			confirmPassword = object.getString("confirmPassword");
		}
		if (object.isNull("versionNumber")) {
			versionNumber = null;
		} else {
			// getLong is called first; if it yields -1, the value is read again with getInt and
			// widened to long, and otherwise the getLong result is kept. For a JSON value of 42
			// the field becomes Long 42.
			versionNumber =
					Long.valueOf((object.getLong("versionNumber")) == -1 ? (long) object.getInt("versionNumber") : object
							.getLong("versionNumber"));
		}
	}

	/**
	 * Builds a new JSONObject on each call and adds only non-null fields, so a default-constructed
	 * object gives {} and a reader of the output sees a missing key rather than JSON null.
	 */
	public JSONObject getDTOJSONObject() throws JSONException {
		JSONObject object = new JSONObject();
		if (alias instanceof String) {
			object.put("alias", alias);
		}
		if (profilePhotoUrl instanceof String) {
			object.put("profilePhotoUrl", profilePhotoUrl);
		}
		if (area instanceof String) {
			object.put("area", area);
		}
		if (language instanceof String) {
			object.put("language", language);
		}
		if (currentPassword instanceof String) {
			object.put("currentPassword", currentPassword);
		}
		if (newPassword instanceof String) {
			object.put("newPassword", newPassword);
		}
		if (confirmPassword instanceof String) {
			object.put("confirmPassword", confirmPassword);
		}
		if (versionNumber instanceof Long) {
			// The Long is unboxed so the JSON holds a plain number, which the constructor reads
			// back with getLong.
			object.put("versionNumber", versionNumber.longValue());
		}
		return object;
	}

	/**
	 * Returns the JSON text, or null if building the object throws JSONException, so callers must
	 * handle a null result.
	 */
	public String toJson() throws MclException {
		String response = null;
		try {
			response = this.getDTOJSONObject().toString();
		} catch (JSONException e) {
		}
		return response;
	}

	/**
	 * Returns null both for text that is not a JSON object and for an object whose fields cannot
	 * be read, so a null result does not tell the two cases apart.
	 */
	public static MclConsumerAccountSettings fromJson(String json) throws MclException {
		MclConsumerAccountSettings result = null;
		try {
			JSONObject object = new JSONObject(json);
			result = new MclConsumerAccountSettings(object);
		} catch (JSONException e) {
		}
		return result;
	}

	/**
	 * Mixes all eight fields in field order with the multiplier 31, each null counting as 0. With
	 * only versionNumber set to 5 the result is 31^8 + 5, wrapped to int arithmetic.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((alias == null) ? 0 : alias.hashCode());
		result = prime * result + ((profilePhotoUrl == null) ? 0 : profilePhotoUrl.hashCode());
		result = prime * result + ((area == null) ? 0 : area.hashCode());
		result = prime * result + ((language == null) ? 0 : language.hashCode());
		result = prime * result + ((currentPassword == null) ? 0 : currentPassword.hashCode());
		result = prime * result + ((newPassword == null) ? 0 : newPassword.hashCode());
		result = prime * result + ((confirmPassword == null) ? 0 : confirmPassword.hashCode());
		result = prime * result + ((versionNumber == null) ? 0 : versionNumber.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) return true;
		if (obj == null) return false;
		if (getClass() != obj.getClass()) return false;
		MclConsumerAccountSettings other = (MclConsumerAccountSettings) obj;
		// Compares the same eight fields as hashCode, one by one, and returns false at the first
		// mismatch. A null field matches only a null field, and versionNumber is compared with
		// Long.equals, so numbers compare by value.
		if (alias == null) {
			if (other.alias != null) return false;
		} else if (!alias.equals(other.alias)) return false;
		if (profilePhotoUrl == null) {
			if (other.profilePhotoUrl != null) return false;
		} else if (!profilePhotoUrl.equals(other.profilePhotoUrl)) return false;
		if (area == null) {
			if (other.area != null) return false;
		} else if (!area.equals(other.area)) return false;
		if (language == null) {
			if (other.language != null) return false;
		} else if (!language.equals(other.language)) return false;
		if (currentPassword == null) {
			if (other.currentPassword != null) return false;
		} else if (!currentPassword.equals(other.currentPassword)) return false;
		if (newPassword == null) {
			if (other.newPassword != null) return false;
		} else if (!newPassword.equals(other.newPassword)) return false;
		if (confirmPassword == null) {
			if (other.confirmPassword != null) return false;
		} else if (!confirmPassword.equals(other.confirmPassword)) return false;
		if (versionNumber == null) {
			if (other.versionNumber != null) return false;
		} else if (!versionNumber.equals(other.versionNumber)) return false;
		return true;
	}

}
