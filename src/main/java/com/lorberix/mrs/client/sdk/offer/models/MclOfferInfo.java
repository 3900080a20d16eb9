/*
 * Holds one offer record of 31 fields and converts it to and from org.json objects. The JSON
 * constructor reads the scalar values first. It then hands each nested object to the matching
 * type's own JSONObject constructor. getDTOJSONObject reverses this by asking each nested value
 * for its own getDTOJSONObject, and toJson and fromJson wrap both directions in string form. Null
 * stands for an absent field throughout: a missing or JSON-null key becomes a null field on read,
 * and a null field produces no key on write. isValid reports whether the fifteen required fields
 * are set, and equals and hashCode cover all 31 fields, comparing the day array by content.
 */
package com.lorberix.mrs.client.sdk.offer.models;

import com.lorberix.mrs.client.android.sdk.common.generated.MclBaseDto;
import com.lorberix.mrs.client.android.sdk.common.generated.MclException;

import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Plain mutable holder whose setters store values without checks, so an instance can be incomplete
 * until isValid says otherwise.
 */
public class MclOfferInfo extends MclBaseDto {

	/**
	 * Required: isValid fails while this is null. Like every String field here, it is read and
	 * written as plain JSON text under a key with the same name.
	 */
	private String retailerOfferCode;
	
	public String getRetailerOfferCode() {
		return retailerOfferCode;
	}
	/**
	 * Required. Held as the enum object; the JSON text passes through MclOfferEnum.getInstance on
	 * read and getOfferEnum on write, the same pattern used for qualification and proposition.
	 */
	private MclOfferEnum offerType;
	
	public MclOfferEnum getOfferType() {
		return offerType;
	}
	/**
	 * Required, unlike every other nested object. It is built from a nested JSON object by
	 * MclCategorySeq's constructor and written back through its getDTOJSONObject.
	 */
	private MclCategorySeq offerCategories;
	
	public MclCategorySeq getOfferCategories() {
		return offerCategories;
	}
	/**
	 * Required. Boxed so that null can mean the key was missing or JSON null; a present value is
	 * read with getInt.
	 */
	private Integer offerPriority;
	
	public Integer getOfferPriority() {
		return offerPriority;
	}
	private MclOfferQualificationEnum offerQualification;
	
	public MclOfferQualificationEnum getOfferQualification() {
		return offerQualification;
	}
	private MclOfferPropositionEnum offerProposition;
	
	public MclOfferPropositionEnum getOfferProposition() {
		return offerProposition;
	}
	/**
	 * Required and separate from retailerOfferCode; both are opaque text to this class.
	 */
	private String retailerCode;
	
	public String getRetailerCode() {
		return retailerCode;
	}
	/**
	 * Required, as is endDate; both are kept as raw text exactly as received, and nothing here
	 * parses them or checks their order.
	 */
	private String startDate;
	
	public String getStartDate() {
		return startDate;
	}
	private String endDate;
	
	public String getEndDate() {
		return endDate;
	}
	/**
	 * Optional, as are the other MclPrice fields; each stays null unless the JSON held a non-null
	 * value under its key.
	 */
	private MclPrice offerDiscountAmount;
	
	public MclPrice getOfferDiscountAmount() {
		return offerDiscountAmount;
	}
	/**
	 * Optional; read with getDouble and written as a primitive double, which org.json rejects with
	 * a JSONException when it is NaN or infinite.
	 */
	private Double offerDiscountPercent;
	
	public Double getOfferDiscountPercent() {
		return offerDiscountPercent;
	}
	private MclPrice productOriginalPrice;
	
	public MclPrice getProductOriginalPrice() {
		return productOriginalPrice;
	}
	private MclPrice productDiscountPrice;
	
	public MclPrice getProductDiscountPrice() {
		return productDiscountPrice;
	}
	private MclPrice voucherPrice;
	
	public MclPrice getVoucherPrice() {
		return voucherPrice;
	}
	/**
	 * Optional. The getter returns this array itself and the setter stores the caller's array, so
	 * element changes made through either reference show up in equals, hashCode and later JSON
	 * output.
	 */
	private MclDayOfWeekEnum[] redemptionDaysOfWeek;
	
	public MclDayOfWeekEnum[] getRedemptionDaysOfWeek() {
		return redemptionDaysOfWeek;
	}
	/**
	 * Required together with redemptionEndTime; both are raw text with no time parsing.
	 */
	private String redemptionStartTime;
	
