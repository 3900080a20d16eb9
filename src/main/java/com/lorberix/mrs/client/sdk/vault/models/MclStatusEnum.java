/*
 * Models a closed set of six status strings as a class with one shared constant per value. The
 * constructor rejects null or any other string with IllegalArgumentException, and getInstance maps
 * a string back to the matching shared constant. equals is not overridden, so instances compare by
 * identity: a newly constructed object with the text "ACTIVE" is neither == nor equal to ACTIVE,
 * and comparisons need getInstance or the text from getStatusEnum.
 */
package com.lorberix.mrs.client.sdk.vault.models;

public class MclStatusEnum {

    public final static MclStatusEnum REGISTERED = new MclStatusEnum("REGISTERED");

    public final static MclStatusEnum ACTIVE = new MclStatusEnum("ACTIVE");

    public final static MclStatusEnum AUTHORISED = new MclStatusEnum("AUTHORISED");

    public final static MclStatusEnum BLOCKED = new MclStatusEnum("BLOCKED");

    public final static MclStatusEnum PENDING = new MclStatusEnum("PENDING");

    public final static MclStatusEnum DISABLED = new MclStatusEnum("DISABLED");

    private String statusValue;

    /**
     * Matching is exact and case-sensitive, so "active" or " ACTIVE" throws.
     */
    public MclStatusEnum(String statusValue) {
        if (statusValue instanceof String) {
            if (statusValue.equals("REGISTERED") || statusValue.equals("ACTIVE") || statusValue.equals("AUTHORISED") || statusValue.equals("BLOCKED") || statusValue.equals("PENDING") || statusValue.equals("DISABLED") ) {
                this.statusValue = statusValue;
            } else {
                throw new IllegalArgumentException("Invalid enum value");
            }
        } else {
            throw new IllegalArgumentException("Invalid enum value");
        }
    }

    /**
     * Returns null for any text it does not match, including null, because String.equals(null) is
     * false; unlike the constructor, it never throws.
     */
    public static MclStatusEnum getInstance(String value) {
        if (REGISTERED.getStatusEnum().equals(value)) {
            return REGISTERED;
        } else if (ACTIVE.getStatusEnum().equals(value)) {
            return ACTIVE;
        } else if (AUTHORISED.getStatusEnum().equals(value)) {
            return AUTHORISED;
        } else if (BLOCKED.getStatusEnum().equals(value)) {
            return BLOCKED;
        } else if (PENDING.getStatusEnum().equals(value)) {
            return PENDING;
        } else if (DISABLED.getStatusEnum().equals(value)) {
            return DISABLED;
        } else {
            return null;
        }
    }

    public String getStatusEnum() {
        return this.statusValue;
    }

}
