/*
 * Notification kinds, each holding its matching string. toString returns that string, and
 * fromValue maps it back through a lookup filled by the static block.
 */
package com.lanrara.yaapshopping.business.data;

import java.util.HashMap;
import java.util.Map;

public enum NotificationType
{

    TYPE_1("TYPE_1"),
    TYPE_2("TYPE_2"),
    TYPE_3("TYPE_3");

    private final String value;
    private static Map<String, NotificationType> constants = new HashMap<>();

    private NotificationType(String value)
    {
        this.value = value;
    }

    public String toString()
    {
        return this.value;
    }

    /**
     * Lookup is exact: fromValue("TYPE_2") returns TYPE_2, while "type_2" or null throws
     * IllegalArgumentException with the value as message.
     */
    public static NotificationType fromValue(String value)
    {
        NotificationType constant = constants.get(value);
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
        NotificationType[] cs = values();
        NotificationType[] array = cs;
        int length = cs.length;

        for (int i = 0; i < length; ++i)
        {
            NotificationType c = array[i];
            constants.put(c.value, c);
        }

    }
}
