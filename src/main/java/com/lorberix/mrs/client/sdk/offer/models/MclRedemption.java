/*
 * Records one redemption event as a redemption date, a cancelled flag, a cancellation date and a
 * store code, all read from and written to a flat JSON object. The JSONObject constructor and
 * fromJson parse input, and getDTOJSONObject and toJson serialise it, leaving out null fields so
 * that absent keys come back as null. MclRedemptionList builds one of these for each element of
 * its JSON array.
 */
package com.lorberix.mrs.client.sdk.offer.models;

import com.lorberix.mrs.client.android.sdk.common.generated.MclBaseDto;
import com.lorberix.mrs.client.android.sdk.common.generated.MclException;

import org.json.JSONException;
import org.json.JSONObject;

public class MclRedemption extends MclBaseDto {

	private String redemptionDate;
	/**
	 * Mapped to the JSON key "isCancelled".
	 */
	private Boolean cancelled;
	private String cancellationDate;
	private String storeCode;

	public String getRedemptionDate() {
		return redemptionDate;
	}
	
	public Boolean getIsCancelled() {
		return cancelled;
	}

	public String getCancellationDate() {
		return cancellationDate;
	}

	public String getStoreCode() {
		return storeCode;
	}

	public void setRedemptionDate(String redemptionDate) {
		this.redemptionDate = redemptionDate;
	}

	public void setIsCancelled(Boolean cancelled) {
		this.cancelled = cancelled;
	}

	public void setCancellationDate(String cancellationDate) {
		this.cancellationDate = cancellationDate;
	}

	public void setStoreCode(String storeCode) {
		this.storeCode = storeCode;
	}

	public MclRedemption() {

	}

	/**
	 * Only the redemption date and the cancelled flag are required, so the cancellation date and
	 * store code may be null.
	 */
	@Override
	public boolean isValid() {
		boolean isValid = true;
		isValid = isValid && (redemptionDate != null);
		isValid = isValid && (cancelled != null);
		return isValid;
	}

	/**
	 * Each key that is missing or JSON null gives a null field. A non-boolean "isCancelled" makes
	 * getBoolean throw JSONException.
	 */
	public MclRedemption(JSONObject jsonObject) throws JSONException {
		this.redemptionDate = jsonObject.isNull("redemptionDate") ? null
				: jsonObject.getString("redemptionDate");
		this.cancelled = jsonObject.isNull("isCancelled") ? null : new Boolean(
				jsonObject.getBoolean("isCancelled"));
		this.cancellationDate = jsonObject.isNull("cancellationDate") ? null
				: jsonObject.getString("cancellationDate");
		this.storeCode = jsonObject.isNull("storeCode") ? null : jsonObject
				.getString("storeCode");
	}

	/**
	 * The instanceof tests skip null fields, so an empty instance serialises to an empty JSON
	 * object.
	 */
	public JSONObject getDTOJSONObject() throws JSONException {
		JSONObject jsonObject = new JSONObject();
		if (this.redemptionDate instanceof String) {
			jsonObject.put("redemptionDate", this.redemptionDate);
		}
		if (this.cancelled instanceof Boolean) {
			jsonObject.put("isCancelled", this.cancelled.booleanValue());
		}
		if (this.cancellationDate instanceof String) {
			jsonObject.put("cancellationDate", this.cancellationDate);
		}
		if (this.storeCode instanceof String) {
			jsonObject.put("storeCode", this.storeCode);
		}
		return jsonObject;
	}

	@Override
	public String toJson() throws MclException {
		String result = null;
		try {
			result = this.getDTOJSONObject().toString();
		} catch (JSONException e) {
			// null is returned when the conversion fails
		}
		return result;
	}

	/**
	 * Returns null instead of throwing when the text is not a JSON object or a field has the wrong
	 * type.
	 */
	public static MclRedemption fromJson(String jsonString) throws MclException {
		MclRedemption dto = null;
		try {
			JSONObject json = new JSONObject(jsonString);
			dto = new MclRedemption(json);
		} catch (JSONException e) {
			// null is returned when the parsing fails
		}
		return dto;
	}

	/**
	 * With all four fields null the result is 31 applied four times to 1, which is 923521.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((redemptionDate == null) ? 0 : redemptionDate.hashCode());
		result = prime * result + ((cancelled == null) ? 0 : cancelled.hashCode());
		result = prime * result + ((cancellationDate == null) ? 0 : cancellationDate.hashCode());
		result = prime * result + ((storeCode == null) ? 0 : storeCode.hashCode());
		return result;
	}

	/**
	 * Fields are compared in the same order as in hashCode, and nulls match only nulls.
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj == null) {
			return false;
		}
		if (getClass() != obj.getClass()) {
			return false;
		}
		MclRedemption other = (MclRedemption) obj;
		if (redemptionDate == null) {
			if (other.redemptionDate != null) {
				return false;
			}
		} else if (!redemptionDate.equals(other.redemptionDate)) {
			return false;
		}
		if (cancelled == null) {
			if (other.cancelled != null) {
				return false;
			}
		} else if (!cancelled.equals(other.cancelled)) {
			return false;
		}
		if (cancellationDate == null) {
			if (other.cancellationDate != null) {
				return false;
			}
		} else if (!cancellationDate.equals(other.cancellationDate)) {
			return false;
		}
		if (storeCode == null) {
			if (other.storeCode != null) {
				return false;
			}
		} else if (!storeCode.equals(other.storeCode)) {
			return false;
		}
		return true;
	}

}
