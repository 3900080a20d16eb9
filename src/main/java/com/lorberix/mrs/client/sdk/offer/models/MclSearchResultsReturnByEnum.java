/*
 * Emulates an enum of six sort keys as shared constants that wrap their own names; getInstance
 * turns a string into the matching constant and getSearchResultsReturnByEnum gives the string
 * back, so the two round-trip.
 */
package com.lorberix.mrs.client.sdk.offer.models;

public class MclSearchResultsReturnByEnum {
	public static final MclSearchResultsReturnByEnum VISIBILITY_START_DATE = new MclSearchResultsReturnByEnum("VISIBILITY_START_DATE");
	public static final MclSearchResultsReturnByEnum START_DATE = new MclSearchResultsReturnByEnum("START_DATE");
	public static final MclSearchResultsReturnByEnum EXPIRATION_DATE = new MclSearchResultsReturnByEnum("EXPIRATION_DATE");
	public static final MclSearchResultsReturnByEnum REDEMPTION_COUNT = new MclSearchResultsReturnByEnum("REDEMPTION_COUNT");
	public static final MclSearchResultsReturnByEnum STORE_DISTANCE = new MclSearchResultsReturnByEnum("STORE_DISTANCE");
	public static final MclSearchResultsReturnByEnum MOST_POPULAR = new MclSearchResultsReturnByEnum("MOST_POPULAR");

    private String value;

    /**
     * The constructor is public, so callers can build new instances; these pass validation but are
     * not equal to the constants, because equals is not overridden, so compare through getInstance
     * or the string value.
     */
    public MclSearchResultsReturnByEnum(String value) {
		// A null value fails the instanceof test and is rejected with the same
		// IllegalArgumentException as an unlisted name.
		if(!(value instanceof String) || (!value.equals("VISIBILITY_START_DATE") && !value.equals("START_DATE") && !value.equals("EXPIRATION_DATE") && !value.equals("REDEMPTION_COUNT") && !value.equals("STORE_DISTANCE") && !value.equals("MOST_POPULAR"))){
			throw new IllegalArgumentException("Invalid enum value");
		}
        this.value = value;
    }

    /**
     * Checks the constants in declaration order with exact, case-sensitive equals; for example
     * "start_date" returns null, not START_DATE.
     */
    public static MclSearchResultsReturnByEnum getInstance(String value) {
        if (VISIBILITY_START_DATE.getSearchResultsReturnByEnum().equals(value)) {
            return VISIBILITY_START_DATE;
        }

        if (START_DATE.getSearchResultsReturnByEnum().equals(value)) {
            return START_DATE;
        }

        if (EXPIRATION_DATE.getSearchResultsReturnByEnum().equals(value)) {
            return EXPIRATION_DATE;
        }

        if (REDEMPTION_COUNT.getSearchResultsReturnByEnum().equals(value)) {
            return REDEMPTION_COUNT;
        }

        if (STORE_DISTANCE.getSearchResultsReturnByEnum().equals(value)) {
            return STORE_DISTANCE;
        }

        if (MOST_POPULAR.getSearchResultsReturnByEnum().equals(value)) {
            return MOST_POPULAR;
        }
        return null;
    }

    public String getSearchResultsReturnByEnum() {
        return value;
    }
}
