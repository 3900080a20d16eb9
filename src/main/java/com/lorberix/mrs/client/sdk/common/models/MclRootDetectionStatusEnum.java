/*
 * Limits a root-detection status to three fixed strings, each held as a shared constant. The
 * constructor validates a name and throws on anything else. getInstance looks a name up and
 * returns the matching shared constant.
 */
package com.lorberix.mrs.client.sdk.common.models;

public class MclRootDetectionStatusEnum {
	public static final MclRootDetectionStatusEnum NOT_CHECKED = new MclRootDetectionStatusEnum("NOT_CHECKED");
	public static final MclRootDetectionStatusEnum NOT_DETECTED = new MclRootDetectionStatusEnum("NOT_DETECTED");
	public static final MclRootDetectionStatusEnum DETECTED = new MclRootDetectionStatusEnum("DETECTED");

	private String value;

	public MclRootDetectionStatusEnum(final String rootDetectionStatusEnum) {
		// A null or unlisted string fails with IllegalArgumentException. Matching is
		// case-sensitive, so "detected" is rejected.
		if ((rootDetectionStatusEnum instanceof String) && (rootDetectionStatusEnum.equals("NOT_CHECKED") ||
		rootDetectionStatusEnum.equals("NOT_DETECTED") ||
		rootDetectionStatusEnum.equals("DETECTED"))) {
			value = rootDetectionStatusEnum;
		} else {
			throw new IllegalArgumentException("Invalid enum value");
		}
	}

	public static MclRootDetectionStatusEnum getInstance(final String rootDetectionStatusEnum) {
		// Unlike the constructor, an unknown or null name gives null here rather than an
		// exception. A known name returns the same constant object every time.
		return "NOT_CHECKED".equals(rootDetectionStatusEnum) ? NOT_CHECKED :
				"NOT_DETECTED".equals(rootDetectionStatusEnum) ? NOT_DETECTED :
						"DETECTED".equals(rootDetectionStatusEnum) ? DETECTED :
			null;
	}

	public String getRootDetectionStatusEnum() {
		return value;
	}
}
