/*
 * Maps numeric offer type codes to enum constants through a lookup table that is filled once when
 * the enum class loads, and resolves any unknown code to INVALID.
 */
package com.lanrara.yaapshopping.beans;

import java.util.HashMap;
import java.util.Map;

public enum OfferType {
    INVALID,
    ADVERTISEMENT(0),
    COUPON(5),
    UNIVERSAL_COUPON(100);

    static Map<Integer,OfferType> map = new HashMap<>();

    private Integer type;

    static {
        try {
            for (OfferType from : values()) {
                // INVALID has no code, so it is stored under a null key, which HashMap accepts;
                // parse takes an int, so it never looks up that key.
                map.put(from.type, from);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    OfferType(Integer type) {
        this.type = type;
    }

    OfferType() {

    }

    public static OfferType parse(int type) {
        return map.containsKey(type) ? map.get(type) : INVALID;
    }

    public Integer getType() {
        return type;
    }
}
