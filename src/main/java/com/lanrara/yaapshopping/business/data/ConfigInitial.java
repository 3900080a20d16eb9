/*
 * Gson model for start-up configuration: two integer settings, payment and promotionCode, plus a
 * map of A/B tests keyed by name.
 */
package com.lanrara.yaapshopping.business.data;

import com.google.gson.annotations.Expose;

import java.util.HashMap;
import java.util.Map;

public class ConfigInitial
{
	@Expose
	private int payment;
	@Expose
	private int promotionCode;
	/**
	 * Starts as an empty map, so getTestsAB returns non-null until a null is set through
	 * setTestsAB.
	 */
	@Expose
	private Map<String, TestAB> testsAB = new HashMap<>();

	public Map<String, TestAB> getTestsAB()
	{
		return testsAB;
	}

	public void setTestsAB(Map<String, TestAB> testsAB)
	{
		this.testsAB = testsAB;
	}

	public int getPayment()
	{
		return payment;
	}

	public int getPromotionCode()
	{
		return promotionCode;
	}

	public void setPayment(int payment)
	{
		this.payment = payment;
	}

	public void setPromotionCode(int promotionCode)
	{
		this.promotionCode = promotionCode;
	}
}
