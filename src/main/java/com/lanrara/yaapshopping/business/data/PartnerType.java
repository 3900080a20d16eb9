/*
 * Partner kinds, each holding its matching string. fromValue maps the string back through a lookup
 * filled by the static block, and EmmaUserInfo uses Yaap as its default.
 */
package com.lanrara.yaapshopping.business.data;

import java.util.HashMap;
import java.util.Map;

public enum PartnerType
{
	CXB("CXB"),
	SAN("SAN"),
	SEMS("SEMS"),
	TELF("TELF"),
	COMERCIA("COMERCIA"),
	SANSEMS("SANSEMS"),
	/**
	 * This value is mixed case, so fromValue("Yaap") works and fromValue("YAAP") throws
	 * IllegalArgumentException.
	 */
	Yaap("Yaap");

	private final String value;
	private static Map<String, PartnerType> constants = new HashMap<>();


	private PartnerType(String value)
	{
		this.value = value;
	}

	public String toString()
	{
		return this.value;
	}

	public static PartnerType fromValue(String value)
	{
		PartnerType constant = constants.get(value);
		if (constant == null)
		{
			throw new IllegalArgumentException(value);
		}
		else
		{
			return constant;
		}
	}

	static
	{
		PartnerType[] cs = values();
		PartnerType[] array = cs;
		int length = cs.length;

		for (int i = 0; i < length; ++i)
		{
			PartnerType c = array[i];
			constants.put(c.value, c);
		}

	}
}
