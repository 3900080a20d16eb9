/*
 * Describes one transaction: its ID, shop code, whether it qualified, a date, an amount and
 * optional redemption details, with conversion to and from JSON through org.json. The amount and
 * the redemption details are nested DTOs, and MclPrice and MclRedemptionDetail handle both their
 * parsing and their serialisation. isValid requires the ID, shop code, qualification flag and
 * amount, while the date and the redemption details may be null. equals and hashCode compare all
 * six fields.
 */
package com.lorberix.mrs.client.sdk.offer.models;

import com.lorberix.mrs.client.android.sdk.common.generated.MclBaseDto;
import com.lorberix.mrs.client.android.sdk.common.generated.MclException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Representation of TransactionDetail data
 *
 */
public class MclTransactionDetail extends MclBaseDto {

	private String transactionID;
	private String shopCode;
	/**
	 * Boxed so that a missing flag stays null, which is distinct from false.
	 */
	private Boolean hasQualified;
	/**
	 * Kept as the raw JSON text; this class never parses or checks a date format.
	 */
	private String transactionDate;
	private MclPrice transactionAmount;
	private MclRedemptionDetail redemptionDetail;
	
	public String getTransactionID() {
		return transactionID;
	}

	public String getShopCode() {
		return shopCode;
	}

	public Boolean getHasQualified() {
		return hasQualified;
	}

	public MclPrice getTransactionAmount() {
		return transactionAmount;
	}

	public String getTransactionDate() {
		return transactionDate;
	}

	public MclRedemptionDetail getRedemptionDetail() {
		return redemptionDetail;
	}

	public void setTransactionID(String transactionID) {
		this.transactionID = transactionID;
	}

	public void setShopCode(String shopCode) {
		this.shopCode = shopCode;
	}

	public void setHasQualified(Boolean hasQualified) {
		this.hasQualified = hasQualified;
	}

	public void setTransactionAmount(MclPrice transactionAmount) {
		this.transactionAmount = transactionAmount;
	}

	public void setTransactionDate(String transactionDate) {
		this.transactionDate = transactionDate;
	}

	public void setRedemptionDetail(MclRedemptionDetail redemptionDetail) {
		this.redemptionDetail = redemptionDetail;
	}
	
	public MclTransactionDetail() {
		
	}

	/**
	 * Every check runs even after one fails; the result is false if any of the four required
	 * fields is null.
	 */
	public boolean isValid() {
		boolean valid = true;
		if (transactionID == null) {
			valid = false;
		}
		if (shopCode == null) {
			valid = false;
		}
		if (hasQualified == null) {
			valid = false;
		}
		if (transactionAmount == null) {
			valid = false;
		}

		return valid;
	}
	
	public MclTransactionDetail(JSONObject jsonObject) throws JSONException {
		
		transactionID = (jsonObject.isNull("transactionID") ? null : jsonObject.getString("transactionID"));
		shopCode = (jsonObject.isNull("shopCode") ? null : jsonObject.getString("shopCode"));
		// getBoolean throws JSONException for a value it cannot read as a boolean, and fromJson
		// then returns null.
		hasQualified = (jsonObject.isNull("hasQualified") ? null : new Boolean(jsonObject.getBoolean("hasQualified")));
		transactionDate = (jsonObject.isNull("transactionDate") ? null : jsonObject.getString("transactionDate"));


		// If transactionAmount is present but is not a JSON object, getJSONObject throws and the
		// whole constructor fails; an object is parsed by MclPrice.
		if (jsonObject.isNull("transactionAmount")) {
			transactionAmount = null;
		}
		else if (jsonObject.getJSONObject("transactionAmount") instanceof JSONObject) {
			JSONObject subJsonObject = jsonObject.getJSONObject("transactionAmount");
			transactionAmount = new MclPrice(subJsonObject);
		}
		
		// redemptionDetail is handled the same way through MclRedemptionDetail; isValid ignores
		// it, so an object with no redemption detail still validates.
		if (jsonObject.isNull("redemptionDetail")) {
			redemptionDetail = null;
		}
		else if (jsonObject.getJSONObject("redemptionDetail") instanceof JSONObject) {
			JSONObject subJsonObject = jsonObject.getJSONObject("redemptionDetail");
			redemptionDetail = new MclRedemptionDetail(subJsonObject);
		}
		
	}

