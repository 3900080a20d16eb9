/*
 * Models a redeemable item as eleven fields and moves them between a flat JSON object and typed
 * values. The JSONObject constructor reads strings, a boolean, three enum-like types and two
 * nested objects, MclOfferInfo and MclRedemptionList, each handed to that type's own JSONObject
 * constructor. getDTOJSONObject writes back every non-null field, with enums as their string
 * values and nested objects through their own getDTOJSONObject. toJson and fromJson wrap these and
 * turn a JSONException into a null result. isValid, equals and hashCode all cover the same eleven
 * fields.
 */
package com.lorberix.mrs.client.sdk.offer.models;

import com.lorberix.mrs.client.android.sdk.common.generated.MclBaseDto;
import com.lorberix.mrs.client.android.sdk.common.generated.MclException;

import org.json.JSONException;
import org.json.JSONObject;

public class MclRedeemableItemDetails extends MclBaseDto {

	/**
	 * The three enum-typed fields hold the shared constants returned by each type's getInstance,
	 * or null.
	 */
	private MclRedemptionEnum redemptionType;
	private MclRedemptionStateEnum redemptionState;
	/**
	 * Read from and written to the JSON key "isRefundable", not "refundable".
	 */
	private Boolean refundable;
	private MclRedemptionList redemptions;
	/**
	 * The date-like fields stay as the raw JSON strings, and nothing here parses or compares them
	 * as dates.
	 */
	private String validFrom;
	private String validTill;
	private String lastModified;
	private String redemptionInfo;
	private MclRedemptionCodeEnum redemptionCodeType;
	private String redemptionCodeValue;
	private MclOfferInfo offerInfo;

	public MclOfferInfo getOfferInfo() {
		return offerInfo;
	}

	public MclRedemptionEnum getRedemptionType() {
		return redemptionType;
	}

	public MclRedemptionStateEnum getRedemptionState() {
		return redemptionState;
	}

	public Boolean getIsRefundable() {
		return refundable;
	}

	public MclRedemptionList getRedemptions() {
		return redemptions;
	}

	public String getValidFrom() {
		return validFrom;
	}

	public String getValidTill() {
		return validTill;
	}

	public String getLastModified() {
		return lastModified;
	}

	public String getRedemptionInfo() {
		return redemptionInfo;
	}

	public MclRedemptionCodeEnum getRedemptionCodeType() {
		return redemptionCodeType;
	}

	public String getRedemptionCodeValue() {
		return redemptionCodeValue;
	}

	public void setOfferInfo(MclOfferInfo offerInfo) {
		this.offerInfo = offerInfo;
	}

	public void setRedemptionType(MclRedemptionEnum redemptionType) {
		this.redemptionType = redemptionType;
	}

	public void setRedemptionState(MclRedemptionStateEnum redemptionState) {
		this.redemptionState = redemptionState;
	}

	public void setIsRefundable(Boolean refundable) {
		this.refundable = refundable;
	}

	public void setRedemptions(MclRedemptionList redemptions) {
		this.redemptions = redemptions;
	}

	public void setValidFrom(String validFrom) {
		this.validFrom = validFrom;
	}

	public void setValidTill(String validTill) {
		this.validTill = validTill;
	}

	public void setLastModified(String lastModified) {
		this.lastModified = lastModified;
	}

	public void setRedemptionInfo(String redemptionInfo) {
		this.redemptionInfo = redemptionInfo;
	}

	public void setRedemptionCodeType(MclRedemptionCodeEnum redemptionCodeType) {
		this.redemptionCodeType = redemptionCodeType;
	}

	public void setRedemptionCodeValue(String redemptionCodeValue) {
		this.redemptionCodeValue = redemptionCodeValue;
	}

	public MclRedeemableItemDetails() {
	}

	/**
	 * Every one of the eleven fields must be non-null. An enum string outside the known set leaves
	 * its field null, so such input reads without error but fails here.
	 */
	@Override
	public boolean isValid() {
		boolean isValid = true;
		isValid = isValid && (offerInfo != null);
		isValid = isValid && (redemptionType != null);
		isValid = isValid && (redemptionState != null);
		isValid = isValid && (refundable != null);
		isValid = isValid && (redemptions != null);
		isValid = isValid && (validFrom != null);
		isValid = isValid && (validTill != null);
		isValid = isValid && (lastModified != null);
		isValid = isValid && (redemptionInfo != null);
		isValid = isValid && (redemptionCodeType != null);
		isValid = isValid && (redemptionCodeValue != null);
		return isValid;
	}

