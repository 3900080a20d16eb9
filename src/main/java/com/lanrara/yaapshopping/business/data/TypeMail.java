/*
 * Mail kinds, each holding its matching string. toString returns that string, and fromValue maps
 * it back through a lookup filled by the static block.
 */
package com.lanrara.yaapshopping.business.data;

import java.util.HashMap;
import java.util.Map;

public enum TypeMail
{

    UNREGISTED("UNREGISTED"),
    FENIX("FENIX"),
    MONEY("MONEY"),
    FENIX_MONEY("FENIX_MONEY");
    private final String value;
    private static Map<String, TypeMail> constants = new HashMap<>();

    private TypeMail(String value)
    {
        this.value = value;
    }

    public String toString()
    {
        return this.value;
    }

    /**
     * Lookup is exact: fromValue("FENIX_MONEY") returns FENIX_MONEY, while an unknown string or
     * null throws IllegalArgumentException.
     */
    public static TypeMail fromValue(String value)
    {
        TypeMail constant = constants.get(value);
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
        TypeMail[] cs = values();
        TypeMail[] array = cs;
        int length = cs.length;

        for (int i = 0; i < length; ++i)
        {
            TypeMail c = array[i];
            constants.put(c.value, c);
        }

    }
}
