package com.lanrara.yaapshopping.business.data;

import com.google.gson.annotations.Expose;

public class ListOfferFavourite
{
	/**
	 * Gson fills awardType from the enum constant name, which here equals its value string.
	 */
	@Expose
	private AwardType awardType;
	/**
	 * currency and offerType are numeric ids, not codes or names.
	 */
	@Expose
	private int currency;
	/**
	 * Primitive fields read as 0 or false when the JSON omits them, so a missing value looks the
	 * same as zero.
	 */
	@Expose
	private int itemCount;
	@Expose
	private int identifier;
	@Expose
	private boolean primary;
	@Expose
	private int offerType;
	@Expose
	private double awardValue;
	/**
	 * Amounts are doubles, so values such as 0.1 are not exact.
	 */
	@Expose
	private double minAmount;
	@Expose
	private double maxAmount;

	/**
	 * @return The amount of items reserved for the promotion
	 */
	public int getItemCount()
	{
		return itemCount;
	}

	public void setItemCount(int itemCount)
	{
		this.itemCount = itemCount;
	}

	/**
	 * @return True if the offer is primary
	 */
	public boolean isPrimary()
	{
		return primary;
	}

	public void setPrimary(boolean prymary)
	{
		this.primary = prymary;
	}

	/**
	 * @return The offer type id
	 */
	public int getOfferType()
	{
		return offerType;
	}

	public void setOfferType(int offerType)
	{
		this.offerType = offerType;
	}

	/**
	 * @return The amount of offer value
	 */
	public double getAwardValue()
	{
		return awardValue;
	}

	public void setAwardValue(double awardValue)
	{
		this.awardValue = awardValue;
	}

	/**
	 * @return The award type of the offer
	 */
	public AwardType getAwardType()
	{
		return awardType;
	}

	public void setAwardType(AwardType awardType)
	{
		this.awardType = awardType;
	}

	/**
	 * @return The minimum amount for the coupon
	 */
	public double getMinAmount()
	{
		return minAmount;
	}

	public void setMinAmount(double minAmount)
	{
		this.minAmount = minAmount;
	}

	/**
	 * @return The maximum amount for the coupon
	 */
	public double getMaxAmount()
	{
		return maxAmount;
	}

	public void setMaxAmount(double maxAmount)
	{
		this.maxAmount = maxAmount;
	}

	/**
	 * @return The identifier of the offer
	 */
	public int getIdentifier()
	{
		return identifier;
	}

	public void setIdentifier(int identifier)
	{
		this.identifier = identifier;
	}

	/**
	 * @return The coupon currency id
	 */
	public int getCurrency()
	{
		return currency;
	}

	public void setCurrency(int currency)
	{
		this.currency = currency;
	}
}
