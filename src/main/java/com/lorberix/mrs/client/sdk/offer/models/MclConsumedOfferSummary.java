/*
 * Holds one summary record of a consumed offer and converts it to and from JSON with org.json. The
 * JSONObject constructor reads each scalar key, treating an absent or JSON-null key as null, and
 * then builds the nested MclOfferInfo and MclPrice from their own sub-objects. getDTOJSONObject
 * writes the same keys back and leaves out any whose field is null. toJson and fromJson wrap those
 * two paths and turn a JSONException into a null result, so callers must check for null. isValid
 * reports whether the ten fields it requires are all set, and equals and hashCode compare all
 * eighteen fields by value.
 */
package com.lorberix.mrs.client.sdk.offer.models;

import com.lorberix.mrs.client.android.sdk.common.generated.MclBaseDto;
import com.lorberix.mrs.client.android.sdk.common.generated.MclException;

import org.json.JSONException;
import org.json.JSONObject;

public class MclConsumedOfferSummary extends MclBaseDto
{
    /**
     * Nested offer record, required by isValid. It is parsed from the "offerItem" sub-object
     * through the MclOfferInfo(JSONObject) constructor and written back through that object's
     * getDTOJSONObject.
     */
    private MclOfferInfo offerItem;
    /**
     * Optional, since isValid ignores it. It is read with getInt, so a fractional JSON number is
     * truncated toward zero (2.9 becomes 2). It is written through put(String, Object), which
     * drops the key when the value is null.
     */
    private Integer accumulationVisitCount;
    /**
     * Optional. On output it is unboxed and put as a double, and org.json refuses NaN and infinite
     * doubles with a JSONException, which makes toJson return null.
     */
    private Double accumulationAmount;
    /**
     * Optional, and read and written the same way as accumulationVisitCount.
     */
    private Integer accumulationItemCount;
    /**
     * Optional. On input the raw string is handed to MclRedemptionStateEnum.getInstance, and on
     * output it is recovered with getRedemptionStateEnum, so a round trip depends on that class
     * mapping the string back to itself.
     */
    private MclRedemptionStateEnum lastRedemptionState;
    /**
     * Optional code, copied as a plain string in both directions and left out of the output when
     * null.
     */
    private String redemptionItemCode;
    /**
     * The date fields keep the raw strings from the JSON. Nothing here parses or checks their
     * format, so equals compares them as text.
     */
    private String lastConsumptionDate;
    private String lastTransactionDate;
    private String validTill;
    /**
     * Required by isValid, together with isEligible and hasQualified. On input getBoolean also
     * accepts the strings "true" and "false" in any letter case.
     */
    private Boolean isRefundable;
    private Boolean isEligible;
    private Boolean hasQualified;
    /**
     * Required by isValid, and read with getInt like the other integer fields.
     */
    private Integer numberOfQualifications;
    /**
     * Required by isValid. It is built from the "valueEarned" sub-object through the
     * MclPrice(JSONObject) constructor.
     */
    private MclPrice valueEarned;
    /**
     * Required by isValid along with the other three purchase progress fields. isValid only checks
     * that they are present, so nothing here compares the cumulative values against the required
     * ones.
     */
    private Double purchaseAmountCumulative;
    private Double purchaseAmountRequired;
    private Integer purchaseVisitsCumulative;
    private Integer purchaseVisitsRequired;
    
    
    /**
      *  @return offerItem
      */
    
    public MclOfferInfo getOfferItem()
    {
    	return this.offerItem;
    }
    
    
    
    /**
      *  @return accumulationVisitCount
      */
    
    public Integer getAccumulationVisitCount()
    {
    	return this.accumulationVisitCount;
    }
    
    
    
    /**
      *  @return accumulationAmount
      */
    
    public Double getAccumulationAmount()
    {
    	return this.accumulationAmount;
    }
    
    
    
    /**
      *  @return accumulationItemCount
      */
    
    public Integer getAccumulationItemCount()
    {
    	return this.accumulationItemCount;
    }
    
    
    
    /**
      *  @return lastRedemptionState
      */
    
    public MclRedemptionStateEnum getLastRedemptionState()
    {
    	return this.lastRedemptionState;
    }
    
    
    
    /**
      *  @return redemptionItemCode
      */
    
    public String getRedemptionItemCode()
    {
    	return this.redemptionItemCode;
    }
    
    
    
