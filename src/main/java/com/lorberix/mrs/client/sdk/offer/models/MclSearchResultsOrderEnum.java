/*
 * Emulates an enum with two shared constants holding the strings ASCENDING and DESCENDING;
 * getInstance maps a string back to its constant, and the constructor rejects any other string.
 */
package com.lorberix.mrs.client.sdk.offer.models;

public class MclSearchResultsOrderEnum {
	public static final MclSearchResultsOrderEnum ASCENDING = new MclSearchResultsOrderEnum("ASCENDING");
	public static final MclSearchResultsOrderEnum DESCENDING = new MclSearchResultsOrderEnum("DESCENDING");

    private String value;

    public MclSearchResultsOrderEnum(String value) {
		if(!(value instanceof String) || (!value.equals("ASCENDING") && !value.equals("DESCENDING"))){
			throw new IllegalArgumentException("Invalid enum value");
		}
        this.value = value;
    }

    /**
     * Matches case-sensitively and returns null for null or unknown text instead of throwing,
     * unlike the constructor.
     */
    public static MclSearchResultsOrderEnum getInstance(String value) {
        if (ASCENDING.getSearchResultsOrderEnum().equals(value)) {
            return ASCENDING;
        }

        if (DESCENDING.getSearchResultsOrderEnum().equals(value)) {
            return DESCENDING;
        }
        return null;
    }

    public String getSearchResultsOrderEnum() {
        return value;
    }
}
