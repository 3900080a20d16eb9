/*
 * Holds a stored URL with an optional language and image size, and converts it to and from JSON
 * through org.json. The JSONObject constructor and fromJson read it in, getDTOJSONObject and
 * toJson write it out, and MclImageSize handles the nested imageSize data in both directions.
 */
package com.lorberix.mrs.client.sdk.offer.models;

import com.lorberix.mrs.client.android.sdk.common.generated.MclBaseDto;
import com.lorberix.mrs.client.android.sdk.common.generated.MclException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Representation of StoredURL data
 *
 */
public class MclStoredURL extends MclBaseDto {

	private String url;
	private String language;
	private MclImageSize imageSize;

	public String getUrl() {
		return url;
	}

	public String getLanguage() {
		return language;
	}

	public MclImageSize getImageSize() {
		return imageSize;
	}


	
	public void setUrl(String url) {
		this.url = url;
	}

	public void setLanguage(String language) {
		this.language = language;
	}

	public void setImageSize(MclImageSize imageSize) {
		this.imageSize = imageSize;
	}
	
	public MclStoredURL() {
		
	}

	/**
	 * Only url is checked, so language and imageSize may be null and the object still counts as
	 * valid.
	 */
	public boolean isValid() {
		boolean valid = true;
		if (url == null) {
			valid = false;
		}

		return valid;
	}
	
	public MclStoredURL(JSONObject jsonObject) throws JSONException {
		
		// A key that is absent and a key holding JSON null both give a null field.
		url = (jsonObject.isNull("url") ? null : jsonObject.getString("url"));
		language = (jsonObject.isNull("language") ? null : jsonObject.getString("language"));


		// If imageSize is present but is not a JSON object, getJSONObject throws JSONException and
		// the constructor fails; an object is parsed by MclImageSize.
		if (jsonObject.isNull("imageSize")) {
			imageSize = null;
		}
		else if (jsonObject.getJSONObject("imageSize") instanceof JSONObject) {
			JSONObject subJsonObject = jsonObject.getJSONObject("imageSize");
			imageSize = new MclImageSize(subJsonObject);
		}
		
		
		
		
	}

	public JSONObject getDTOJSONObject() throws JSONException {
		JSONObject jsonObj = new JSONObject();				
		
		// instanceof is false only for null here, so null fields are left out of the output rather
		// than written as JSON null.
		if (url instanceof String) {
			jsonObj.put("url", url);
		}

		if (language instanceof String) {
			jsonObj.put("language", language);
		}

		if (imageSize instanceof MclImageSize) {
			jsonObj.put("imageSize", imageSize.getDTOJSONObject());
		}

		
		return jsonObj;
	}

	public String toJson() throws MclException {
		String json = null;
		try {
			// Any JSONException while building is swallowed, and the method then returns null.
			json = getDTOJSONObject().toString();
		} catch (JSONException e) {
			// Do nothing...
		}
		return json;
	}

	
	public static MclStoredURL fromJson(String json) throws MclException {
		MclStoredURL storedURL = null;
		try {
			// Malformed text or a field that cannot be read gives null rather than an exception,
			// so callers must check the result.
			JSONObject jsonInstance = new JSONObject(json);
			storedURL = new MclStoredURL(jsonInstance);
		} catch (JSONException e) {
			// Do nothing...
		}
		return storedURL;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// Uses the same three fields as equals, with each null field counting as 0; when all three
		// are null the result is 31*31*31 = 29791.
		result = prime * result + ((url == null) ? 0 : url.hashCode());
		result = prime * result + ((language == null) ? 0 : language.hashCode());
		result = prime * result + ((imageSize == null) ? 0 : imageSize.hashCode());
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
		MclStoredURL other = (MclStoredURL) obj;
		if (url == null) {
			if (other.url != null)
				return false;
		} else if (!url.equals(other.url))
			return false;
		if (language == null) {
			if (other.language != null)
				return false;
		} else if (!language.equals(other.language))
			return false;
		if (imageSize == null) {
			if (other.imageSize != null)
				return false;
		} else if (!imageSize.equals(other.imageSize))
			return false;
		return true;
	}
	
}
