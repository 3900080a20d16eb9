/*
 * Emulates an enum for upgrade paths with a class that holds one of five fixed strings, plus a
 * shared constant for each value. getInstance maps wire strings to those constants, and
 * getUpgradePathEnum returns the string for serialization.
 */
package com.lorberix.mrs.client.sdk.client.models;

public class MclUpgradePathEnum {

    private String value;

    public final static MclUpgradePathEnum DEVICE_NOT_SUPPORTED = new MclUpgradePathEnum("DEVICE_NOT_SUPPORTED");

    public final static MclUpgradePathEnum NO_UPGRADE = new MclUpgradePathEnum("NO_UPGRADE");

    public final static MclUpgradePathEnum OPTIONAL = new MclUpgradePathEnum("OPTIONAL");

    public final static MclUpgradePathEnum OPTIONAL_PROMPTED = new MclUpgradePathEnum("OPTIONAL_PROMPTED");

    public final static MclUpgradePathEnum MANDATORY = new MclUpgradePathEnum("MANDATORY");

    /**
     * Any other string, or null, throws IllegalArgumentException. The constructor is public, so
     * extra instances can be made, and because equals is not overridden they never equal the
     * shared constants.
     */
    public MclUpgradePathEnum(String value) {
        if (value instanceof String && (value.equals("DEVICE_NOT_SUPPORTED") || value.equals("NO_UPGRADE") || value.equals("OPTIONAL") || value.equals("OPTIONAL_PROMPTED") || value.equals("MANDATORY"))) {
            this.value = value;
        }
        else {
            throw new IllegalArgumentException("Invalid enum value");
        }
    }

    /**
     * Each comparison calls equals on the literal, so a null argument does not throw and returns
     * null. Case matters: an unknown string such as "optional" also returns null.
     */
    public static MclUpgradePathEnum getInstance(String enumValue) {
        if ("DEVICE_NOT_SUPPORTED".equals(enumValue)) {
            return DEVICE_NOT_SUPPORTED;
        }
        else if ("NO_UPGRADE".equals(enumValue)) {
            return NO_UPGRADE;
        }
        else if ("OPTIONAL".equals(enumValue)) {
            return OPTIONAL;
        }
        else if ("OPTIONAL_PROMPTED".equals(enumValue)) {
            return OPTIONAL_PROMPTED;
        }
        else if ("MANDATORY".equals(enumValue)) {
            return MANDATORY;
        }
        return null;
    }

    public String getUpgradePathEnum() {
        return this.value;
    }
}
