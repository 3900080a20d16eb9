/*
 * Card states, each holding its matching string. toString returns that string, and fromValue maps
 * it back through a lookup filled by the static block.
 */
package com.lanrara.yaapshopping.business.data;

import java.util.HashMap;
import java.util.Map;

public enum StatusCard
{

    PENDING("PENDING"),
    VALIDATED("VALIDATED"),
    EXPIRED("EXPIRED"),
    BLOCKED("BLOCKED"),
    LOST_STOLEN("LOST_STOLEN");
    private final String value;
    private static Map<String, StatusCard> constants = new HashMap<>();

    StatusCard(String value)
    {
        this.value = value;
    }

    public String toString()
    {
        return this.value;
    }

    /**
     * Lookup is exact: fromValue("LOST_STOLEN") returns LOST_STOLEN, while "lost_stolen" or null
     * throws IllegalArgumentException.
     */
    public static StatusCard fromValue(String value)
    {
        StatusCard constant = constants.get(value);
        if (constant == null)
        {
            throw new IllegalArgumentException(value);
        }
        else
        {
            return constant;
        }
    }

    /**
     * Runs once when the class loads, after every constant exists, and registers each constant
     * under its string.
     */
    static
    {
        StatusCard[] cs = values();
        StatusCard[] array = cs;
        int length = cs.length;

        for (int i = 0; i < length; ++i)
        {
            StatusCard c = array[i];
            constants.put(c.value, c);
        }

    }
}
