/*
 * Enumerates the user account states, each carrying the string used on the wire; toString returns
 * that string and fromValue maps it back through a lookup table filled once when the enum loads.
 */
package com.lanrara.yaapshopping.business.data;

import java.util.HashMap;
import java.util.Map;

public enum UserState 
{
	BLOQUED("BLOQUED"),
	ACTIVE("ACTIVE"),
	PENDING("PENDING");
	
    private final String value;

    private static Map<String, UserState> constants = new HashMap<String,UserState>();


    static 
    {
    	for (UserState c : values())
        {
            constants.put(c.value, c);
        }
    }


    
	private UserState(String value) 
	{
		this.value = value;
	}   

	@Override
	public String toString() 
	{
		return this.value;
	}
    
    public static UserState fromValue(String value) 
    {
        UserState constant = constants.get(value);
        // The lookup is exact and case-sensitive, so "active" or a null value also ends here.
        if (constant == null) {
            throw new IllegalArgumentException(value);
        } else {
            return constant;
        }
    }
}
