/*
 * Implements a fixed two-value enumeration as a class, with shared constants TYPE_E and TYPE_F and
 * lookup by string.
 */
package com.lorberix.mrs.client.sdk.offer.models;

public class MclOfferEnum {
    public static final MclOfferEnum TYPE_E = new MclOfferEnum("TYPE_E");
    public static final MclOfferEnum TYPE_F = new MclOfferEnum("TYPE_F");


    private String value;

    public MclOfferEnum(String value) {
        super();
        // A null value fails instanceof, so null and any string other than the two names throw
        // IllegalArgumentException.
        if (value instanceof String && (value.equals(
                ("TYPE_E"))
                || value.equals(("TYPE_F"))
                )) {
            this.value = value;
        } else {
            throw new IllegalArgumentException("Invalid enum value");
        }
    }

    public static MclOfferEnum getInstance(String value) {
        if ("TYPE_E".equals(value)) {
            return TYPE_E;
        }
        if ("TYPE_F".equals(value)) {
            return TYPE_F;
        }

        // Unknown strings and null map to null rather than throwing, unlike the constructor.
        return null;
    }

    public String getOfferEnum() {
        return value;
    }

}
