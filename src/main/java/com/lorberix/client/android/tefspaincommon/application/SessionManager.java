package com.lorberix.client.android.tefspaincommon.application;

import android.content.Context;
import android.content.SharedPreferences;

import com.lorberix.client.android.tefspaincommon.helpers.Session;
import com.lorberix.mrs.client.android.sdk.common.apiImpl.MclConfiguration;
import com.lorberix.mrs.client.sdk.commerce.models.MclConsumerStateEnum;
import com.lorberix.mrs.client.sdk.commerce.models.MclLoginResponseModel;
import com.lorberix.mrs.client.sdk.commerce.responses.MclLoginWithEmailAndPasswordResponse;

/**
 * The signed-in state of the app. The server keeps the session itself (by cookie); this keeps the
 * security token of the consumer and whether the consumer is signed in. A consumer that has
 * registered (or signs in) before validating its handset code is not signed in yet: the Session
 * settings then say that activation is required, until {@link #markActivated()}.
 */
public class SessionManager {

    private static final String PREFERENCES = "session.manager";
    private static final String TOKEN = "token";
    private static final String USER = "user";

    private final Context context;
    private String token;
    private String userName;
    private boolean loggedIn;
    private boolean activated = true;

    public SessionManager(MclConfiguration configuration) {
        this.context = configuration.getContext();
    }

    public synchronized boolean isLoggedIn() {
        return loggedIn && activated;
    }

    /**
     * Keeps the token and consumer of a sign-in.
     *
     * @throws Exception when the response holds no login details
     */
    public synchronized void storeLogin(MclLoginWithEmailAndPasswordResponse response) throws Exception {
        MclLoginResponseModel model = response == null ? null : response.getLoginResponseModel();
        if (model == null) {
            throw new Exception("The sign-in response holds no login details");
        }
        token = model.getSecurityToken();
        userName = model.getAlias();
        loggedIn = true;
        activated = model.getConsumerState() != MclConsumerStateEnum.CONSUMERSTATEENUM_1;
        Session session = new Session(context);
        session.setActivationRequired(!activated);
    }

    /**
     * A new security token. One given while signed out comes from a registration: the consumer is
     * then signed in once its handset code is validated.
     */
    public synchronized void setToken(String newToken) {
        token = newToken;
        if (newToken != null && !loggedIn) {
            loggedIn = true;
            activated = false;
            Session session = new Session(context);
            session.setActivationRequired(true);
        }
    }

    public synchronized String getToken() {
        return token;
    }

    /**
     * The handset code has been validated.
     */
    public synchronized void markActivated() {
        activated = true;
        new Session(context).setActivationRequired(false);
    }

    /**
     * Forgets the session held in memory.
     */
    public synchronized void clear() {
        token = null;
        userName = null;
        loggedIn = false;
        activated = true;
    }

    /**
     * Keeps the token on the device, for {@link #restore(String)}.
     */
    public synchronized void store() {
        preferences().edit().putString(TOKEN, token).putString(USER, userName).apply();
    }

    /**
     * Ends the session: nothing of it is kept, in memory or on the device, and no re-login with
     * the password is pending any more.
     */
    public synchronized void close() {
        clear();
        preferences().edit().clear().apply();
        com.lorberix.client.android.tefspaincommon.session.SessionManager.getInstance().onLoginCancelled();
    }

    /**
     * Takes back the token stored for this user, if any.
     */
    public synchronized void restore(String user) {
        SharedPreferences preferences = preferences();
        String storedUser = preferences.getString(USER, null);
        String storedToken = preferences.getString(TOKEN, null);
        if (storedToken != null && storedUser != null && storedUser.equals(user)) {
            token = storedToken;
            userName = user;
            loggedIn = true;
            activated = !new Session(context).isActivationRequired();
        }
    }

    private SharedPreferences preferences() {
        return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }
}
