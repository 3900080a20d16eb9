/*
 * Enumerates login identifier kinds and gives a lookup from a string to the matching constant.
 */
package com.lorberix.mrs.client.android.sdk.common.apiImpl;

import java.util.HashMap;

public enum MclLoginIdentifierType {
	
    PHONE_NUMBER("PHONE_NUMBER"),
    EMAIL("EMAIL"),
    UNDEFINED("UNDEFINED"),
    ;
    
    private final String label;
    
    private MclLoginIdentifierType(String label) {
        this.label = label;
    }
    
    /**
     * Filled once in the static block, keyed by toString(), which here is the enum name and so
     * matches each label.
     */
    private final static HashMap<String, MclLoginIdentifierType> byValue = 
            new HashMap<String, MclLoginIdentifierType>();
    
    static {
        for (MclLoginIdentifierType op : values())
            byValue.put(op.toString(), op);
    }
    
    /**
     * Returns null for null or unmatched text, never UNDEFINED.
     */
    public static MclLoginIdentifierType getByValue(String label) {
        return byValue.get(label);
    }
    
}