    /**
      *  @return lastConsumptionDate
      */
    
    public String getLastConsumptionDate()
    {
    	return this.lastConsumptionDate;
    }
    
    
    
    /**
      *  @return lastTransactionDate
      */
    
    public String getLastTransactionDate()
    {
    	return this.lastTransactionDate;
    }
    
    
    
    /**
      *  @return validTill
      */
    
    public String getValidTill()
    {
    	return this.validTill;
    }
    
    
    
    /**
      *  @return isRefundable
      */
    
    public Boolean getIsRefundable()
    {
    	return this.isRefundable;
    }
    
    
    
    /**
      *  @return isEligible
      */
    
    public Boolean getIsEligible()
    {
    	return this.isEligible;
    }
    
    
    
    /**
      *  @return hasQualified
      */
    
    public Boolean getHasQualified()
    {
    	return this.hasQualified;
    }
    
    
    
    /**
      *  @return numberOfQualifications
      */
    
    public Integer getNumberOfQualifications()
    {
    	return this.numberOfQualifications;
    }
    
    
    
    /**
      *  @return valueEarned
      */
    
    public MclPrice getValueEarned()
    {
    	return this.valueEarned;
    }
    
    
    
    /**
      *  @return purchaseAmountCumulative
      */
    
    public Double getPurchaseAmountCumulative()
    {
    	return this.purchaseAmountCumulative;
    }
    
    
    
    /**
      *  @return purchaseAmountRequired
      */
    
    public Double getPurchaseAmountRequired()
    {
    	return this.purchaseAmountRequired;
    }
    
    
    
    /**
      *  @return purchaseVisitsCumulative
      */
    
    public Integer getPurchaseVisitsCumulative()
    {
    	return this.purchaseVisitsCumulative;
    }
    
    
    
    /**
      *  @return purchaseVisitsRequired
      */
    
    public Integer getPurchaseVisitsRequired()
    {
    	return this.purchaseVisitsRequired;
    }
    
    
    
    /**
      *  @param value offerItem
      */
    
    public void setOfferItem(final MclOfferInfo value)
    {
    	this.offerItem = value;
    }
    
    
    
    /**
      *  @param value accumulationVisitCount
      */
    
    public void setAccumulationVisitCount(final Integer value)
    {
    	this.accumulationVisitCount = value;
    }
    
    
    
    /**
      *  @param value accumulationAmount
      */
    
    public void setAccumulationAmount(final Double value)
    {
    	this.accumulationAmount = value;
    }
    
    
    
    /**
      *  @param value accumulationItemCount
      */
    
    public void setAccumulationItemCount(final Integer value)
    {
    	this.accumulationItemCount = value;
    }
    
    
    
    /**
      *  @param value lastRedemptionState
      */
    
    public void setLastRedemptionState(final MclRedemptionStateEnum value)
    {
    	this.lastRedemptionState = value;
    }
    
    
    
    /**
      *  @param value redemptionItemCode
      */
    
    public void setRedemptionItemCode(final String value)
    {
    	this.redemptionItemCode = value;
    }
    
    
    
    /**
      *  @param value lastConsumptionDate
      */
    
    public void setLastConsumptionDate(final String value)
    {
    	this.lastConsumptionDate = value;
    }
    
    
    
    /**
      *  @param value lastTransactionDate
      */
    
    public void setLastTransactionDate(final String value)
    {
    	this.lastTransactionDate = value;
    }
    
    
    
    /**
      *  @param value validTill
      */
    
    public void setValidTill(final String value)
    {
    	this.validTill = value;
    }
    
    
    
    /**
      *  @param value isRefundable
      */
    
    public void setIsRefundable(final Boolean value)
    {
    	this.isRefundable = value;
    }
    
    
    
    /**
      *  @param value isEligible
      */
    
    public void setIsEligible(final Boolean value)
    {
    	this.isEligible = value;
    }
    
    
    
    /**
      *  @param value hasQualified
      */
    
    public void setHasQualified(final Boolean value)
    {
    	this.hasQualified = value;
    }
    
    
    
    /**
      *  @param value numberOfQualifications
      */
    
    public void setNumberOfQualifications(final Integer value)
    {
    	this.numberOfQualifications = value;
    }
    
    
    
    /**
      *  @param value valueEarned
      */
    
