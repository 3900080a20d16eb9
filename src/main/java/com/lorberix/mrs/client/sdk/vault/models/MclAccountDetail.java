/*
 * Holds the full details of one account: alias and names, card data, bank account identifiers, a
 * status, a default flag, and four nested objects for currency, key-value attributes, address and
 * presentation. The JSONObject constructor reads every known key, turning missing or JSON-null
 * keys into null fields and handing nested objects to their own constructors. getDTOJSONObject
 * writes back only the non-null fields, so decoding and re-encoding drops keys that were missing
 * or null. fromJson and toJson wrap those two steps and return null on JSONException. isValid
 * checks only alias, while equals and hashCode cover all twenty-five fields.
 */
package com.lorberix.mrs.client.sdk.vault.models;

import com.lorberix.mrs.client.android.sdk.common.generated.MclBaseDto;
import com.lorberix.mrs.client.android.sdk.common.generated.MclException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Account detail model with JSON (de)serialisation.
 */
public class MclAccountDetail extends MclBaseDto {

    /**
     * The only field isValid requires.
     */
    private String alias;

    private String nameOnCard;

    private String accountTypeName;

	/**
     * Category of account type */
    private String accountTypeCategory;

	/**
     * Card number */
    private String pan;

	/**
     * Card last four digits only */
    private String pan4;

	/**
     * Name of Issuing bank that an account belongs to */
    private String issuerName;

    private String issuerUserName;

	/**
     * Card scheme */
    private String cardScheme;

	/**
     * Card CVV */
    private String cvv;

	/**
     * Card expire date */
    private String cardExpiryDate;

	/**
     * Card start date */
    private String cardStartDate;

	/**
     * Account sort code */
    private String sortCode;

	/**
     * Account number  */
    private String accountNumber;

	/**
     * Status of account */
    private MclStatusEnum accountStatus;

	/**
     * International Bank Account Number (IBAN) */
    private String iban;

	/**
     * Hash of PAN */
    private String panHash;

    private String nfcApplicationId;

    private String serviceDisplayName;

    /**
     * Three-state flag: null means the key was absent or JSON null and is then left out on output,
     * which differs from an explicit false.
     */
    private Boolean defaultAccount;

	/**
     * Description of account */
    private String description;

    /**
     * Like keyValueAttributes, address and presentation below, this is built by its own type's
     * JSONObject constructor and written by its own getDTOJSONObject. It stays null unless the key
     * holds a JSON object.
     */
    private MclCurrency currency;

    private MclKeyValueAttributes keyValueAttributes;

    private MclAddress address;

    private MclAccountPresentation presentation;
	
	public String getAlias() {
		return this.alias;
	}
	
	public String getNameOnCard() {
		return this.nameOnCard;
	}
	
	public String getAccountTypeName() {
		return this.accountTypeName;
	}
	
	public String getAccountTypeCategory() {
		return this.accountTypeCategory;
	}
	
	public String getPan() {
		return this.pan;
	}
	
	public String getPan4() {
		return this.pan4;
	}
	
	public String getIssuerName() {
		return this.issuerName;
	}
	
	public String getIssuerUserName() {
		return this.issuerUserName;
	}
	
	public String getCardScheme() {
		return this.cardScheme;
	}
	
	public String getCvv() {
		return this.cvv;
	}
	
	public String getCardExpiryDate() {
		return this.cardExpiryDate;
	}
	
	public String getCardStartDate() {
		return this.cardStartDate;
	}
	
	public String getSortCode() {
		return this.sortCode;
	}
	
	public String getAccountNumber() {
		return this.accountNumber;
	}
	
	/**
	 * Null when "accountStatus" was absent or JSON null; otherwise holds whatever
	 * MclStatusEnum.getInstance returned for the string.
	 */
	public MclStatusEnum getAccountStatus() {
		return this.accountStatus;
	}
	
	public String getIban() {
		return this.iban;
	}
	
	public String getPanHash() {
		return this.panHash;
	}
	
	public String getNfcApplicationId() {
		return this.nfcApplicationId;
	}
	
	public MclCurrency getCurrency() {
		return this.currency;
	}
	
	public MclKeyValueAttributes getKeyValueAttributes() {
		return this.keyValueAttributes;
	}
	
	public String getServiceDisplayName() {
		return this.serviceDisplayName;
	}
	