	public String getRedemptionStartTime() {
		return redemptionStartTime;
	}
	private String redemptionEndTime;
	
	public String getRedemptionEndTime() {
		return redemptionEndTime;
	}
	/**
	 * Required, like isFavourite and isVisible; null means the flag was missing, not false.
	 */
	private Boolean isCompleted;
	
	public Boolean getIsCompleted() {
		return isCompleted;
	}
	private Boolean isFavourite;
	
	public Boolean getIsFavourite() {
		return isFavourite;
	}
	private Boolean isVisible;
	
	public Boolean getIsVisible() {
		return isVisible;
	}
	/**
	 * Required, whereas offerDescription and offerExtraInformation may be null.
	 */
	private String offerShortDescription;
	
	public String getOfferShortDescription() {
		return offerShortDescription;
	}
	/**
	 * Optional, as is brandImageURLs; both convert through MclStoredURLSeq in each direction.
	 */
	private MclStoredURLSeq offerImageURLs;
	
	public MclStoredURLSeq getOfferImageURLs() {
		return offerImageURLs;
	}
	private String offerDescription;
	
	public String getOfferDescription() {
		return offerDescription;
	}
	private String offerExtraInformation;
	
	public String getOfferExtraInformation() {
		return offerExtraInformation;
	}
	private String associatedProduct;
	
	public String getAssociatedProduct() {
		return associatedProduct;
	}
	private MclAreaCodeSeq areaCodes;
	
	public MclAreaCodeSeq getAreaCodes() {
		return areaCodes;
	}
	private String brandName;
	
	public String getBrandName() {
		return brandName;
	}
	private MclStoredURLSeq brandImageURLs;
	
	public MclStoredURLSeq getBrandImageURLs() {
		return brandImageURLs;
	}
	/**
	 * Optional, as is offerAreaStoreCount; no relation between the two counts is enforced here.
	 */
	private Integer offerTotalStoreCount;
	
	public Integer getOfferTotalStoreCount() {
		return offerTotalStoreCount;
	}
	private Integer offerAreaStoreCount;
	
	public Integer getOfferAreaStoreCount() {
		return offerAreaStoreCount;
	}
	/**
	 * Optional nested store list, converted through MclOfferStoreSeq in each direction.
	 */
	private MclOfferStoreSeq offerStores;
	
	public MclOfferStoreSeq getOfferStores() {
		return offerStores;
	}
	/**
	 * Each setter stores the given value as is, null included, and checks nothing; isValid is the
	 * only place that checks required fields.
	 */
	public void setRetailerOfferCode(String v)
	{
		this.retailerOfferCode = v;
	}
	
	
	public void setOfferType(MclOfferEnum v)
	{
		this.offerType = v;
	}
	
	
	public void setOfferCategories(MclCategorySeq v)
	{
		this.offerCategories = v;
	}
	
	
	public void setOfferPriority(Integer v)
	{
		this.offerPriority = v;
	}
	
	
	public void setOfferQualification(MclOfferQualificationEnum v)
	{
		this.offerQualification = v;
	}
	
	
	public void setOfferProposition(MclOfferPropositionEnum v)
	{
		this.offerProposition = v;
	}
	
	
	public void setRetailerCode(String v)
	{
		this.retailerCode = v;
	}
	
	
	public void setStartDate(String v)
	{
		this.startDate = v;
	}
	
	
	public void setEndDate(String v)
	{
		this.endDate = v;
	}
	
	
	public void setOfferDiscountAmount(MclPrice v)
	{
		this.offerDiscountAmount = v;
	}
	
	
	public void setOfferDiscountPercent(Double v)
	{
		this.offerDiscountPercent = v;
	}
	
	
	public void setProductOriginalPrice(MclPrice v)
	{
		this.productOriginalPrice = v;
	}
	
	
	public void setProductDiscountPrice(MclPrice v)
	{
		this.productDiscountPrice = v;
	}
	
	
	public void setVoucherPrice(MclPrice v)
	{
		this.voucherPrice = v;
	}
	
	
	public void setRedemptionDaysOfWeek(MclDayOfWeekEnum[] v)
	{
		this.redemptionDaysOfWeek = v;
	}
	
	
	public void setRedemptionStartTime(String v)
	{
		this.redemptionStartTime = v;
	}
	
	
	public void setRedemptionEndTime(String v)
	{
		this.redemptionEndTime = v;
	}
	
	
	public void setIsCompleted(Boolean v)
	{
		this.isCompleted = v;
	}
	
	
	public void setIsFavourite(Boolean v)
	{
		this.isFavourite = v;
	}
	
	
	public void setIsVisible(Boolean v)
	{
		this.isVisible = v;
	}
	
	
	public void setOfferShortDescription(String v)
	{
		this.offerShortDescription = v;
	}
	
	
	public void setOfferImageURLs(MclStoredURLSeq v)
	{
		this.offerImageURLs = v;
	}
	
	
	public void setOfferDescription(String v)
	{
		this.offerDescription = v;
	}
	
	
	public void setOfferExtraInformation(String v)
	{
		this.offerExtraInformation = v;
	}
	
	
	public void setAssociatedProduct(String v)
	{
		this.associatedProduct = v;
	}
	
	
	public void setAreaCodes(MclAreaCodeSeq v)
	{
		this.areaCodes = v;
	}
	
