/*
 * Models a fixed set of thirteen business error codes as a class of shared constants rather than a
 * Java enum. Each constant is built through the validating constructor, which accepts only the
 * thirteen listed names and throws otherwise. getInstance maps a name back to the matching shared
 * constant and returns null for anything else, and getBusinessErrorCodeEnum exposes the stored
 * name.
 */
package com.lorberix.mrs.client.sdk.offer.models;

public class MclBusinessErrorCodeEnum {

    /**
     * These constants are created when the class is initialised. Each name must also appear in the
     * constructor's check, or loading the class fails.
     */
    public final static MclBusinessErrorCodeEnum CONSUMER_NOT_FOUND = new MclBusinessErrorCodeEnum("CONSUMER_NOT_FOUND");
    public final static MclBusinessErrorCodeEnum LANGUAGE_UNSUPP = new MclBusinessErrorCodeEnum("LANGUAGE_UNSUPP");
    public final static MclBusinessErrorCodeEnum SEARCH_CATEGORY_UNSUPP = new MclBusinessErrorCodeEnum("SEARCH_CATEGORY_UNSUPP");
    public final static MclBusinessErrorCodeEnum COUPON_ACTIVATION_UNSUPP_FOR_OFFER = new MclBusinessErrorCodeEnum("COUPON_ACTIVATION_UNSUPP_FOR_OFFER");
    public final static MclBusinessErrorCodeEnum COUPON_LIMIT_EXCEEDED_FOR_OFFER = new MclBusinessErrorCodeEnum("COUPON_LIMIT_EXCEEDED_FOR_OFFER");
    public final static MclBusinessErrorCodeEnum CONSUMER_COUPON_LIMIT_EXCEEDED_FOR_OFFER = new MclBusinessErrorCodeEnum("CONSUMER_COUPON_LIMIT_EXCEEDED_FOR_OFFER");
    public final static MclBusinessErrorCodeEnum VOUCHER_CREATION_UNSUPP_FOR_OFFER = new MclBusinessErrorCodeEnum("VOUCHER_CREATION_UNSUPP_FOR_OFFER");
    public final static MclBusinessErrorCodeEnum VOUCHER_LIMIT_EXCEEDED_FOR_OFFER = new MclBusinessErrorCodeEnum("VOUCHER_LIMIT_EXCEEDED_FOR_OFFER");
    public final static MclBusinessErrorCodeEnum CONSUMER_VOUCHER_LIMIT_EXCEEDED_FOR_OFFER = new MclBusinessErrorCodeEnum("CONSUMER_VOUCHER_LIMIT_EXCEEDED_FOR_OFFER");
    public final static MclBusinessErrorCodeEnum INVALID_OPERATION_OFFER_NOT_ACTIVE = new MclBusinessErrorCodeEnum("INVALID_OPERATION_OFFER_NOT_ACTIVE");
    public final static MclBusinessErrorCodeEnum MY_OFFERS_LIST_FULL = new MclBusinessErrorCodeEnum("MY_OFFERS_LIST_FULL");
    public final static MclBusinessErrorCodeEnum OFFER_NOT_FOUND = new MclBusinessErrorCodeEnum("OFFER_NOT_FOUND");
    public final static MclBusinessErrorCodeEnum PAGINATION_OUT_OF_RANGE = new MclBusinessErrorCodeEnum("PAGINATION_OUT_OF_RANGE");

    /**
     * Once construction succeeds, this always holds one of the thirteen accepted names.
     */
    private String businessErrorCode;