	public MclAddress getAddress() {
		return this.address;
	}
	
	/**
	 * May return null, so unboxing the result into a boolean throws NullPointerException when the
	 * flag was not supplied.
	 */
	public Boolean getDefaultAccount() {
		return this.defaultAccount;
	}
	
	public String getDescription() {
		return this.description;
	}
	
	public MclAccountPresentation getPresentation() {
		return this.presentation;
	}

	
	/**
	 * No checks are made; null makes isValid false and removes "alias" from the output.
	 */
	public void setAlias(String paramAlias) {
		this.alias = paramAlias;
	}
	
	public void setNameOnCard(String paramNameOnCard) {
		this.nameOnCard = paramNameOnCard;
	}
	
	public void setAccountTypeName(String paramAccountTypeName) {
		this.accountTypeName = paramAccountTypeName;
	}
	
	public void setAccountTypeCategory(String paramAccountTypeCategory) {
		this.accountTypeCategory = paramAccountTypeCategory;
	}
	
	public void setPan(String paramPan) {
		this.pan = paramPan;
	}
	
	public void setPan4(String paramPan4) {
		this.pan4 = paramPan4;
	}
	
	public void setIssuerName(String paramIssuerName) {
		this.issuerName = paramIssuerName;
	}
	
	public void setIssuerUserName(String paramIssuerUserName) {
		this.issuerUserName = paramIssuerUserName;
	}
	
	public void setCardScheme(String paramCardScheme) {
		this.cardScheme = paramCardScheme;
	}
	
	public void setCvv(String paramCvv) {
		this.cvv = paramCvv;
	}
	
	public void setCardExpiryDate(String paramCardExpiryDate) {
		this.cardExpiryDate = paramCardExpiryDate;
	}
	
	public void setCardStartDate(String paramCardStartDate) {
		this.cardStartDate = paramCardStartDate;
	}
	
	public void setSortCode(String paramSortCode) {
		this.sortCode = paramSortCode;
	}
	
	public void setAccountNumber(String paramAccountNumber) {
		this.accountNumber = paramAccountNumber;
	}
	
	/**
	 * Setting null omits "accountStatus" from getDTOJSONObject output.
	 */
	public void setAccountStatus(MclStatusEnum paramAccountStatus) {
		this.accountStatus = paramAccountStatus;
	}
	
	public void setIban(String paramIban) {
		this.iban = paramIban;
	}
	
	public void setPanHash(String paramPanHash) {
		this.panHash = paramPanHash;
	}
	
	public void setNfcApplicationId(String paramNfcApplicationId) {
		this.nfcApplicationId = paramNfcApplicationId;
	}
	
	public void setCurrency(MclCurrency paramCurrency) {
		this.currency = paramCurrency;
	}
	
	public void setKeyValueAttributes(MclKeyValueAttributes paramKeyValueAttributes) {
		this.keyValueAttributes = paramKeyValueAttributes;
	}
	
	public void setServiceDisplayName(String paramServiceDisplayName) {
		this.serviceDisplayName = paramServiceDisplayName;
	}
	
	public void setAddress(MclAddress paramAddress) {
		this.address = paramAddress;
	}
	
	/**
	 * Null and false are distinct: false is written as a JSON false, while null leaves the key
	 * out.
	 */
	public void setDefaultAccount(Boolean paramDefaultAccount) {
		this.defaultAccount = paramDefaultAccount;
	}
	
	public void setDescription(String paramDescription) {
		this.description = paramDescription;
	}
	
	public void setPresentation(MclAccountPresentation paramPresentation) {
		this.presentation = paramPresentation;
	}

	/* Creates an empty MclAccountDetail.*/
    public MclAccountDetail() { }
    	
	/* Data validation policy for this model object.*/
    @Override
    public boolean isValid() {
        // Only alias is checked, and only for null, so an empty alias string passes and every
        // other field may be null.
        boolean isValid = true;
	
		isValid = isValid && alias != null;
	
        return isValid;
    }

