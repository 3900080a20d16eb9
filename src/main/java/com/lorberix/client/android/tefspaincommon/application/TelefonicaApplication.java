/*
 * Holds process-wide state for the app. onCreate stores the instance in a static field, builds a
 * Picasso image loader and two MclConfiguration objects (main API host and location host), then
 * creates a SessionManager, an MclStateManager, a Session and a SessionRefresher from them. The
 * session methods below all pass straight through to SessionManager. The static helpers
 * getImageLoader, getLocation and showToast read the static instance, so they only work once
 * onCreate has run.
 */
package com.lorberix.client.android.tefspaincommon.application;

import com.squareup.picasso.UrlConnectionDownloader;
import com.squareup.picasso.Picasso;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.location.Location;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Toast;

import com.lorberix.client.android.tefspaincommon.activity.ActivityDelegateImpl;
import com.lorberix.client.android.tefspaincommon.activity.OffersListActivity;
import com.lorberix.client.android.tefspaincommon.dialogs.PasswordDialogFragment;
import com.lorberix.client.android.tefspaincommon.map.LocationProvider;
import com.lorberix.mrs.client.android.sdk.common.apiImpl.MclConfiguration;
import com.lorberix.mrs.client.android.sdk.common.apiImpl.MclStateManager;
import com.lorberix.mrs.client.android.sdk.common.network.MclSSLEnvironment;
import com.lorberix.mrs.client.android.sdk.common.storage.PersistentStorage;
import com.lorberix.mrs.client.sdk.commerce.models.MclAreas;
import com.lorberix.mrs.client.sdk.commerce.responses.MclLoginWithEmailAndPasswordResponse;
import com.lorberix.mrs.client.sdk.security.MclSecurityManager;
import com.lorberix.mrs.client.sdk.security.models.MclAuthenticationEnum;
import com.lorberix.mrs.client.sdk.security.models.MclSessionRequestModel;
import com.lorberix.mrs.client.sdk.security.requests.MclGetSessionRequest;
import com.lorberix.mrs.client.sdk.security.responses.MclCloseSessionResponse;
import com.lorberix.mrs.client.sdk.security.responses.MclGetSessionResponse;

import com.lorberix.client.android.tefspaincommon.requests.EventBus;

import com.lorberix.client.android.tefspaincommon.R;

import com.lorberix.client.android.tefspaincommon.helpers.LocaleHelper;
import com.lorberix.client.android.tefspaincommon.helpers.Session;

import com.lorberix.client.android.tefspaincommon.environment.Environment;

import com.lorberix.client.android.tefspaincommon.session.SessionException;
import com.lorberix.client.android.tefspaincommon.session.SessionRefresher;

import com.lorberix.client.android.tefspaincommon.analytics.Analytics;

public class TelefonicaApplication extends Application {

    public static final String TAG = TelefonicaApplication.class.getSimpleName();

    private static final String LOG_TAG = TelefonicaApplication.class.getSimpleName();

    /**
     * Set at the start of onCreate; every static accessor dereferences it.
     */
    private static TelefonicaApplication instance;

    private Picasso imageLoader;

    private MclConfiguration configuration;
    private MclStateManager stateManager;

    /**
     * Built from the location hostname resource and handed to Environment.init. Session calls use
     * the main configuration instead.
     */
    private MclConfiguration locationConfiguration;

    /**
     * Holds the Session created in onCreate, which getPasswordStore returns.
     */
    private Session analytics;

    /**
     * The last toast that showToast displayed, kept so the next call can cancel it first.
     */
    private Toast toast;

    /**
     * False until setReady is called; only setReady and clearReady change it.
     */
    private boolean ready;
    /**
     * Reported by getMsisdn until setMsisdn replaces it.
     */
    private String msisdn = "msisdnUnknown";
    private SessionRefresher sessionRefresher;

    private SessionManager sessionManager;

    public MclConfiguration getConfiguration() {
        return configuration;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Assigned before anything else so that static accessors work for the rest of onCreate.
        instance = this;

        LocationProvider.getInstance(this);

        imageLoader =
                new Picasso.Builder(this).downloader(new UrlConnectionDownloader(this)).build();

        configuration = createConfiguration(R.string.api_hostname);
        // The refresher task below closes the session through this manager, so the manager must
        // exist before any refresh runs.
        sessionManager = new SessionManager(configuration);
        locationConfiguration = createConfiguration(R.string.api_location_hostname);
        // Environment is initialised here, before skipsAreas is queried on the next line.
        Environment.init(this, locationConfiguration);

        if (!Environment.skipsAreas()) {
            EventBus.getInstance().registerForActivity(this, MclAreas.class, null, true);
        }

        stateManager = new MclStateManager(configuration);

        analytics = new Session(this);

        Analytics.init(this);


        // On each refresh the task builds a new guid-authenticated session request from the main
        // configuration. An error code of 1001 closes the local session instead of failing. Any
        // other error becomes a SessionException. A response with no error changes nothing.
        sessionRefresher = new SessionRefresher(new SessionRefresher.Task() {
            @Override
            public void refresh() throws Exception {
                MclGetSessionRequest request = new MclGetSessionRequest();
                MclSessionRequestModel model = new MclSessionRequestModel();
                model.setClientType(configuration.getClientType());
                model.setClientVersion(configuration.getClientVersion());
                model.setIssuerName(configuration.getIssuerName());
                model.setAuthenticationType(MclAuthenticationEnum.guid);
                // The guid is read from persistent storage that is keyed by the main
                // configuration.
                model.setGuid(PersistentStorage.getGuid(configuration));
                request.setSessionRequestModel(model);

                MclSecurityManager securityManager = new MclSecurityManager(configuration);
                MclGetSessionResponse response = securityManager.getSession(request);

                if (response.getMclError() != null) {
                    if (response.getMclError().getCode() == 1001) {
                        sessionManager.close();
                    } else {
                        throw new SessionException("error code:" + response.getMclError());
                    }
                }
            }
        });
    }

