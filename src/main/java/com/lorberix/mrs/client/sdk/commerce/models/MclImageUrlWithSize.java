/*
 * Describes one image by URL, a size-type label, and integer height and width, and converts it to
 * and from JSON. The JSONObject constructor reads each key on its own, so any subset may be
 * present, and getDTOJSONObject writes them back; fromJson and toJson wrap these with string
 * parsing and printing and return null when org.json throws a JSONException. isValid passes only
 * when all four fields are set, whereas equals and hashCode compare all four, with null treated as
 * a value of its own.
 */
package com.lorberix.mrs.client.sdk.commerce.models;

import com.lorberix.mrs.client.android.sdk.common.generated.MclBaseDto;
import com.lorberix.mrs.client.android.sdk.common.generated.MclException;

import org.json.JSONException;
import org.json.JSONObject;

public class MclImageUrlWithSize extends MclBaseDto {

	private String imageUrl;

	private String imageSizeType;

	private Integer imageHeight;

	private Integer imageWidth;

	public String getImageUrl() {
		return this.imageUrl;
	}

	public String getImageSizeType() {
		return this.imageSizeType;
	}

	public Integer getImageHeight() {
		return this.imageHeight;
	}

	public Integer getImageWidth() {
		return this.imageWidth;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public void setImageSizeType(String imageSizeType) {
		this.imageSizeType = imageSizeType;
	}

	public void setImageHeight(Integer imageHeight) {
		this.imageHeight = imageHeight;
	}

	public void setImageWidth(Integer imageWidth) {
		this.imageWidth = imageWidth;
	}

	public MclImageUrlWithSize() {
	}

	@Override
	public boolean isValid() {
		// An image with a URL but no dimensions, which the JSON constructor allows, fails this
		// check.
		return (((((this.imageUrl != null)

		&& this.imageSizeType != null)

		&& this.imageHeight != null)

		&& this.imageWidth != null));
	}

	public MclImageUrlWithSize(JSONObject jsonObject) throws JSONException {

		this.imageUrl = !jsonObject.isNull("imageUrl") ? jsonObject
				.getString("imageUrl") : null;

		this.imageSizeType = !jsonObject.isNull("imageSizeType") ? jsonObject
				.getString("imageSizeType") : null;

		// The conditional yields an Integer, so a present value is boxed from getInt and an absent
		// or null one stays null.
		this.imageHeight = !jsonObject.isNull("imageHeight") ? jsonObject
				.getInt("imageHeight") : null;

		this.imageWidth = !jsonObject.isNull("imageWidth") ? jsonObject
				.getInt("imageWidth") : null;

	}

	public JSONObject getDTOJSONObject() throws JSONException {

		JSONObject jsonObject = new JSONObject();

		if (imageUrl instanceof String) {

			jsonObject.put("imageUrl", imageUrl);

		}

		if (imageSizeType instanceof String) {

			jsonObject.put("imageSizeType", imageSizeType);

		}

		// Unlike the string fields, these are put without a guard; org.json's put removes the key
		// when given null, so a missing dimension is still left out of the output.
		jsonObject.put("imageHeight", imageHeight);

		jsonObject.put("imageWidth", imageWidth);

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

	public static MclImageUrlWithSize fromJson(String jsonString)
			throws MclException {

		MclImageUrlWithSize mrObject = null;

		try {

			JSONObject jsonObject = new JSONObject(jsonString);

			mrObject = new MclImageUrlWithSize(jsonObject);

		} catch (JSONException jsonException) {
		}

		return mrObject;
	}

	@Override
	public int hashCode() {
		final int prime = 31;

		int result = 1;

		// Fields fold in declaration order; with url, type, height and width all null the result
		// is 31 * 31 * 31 * 31 = 923521.
		result = prime * result

		+ ((imageUrl == null) ? 0 : imageUrl.hashCode());

		result = prime * result

				+ ((imageSizeType == null) ? 0 : imageSizeType.hashCode());

		result = prime * result

		+ ((imageHeight == null) ? 0 : imageHeight.hashCode());

		result = prime * result

		+ ((imageWidth == null) ? 0 : imageWidth.hashCode());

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

		MclImageUrlWithSize other = (MclImageUrlWithSize) obj;

		if (imageUrl == null) {

			if (other.imageUrl != null)

				return false;

		} else if (!imageUrl.equals(other.imageUrl))

			return false;

		if (imageSizeType == null) {

			if (other.imageSizeType != null)

				return false;

		} else if (!imageSizeType.equals(other.imageSizeType))

			return false;

		if (imageHeight == null) {

			if (other.imageHeight != null)

				return false;

		} else if (!imageHeight.equals(other.imageHeight))

			return false;

		if (imageWidth == null) {

			if (other.imageWidth != null)

				return false;

		} else if (!imageWidth.equals(other.imageWidth))

			return false;

		return true;
	}
}
