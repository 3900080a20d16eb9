package com.lanrara.yaapshopping.ws.exceptions;

/**
 * Checked error with a numeric code, thrown by WSConstants.getURLWS (code -9999) when the service
 * URL is not valid.
 */
public class InfoException extends Exception {

    private final int code;

    public InfoException(int code, String message) {
        super(message);
        this.code = code;
    }
}