    /**
     * The constructor is public, so callers can make new instances. Because equals is not
     * overridden, such an instance is not equal to the matching constant; getInstance is the way
     * to get comparable values.
     */
    public MclBusinessErrorCodeEnum(String temp) {

        // A null name fails the instanceof test and is rejected. Matching is exact and
        // case-sensitive, so "offer_not_found" throws.
        if (temp instanceof String
                && (temp.equals("CONSUMER_NOT_FOUND")
                || temp.equals("LANGUAGE_UNSUPP")
                || temp.equals("SEARCH_CATEGORY_UNSUPP")
                || temp.equals("COUPON_ACTIVATION_UNSUPP_FOR_OFFER")
                || temp.equals("COUPON_LIMIT_EXCEEDED_FOR_OFFER")
                || temp.equals("CONSUMER_COUPON_LIMIT_EXCEEDED_FOR_OFFER")
                || temp.equals("VOUCHER_CREATION_UNSUPP_FOR_OFFER")
                || temp.equals("VOUCHER_LIMIT_EXCEEDED_FOR_OFFER")
                || temp.equals("CONSUMER_VOUCHER_LIMIT_EXCEEDED_FOR_OFFER")
                || temp.equals("INVALID_OPERATION_OFFER_NOT_ACTIVE")
                || temp.equals("MY_OFFERS_LIST_FULL")
                || temp.equals("OFFER_NOT_FOUND")
                || temp.equals("PAGINATION_OUT_OF_RANGE"))) {
            this.businessErrorCode = temp;
        }
        else{
            throw new IllegalArgumentException("Invalid enum value");
        }
    }

    /**
     * Each test compares with the literal first, so a null enumName gives false every time and
     * falls through to null. For example, "MY_OFFERS_LIST_FULL" returns the shared
     * MY_OFFERS_LIST_FULL constant.
     */
    public static MclBusinessErrorCodeEnum getInstance(String enumName) {
        if("CONSUMER_NOT_FOUND".equals(enumName)){
            return CONSUMER_NOT_FOUND;
        }
        if("LANGUAGE_UNSUPP".equals(enumName)){
            return LANGUAGE_UNSUPP;
        }
        if("SEARCH_CATEGORY_UNSUPP".equals(enumName)){
            return SEARCH_CATEGORY_UNSUPP;
        }
        if("COUPON_ACTIVATION_UNSUPP_FOR_OFFER".equals(enumName)){
            return COUPON_ACTIVATION_UNSUPP_FOR_OFFER;
        }
        if("COUPON_LIMIT_EXCEEDED_FOR_OFFER".equals(enumName)){
            return COUPON_LIMIT_EXCEEDED_FOR_OFFER;
        }
        if("CONSUMER_COUPON_LIMIT_EXCEEDED_FOR_OFFER".equals(enumName)){
            return CONSUMER_COUPON_LIMIT_EXCEEDED_FOR_OFFER;
        }
        if("VOUCHER_CREATION_UNSUPP_FOR_OFFER".equals(enumName)){
            return VOUCHER_CREATION_UNSUPP_FOR_OFFER;
        }
        if("VOUCHER_LIMIT_EXCEEDED_FOR_OFFER".equals(enumName)){
            return VOUCHER_LIMIT_EXCEEDED_FOR_OFFER;
        }
        if("CONSUMER_VOUCHER_LIMIT_EXCEEDED_FOR_OFFER".equals(enumName)){
            return CONSUMER_VOUCHER_LIMIT_EXCEEDED_FOR_OFFER;
        }
        if("INVALID_OPERATION_OFFER_NOT_ACTIVE".equals(enumName)){
            return INVALID_OPERATION_OFFER_NOT_ACTIVE;
        }
        if("MY_OFFERS_LIST_FULL".equals(enumName)){
            return MY_OFFERS_LIST_FULL;
        }
        if("OFFER_NOT_FOUND".equals(enumName)){
            return OFFER_NOT_FOUND;
        }
        if("PAGINATION_OUT_OF_RANGE".equals(enumName)){
            return PAGINATION_OUT_OF_RANGE;
        }
        // Unknown, misspelled or null names end here. Callers must check for null, unlike with the
        // constructor, which throws.
        return null;

    }

    /**
     * Returns the raw name as stored, for example "PAGINATION_OUT_OF_RANGE".
     */
    public String getBusinessErrorCodeEnum(){
        return businessErrorCode;
    }
}
