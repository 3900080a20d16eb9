/*
 * Checked exception thrown when a session refresh fails; the two-argument form keeps the failure
 * that caused it.
 */
package com.lorberix.client.android.tefspaincommon.session;

/**
 * The session could not be refreshed.
 */
public class SessionException extends Exception {

    private static final long serialVersionUID = 1L;

    public SessionException(String message) {
        super(message);
    }

    public SessionException(String message, Throwable cause) {
        super(message, cause);
    }
}