    /** MclAccountDetail constructor to get JSON object and decode it to an object. */
    public MclAccountDetail(JSONObject dtoJsonObject) throws JSONException {
		// Every scalar uses the same pattern. isNull covers both a missing key and an explicit
		// JSON null, which gives a null field instead of a getString exception. Keys not read here
		// are ignored.
		this.alias = dtoJsonObject.isNull("alias") ? null : dtoJsonObject.getString("alias");
		this.nameOnCard = dtoJsonObject.isNull("nameOnCard") ? null : dtoJsonObject.getString("nameOnCard");
		this.accountTypeName = dtoJsonObject.isNull("accountTypeName") ? null : dtoJsonObject.getString("accountTypeName");
		this.accountTypeCategory = dtoJsonObject.isNull("accountTypeCategory") ? null : dtoJsonObject.getString("accountTypeCategory");
		this.pan = dtoJsonObject.isNull("pan") ? null : dtoJsonObject.getString("pan");
		this.pan4 = dtoJsonObject.isNull("pan4") ? null : dtoJsonObject.getString("pan4");
		this.issuerName = dtoJsonObject.isNull("issuerName") ? null : dtoJsonObject.getString("issuerName");
		this.issuerUserName = dtoJsonObject.isNull("issuerUserName") ? null : dtoJsonObject.getString("issuerUserName");
		this.cardScheme = dtoJsonObject.isNull("cardScheme") ? null : dtoJsonObject.getString("cardScheme");
		this.cvv = dtoJsonObject.isNull("cvv") ? null : dtoJsonObject.getString("cvv");
		this.cardExpiryDate = dtoJsonObject.isNull("cardExpiryDate") ? null : dtoJsonObject.getString("cardExpiryDate");
		this.cardStartDate = dtoJsonObject.isNull("cardStartDate") ? null : dtoJsonObject.getString("cardStartDate");
		this.sortCode = dtoJsonObject.isNull("sortCode") ? null : dtoJsonObject.getString("sortCode");
		this.accountNumber = dtoJsonObject.isNull("accountNumber") ? null : dtoJsonObject.getString("accountNumber");
		// The status string is converted by MclStatusEnum.getInstance; getDTOJSONObject reverses
		// this step with getStatusEnum.
		this.accountStatus = dtoJsonObject.isNull("accountStatus") ? null : MclStatusEnum.getInstance(dtoJsonObject.getString("accountStatus"));
		this.iban = dtoJsonObject.isNull("iban") ? null : dtoJsonObject.getString("iban");
		this.panHash = dtoJsonObject.isNull("panHash") ? null : dtoJsonObject.getString("panHash");
		this.nfcApplicationId = dtoJsonObject.isNull("nfcApplicationId") ? null : dtoJsonObject.getString("nfcApplicationId");
		this.serviceDisplayName = dtoJsonObject.isNull("serviceDisplayName") ? null : dtoJsonObject.getString("serviceDisplayName");
		// getBoolean accepts a JSON boolean or the strings "true" and "false" in any case, and
		// throws JSONException for anything else, such as 1. Wrapping the value in a Boolean keeps
		// the field three-state.
		this.defaultAccount = dtoJsonObject.isNull("defaultAccount") ? null : new Boolean(dtoJsonObject.getBoolean("defaultAccount"));
		this.description = dtoJsonObject.isNull("description") ? null : dtoJsonObject.getString("description");
		// A value under "currency" that is not an object makes getJSONObject throw JSONException,
		// which aborts the whole decode, so fromJson returns null rather than a partly filled
		// object.
		if (!dtoJsonObject.isNull("currency") && dtoJsonObject.getJSONObject("currency") instanceof JSONObject) {
			JSONObject dtoJSONObject = dtoJsonObject.getJSONObject("currency");
			this.currency = new MclCurrency(dtoJSONObject);
		}
		// Follows the same rule as currency; if the nested constructor throws JSONException, that
		// also propagates out of this constructor.
		if (!dtoJsonObject.isNull("keyValueAttributes") && dtoJsonObject.getJSONObject("keyValueAttributes") instanceof JSONObject) {
			JSONObject dtoJSONObject = dtoJsonObject.getJSONObject("keyValueAttributes");
			this.keyValueAttributes = new MclKeyValueAttributes(dtoJSONObject);
		}
		// Same rule again: only a JSON object under "address" is decoded, and any other non-null
		// value aborts the decode.
		if (!dtoJsonObject.isNull("address") && dtoJsonObject.getJSONObject("address") instanceof JSONObject) {
			JSONObject dtoJSONObject = dtoJsonObject.getJSONObject("address");
			this.address = new MclAddress(dtoJSONObject);
		}
		// This is the last field decoded, so a failure at any earlier key means it is never
		// reached.
		if (!dtoJsonObject.isNull("presentation") && dtoJsonObject.getJSONObject("presentation") instanceof JSONObject) {
			JSONObject dtoJSONObject = dtoJsonObject.getJSONObject("presentation");
			this.presentation = new MclAccountPresentation(dtoJSONObject);
		}
    }
    