    public void setValueEarned(final MclPrice value)
    {
    	this.valueEarned = value;
    }
    
    
    
    /**
      *  @param value purchaseAmountCumulative
      */
    
    public void setPurchaseAmountCumulative(final Double value)
    {
    	this.purchaseAmountCumulative = value;
    }
    
    
    
    /**
      *  @param value purchaseAmountRequired
      */
    
    public void setPurchaseAmountRequired(final Double value)
    {
    	this.purchaseAmountRequired = value;
    }
    
    
    
    /**
      *  @param value purchaseVisitsCumulative
      */
    
    public void setPurchaseVisitsCumulative(final Integer value)
    {
    	this.purchaseVisitsCumulative = value;
    }
    
    
    
    /**
      *  @param value purchaseVisitsRequired
      */
    
    public void setPurchaseVisitsRequired(final Integer value)
    {
    	this.purchaseVisitsRequired = value;
    }
    
    

    /**
     * Constructor
     */
    public MclConsumedOfferSummary()
    {
    
    }
    
    /**
     * Checks presence only, not ranges: a summary whose ten required fields are non-null passes
     * even if numberOfQualifications is negative. The other eight fields may be null. The
     * JSONObject constructor does not call this, so a parsed summary can be invalid until it is
     * checked here.
     */
    @Override
    public boolean isValid()
    {
        return (this.offerItem != null
        	&&this.isRefundable != null
        	&&this.isEligible != null
        	&&this.hasQualified != null
        	&&this.numberOfQualifications != null
        	&&this.valueEarned != null
        	&&this.purchaseAmountCumulative != null
        	&&this.purchaseAmountRequired != null
        	&&this.purchaseVisitsCumulative != null
        	&&this.purchaseVisitsRequired != null);
    }
    
    
    
    /**
     * Builds a MclConsumedOfferSummary from a JSONObject
     * @param object source JSONObject
     */
    public MclConsumedOfferSummary(final JSONObject object) throws JSONException
    {
    	// Scalars are read first. Each read is guarded by isNull, so a missing key and an explicit
    	// JSON null both leave the field null instead of throwing. A key that is present with the
    	// wrong type, such as "numberOfQualifications": "x", makes the getter throw JSONException,
    	// which aborts construction.
    	this.accumulationVisitCount = object.isNull("accumulationVisitCount") == false ? (Integer) object.getInt("accumulationVisitCount") : null;
    	this.accumulationAmount = object.isNull("accumulationAmount") == false ? (Double) object.getDouble("accumulationAmount") : null;
    	this.accumulationItemCount = object.isNull("accumulationItemCount") == false ? (Integer) object.getInt("accumulationItemCount") : null;
    	this.lastRedemptionState = object.isNull("lastRedemptionState") == false ?  MclRedemptionStateEnum.getInstance(object.getString("lastRedemptionState")) : null;
    	this.redemptionItemCode = object.isNull("redemptionItemCode") == false ? object.getString("redemptionItemCode") : null;
    	this.lastConsumptionDate = object.isNull("lastConsumptionDate") == false ? object.getString("lastConsumptionDate") : null;
    	this.lastTransactionDate = object.isNull("lastTransactionDate") == false ? object.getString("lastTransactionDate") : null;
    	this.validTill = object.isNull("validTill") == false ? object.getString("validTill") : null;
    	// getBoolean accepts a JSON boolean or the text "true"/"false" in any case; any other
    	// value throws JSONException.
    	this.isRefundable = object.isNull("isRefundable") == false ? (Boolean) object.getBoolean("isRefundable") : null;
    	this.isEligible = object.isNull("isEligible") == false ? (Boolean) object.getBoolean("isEligible") : null;
    	this.hasQualified = object.isNull("hasQualified") == false ? (Boolean) object.getBoolean("hasQualified") : null;
    	this.numberOfQualifications = object.isNull("numberOfQualifications") == false ? (Integer) object.getInt("numberOfQualifications") : null;
    	// Amounts are read with getDouble, so an integer JSON value such as 50 is stored as 50.0,
    	// and equals later compares that double exactly.
    	this.purchaseAmountCumulative = object.isNull("purchaseAmountCumulative") == false ? (Double) object.getDouble("purchaseAmountCumulative") : null;
    	this.purchaseAmountRequired = object.isNull("purchaseAmountRequired") == false ? (Double) object.getDouble("purchaseAmountRequired") : null;
    	this.purchaseVisitsCumulative = object.isNull("purchaseVisitsCumulative") == false ? (Integer) object.getInt("purchaseVisitsCumulative") : null;
    	this.purchaseVisitsRequired = object.isNull("purchaseVisitsRequired") == false ? (Integer) object.getInt("purchaseVisitsRequired") : null;

        // Nested objects are built after the scalars. When "offerItem" holds a non-object value
        // such as a string, getJSONObject throws JSONException instead of leaving the field null.
        if(object.isNull("offerItem") == false)
        {
            if(object.getJSONObject("offerItem") instanceof JSONObject)
            {
                final JSONObject child = object.getJSONObject("offerItem");
                this.offerItem = new MclOfferInfo(child);
            }
        }
        // Same handling for the earned value, which is parsed by MclPrice(JSONObject).
        if(object.isNull("valueEarned") == false)
        {
            if(object.getJSONObject("valueEarned") instanceof JSONObject)
            {
                final JSONObject child = object.getJSONObject("valueEarned");
                this.valueEarned = new MclPrice(child);
            }
        }
    }
    