	public void setBrandName(String v)
	{
		this.brandName = v;
	}
	
	
	public void setBrandImageURLs(MclStoredURLSeq v)
	{
		this.brandImageURLs = v;
	}
	
	
	public void setOfferTotalStoreCount(Integer v)
	{
		this.offerTotalStoreCount = v;
	}
	
	
	public void setOfferAreaStoreCount(Integer v)
	{
		this.offerAreaStoreCount = v;
	}
	
	
	public void setOfferStores(MclOfferStoreSeq v)
	{
		this.offerStores = v;
	}
	
	
	
	/**
	 * Leaves every field null, so isValid returns false until all fifteen required fields are set.
	 */
	public MclOfferInfo()
	{
		
	}
	
	/**
	 * True only when all fifteen required fields are non-null; values are not inspected, so an
	 * empty string or a priority of zero still passes. The chained && stays false from the first
	 * missing field on, and all other fields may be null.
	 */
	@Override
	public boolean isValid()
	{
		boolean result = true;
		//Not Null Checks
		result = result && (this.retailerOfferCode != null);
		result = result && (this.offerType != null);
		result = result && (this.offerCategories != null);
		result = result && (this.offerPriority != null);
		result = result && (this.offerQualification != null);
		result = result && (this.offerProposition != null);
		result = result && (this.retailerCode != null);
		result = result && (this.startDate != null);
		result = result && (this.endDate != null);
		result = result && (this.redemptionStartTime != null);
		result = result && (this.redemptionEndTime != null);
		result = result && (this.isCompleted != null);
		result = result && (this.isFavourite != null);
		result = result && (this.isVisible != null);
		result = result && (this.offerShortDescription != null);
		
		return result;
	}
	
	
	/**
	 * Fills the fields from a parsed JSON object. isNull is true both for a missing key and for
	 * JSON null, so either case leaves the field null. A value the org.json getter cannot convert
	 * throws JSONException and aborts construction.
	 */
	public MclOfferInfo(JSONObject jsonObj) throws JSONException 
	{
			this.retailerOfferCode = jsonObj.isNull("retailerOfferCode") ? null : jsonObj.getString("retailerOfferCode");
	
			this.offerType = jsonObj.isNull("offerType") ? null : MclOfferEnum.getInstance(jsonObj.getString("offerType"));
	
			// getInt yields a primitive that the cast boxes, so null can only come from the isNull
			// branch; the store counts below follow the same pattern.
			this.offerPriority = jsonObj.isNull("offerPriority") ? null : (Integer)jsonObj.getInt("offerPriority");
	
			this.offerQualification = jsonObj.isNull("offerQualification") ? null : MclOfferQualificationEnum.getInstance(jsonObj.getString("offerQualification"));
	
			this.offerProposition = jsonObj.isNull("offerProposition") ? null : MclOfferPropositionEnum.getInstance(jsonObj.getString("offerProposition"));
	
			this.retailerCode = jsonObj.isNull("retailerCode") ? null : jsonObj.getString("retailerCode");
	
			this.startDate = jsonObj.isNull("startDate") ? null : jsonObj.getString("startDate");
	
			this.endDate = jsonObj.isNull("endDate") ? null : jsonObj.getString("endDate");
	
			this.offerDiscountPercent = jsonObj.isNull("offerDiscountPercent") ? null : (Double)jsonObj.getDouble("offerDiscountPercent");
	
			// Starts null so that a missing or null key leaves no array. Otherwise the value is
			// taken as text with getString, that text is parsed as a JSON array, and each element
			// string becomes a MclDayOfWeekEnum. For example, text holding a two-element array
			// gives a two-element field, and an empty array gives a zero-length array rather than
			// null.
			this.redemptionDaysOfWeek = null;
			if (!jsonObj.isNull("redemptionDaysOfWeek") && jsonObj.getString("redemptionDaysOfWeek") instanceof String) { 
				// Text that is not a JSON array throws JSONException here, which ends the whole
				// constructor.
				JSONArray arr = new JSONArray(jsonObj.getString("redemptionDaysOfWeek"));
				this.redemptionDaysOfWeek = new MclDayOfWeekEnum [arr.length()];
				for (int i = 0; i < arr.length(); i++)
					this.redemptionDaysOfWeek[i] = new MclDayOfWeekEnum(arr.getString(i));
				
			}
			this.redemptionStartTime = jsonObj.isNull("redemptionStartTime") ? null : jsonObj.getString("redemptionStartTime");
	
			this.redemptionEndTime = jsonObj.isNull("redemptionEndTime") ? null : jsonObj.getString("redemptionEndTime");
	
			// getBoolean results are boxed; isFavourite and isVisible below use the same pattern.
			this.isCompleted = jsonObj.isNull("isCompleted") ? null : (Boolean)jsonObj.getBoolean("isCompleted");
	
			this.isFavourite = jsonObj.isNull("isFavourite") ? null : (Boolean)jsonObj.getBoolean("isFavourite");
	
			this.isVisible = jsonObj.isNull("isVisible") ? null : (Boolean)jsonObj.getBoolean("isVisible");
	
			this.offerShortDescription = jsonObj.isNull("offerShortDescription") ? null : jsonObj.getString("offerShortDescription");
	
			this.offerDescription = jsonObj.isNull("offerDescription") ? null : jsonObj.getString("offerDescription");
	
			this.offerExtraInformation = jsonObj.isNull("offerExtraInformation") ? null : jsonObj.getString("offerExtraInformation");
	
			this.associatedProduct = jsonObj.isNull("associatedProduct") ? null : jsonObj.getString("associatedProduct");
			
			this.brandName = jsonObj.isNull("brandName")? null : jsonObj.getString("brandName");
	
			this.offerTotalStoreCount = jsonObj.isNull("offerTotalStoreCount") ? null : (Integer)jsonObj.getInt("offerTotalStoreCount");
	
			this.offerAreaStoreCount = jsonObj.isNull("offerAreaStoreCount") ? null : (Integer)jsonObj.getInt("offerAreaStoreCount");
	
			// Nested values are read only after the scalars and only when the key is non-null.
			// getJSONObject must accept the value as an object or it throws JSONException, and a
			// skipped key leaves the field at its default null.
			if (!jsonObj.isNull("offerCategories") && jsonObj.getJSONObject("offerCategories") instanceof JSONObject) 
				this.offerCategories = new MclCategorySeq(jsonObj.getJSONObject("offerCategories"));
	
			if (!jsonObj.isNull("offerDiscountAmount") && jsonObj.getJSONObject("offerDiscountAmount") instanceof JSONObject) 
				this.offerDiscountAmount = new MclPrice(jsonObj.getJSONObject("offerDiscountAmount"));
	
			if (!jsonObj.isNull("productOriginalPrice") && jsonObj.getJSONObject("productOriginalPrice") instanceof JSONObject) 
				this.productOriginalPrice = new MclPrice(jsonObj.getJSONObject("productOriginalPrice"));
	
			if (!jsonObj.isNull("productDiscountPrice") && jsonObj.getJSONObject("productDiscountPrice") instanceof JSONObject) 
				this.productDiscountPrice = new MclPrice(jsonObj.getJSONObject("productDiscountPrice"));
	
			if (!jsonObj.isNull("voucherPrice") && jsonObj.getJSONObject("voucherPrice") instanceof JSONObject) 
				this.voucherPrice = new MclPrice(jsonObj.getJSONObject("voucherPrice"));
	
			if (!jsonObj.isNull("offerImageURLs") && jsonObj.getJSONObject("offerImageURLs") instanceof JSONObject)
				this.offerImageURLs = new MclStoredURLSeq(jsonObj.getJSONObject("offerImageURLs"));
			
			if (!jsonObj.isNull("areaCodes") && jsonObj.getJSONObject("areaCodes") instanceof JSONObject)
				this.areaCodes = new MclAreaCodeSeq(jsonObj.getJSONObject("areaCodes"));
			
			if (!jsonObj.isNull("brandImageURLs") && jsonObj.getJSONObject("brandImageURLs") instanceof JSONObject)
				this.brandImageURLs = new MclStoredURLSeq(jsonObj.getJSONObject("brandImageURLs"));
	
			if (!jsonObj.isNull("offerStores") && jsonObj.getJSONObject("offerStores") instanceof JSONObject) 
				this.offerStores = new MclOfferStoreSeq(jsonObj.getJSONObject("offerStores"));

	
	}
	
	
	/**
	 * Builds a new JSON object from the current fields. Each instanceof test is false for null, so
	 * it doubles as a null check and a null field produces no key. Enums and nested values are
	 * written through their own converters.
	 */
	public JSONObject getDTOJSONObject() throws JSONException 
	{
		JSONObject json = new JSONObject();
		
		if (this.retailerOfferCode instanceof String) 
			json.put("retailerOfferCode", this.retailerOfferCode);
		
		if (this.offerType instanceof MclOfferEnum) 
			json.put("offerType", this.offerType.getOfferEnum());
		
		// Put without a test; org.json removes the key when given null, so a null priority still
		// yields no key. The two store counts further down rely on the same rule.
		json.put("offerPriority", this.offerPriority);
		if (this.offerQualification instanceof MclOfferQualificationEnum) 
			json.put("offerQualification", this.offerQualification.getOfferQualificationEnum());
		
		if (this.offerProposition instanceof MclOfferPropositionEnum) 
			json.put("offerProposition", this.offerProposition.getOfferPropositionEnum());
		
		if (this.retailerCode instanceof String) 
			json.put("retailerCode", this.retailerCode);
		
		if (this.startDate instanceof String) 
			json.put("startDate", this.startDate);
		
		if (this.endDate instanceof String) 
			json.put("endDate", this.endDate);
		
		// A NaN or infinite percent makes put throw JSONException, which escapes this method and
		// makes toJson return null.
		if (this.offerDiscountPercent instanceof Double) 
			json.put("offerDiscountPercent", this.offerDiscountPercent.doubleValue());
		
		// Created even when the field is null but only added inside the if, so a null field yields
		// no key while an empty array yields an empty JSON array.
		JSONArray redemptionDaysOfWeekJSonArr = new JSONArray();
		
		if (this.redemptionDaysOfWeek instanceof MclDayOfWeekEnum[]) {
			for (int i = 0; i < this.redemptionDaysOfWeek.length; i++) {
				// Each element is written through getDayOfWeekEnum, so every element must be
				// non-null at this point; the result is stored as a JSON array value, not as text.
				redemptionDaysOfWeekJSonArr.put(this.redemptionDaysOfWeek[i].getDayOfWeekEnum());
			}
			json.put("redemptionDaysOfWeek", redemptionDaysOfWeekJSonArr);
		}
		if (this.redemptionStartTime instanceof String) 
			json.put("redemptionStartTime", this.redemptionStartTime);
		
		if (this.redemptionEndTime instanceof String) 
			json.put("redemptionEndTime", this.redemptionEndTime);
		
		if (this.isCompleted instanceof Boolean) 
			json.put("isCompleted", this.isCompleted.booleanValue());
		
		if (this.isFavourite instanceof Boolean) 
			json.put("isFavourite", this.isFavourite.booleanValue());
		
		if (this.isVisible instanceof Boolean) 
			json.put("isVisible", this.isVisible.booleanValue());
		
		if (this.offerShortDescription instanceof String) 
			json.put("offerShortDescription", this.offerShortDescription);
		
		if (this.offerDescription instanceof String) 
			json.put("offerDescription", this.offerDescription);
		
		if (this.offerExtraInformation instanceof String) 
			json.put("offerExtraInformation", this.offerExtraInformation);
		
		if (this.associatedProduct instanceof String) 
			json.put("associatedProduct", this.associatedProduct);
		
		if (this.brandName instanceof String) 
			json.put("brandName", this.brandName);
		
		json.put("offerTotalStoreCount", this.offerTotalStoreCount);
		json.put("offerAreaStoreCount", this.offerAreaStoreCount);
		// Each nested value is written as the JSON object its own getDTOJSONObject returns, which
		// is the object form the constructor expects under the same key.
		if (this.offerCategories instanceof MclCategorySeq) 
			json.put("offerCategories", this.offerCategories.getDTOJSONObject());

		if (this.offerDiscountAmount instanceof MclPrice) 
			json.put("offerDiscountAmount", this.offerDiscountAmount.getDTOJSONObject());

		if (this.productOriginalPrice instanceof MclPrice) 
			json.put("productOriginalPrice", this.productOriginalPrice.getDTOJSONObject());

		if (this.productDiscountPrice instanceof MclPrice) 
			json.put("productDiscountPrice", this.productDiscountPrice.getDTOJSONObject());

		if (this.voucherPrice instanceof MclPrice) 
			json.put("voucherPrice", this.voucherPrice.getDTOJSONObject());

		if (this.offerImageURLs instanceof MclStoredURLSeq) 
			json.put("offerImageURLs", this.offerImageURLs.getDTOJSONObject());

		if (this.areaCodes instanceof MclAreaCodeSeq) 
			json.put("areaCodes", this.areaCodes.getDTOJSONObject());
		
		if (this.brandImageURLs instanceof MclStoredURLSeq) 
			json.put("brandImageURLs", this.brandImageURLs.getDTOJSONObject());
		
		if (this.offerStores instanceof MclOfferStoreSeq) 
		json.put("offerStores", this.offerStores.getDTOJSONObject());

		return json;
	}
	
