/*
 * Each gender constant holds a string resource id for its label. fromValue finds the constant from
 * that id through a lookup filled by the static block.
 */
package com.lanrara.yaapshopping.business.data;

import com.lanrara.yaapshopping.R;

import java.util.HashMap;
import java.util.Map;

public enum Gender
{
	TITLE(R.string.sex_title),
	MALE(R.string.sex_male),
	FEMALE(R.string.sex_female),
	NOT_DEFINED(R.string.sex_unknown);

	private int textId;
	private static Map<Integer, Gender> constants = new HashMap<>();


	private Gender(int value)
	{
		this.textId = value;
	}

	/**
	 * The int is autoboxed to look up the map: fromValue(R.string.sex_male) returns MALE, and an
	 * id not listed throws IllegalArgumentException.
	 */
	public static Gender fromValue(int value)
	{
		Gender constant = constants.get(value);
		if (constant == null)
		{
			throw new IllegalArgumentException(String.valueOf(value));
		}
		else
		{
			return constant;
		}
	}

	static
	{
		Gender[] cs = values();
		Gender[] array = cs;
		int length = cs.length;

		for (int i = 0; i < length; ++i)
		{
			Gender c = array[i];
			constants.put(c.textId, c);
		}

	}

	public int getTextId()
	{
		return textId;
	}
}
