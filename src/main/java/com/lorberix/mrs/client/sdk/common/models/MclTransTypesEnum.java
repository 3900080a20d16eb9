/*
 * Limits a transaction type to a closed set of 28 code strings, each exposed as a public static
 * constant. The constructor checks a name against that set and throws on anything else.
 * getInstance maps a name to the matching shared constant or to null, and getTransTypesEnum
 * returns the stored string. Adding a code takes three matching edits: a constant, a clause in the
 * constructor check and a branch in getInstance. If any one is missed, the new code is rejected by
 * the constructor or looked up as null.
 */
package com.lorberix.mrs.client.sdk.common.models;

public class MclTransTypesEnum {
	/**
	 * Each constant passes its own name through the checking constructor during class
	 * initialization. A string missing from the constructor's list would throw there, and the
	 * class would fail to load with ExceptionInInitializerError.
	 */
	public static final MclTransTypesEnum BENQ = new MclTransTypesEnum("BENQ");
	public static final MclTransTypesEnum STMT = new MclTransTypesEnum("STMT");
	public static final MclTransTypesEnum IAT_SRC = new MclTransTypesEnum("IAT_SRC");
	public static final MclTransTypesEnum IAT_DEST = new MclTransTypesEnum("IAT_DEST");
	public static final MclTransTypesEnum MPTU = new MclTransTypesEnum("MPTU");
	public static final MclTransTypesEnum ODMS = new MclTransTypesEnum("ODMS");
	public static final MclTransTypesEnum ODBE = new MclTransTypesEnum("ODBE");
	public static final MclTransTypesEnum WBAL = new MclTransTypesEnum("WBAL");
	public static final MclTransTypesEnum TBAL = new MclTransTypesEnum("TBAL");
	public static final MclTransTypesEnum OTBP = new MclTransTypesEnum("OTBP");
	public static final MclTransTypesEnum TPP = new MclTransTypesEnum("TPP");
	public static final MclTransTypesEnum BILL_PAY = new MclTransTypesEnum("BILL_PAY");
	public static final MclTransTypesEnum SPTR = new MclTransTypesEnum("SPTR");
	public static final MclTransTypesEnum FDTR = new MclTransTypesEnum("FDTR");
	public static final MclTransTypesEnum RELD = new MclTransTypesEnum("RELD");
	public static final MclTransTypesEnum BLOC = new MclTransTypesEnum("BLOC");
	public static final MclTransTypesEnum P2P_SEND = new MclTransTypesEnum("P2P_SEND");
	public static final MclTransTypesEnum P2P_ACCEPT = new MclTransTypesEnum("P2P_ACCEPT");
	public static final MclTransTypesEnum P2P_REQUEST = new MclTransTypesEnum("P2P_REQUEST");
	public static final MclTransTypesEnum SVA_CASH_IN = new MclTransTypesEnum("SVA_CASH_IN");
	public static final MclTransTypesEnum SVA_CASH_OUT = new MclTransTypesEnum("SVA_CASH_OUT");
	public static final MclTransTypesEnum DAL = new MclTransTypesEnum("DAL");
	public static final MclTransTypesEnum GSAL = new MclTransTypesEnum("GSAL");
	public static final MclTransTypesEnum INTAL = new MclTransTypesEnum("INTAL");
	public static final MclTransTypesEnum THAL = new MclTransTypesEnum("THAL");
	public static final MclTransTypesEnum AWAL = new MclTransTypesEnum("AWAL");
	public static final MclTransTypesEnum CNPAL = new MclTransTypesEnum("CNPAL");
	public static final MclTransTypesEnum RDC = new MclTransTypesEnum("RDC");

	/**
	 * Written only by the constructor, after the check passes, so every instance holds one of the
	 * 28 listed codes.
	 */
	private String value;