    /**
     * Builds a new JSONObject on each call. Null fields never appear in it: Integer fields go
     * through put(String, Object), which removes the key for null, and every other field is
     * guarded by an instanceof test, which is false for null. Nested objects are serialised by
     * their own getDTOJSONObject.
     */
    public JSONObject getDTOJSONObject() throws JSONException
    {
        final JSONObject result = new JSONObject();
        
        
        result.put("accumulationVisitCount", this.accumulationVisitCount);
        
        // Double and Boolean values are unboxed before put, which selects the primitive overloads.
        // For doubles, org.json rejects NaN and infinities with a JSONException.
        if(this.accumulationAmount instanceof Double)
        {
            result.put("accumulationAmount", this.accumulationAmount.doubleValue());
        }
        
        
        result.put("accumulationItemCount", this.accumulationItemCount);
        
        // Writes the enum's underlying string, which is the same form the constructor passes to
        // getInstance.
        if(this.lastRedemptionState instanceof MclRedemptionStateEnum)
        {
            result.put("lastRedemptionState", this.lastRedemptionState.getRedemptionStateEnum());
        }
        
        if(this.redemptionItemCode instanceof String)
        {
            result.put("redemptionItemCode", this.redemptionItemCode);
        }
        
        if(this.lastConsumptionDate instanceof String)
        {
            result.put("lastConsumptionDate", this.lastConsumptionDate);
        }
        
        if(this.lastTransactionDate instanceof String)
        {
            result.put("lastTransactionDate", this.lastTransactionDate);
        }
        
        if(this.validTill instanceof String)
        {
            result.put("validTill", this.validTill);
        }
        
        if(this.isRefundable instanceof Boolean)
        {
            result.put("isRefundable", this.isRefundable.booleanValue());
        }
        
        if(this.isEligible instanceof Boolean)
        {
            result.put("isEligible", this.isEligible.booleanValue());
        }
        
        if(this.hasQualified instanceof Boolean)
        {
            result.put("hasQualified", this.hasQualified.booleanValue());
        }
        
        
        result.put("numberOfQualifications", this.numberOfQualifications);
        
        if(this.purchaseAmountCumulative instanceof Double)
        {
            result.put("purchaseAmountCumulative", this.purchaseAmountCumulative.doubleValue());
        }
        
        if(this.purchaseAmountRequired instanceof Double)
        {
            result.put("purchaseAmountRequired", this.purchaseAmountRequired.doubleValue());
        }
        
        
        result.put("purchaseVisitsCumulative", this.purchaseVisitsCumulative);
        
        
        result.put("purchaseVisitsRequired", this.purchaseVisitsRequired);
        
        if(this.offerItem instanceof MclOfferInfo)
        {
            // Nested DTOs are placed as JSON objects rather than strings, so the constructor can
            // read them back with getJSONObject.
            result.put("offerItem", this.offerItem.getDTOJSONObject());
        }
        if(this.valueEarned instanceof MclPrice)
        {
            result.put("valueEarned", this.valueEarned.getDTOJSONObject());
        }
        return result;
    }
    