	public JSONObject getDTOJSONObject() throws JSONException {
		JSONObject jsonObj = new JSONObject();				
		
		// Each field is written only when it is non-null, because instanceof is false for null; an
		// object with every field null serialises to {}.
		if (transactionID instanceof String) {
			jsonObj.put("transactionID", transactionID);
		}

		if (shopCode instanceof String) {
			jsonObj.put("shopCode", shopCode);
		}

		if (hasQualified instanceof Boolean) {
			// Unboxed so that the JSON holds a plain true or false.
			jsonObj.put("hasQualified", hasQualified.booleanValue());
		}

		if (transactionDate instanceof String) {
			jsonObj.put("transactionDate", transactionDate);
		}

		if (transactionAmount instanceof MclPrice) {
			// Nested DTOs are written as their own JSON objects, not as strings.
			jsonObj.put("transactionAmount", transactionAmount.getDTOJSONObject());
		}

		if (redemptionDetail instanceof MclRedemptionDetail) {
			jsonObj.put("redemptionDetail", redemptionDetail.getDTOJSONObject());
		}

		
		return jsonObj;
	}

	public String toJson() throws MclException {
		String json = null;
		try {
			// A JSONException from any nested getDTOJSONObject is swallowed, and the method then
			// returns null.
			json = getDTOJSONObject().toString();
		} catch (JSONException e) {
			// Do nothing...
		}
		return json;
	}

	
	public static MclTransactionDetail fromJson(String json) throws MclException {
		MclTransactionDetail transactionDetail = null;
		try {
			// Malformed text or any field that fails to parse gives null rather than an exception.
			JSONObject jsonInstance = new JSONObject(json);
			transactionDetail = new MclTransactionDetail(jsonInstance);
		} catch (JSONException e) {
			// Do nothing...
		}
		return transactionDetail;
		
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// The fields are mixed in a different order from their declaration, but equals checks the
		// same six fields, so equal objects still get equal hashes.
		result = prime * result + ((transactionID == null) ? 0 : transactionID.hashCode());
		result = prime * result + ((shopCode == null) ? 0 : shopCode.hashCode());
		result = prime * result + ((hasQualified == null) ? 0 : hasQualified.hashCode());
		result = prime * result + ((transactionAmount == null) ? 0 : transactionAmount.hashCode());
		result = prime * result + ((transactionDate == null) ? 0 : transactionDate.hashCode());
		result = prime * result + ((redemptionDetail == null) ? 0 : redemptionDetail.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// Exact class match, so a subclass instance never compares equal.
		if (getClass() != obj.getClass())
			return false;
		MclTransactionDetail other = (MclTransactionDetail) obj;
		if (transactionID == null) {
			if (other.transactionID != null)
				return false;
		} else if (!transactionID.equals(other.transactionID))
			return false;
		if (shopCode == null) {
			if (other.shopCode != null)
				return false;
		} else if (!shopCode.equals(other.shopCode))
			return false;
		if (hasQualified == null) {
			if (other.hasQualified != null)
				return false;
		} else if (!hasQualified.equals(other.hasQualified))
			return false;
		if (transactionAmount == null) {
			if (other.transactionAmount != null)
				return false;
		} else if (!transactionAmount.equals(other.transactionAmount))
			return false;
		if (transactionDate == null) {
			if (other.transactionDate != null)
				return false;
		} else if (!transactionDate.equals(other.transactionDate))
			return false;
		if (redemptionDetail == null) {
			if (other.redemptionDetail != null)
				return false;
		} else if (!redemptionDetail.equals(other.redemptionDetail))
			return false;
		return true;
	}

	
}