    /* This method returns JSON object instance of this model object. */
    public JSONObject getDTOJSONObject() throws JSONException {
        // Builds a fresh object on each call, and each instanceof test acts as a null check. For
        // example, alias "Main" with defaultAccount false and everything else null yields an
        // object with exactly the two keys alias and defaultAccount.
        JSONObject json = new JSONObject();    
		if (this.alias instanceof String) {			
			json.put("alias", this.alias);
		}
		if (this.nameOnCard instanceof String) {			
			json.put("nameOnCard", this.nameOnCard);
		}
		if (this.accountTypeName instanceof String) {			
			json.put("accountTypeName", this.accountTypeName);
		}
		if (this.accountTypeCategory instanceof String) {			
			json.put("accountTypeCategory", this.accountTypeCategory);
		}
		if (this.pan instanceof String) {			
			json.put("pan", this.pan);
		}
		if (this.pan4 instanceof String) {			
			json.put("pan4", this.pan4);
		}
		if (this.issuerName instanceof String) {			
			json.put("issuerName", this.issuerName);
		}
		if (this.issuerUserName instanceof String) {			
			json.put("issuerUserName", this.issuerUserName);
		}
		if (this.cardScheme instanceof String) {			
			json.put("cardScheme", this.cardScheme);
		}
		if (this.cvv instanceof String) {			
			json.put("cvv", this.cvv);
		}
		if (this.cardExpiryDate instanceof String) {			
			json.put("cardExpiryDate", this.cardExpiryDate);
		}
		if (this.cardStartDate instanceof String) {			
			json.put("cardStartDate", this.cardStartDate);
		}
		if (this.sortCode instanceof String) {			
			json.put("sortCode", this.sortCode);
		}
		if (this.accountNumber instanceof String) {			
			json.put("accountNumber", this.accountNumber);
		}
		// Writes the value from getStatusEnum rather than the enum object, matching the string the
		// constructor passes to getInstance.
		if (this.accountStatus instanceof MclStatusEnum) {			
			json.put("accountStatus", this.accountStatus.getStatusEnum());
		}
		if (this.iban instanceof String) {			
			json.put("iban", this.iban);
		}
		if (this.panHash instanceof String) {			
			json.put("panHash", this.panHash);
		}
		if (this.nfcApplicationId instanceof String) {			
			json.put("nfcApplicationId", this.nfcApplicationId);
		}
		if (this.serviceDisplayName instanceof String) {			
			json.put("serviceDisplayName", this.serviceDisplayName);
		}
		// Unboxed to a primitive so the JSON holds a boolean literal, which getBoolean reads back
		// directly.
		if (this.defaultAccount instanceof Boolean) {			
			json.put("defaultAccount", this.defaultAccount.booleanValue());
		}
		if (this.description instanceof String) {			
			json.put("description", this.description);
		}
		// Nested objects are embedded as child JSON objects produced by their own
		// getDTOJSONObject, which the constructor reads back with getJSONObject.
		if (this.currency instanceof MclCurrency) {			
		    json.put("currency", this.currency.getDTOJSONObject());
		}
		if (this.keyValueAttributes instanceof MclKeyValueAttributes) {			
		    json.put("keyValueAttributes", this.keyValueAttributes.getDTOJSONObject());
		}
		if (this.address instanceof MclAddress) {			
		    json.put("address", this.address.getDTOJSONObject());
		}
		if (this.presentation instanceof MclAccountPresentation) {			
		    json.put("presentation", this.presentation.getDTOJSONObject());
		}
        return json;
    }
    
    /* This method returns String JSON of this model object. */
    @Override
    public String toJson() throws MclException { 
        // A JSONException raised while building the object is swallowed and null is returned.
        String dtoJsonString = null;
        try {
            dtoJsonString = getDTOJSONObject().toString();
        } catch(JSONException e) {
            // serialisation errors yield null
        }
        return dtoJsonString;
    }
 