    /**
     * A refresh is attempted only while logged in, passing 5000L to the refresher. The method
     * returns true whether or not a refresh ran.
     */
    public boolean refreshSession() throws SessionException {
        if (hasSession()) sessionRefresher.refresh(5000L);
        return true;
    }

    public static Picasso getImageLoader() {
        return instance.imageLoader;
    }

    public static TelefonicaApplication getInstance() {
        return instance;
    }

    public static Location getLocation() {
        return LocationProvider.getInstance(instance).getLastLocation();
    }


    /**
     * The host comes from the given string resource and the SSL environment from the
     * api_ssl_certificate resource. The internal app name is passed in two argument positions, and
     * 60 * 1000L evaluates to 60000. The locale is set after construction.
     */
    private MclConfiguration createConfiguration(int urlRes) {
        String hostUrl = getString(urlRes);
        MclSSLEnvironment sslEnv =
                MclSSLEnvironment.getByValue(getString(R.string.api_ssl_certificate));

        MclConfiguration configuration = new MclConfiguration(getApplicationContext(), hostUrl,
                getString(R.string.internal_app_name), null, 60 * 1000L,
                getString(R.string.internal_app_name), sslEnv);

        configuration.setLocale(LocaleHelper.getLocale());
        return configuration;
    }

    public boolean isReady() {
        return this.ready;
    }

    public void setReady() {
        this.ready = true;
    }

    public void clearReady() {
        this.ready = false;
    }

    public String getMsisdn() {
        return msisdn;
    }

    public void setMsisdn(String msisdn) {
        this.msisdn = msisdn;
    }

    public Session getPasswordStore() {
        return analytics;
    }

    /**
     * Login state comes only from SessionManager; isSessionLost is its negation.
     */
    public boolean hasSession() {
        return sessionManager.isLoggedIn();
    }

    public boolean isSessionLost() {
        return !hasSession();
    }

    public void storeLoginResponse(MclLoginWithEmailAndPasswordResponse mclLoginResponse)
            throws Exception {
        sessionManager.storeLogin(mclLoginResponse);
    }

    public void setSessionToken(String token) {
        sessionManager.setToken(token);
    }

    public void clearSession() {
        sessionManager.clear();
    }

    public void storeSession() {
        sessionManager.store();
    }

    public String getSessionToken() {
        return sessionManager.getToken();
    }

    /**
     * Closes the session first, then registers on the EventBus for MclCloseSessionResponse with a
     * false flag.
     */
    public void closeSession() {
        sessionManager.close();
        EventBus.getInstance().registerForActivity(this, MclCloseSessionResponse.class, null, false);
    }

    /**
     * The session is closed before the activity restarts, so the restarted screens see no login.
     */
    public void endSession(Activity activity) {
        closeSession();
        ActivityDelegateImpl.restart(activity);
    }

    public void restoreSession(final String userName) {
        sessionManager.restore(userName);
    }

    /**
     * Tracks a screen (or a screen-like event) by its name.
     */
    public static void trackScreen(String id) {
        Analytics.track("screen", id);
    }

    /**
     * The consumer has validated its handset code: a registration or an unvalidated sign-in is
     * now a session.
     */
    public void markActivated() {
        sessionManager.markActivated();
    }

    /**
     * Opens the offers list on top of whatever is shown.
     */
    public void showOffers() {
        Intent intent = new Intent(this, OffersListActivity.class);
        // NEW_TASK is needed because the intent is started from the application context rather
        // than from an activity. CLEAR_TOP reuses an existing OffersListActivity and drops any
        // activities above it.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }


    /**
     * Skips the check and returns true when the environment says so. Otherwise it returns true
     * only if there is an active network that is connected or connecting; with no active network
     * it returns false.
     */
    public boolean isNetworkAvailable() {
        boolean result = true;
        getApplicationContext();
        if (!Environment.skipsConnectivityCheck()) {
            NetworkInfo activeNetworkInfo =
                    ((ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE))
                            .getActiveNetworkInfo();
            result = activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
        }

        return result;
    }

    /**
     * Cancels the previous toast so messages replace each other instead of queueing. It uses the
     * application as the context.
     */
    public static void showToast(String message) {
        if (instance.toast != null) {
            instance.toast.cancel();
        }

        instance.toast = Toast.makeText(instance, message, Toast.LENGTH_LONG);
        instance.toast.show();
    }

    /**
     * Work is posted through the handler, so the dialog is shown on the handler's thread even when
     * this is called from elsewhere. If the activity has a cv_progress view, it is hidden once the
     * dialog is up.
     */
    public void showPasswordDialog(final FragmentActivity activity) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                new PasswordDialogFragment().show(activity.getSupportFragmentManager(), null);
                View progressView = activity.findViewById(R.id.cv_progress);
                if (null != progressView) {
                    progressView.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Created when the application object is constructed, so it is bound to the looper of that
     * thread.
     */
    Handler handler = new Handler();


    /**
     * Returns the application's version code from the {@code PackageInfo}.
     *
     * @return versionCode
     */
    public int getVersionCode() {
        try {
            PackageInfo packageInfo = getPackageManager().getPackageInfo(this.getPackageName(), 0);
            return packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // Looks up this app's own package and wraps the checked exception, so callers need not
            // handle it.
            throw new RuntimeException("Could not get package name: " + e);
        }
    }



}