	/**
	 * A missing key and an explicit JSON null both leave the field null. A value of the wrong type
	 * makes the getter throw JSONException, which aborts the whole constructor.
	 */
	public MclRedeemableItemDetails(JSONObject jsonObject) throws JSONException {
		// getInstance returns null for any string outside the known set, so an unknown type such
		// as "GIFT" gives a null field rather than an exception.
		this.redemptionType = jsonObject.isNull("redemptionType") ? null : MclRedemptionEnum
				.getInstance(jsonObject.getString("redemptionType"));
		this.redemptionState = jsonObject.isNull("redemptionState") ? null
				: MclRedemptionStateEnum.getInstance(jsonObject.getString("redemptionState"));
		// getBoolean throws JSONException when the value cannot be read as a boolean.
		this.refundable = jsonObject.isNull("isRefundable") ? null : new Boolean(
				jsonObject.getBoolean("isRefundable"));
		this.validFrom = jsonObject.isNull("validFrom") ? null : jsonObject.getString("validFrom");
		this.validTill = jsonObject.isNull("validTill") ? null : jsonObject.getString("validTill");
		this.lastModified = jsonObject.isNull("lastModified") ? null : jsonObject
				.getString("lastModified");
		this.redemptionInfo = jsonObject.isNull("redemptionInfo") ? null : jsonObject
				.getString("redemptionInfo");
		this.redemptionCodeType = jsonObject.isNull("redemptionCodeType") ? null
				: MclRedemptionCodeEnum.getInstance(jsonObject.getString("redemptionCodeType"));
		this.redemptionCodeValue = jsonObject.isNull("redemptionCodeValue") ? null : jsonObject
				.getString("redemptionCodeValue");
		// getJSONObject throws JSONException when the value is present but is not an object. The
		// instanceof test is therefore reached only for objects, and any other value fails the
		// read.
		if (!jsonObject.isNull("offerInfo")
				&& jsonObject.getJSONObject("offerInfo") instanceof JSONObject) {
			final JSONObject jsonOfferInfo = jsonObject.getJSONObject("offerInfo");
			offerInfo = new MclOfferInfo(jsonOfferInfo);
		}
		if (!jsonObject.isNull("redemptions")
				&& jsonObject.getJSONObject("redemptions") instanceof JSONObject) {
			final JSONObject jsonRedemptionList = jsonObject.getJSONObject("redemptions");
			redemptions = new MclRedemptionList(jsonRedemptionList);
		}
	}

