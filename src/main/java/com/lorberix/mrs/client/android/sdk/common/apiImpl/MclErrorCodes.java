/*
 * Collects integer error codes as named constants, so callers can compare an int code, such as the
 * one MclError.getCode() returns, against a name instead of a literal. The class has no state and
 * no methods.
 */
package com.lorberix.mrs.client.android.sdk.common.apiImpl;

public class MclErrorCodes {
    
    /**
     * This block holds codes from 2101 to 2116 in no numeric order, so compare against names
     * rather than assuming ranges.
     */
    public static final int ANNUAL_LIMIT_EXCEEDED = 2107;
    public static final int INSUFFICIENT_FUNDS = 2106;
    public static final int TRANSFER_LIMIT_EXCEEDED = 2105;
    public static final int BENEFICIARY_NOT_FOUND = 2116;
    public static final int INVALID_ACCOUNT_ALIAS = 2101;
    public static final int INVALID_ACCOUNT_DESTINATION = 2102;
    public static final int INVALID_PAN = 2111;
    
    /**
     * This block mixes codes in the 1000s with 6001 and several codes above 2100, so the
     * blank-line grouping does not follow numeric ranges.
     */
    public static final int TWENTY_FOUR_HOUR_ACTIVATION_REQUEST_LIMIT_EXCEEDED = 1016;
    public static final int TOTAL_ACTIVATION_REQUEST_LIMIT_EXCEEDED = 1017;
    public static final int INVALID_CREDENTIALS = 1002;
    public static final int INVALID_ACTIVATION_CODE = 1008;
    public static final int TO_MANY_LOGIN_ATTEMPTS = 1003;
    public static final int ACTIVATION_CODE_EXPIRED = 1009;
    public static final int CUSTOMER_NUMBER_FAILED_VERIFICATION = 6001;
    public static final int INVALID_CARD_VERIFICATION_VALUE = 1072;
    public static final int INVALID_EXPIRY_DATE_SUPPLIED = 1073;
    public static final int IDENTIFIER_DOES_NOT_EXIST = 1032;
    public static final int SESSION_TIMEOUT = 1020;
    public static final int CARD_ACCOUNT_UPDATE_NOT_SUPPORTED = 2141;
    public static final int OPERATION_NOT_ALLOWED_ON_SOURCE_ACCOUNT = 2122;
    public static final int OPERATION_NOT_ALLOWED_ON_DESTINATION_ACCOUNT = 2123;
    
    /**
     * This block holds negative codes plus UNKNOWN_ERROR at -5000 and the positive BAD_REQUEST and
     * GENERIC_SERVER_ERROR. The DTO classes raise -9999 on JSON failures, a value not listed here.
     */
    public static final int DECODING_DATA_FROM_SERVER_ERROR = -1000;
    public static final int PARAMETER_MISSING_FROM_REQUEST = -1001;
    public static final int HTTP_CONNECTION_ERROR = -1002;
    public static final int HTTP_CONNECTION_TIMEOUT = -1003;
    public static final int INVALID_REQUEST = -1004;
    public static final int NULL_RETURNED = -1005;
    public static final int SSL_EXCEPTION = -1006;
    public static final int INVALID_JSON_RESPONSE = -1007;
    public static final int ENCRYPTION_FAILED = -1008;
    public static final int UNKNOWN_ERROR = -5000;
    public static final int BAD_REQUEST = 4000;
    public static final int GENERIC_SERVER_ERROR = 5000;

}