    /* This method specifies the corresponding model instance by getting JSON String of it. */
    public static MclAccountDetail fromJson(String jsonString) throws MclException {
        // Any JSONException ends with null: bad syntax, a top level that is not an object, a
        // defaultAccount that is not a boolean, or a nested value that is not an object.
        MclAccountDetail dtoJsonObject = null;
        try {
            JSONObject json = new JSONObject(jsonString);
            dtoJsonObject = new MclAccountDetail(json);
        } catch (JSONException e) { 
            // invalid JSON yields null
        }
        return dtoJsonObject;
    }


	/* This method provides calculation of hash code for each instance of this model. */
	@Override
    public int hashCode() {
        // Folds all twenty-five fields in the same order as equals, which is not the declaration
        // order. Reordering these lines changes the hash values but keeps them consistent with
        // equals. int arithmetic wraps silently, with no error.
        final int prime = 31;
        int result = 1;
		// Null fields contribute 0, so with every field null the result is 31 raised to the 25th
		// power, wrapped to an int.
		result = prime * result + ((this.alias == null) ? 0 : this.alias.hashCode());
		result = prime * result + ((this.nameOnCard == null) ? 0 : this.nameOnCard.hashCode());
		result = prime * result + ((this.accountTypeName == null) ? 0 : this.accountTypeName.hashCode());
		result = prime * result + ((this.accountTypeCategory == null) ? 0 : this.accountTypeCategory.hashCode());
		result = prime * result + ((this.pan == null) ? 0 : this.pan.hashCode());
		result = prime * result + ((this.pan4 == null) ? 0 : this.pan4.hashCode());
		result = prime * result + ((this.issuerName == null) ? 0 : this.issuerName.hashCode());
		result = prime * result + ((this.issuerUserName == null) ? 0 : this.issuerUserName.hashCode());
		result = prime * result + ((this.cardScheme == null) ? 0 : this.cardScheme.hashCode());
		result = prime * result + ((this.cvv == null) ? 0 : this.cvv.hashCode());
		result = prime * result + ((this.cardExpiryDate == null) ? 0 : this.cardExpiryDate.hashCode());
		result = prime * result + ((this.cardStartDate == null) ? 0 : this.cardStartDate.hashCode());
		result = prime * result + ((this.sortCode == null) ? 0 : this.sortCode.hashCode());
		result = prime * result + ((this.accountNumber == null) ? 0 : this.accountNumber.hashCode());
		// Hashes the MclStatusEnum through its own hashCode.
		result = prime * result + ((this.accountStatus == null) ? 0 : this.accountStatus.hashCode());
		result = prime * result + ((this.iban == null) ? 0 : this.iban.hashCode());
		result = prime * result + ((this.panHash == null) ? 0 : this.panHash.hashCode());
		result = prime * result + ((this.nfcApplicationId == null) ? 0 : this.nfcApplicationId.hashCode());
		result = prime * result + ((this.currency == null) ? 0 : this.currency.hashCode());
		result = prime * result + ((this.keyValueAttributes == null) ? 0 : this.keyValueAttributes.hashCode());
		result = prime * result + ((this.serviceDisplayName == null) ? 0 : this.serviceDisplayName.hashCode());
		result = prime * result + ((this.address == null) ? 0 : this.address.hashCode());
		// Boolean.hashCode gives 1231 for true and 1237 for false, so the flag always changes the
		// hash, while null adds 0 at this step.
		result = prime * result + ((this.defaultAccount == null) ? 0 : this.defaultAccount.hashCode());
		result = prime * result + ((this.description == null) ? 0 : this.description.hashCode());
		result = prime * result + ((this.presentation == null) ? 0 : this.presentation.hashCode());
        return result;
    }

