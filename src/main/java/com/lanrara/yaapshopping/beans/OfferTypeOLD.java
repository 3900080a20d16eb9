/*
 * Resolves legacy integer offer codes to constants through a map built at class load, and falls
 * back to INVALID for any code that is not registered.
 */
package com.lanrara.yaapshopping.beans;

import java.util.HashMap;
import java.util.Map;

public enum OfferTypeOLD {
	INVALID, DESCUENTO(1), PREMIO(2), SEIS(6);
	
	static Map<Integer,OfferTypeOLD> map = new HashMap<>();
	
	int type;
	
	static {
		try {
			for (OfferTypeOLD from : values()) {
				// INVALID keeps the int default 0, so parse(0) finds INVALID in the map itself.
				map.put(from.type, from);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	
	OfferTypeOLD(int type) {
		this.type = type;
	}
	
	OfferTypeOLD() {
		
	}
	
	public static OfferTypeOLD parse(int type) {
		return map.containsKey(type) ? map.get(type) : INVALID;
	}
}