	/**
	 * Only non-null fields are written, because the instanceof tests double as null checks. Enums
	 * go out as their string values, which getInstance maps back to the same constants on reading.
	 */
	public JSONObject getDTOJSONObject() throws JSONException {
		JSONObject jsonObject = new JSONObject();
		if (this.redemptionType instanceof MclRedemptionEnum) {
			jsonObject.put("redemptionType", this.redemptionType.getRedemptionEnum());
		}
		if (this.redemptionState instanceof MclRedemptionStateEnum) {
			jsonObject.put("redemptionState", this.redemptionState.getRedemptionStateEnum());
		}
		if (this.refundable instanceof Boolean) {
			jsonObject.put("isRefundable", this.refundable.booleanValue());
		}
		if (this.validFrom instanceof String) {
			jsonObject.put("validFrom", this.validFrom);
		}
		if (this.validTill instanceof String) {
			jsonObject.put("validTill", this.validTill);
		}
		if (this.lastModified instanceof String) {
			jsonObject.put("lastModified", this.lastModified);
		}
		if (this.redemptionInfo instanceof String) {
			jsonObject.put("redemptionInfo", this.redemptionInfo);
		}
		if (this.redemptionCodeType instanceof MclRedemptionCodeEnum) {
			jsonObject.put("redemptionCodeType", this.redemptionCodeType.getRedemptionCodeEnum());
		}
		if (this.redemptionCodeValue instanceof String) {
			jsonObject.put("redemptionCodeValue", this.redemptionCodeValue);
		}
		if (this.offerInfo instanceof MclOfferInfo) {
			// Nested values are built through their own getDTOJSONObject, and a JSONException from
			// them propagates to the caller.
			jsonObject.put("offerInfo", offerInfo.getDTOJSONObject());
		}
		if (this.redemptions instanceof MclRedemptionList) {
			jsonObject.put("redemptions", redemptions.getDTOJSONObject());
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
	 * Returns null for malformed text or a wrongly typed field. Unknown enum strings do not throw
	 * here, because getInstance never calls the validating constructors.
	 */
	public static MclRedeemableItemDetails fromJson(String jsonString) throws MclException {
		MclRedeemableItemDetails dto = null;
		try {
			JSONObject json = new JSONObject(jsonString);
			dto = new MclRedeemableItemDetails(json);
		} catch (JSONException e) {
			// null is returned when the parsing fails
		}
		return dto;
	}

	/**
	 * The fields are folded in the same order that equals checks them. The enum types inherit
	 * Object.hashCode, so this relies on their values being the shared constants.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((offerInfo == null) ? 0 : offerInfo.hashCode());
		result = prime * result + ((redemptionType == null) ? 0 : redemptionType.hashCode());
		result = prime * result + ((redemptionState == null) ? 0 : redemptionState.hashCode());
		result = prime * result + ((refundable == null) ? 0 : refundable.hashCode());
		result = prime * result + ((redemptions == null) ? 0 : redemptions.hashCode());
		result = prime * result + ((validFrom == null) ? 0 : validFrom.hashCode());
		result = prime * result + ((validTill == null) ? 0 : validTill.hashCode());
		result = prime * result + ((lastModified == null) ? 0 : lastModified.hashCode());
		result = prime * result + ((redemptionInfo == null) ? 0 : redemptionInfo.hashCode());
		result = prime * result + ((redemptionCodeType == null) ? 0 : redemptionCodeType.hashCode());
		result = prime * result + ((redemptionCodeValue == null) ? 0 : redemptionCodeValue.hashCode());
		return result;
	}

	/**
	 * The enum fields inherit Object.equals and so compare by identity. A value read through
	 * getInstance matches its constant, but one made with new MclRedemptionEnum("VOUCHER") is not
	 * equal to VOUCHER.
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
		MclRedeemableItemDetails other = (MclRedeemableItemDetails) obj;
		if (offerInfo == null) {
			if (other.offerInfo != null) {
				return false;
			}
		} else if (!offerInfo.equals(other.offerInfo)) {
			return false;
		}
		if (redemptionType == null) {
			if (other.redemptionType != null) {
				return false;
			}
		} else if (!redemptionType.equals(other.redemptionType)) {
			return false;
		}
		if (redemptionState == null) {
			if (other.redemptionState != null) {
				return false;
			}
		} else if (!redemptionState.equals(other.redemptionState)) {
			return false;
		}
		if (refundable == null) {
			if (other.refundable != null) {
				return false;
			}
		} else if (!refundable.equals(other.refundable)) {
			return false;
		}
		// Delegates to MclRedemptionList.equals, which compares the arrays element by element.
		if (redemptions == null) {
			if (other.redemptions != null) {
				return false;
			}
		} else if (!redemptions.equals(other.redemptions)) {
			return false;
		}
		if (validFrom == null) {
			if (other.validFrom != null) {
				return false;
			}
		} else if (!validFrom.equals(other.validFrom)) {
			return false;
		}
		if (validTill == null) {
			if (other.validTill != null) {
				return false;
			}
		} else if (!validTill.equals(other.validTill)) {
			return false;
		}
		if (lastModified == null) {
			if (other.lastModified != null) {
				return false;
			}
		} else if (!lastModified.equals(other.lastModified)) {
			return false;
		}
		if (redemptionInfo == null) {
			if (other.redemptionInfo != null) {
				return false;
			}
		} else if (!redemptionInfo.equals(other.redemptionInfo)) {
			return false;
		}
		if (redemptionCodeType == null) {
			if (other.redemptionCodeType != null) {
				return false;
			}
		} else if (!redemptionCodeType.equals(other.redemptionCodeType)) {
			return false;
		}
		if (redemptionCodeValue == null) {
			if (other.redemptionCodeValue != null) {
				return false;
			}
		} else if (!redemptionCodeValue.equals(other.redemptionCodeValue)) {
			return false;
		}
		return true;
	}

}
