/*
 * Class-based enumeration of the seven weekday codes "MON" to "SUN", each held as a shared
 * constant that wraps its string. getInstance maps a code to its constant, and the constructor
 * rejects any other string.
 */
package com.lorberix.mrs.client.sdk.offer.models;

public class MclDayOfWeekEnum
{
    public final static MclDayOfWeekEnum MON = new MclDayOfWeekEnum("MON");

    public final static MclDayOfWeekEnum TUE = new MclDayOfWeekEnum("TUE");

    public final static MclDayOfWeekEnum WED = new MclDayOfWeekEnum("WED");

    public final static MclDayOfWeekEnum THU = new MclDayOfWeekEnum("THU");

    public final static MclDayOfWeekEnum FRI = new MclDayOfWeekEnum("FRI");

    public final static MclDayOfWeekEnum SAT = new MclDayOfWeekEnum("SAT");

    public final static MclDayOfWeekEnum SUN = new MclDayOfWeekEnum("SUN");

    private String dayOfWeekEnum;
    
    /**
     * Throws IllegalArgumentException for null, because the instanceof test is false for null, or
     * for any string outside the seven codes, matched case-sensitively. Since equals is not
     * overridden, an instance built here is a different object from the matching constant and does
     * not equal it.
     */
    public MclDayOfWeekEnum(String dayOfWeekEnum)
    {
        if (!(dayOfWeekEnum instanceof String)||
        !(dayOfWeekEnum.equals("MON") || 
        dayOfWeekEnum.equals("TUE") || 
        dayOfWeekEnum.equals("WED") || 
        dayOfWeekEnum.equals("THU") || 
        dayOfWeekEnum.equals("FRI") || 
        dayOfWeekEnum.equals("SAT") || 
        dayOfWeekEnum.equals("SUN")))
        {
            throw new IllegalArgumentException("Invalid enum value");
        }
        this.dayOfWeekEnum = dayOfWeekEnum;
    }

    /**
     * Returns the shared constant for an exact, case-sensitive code and null for anything else,
     * including null and "mon".
     */
    public static MclDayOfWeekEnum getInstance(final String value)
    {
        return 
        "MON".equals(value) ? MclDayOfWeekEnum.MON :
        "TUE".equals(value) ? MclDayOfWeekEnum.TUE :
        "WED".equals(value) ? MclDayOfWeekEnum.WED :
        "THU".equals(value) ? MclDayOfWeekEnum.THU :
        "FRI".equals(value) ? MclDayOfWeekEnum.FRI :
        "SAT".equals(value) ? MclDayOfWeekEnum.SAT :
        "SUN".equals(value) ? MclDayOfWeekEnum.SUN : null;
    }
    
    
    public String getDayOfWeekEnum()
    {
        return dayOfWeekEnum;
    }
}