	/**
	 * The constructor is public, so callers can build instances apart from the constants. The
	 * class does not override equals, so such an instance equals no constant, even when it holds
	 * the same string.
	 */
	public MclTransTypesEnum(final String transTypesEnum) {
		// instanceof String is false for null, so a null name falls through to the exception.
		// Matching is exact and case-sensitive, so "bill_pay" or " BENQ" with a leading space are
		// rejected.
		if ((transTypesEnum instanceof String) && (transTypesEnum.equals("BENQ") ||
		transTypesEnum.equals("STMT") ||
		transTypesEnum.equals("IAT_SRC") ||
		transTypesEnum.equals("IAT_DEST") ||
		transTypesEnum.equals("MPTU") ||
		transTypesEnum.equals("ODMS") ||
		transTypesEnum.equals("ODBE") ||
		transTypesEnum.equals("WBAL") ||
		transTypesEnum.equals("TBAL") ||
		transTypesEnum.equals("OTBP") ||
		transTypesEnum.equals("TPP") ||
		transTypesEnum.equals("BILL_PAY") ||
		transTypesEnum.equals("SPTR") ||
		transTypesEnum.equals("FDTR") ||
		transTypesEnum.equals("RELD") ||
		transTypesEnum.equals("BLOC") ||
		transTypesEnum.equals("P2P_SEND") ||
		transTypesEnum.equals("P2P_ACCEPT") ||
		transTypesEnum.equals("P2P_REQUEST") ||
		transTypesEnum.equals("SVA_CASH_IN") ||
		transTypesEnum.equals("SVA_CASH_OUT") ||
		transTypesEnum.equals("DAL") ||
		transTypesEnum.equals("GSAL") ||
		transTypesEnum.equals("INTAL") ||
		transTypesEnum.equals("THAL") ||
		transTypesEnum.equals("AWAL") ||
		transTypesEnum.equals("CNPAL") ||
		transTypesEnum.equals("RDC"))) {
			value = transTypesEnum;
		} else {
			// Any name outside the list, for example "XYZ", ends here.
			throw new IllegalArgumentException("Invalid enum value");
		}
	}

	public static MclTransTypesEnum getInstance(final String transTypesEnum) {
		// Calling equals on the literal keeps a null argument from throwing. The chain tests codes
		// in declaration order and stops at the first match, so "TPP" returns TPP after eleven
		// comparisons. An unlisted name falls through all 28 tests to null.
		return "BENQ".equals(transTypesEnum) ? BENQ :
				"STMT".equals(transTypesEnum) ? STMT :
						"IAT_SRC".equals(transTypesEnum) ? IAT_SRC :
								"IAT_DEST".equals(transTypesEnum) ? IAT_DEST :
										"MPTU".equals(transTypesEnum) ? MPTU :
												"ODMS".equals(transTypesEnum) ? ODMS :
														"ODBE".equals(transTypesEnum) ? ODBE :
																"WBAL".equals(transTypesEnum) ? WBAL :
																		"TBAL".equals(transTypesEnum) ? TBAL :
																				"OTBP".equals(transTypesEnum) ? OTBP :
																						"TPP".equals(transTypesEnum) ? TPP :
																								"BILL_PAY".equals(transTypesEnum) ? BILL_PAY :
																										"SPTR".equals(transTypesEnum) ? SPTR :
																												"FDTR".equals(transTypesEnum) ? FDTR :
																														"RELD".equals(transTypesEnum) ? RELD :
																																"BLOC".equals(transTypesEnum) ? BLOC :
																																		"P2P_SEND".equals(transTypesEnum) ? P2P_SEND :
																																				"P2P_ACCEPT".equals(transTypesEnum) ? P2P_ACCEPT :
																																						"P2P_REQUEST".equals(transTypesEnum) ? P2P_REQUEST :
																																								"SVA_CASH_IN".equals(transTypesEnum) ? SVA_CASH_IN :
																																										"SVA_CASH_OUT".equals(transTypesEnum) ? SVA_CASH_OUT :
																																												"DAL".equals(transTypesEnum) ? DAL :
																																														"GSAL".equals(transTypesEnum) ? GSAL :
																																																"INTAL".equals(transTypesEnum) ? INTAL :
																																																		"THAL".equals(transTypesEnum) ? THAL :
																																																				"AWAL".equals(transTypesEnum) ? AWAL :
																																																						"CNPAL".equals(transTypesEnum) ? CNPAL :
																																																								"RDC".equals(transTypesEnum) ? RDC :
			null;
	}

	/**
	 * Returns the code exactly as validated, for example "P2P_SEND" for P2P_SEND. The constructor
	 * and getInstance accept that same string back.
	 */
	public String getTransTypesEnum() {
		return value;
	}
}