	/* This method specifies the equality policies for different instances of this model. */
    @Override
    public boolean equals(Object obj) {
        // Same-reference shortcut.
        if (this == obj)
            return true;

        if (obj == null)
            return false;

        // An exact class match, rather than instanceof, keeps equals symmetric with any subclass.
        if (getClass() != obj.getClass())
            return false;

        // The class check above guarantees this cast succeeds.
        MclAccountDetail other = (MclAccountDetail) obj;
        
		// Every block follows one pattern: both null counts as a match, null against non-null as a
		// mismatch, and otherwise the field's own equals decides. The first mismatch returns
		// false.
		if (this.alias == null) {
            if (other.alias != null)
                return false;
        } 
		else if (!this.alias.equals(other.alias))
            return false;
		if (this.nameOnCard == null) {
            if (other.nameOnCard != null)
                return false;
        } 
		else if (!this.nameOnCard.equals(other.nameOnCard))
            return false;
		if (this.accountTypeName == null) {
            if (other.accountTypeName != null)
                return false;
        } 
		else if (!this.accountTypeName.equals(other.accountTypeName))
            return false;
		if (this.accountTypeCategory == null) {
            if (other.accountTypeCategory != null)
                return false;
        } 
		else if (!this.accountTypeCategory.equals(other.accountTypeCategory))
            return false;
		if (this.pan == null) {
            if (other.pan != null)
                return false;
        } 
		else if (!this.pan.equals(other.pan))
            return false;
		if (this.pan4 == null) {
            if (other.pan4 != null)
                return false;
        } 
		else if (!this.pan4.equals(other.pan4))
            return false;
		if (this.issuerName == null) {
            if (other.issuerName != null)
                return false;
        } 
		else if (!this.issuerName.equals(other.issuerName))
            return false;
		if (this.issuerUserName == null) {
            if (other.issuerUserName != null)
                return false;
        } 
		else if (!this.issuerUserName.equals(other.issuerUserName))
            return false;
		if (this.cardScheme == null) {
            if (other.cardScheme != null)
                return false;
        } 
		else if (!this.cardScheme.equals(other.cardScheme))
            return false;
		if (this.cvv == null) {
            if (other.cvv != null)
                return false;
        } 
		else if (!this.cvv.equals(other.cvv))
            return false;
		if (this.cardExpiryDate == null) {
            if (other.cardExpiryDate != null)
                return false;
        } 
		else if (!this.cardExpiryDate.equals(other.cardExpiryDate))
            return false;
		if (this.cardStartDate == null) {
            if (other.cardStartDate != null)
                return false;
        } 
		else if (!this.cardStartDate.equals(other.cardStartDate))
            return false;
		if (this.sortCode == null) {
            if (other.sortCode != null)
                return false;
        } 
		else if (!this.sortCode.equals(other.sortCode))
            return false;
		if (this.accountNumber == null) {
            if (other.accountNumber != null)
                return false;
        } 
		else if (!this.accountNumber.equals(other.accountNumber))
            return false;
		// Compared through MclStatusEnum.equals.
		if (this.accountStatus == null) {
            if (other.accountStatus != null)
                return false;
        } 
		else if (!this.accountStatus.equals(other.accountStatus))
            return false;
		if (this.iban == null) {
            if (other.iban != null)
                return false;
        } 
		else if (!this.iban.equals(other.iban))
            return false;
		if (this.panHash == null) {
            if (other.panHash != null)
                return false;
        } 
		else if (!this.panHash.equals(other.panHash))
            return false;
		if (this.nfcApplicationId == null) {
            if (other.nfcApplicationId != null)
                return false;
        } 
		else if (!this.nfcApplicationId.equals(other.nfcApplicationId))
            return false;
		// Nested objects defer to their own equals, so their definition of equality decides these
		// steps.
		if (this.currency == null) {
            if (other.currency != null)
                return false;
        } 
		else if (!this.currency.equals(other.currency))
            return false;
		if (this.keyValueAttributes == null) {
            if (other.keyValueAttributes != null)
                return false;
        } 
		else if (!this.keyValueAttributes.equals(other.keyValueAttributes))
            return false;
		if (this.serviceDisplayName == null) {
            if (other.serviceDisplayName != null)
                return false;
        } 
		else if (!this.serviceDisplayName.equals(other.serviceDisplayName))
            return false;
		if (this.address == null) {
            if (other.address != null)
                return false;
        } 
		else if (!this.address.equals(other.address))
            return false;
		// Boolean.equals compares values, so two separately created Boolean(true) instances match.
		if (this.defaultAccount == null) {
            if (other.defaultAccount != null)
                return false;
        } 
		else if (!this.defaultAccount.equals(other.defaultAccount))
            return false;
		if (this.description == null) {
            if (other.description != null)
                return false;
        } 
		else if (!this.description.equals(other.description))
            return false;
		if (this.presentation == null) {
            if (other.presentation != null)
                return false;
        } 
		else if (!this.presentation.equals(other.presentation))
            return false;
		
        // Reached only when all twenty-five fields matched.
        return true;
    }   
}
