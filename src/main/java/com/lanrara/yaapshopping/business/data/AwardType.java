/*
 * Award kinds, each holding the exact string used outside the app. toString returns that string,
 * and fromValue maps it back through a lookup filled by the static block.
 */
package com.lanrara.yaapshopping.business.data;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public enum AwardType implements Serializable
{

    DISCOUNT("DISCOUNT"),
    FREE_GIFT("FREE_GIFT"),
    AMOUNT("AMOUNT");
    private final String value;
    /**
     * The map is filled in the static block because an enum constructor cannot touch the enum's
     * own static fields.
     */
    private static Map<String, AwardType> constants = new HashMap<>();


    private AwardType(String value)
    {
        this.value = value;
    }

    public String toString()
    {
        return this.value;
    }

    public static AwardType fromValue(String value)
    {
        AwardType constant = constants.get(value);
        if (constant == null)
        {
            // Lookup is exact and case-sensitive: fromValue("AMOUNT") returns AMOUNT, while
            // "amount" or null throws IllegalArgumentException.
            throw new IllegalArgumentException(value);
        }
        else
        {
            return constant;
        }
    }

    static
    {
        AwardType[] cs = values();
        AwardType[] array = cs;
        int length = cs.length;

        for (int i = 0; i < length; ++i)
        {
            AwardType c = array[i];
            constants.put(c.value, c);
        }

    }
}