	/**
	 * Returns the DTO fields as JSON, or null if they cannot be serialized.
	 */
	@Override
	public String toJson() throws MclException
	{
		// Stays null when getDTOJSONObject throws, because the catch below discards the
		// JSONException; callers have to test the result for null.
		String jsonString = null;
		try {
			JSONObject json = this.getDTOJSONObject();
			jsonString = json.toString();
		}

		catch (JSONException e) {};
		return jsonString;
	}
	
	/**
	 * Parses an offer from a JSON string; returns null if the string is not valid JSON.
	 */
	public static MclOfferInfo fromJson(String jsonString) throws MclException
	{
		// Parsing and field conversion share one try. Malformed text and a value the constructor
		// cannot convert both end in a null result rather than a partly filled object.
		MclOfferInfo offerInfoZ = null;
		JSONObject json;
	
		try 
		{
			json = new JSONObject(jsonString);
			offerInfoZ = new MclOfferInfo(json);
		} 
		
		catch (JSONException e) {}
		// A non-null result can still fail isValid, because the constructor accepts JSON that
		// lacks required keys.
		return offerInfoZ;
	}
	
	/**
	 * Combines the same 31 fields that equals compares, in declaration order, as result = 31 *
	 * result + fieldHash, with 0 for a null field; int overflow simply wraps. For example, if the
	 * first two fields are null, the running value goes 1, 31, 961. The day array is hashed by
	 * content, so the value changes whenever a setter or an array element changes; don't mutate an
	 * instance while it serves as a key in a hash-based collection.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((retailerOfferCode == null) ? 0 : retailerOfferCode.hashCode());
		result = prime * result + ((offerType == null) ? 0 : offerType.hashCode());
		result = prime * result + ((offerCategories == null) ? 0 : offerCategories.hashCode());
		result = prime * result + ((offerPriority == null) ? 0 : offerPriority.hashCode());
		result = prime * result + ((offerQualification == null) ? 0 : offerQualification.hashCode());
		result = prime * result + ((offerProposition == null) ? 0 : offerProposition.hashCode());
		result = prime * result + ((retailerCode == null) ? 0 : retailerCode.hashCode());
		result = prime * result + ((startDate == null) ? 0 : startDate.hashCode());
		result = prime * result + ((endDate == null) ? 0 : endDate.hashCode());
		result = prime * result + ((offerDiscountAmount == null) ? 0 : offerDiscountAmount.hashCode());
		result = prime * result + ((offerDiscountPercent == null) ? 0 : offerDiscountPercent.hashCode());
		result = prime * result + ((productOriginalPrice == null) ? 0 : productOriginalPrice.hashCode());
		result = prime * result + ((productDiscountPrice == null) ? 0 : productDiscountPrice.hashCode());
		result = prime * result + ((voucherPrice == null) ? 0 : voucherPrice.hashCode());
		result = prime * result + ((redemptionDaysOfWeek == null) ? 0 : Arrays.hashCode(redemptionDaysOfWeek));
		result = prime * result + ((redemptionStartTime == null) ? 0 : redemptionStartTime.hashCode());
		result = prime * result + ((redemptionEndTime == null) ? 0 : redemptionEndTime.hashCode());
		result = prime * result + ((isCompleted == null) ? 0 : isCompleted.hashCode());
		result = prime * result + ((isFavourite == null) ? 0 : isFavourite.hashCode());
		result = prime * result + ((isVisible == null) ? 0 : isVisible.hashCode());
		result = prime * result + ((offerShortDescription == null) ? 0 : offerShortDescription.hashCode());
		result = prime * result + ((offerImageURLs == null) ? 0 : offerImageURLs.hashCode());
		result = prime * result + ((offerDescription == null) ? 0 : offerDescription.hashCode());
		result = prime * result + ((offerExtraInformation == null) ? 0 : offerExtraInformation.hashCode());
		result = prime * result + ((associatedProduct == null) ? 0 : associatedProduct.hashCode());
		result = prime * result + ((areaCodes == null) ? 0 : areaCodes.hashCode());
		result = prime * result + ((brandName == null) ? 0 : brandName.hashCode());
		result = prime * result + ((brandImageURLs == null) ? 0 : brandImageURLs.hashCode());
		result = prime * result + ((offerTotalStoreCount == null) ? 0 : offerTotalStoreCount.hashCode());
		result = prime * result + ((offerAreaStoreCount == null) ? 0 : offerAreaStoreCount.hashCode());
		result = prime * result + ((offerStores == null) ? 0 : offerStores.hashCode());
		return result;
	}
	/**
	 * Equal only for the same runtime class, since getClass is compared rather than instanceof,
	 * and only when all 31 fields match, with two nulls counting as a match. The method returns
	 * false at the first mismatch. result is assigned only by the opening checks, so reaching the
	 * end means every field matched.
	 */
	@Override
	public boolean equals(Object obj) {
		boolean result = true;
		
		// The same instance is equal to itself without any field being compared.
		if (this == obj) 
			result = true;
		
		else if (obj == null) 
			result = false;
		
		else if (getClass() != obj.getClass()) 
			result = false;
		
		else {
		    MclOfferInfo other = (MclOfferInfo) obj;
			
			if (retailerOfferCode == null) {
				if (other.retailerOfferCode != null) 
				return false;
			} 
			
			else if (!retailerOfferCode.equals(other.retailerOfferCode)) 
				return false;
			
			if (offerType == null) {
				if (other.offerType != null) 
					return false;
			} 
			
			else if (!offerType.equals(other.offerType)) 
				return false;
			
			if (offerCategories == null) {
				if (other.offerCategories != null) 
					return false;
			} 
			
			else if (!offerCategories.equals(other.offerCategories)) 
				return false;
			
			if (offerPriority == null) {
				if (other.offerPriority != null) 
					return false;
			} 
			
			else if (!offerPriority.equals(other.offerPriority)) 
				return false;
			
			if (offerQualification == null) {
				if (other.offerQualification != null) 
					return false;
			} 
			
			else if (!offerQualification.equals(other.offerQualification)) 
				return false;
			
			if (offerProposition == null) {
				if (other.offerProposition != null) 
					return false;
			} 
			
			else if (!offerProposition.equals(other.offerProposition)) 
				return false;
			
			if (retailerCode == null) {
				if (other.retailerCode != null) 
					return false;
			} 
			
			else if (!retailerCode.equals(other.retailerCode)) 
				return false;
			
			if (startDate == null) {
				if (other.startDate != null) 
					return false;
			} 
			
			else if (!startDate.equals(other.startDate)) 
				return false;
			
			if (endDate == null) {
				if (other.endDate != null) 
					return false;
			} 
			
			else if (!endDate.equals(other.endDate)) 
				return false;
			
			if (offerDiscountAmount == null) {
				if (other.offerDiscountAmount != null) 
					return false;
			} 
			
			else if (!offerDiscountAmount.equals(other.offerDiscountAmount)) 
				return false;
			
			// Double.equals compares bit patterns, so two NaN percents count as equal while 0.0
			// and -0.0 do not; Double.hashCode follows the same rule, which keeps hashCode
			// consistent.
			if (offerDiscountPercent == null) {
				if (other.offerDiscountPercent != null) 
					return false;
			} 
			
			else if (!offerDiscountPercent.equals(other.offerDiscountPercent)) 
				return false;
			
			if (productOriginalPrice == null) {
				if (other.productOriginalPrice != null) 
					return false;
			} 
			
			else if (!productOriginalPrice.equals(other.productOriginalPrice)) 
				return false;
			
			if (productDiscountPrice == null) {
				if (other.productDiscountPrice != null) 
					return false;
			} 
			
			else if (!productDiscountPrice.equals(other.productDiscountPrice)) 
				return false;
			
			if (voucherPrice == null) {
				if (other.voucherPrice != null) 
					return false;
			} 
			
			else if (!voucherPrice.equals(other.voucherPrice)) 
				return false;
			
			// Arrays.equals treats two null arrays as equal and otherwise compares lengths and
			// then each element with equals, in step with the Arrays.hashCode call in hashCode.
			if (!Arrays.equals(this.redemptionDaysOfWeek, other.redemptionDaysOfWeek)) 
				return false;
			
			if (redemptionStartTime == null) {
				if (other.redemptionStartTime != null) 
					return false;
			} 
			
			else if (!redemptionStartTime.equals(other.redemptionStartTime)) 
				return false;
			
			if (redemptionEndTime == null) {
				if (other.redemptionEndTime != null) 
					return false;
			} 
			
			else if (!redemptionEndTime.equals(other.redemptionEndTime)) 
				return false;
			
			if (isCompleted == null) {
				if (other.isCompleted != null) 
					return false;
			} 
			
			else if (!isCompleted.equals(other.isCompleted)) 
				return false;
			
			if (isFavourite == null) {
				if (other.isFavourite != null) 
					return false;
			} 
			
			else if (!isFavourite.equals(other.isFavourite)) 
				return false;
			
			if (isVisible == null) {
				if (other.isVisible != null) 
					return false;
			} 
			
			else if (!isVisible.equals(other.isVisible)) 
				return false;
			
			if (offerShortDescription == null) {
				if (other.offerShortDescription != null) 
					return false;
			} 
			
			else if (!offerShortDescription.equals(other.offerShortDescription)) 
				return false;
			
			if (offerImageURLs == null) {
				if (other.offerImageURLs != null) 
					return false;
			} 
			
			else if (!offerImageURLs.equals(other.offerImageURLs)) 
				return false;
			
			if (offerDescription == null) {
				if (other.offerDescription != null) 
					return false;
			} 
			
			else if (!offerDescription.equals(other.offerDescription)) 
				return false;
			
			if (offerExtraInformation == null) {
				if (other.offerExtraInformation != null) 
					return false;
			} 
			
			else if (!offerExtraInformation.equals(other.offerExtraInformation)) 
				return false;
			
			if (associatedProduct == null) {
				if (other.associatedProduct != null) 
					return false;
			} 
			
			else if (!associatedProduct.equals(other.associatedProduct)) 
				return false;
			
			if (areaCodes == null) {
				if (other.areaCodes != null) 
					return false;
			} 
			
			else if (!areaCodes.equals(other.areaCodes)) 
				return false;
			
			if (brandName == null) {
				if (other.brandName != null) 
					return false;
			} 
			
			else if (!brandName.equals(other.brandName)) 
				return false;
			
			if (brandImageURLs == null) {
				if (other.brandImageURLs != null) 
					return false;
			} 
			
			else if (!brandImageURLs.equals(other.brandImageURLs)) 
				return false;
			
			if (offerTotalStoreCount == null) {
				if (other.offerTotalStoreCount != null) 
					return false;
			} 
			
			else if (!offerTotalStoreCount.equals(other.offerTotalStoreCount)) 
				return false;
			
			if (offerAreaStoreCount == null) {
				if (other.offerAreaStoreCount != null) 
					return false;
			} 
			
			else if (!offerAreaStoreCount.equals(other.offerAreaStoreCount)) 
				return false;
			
			if (offerStores == null) {
				if (other.offerStores != null) 
					return false;
			} 
			
			else if (!offerStores.equals(other.offerStores)) 
				return false;
		
		}
		
		return result;
	}
	
	
}
