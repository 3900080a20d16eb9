/*
 * Exposes the SDK version string; the intern() call keeps it from being a compile-time constant
 * inlined into callers.
 */
package com.lorberix.mrs.client.android.sdk.common.apiImpl;

public interface MclVersionManager {
    
    String SDK_VERSION = "1.0.0-SNAPSHOT".intern();

}
