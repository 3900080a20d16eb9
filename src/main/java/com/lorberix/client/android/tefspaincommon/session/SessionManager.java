package com.lorberix.client.android.tefspaincommon.session;

/**
 * The re-login after a session timeout: a request that fails with the timeout code asks for the
 * password (onLoginRequired); the password dialog then reports how that ended. While one re-login
 * is pending no second one is asked for.
 */
public class SessionManager {

    private static final SessionManager INSTANCE = new SessionManager();

    private boolean loginPending;

    public static SessionManager getInstance() {
        return INSTANCE;
    }

    /**
     * @return true when the password should be asked for, false when a re-login is already pending
     */
    public synchronized boolean onLoginRequired() {
        if (loginPending) {
            return false;
        }
        loginPending = true;
        return true;
    }

    public synchronized void onLoginSucceeded() {
        loginPending = false;
    }

    public synchronized void onLoginCancelled() {
        loginPending = false;
    }
}