    /**
     * Serialises through getDTOJSONObject. A JSONException is swallowed and reported as a null
     * return, so null here means the object could not be encoded (for example because of a NaN
     * amount), not that the summary is empty.
     */
    @Override
    public String toJson() throws MclException
    {
    	String result = null;
    	try
    	{
        	result = this.getDTOJSONObject().toString();
    	}
    	catch (JSONException e)
    	{
    		result = null;
    	}
    	return result;
    }
    
    /**
     * Parses text into a summary. Malformed JSON, a top-level value that is not an object, or a
     * field of the wrong type all raise JSONException, and each yields null rather than an
     * exception. The result is not passed through isValid, so callers that need the required
     * fields must check them.
     */
    public static MclConsumedOfferSummary fromJson(final String jsonString) throws MclException
    {
    	MclConsumedOfferSummary result = null;
    	try
    	{
    		final JSONObject jsonObject = new JSONObject(jsonString);
    		result = new MclConsumedOfferSummary(jsonObject);
    	}
    	catch (JSONException e)
    	{
    		result = null;
    	}
    	return result;
    }
    
    /**
     * Combines all eighteen fields in declaration order with multiplier 31, counting 0 for each
     * null; int overflow simply wraps. Equal summaries hash alike because this method and equals
     * visit the same fields with the same null rule.
     */
    @Override
    public int hashCode()
    {
        final int prime = 31;
        int result = 1;
        // Worked start: a null offerItem gives 31*1+0 = 31. If accumulationVisitCount then holds
        // 4, the result becomes 31*31+4 = 965, and each later field multiplies by 31 again.
        result = prime * result + ((this.offerItem == null) ? 0 : this.offerItem.hashCode());
        result = prime * result + ((this.accumulationVisitCount == null) ? 0 : this.accumulationVisitCount.hashCode());
        result = prime * result + ((this.accumulationAmount == null) ? 0 : this.accumulationAmount.hashCode());
        result = prime * result + ((this.accumulationItemCount == null) ? 0 : this.accumulationItemCount.hashCode());
        result = prime * result + ((this.lastRedemptionState == null) ? 0 : this.lastRedemptionState.hashCode());
        result = prime * result + ((this.redemptionItemCode == null) ? 0 : this.redemptionItemCode.hashCode());
        result = prime * result + ((this.lastConsumptionDate == null) ? 0 : this.lastConsumptionDate.hashCode());
        result = prime * result + ((this.lastTransactionDate == null) ? 0 : this.lastTransactionDate.hashCode());
        result = prime * result + ((this.validTill == null) ? 0 : this.validTill.hashCode());
        result = prime * result + ((this.isRefundable == null) ? 0 : this.isRefundable.hashCode());
        result = prime * result + ((this.isEligible == null) ? 0 : this.isEligible.hashCode());
        result = prime * result + ((this.hasQualified == null) ? 0 : this.hasQualified.hashCode());
        result = prime * result + ((this.numberOfQualifications == null) ? 0 : this.numberOfQualifications.hashCode());
        result = prime * result + ((this.valueEarned == null) ? 0 : this.valueEarned.hashCode());
        result = prime * result + ((this.purchaseAmountCumulative == null) ? 0 : this.purchaseAmountCumulative.hashCode());
        result = prime * result + ((this.purchaseAmountRequired == null) ? 0 : this.purchaseAmountRequired.hashCode());
        result = prime * result + ((this.purchaseVisitsCumulative == null) ? 0 : this.purchaseVisitsCumulative.hashCode());
        result = prime * result + ((this.purchaseVisitsRequired == null) ? 0 : this.purchaseVisitsRequired.hashCode());
        return result;
    }
    
