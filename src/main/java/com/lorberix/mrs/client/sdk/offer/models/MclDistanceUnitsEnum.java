/*
 * Class-based enumeration with the single code "KILOMETRE". getInstance returns the shared
 * constant for that exact string and null otherwise, while the constructor throws
 * IllegalArgumentException for null or for any other string.
 */
package com.lorberix.mrs.client.sdk.offer.models;

public class MclDistanceUnitsEnum
{
    public final static MclDistanceUnitsEnum KILOMETRE = new MclDistanceUnitsEnum("KILOMETRE");

    private String distanceUnitsEnum;
    
    public MclDistanceUnitsEnum(String distanceUnitsEnum)
    {
        if (!(distanceUnitsEnum instanceof String)||
        !(distanceUnitsEnum.equals("KILOMETRE")))
        {
            throw new IllegalArgumentException("Invalid enum value");
        }
        this.distanceUnitsEnum = distanceUnitsEnum;
    }

    public static MclDistanceUnitsEnum getInstance(final String value)
    {
        return 
        "KILOMETRE".equals(value) ? MclDistanceUnitsEnum.KILOMETRE : null;
    }
    
    
    public String getDistanceUnitsEnum()
    {
        return distanceUnitsEnum;
    }
}
