package com.lorberix.mrs.client.android.sdk.common.generated;

/**
 * An SDK value object that can tell whether it is complete.
 */
public interface MclBaseObject {
	boolean isValid();
}
