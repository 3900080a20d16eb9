/*
 * Maps numeric user type codes from 20020 to 20025 to constants through a table built at class
 * load, and returns INVALID for unknown or null codes.
 */
package com.lanrara.yaapshopping.beans;

import java.util.HashMap;
import java.util.Map;

public enum UserType {
	INVALID, NEW_USER(20020), SHOPPING(20021), SHOPPING_OLD(20022), MONEY(20023), SHOPPING_MONEY(20024), MONEY_SIN_PREGUNTA(20025);

	private static Map<Integer, UserType> map = new HashMap<>();

	static {
		UserType[] userTypes = UserType.values();

		for (UserType userType : userTypes) {
			// INVALID has a null code and is stored under the null key, so getUserType(null) finds
			// INVALID in the map itself.
			map.put(userType.code, userType);
		}
	}

	private Integer code;

	private UserType(Integer code) {
		this.code = code;
	}

	UserType() {

	}

	public static UserType getUserType(Integer code) {
		return map.containsKey(code) ? map.get(code) : INVALID;
	}

	public Integer getCode() {
		return code;
	}
}
