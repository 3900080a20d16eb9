package com.lorberix.mrs.client.android.sdk.common.network;

/**
 * The server environment whose certificates a configuration connects to, named by the
 * application's setting.
 */
public enum MclSSLEnvironment {
	PRODUCTION("production"),
	TEST("test");

	private final String value;

	MclSSLEnvironment(String value) {
		this.value = value;
	}

	/**
	 * Returns the environment with this value, or null when none has it.
	 */
	public static MclSSLEnvironment getByValue(String value) {
		for (MclSSLEnvironment environment : values()) {
			if (environment.value.equalsIgnoreCase(value)) {
				return environment;
			}
		}
		return null;
	}
}
