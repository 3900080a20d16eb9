/*
 * Models the seven weekday codes MON to SUN as a class with one shared instance per code. The
 * static block creates them through the validating constructor, and getInstance maps a code string
 * to the shared instance, or to null. Comparisons are case-sensitive, and equals is not
 * overridden, so two instances are equal only when they are the same object.
 */
package com.lorberix.mrs.client.sdk.commerce.models;

public class MclDayOfWeekEnum {

	public static final MclDayOfWeekEnum MON;
	public static final MclDayOfWeekEnum TUE;
	public static final MclDayOfWeekEnum WED;
	public static final MclDayOfWeekEnum THU;
	public static final MclDayOfWeekEnum FRI;
	public static final MclDayOfWeekEnum SAT;
	public static final MclDayOfWeekEnum SUN;

	private static final String dayOfWeekEnum_MON = "MON";
	private static final String dayOfWeekEnum_TUE = "TUE";
	private static final String dayOfWeekEnum_WED = "WED";
	private static final String dayOfWeekEnum_THU = "THU";
	private static final String dayOfWeekEnum_FRI = "FRI";
	private static final String dayOfWeekEnum_SAT = "SAT";
	private static final String dayOfWeekEnum_SUN = "SUN";

	static{
		MON = new MclDayOfWeekEnum(dayOfWeekEnum_MON);
		TUE = new MclDayOfWeekEnum(dayOfWeekEnum_TUE);
		WED = new MclDayOfWeekEnum(dayOfWeekEnum_WED);
		THU = new MclDayOfWeekEnum(dayOfWeekEnum_THU);
		FRI = new MclDayOfWeekEnum(dayOfWeekEnum_FRI);
		SAT = new MclDayOfWeekEnum(dayOfWeekEnum_SAT);
		SUN = new MclDayOfWeekEnum(dayOfWeekEnum_SUN);
	}

	private String dayOfWeekEnum; 
	
	public MclDayOfWeekEnum(String dayOfWeekEnum) {
		// A null argument fails the instanceof test and throws; so does any string outside the
		// seven uppercase codes, such as "mon" or "MONDAY", with IllegalArgumentException.
		if(dayOfWeekEnum instanceof String) {
			if(dayOfWeekEnum.equals(dayOfWeekEnum_MON) || dayOfWeekEnum.equals(dayOfWeekEnum_TUE) || dayOfWeekEnum.equals(dayOfWeekEnum_WED) || dayOfWeekEnum.equals(dayOfWeekEnum_THU) || dayOfWeekEnum.equals(dayOfWeekEnum_FRI) || dayOfWeekEnum.equals(dayOfWeekEnum_SAT) || dayOfWeekEnum.equals(dayOfWeekEnum_SUN)) {
				this.dayOfWeekEnum = dayOfWeekEnum;
			} else { throw new IllegalArgumentException("Invalid enum value"); };
		} else { throw new IllegalArgumentException("Invalid enum value"); }
	}

	public static MclDayOfWeekEnum getInstance(String dayOfWeekEnum) {
		MclDayOfWeekEnum instance = null;
		// Calling equals on the constant side lets a null argument fall through every branch and
		// return null, just as any unknown code does.
		if(dayOfWeekEnum_MON.equals(dayOfWeekEnum)) { instance = MON; }
		else if(dayOfWeekEnum_TUE.equals(dayOfWeekEnum)) { instance = TUE; }
		else if(dayOfWeekEnum_WED.equals(dayOfWeekEnum)) { instance = WED; }
		else if(dayOfWeekEnum_THU.equals(dayOfWeekEnum)) { instance = THU; }
		else if(dayOfWeekEnum_FRI.equals(dayOfWeekEnum)) { instance = FRI; }
		else if(dayOfWeekEnum_SAT.equals(dayOfWeekEnum)) { instance = SAT; }
		else if(dayOfWeekEnum_SUN.equals(dayOfWeekEnum)) { instance = SUN; }
		return instance;
	}

	public String getDayOfWeekEnum() {
		return dayOfWeekEnum;
	}

}