    /**
     * Requires exactly the same runtime class, so a subclass instance never equals a
     * MclConsumedOfferSummary. It then compares the fields in order and returns at the first
     * mismatch. Doubles use Double.equals, under which NaN equals NaN but 0.0 does not equal -0.0.
     */
    @Override
    public boolean equals(Object obj)
    {
        if (this == obj)
        {
            return true;
        }
        if (obj == null)
        {
            return false;
        }
        if (this.getClass() != obj.getClass())
        {
            return false;
        }
        MclConsumedOfferSummary other = (MclConsumedOfferSummary) obj;
        // Each field is compared null-safely: both null counts as a match, a single null is a
        // mismatch, and otherwise the non-null side's equals decides.
        if (this.offerItem == null)
        {
            if (other.offerItem != null)
            {
                return false;
            }
        }
        else if (!this.offerItem.equals(other.offerItem))
        {
            return false;
        }
        
        if (this.accumulationVisitCount == null)
        {
            if (other.accumulationVisitCount != null)
            {
                return false;
            }
        }
        else if (!this.accumulationVisitCount.equals(other.accumulationVisitCount))
        {
            return false;
        }
        
        if (this.accumulationAmount == null)
        {
            if (other.accumulationAmount != null)
            {
                return false;
            }
        }
        else if (!this.accumulationAmount.equals(other.accumulationAmount))
        {
            return false;
        }
        
        if (this.accumulationItemCount == null)
        {
            if (other.accumulationItemCount != null)
            {
                return false;
            }
        }
        else if (!this.accumulationItemCount.equals(other.accumulationItemCount))
        {
            return false;
        }
        
        if (this.lastRedemptionState == null)
        {
            if (other.lastRedemptionState != null)
            {
                return false;
            }
        }
        else if (!this.lastRedemptionState.equals(other.lastRedemptionState))
        {
            return false;
        }
        
        if (this.redemptionItemCode == null)
        {
            if (other.redemptionItemCode != null)
            {
                return false;
            }
        }
        else if (!this.redemptionItemCode.equals(other.redemptionItemCode))
        {
            return false;
        }
        
        if (this.lastConsumptionDate == null)
        {
            if (other.lastConsumptionDate != null)
            {
                return false;
            }
        }
        else if (!this.lastConsumptionDate.equals(other.lastConsumptionDate))
        {
            return false;
        }
        
        if (this.lastTransactionDate == null)
        {
            if (other.lastTransactionDate != null)
            {
                return false;
            }
        }
        else if (!this.lastTransactionDate.equals(other.lastTransactionDate))
        {
            return false;
        }
        
        if (this.validTill == null)
        {
            if (other.validTill != null)
            {
                return false;
            }
        }
        else if (!this.validTill.equals(other.validTill))
        {
            return false;
        }
        
        if (this.isRefundable == null)
        {
            if (other.isRefundable != null)
            {
                return false;
            }
        }
        else if (!this.isRefundable.equals(other.isRefundable))
        {
            return false;
        }
        
        if (this.isEligible == null)
        {
            if (other.isEligible != null)
            {
                return false;
            }
        }
        else if (!this.isEligible.equals(other.isEligible))
        {
            return false;
        }
        
        if (this.hasQualified == null)
        {
            if (other.hasQualified != null)
            {
                return false;
            }
        }
        else if (!this.hasQualified.equals(other.hasQualified))
        {
            return false;
        }
        
        if (this.numberOfQualifications == null)
        {
            if (other.numberOfQualifications != null)
            {
                return false;
            }
        }
        else if (!this.numberOfQualifications.equals(other.numberOfQualifications))
        {
            return false;
        }
        
        if (this.valueEarned == null)
        {
            if (other.valueEarned != null)
            {
                return false;
            }
        }
        else if (!this.valueEarned.equals(other.valueEarned))
        {
            return false;
        }
        
        if (this.purchaseAmountCumulative == null)
        {
            if (other.purchaseAmountCumulative != null)
            {
                return false;
            }
        }
        else if (!this.purchaseAmountCumulative.equals(other.purchaseAmountCumulative))
        {
            return false;
        }
        
        if (this.purchaseAmountRequired == null)
        {
            if (other.purchaseAmountRequired != null)
            {
                return false;
            }
        }
        else if (!this.purchaseAmountRequired.equals(other.purchaseAmountRequired))
        {
            return false;
        }
        
        if (this.purchaseVisitsCumulative == null)
        {
            if (other.purchaseVisitsCumulative != null)
            {
                return false;
            }
        }
        else if (!this.purchaseVisitsCumulative.equals(other.purchaseVisitsCumulative))
        {
            return false;
        }
        
        if (this.purchaseVisitsRequired == null)
        {
            if (other.purchaseVisitsRequired != null)
            {
                return false;
            }
        }
        else if (!this.purchaseVisitsRequired.equals(other.purchaseVisitsRequired))
        {
            return false;
        }
        
        // Reached only when all eighteen fields matched.
        return true;
    }
    
}
