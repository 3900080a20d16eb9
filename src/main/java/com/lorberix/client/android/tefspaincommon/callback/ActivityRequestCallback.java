/*
 * Reports failed requests on a FragmentActivity. The two-argument onError saves the exception in
 * lastError before passing it to the base listener. The one-argument onError builds its outcome
 * from that saved value: only a log line if the activity is missing or finishing, the password
 * prompt on code 1020 while the app has a session, and a message dialog otherwise. onStart and
 * onFinish report the event class to the host, but only when both a host and a class were given.
 */
package com.lorberix.client.android.tefspaincommon.callback;

import android.app.Dialog;
import android.content.DialogInterface;
import android.support.v4.app.FragmentActivity;
import android.util.Log;

import com.lorberix.client.android.tefspaincommon.application.TelefonicaApplication;
import com.lorberix.client.android.tefspaincommon.callbacks.CallbackHost;
import com.lorberix.client.android.tefspaincommon.errors.ErrorMessageResolver;
import com.lorberix.client.android.tefspaincommon.network.Request;
import com.lorberix.client.android.tefspaincommon.requests.ResponseListener;
import com.lorberix.client.android.tefspaincommon.session.SessionManager;
import com.lorberix.client.android.tefspaincommon.view.MessageDialogBuilder;
import com.lorberix.mrs.client.android.sdk.common.apiImpl.MclError;
import com.lorberix.mrs.client.android.sdk.common.generated.MclException;

/**
 * A listener bound to an activity. Its default error handling (onError(Request)) shows the error's
 * message in a dialog on that activity; with exitOnError the activity finishes when the dialog is
 * closed. A session timeout (code 1020) of a signed-in user asks for the password again instead.
 * With a host, the host is told when a request for the event class starts and finishes.
 */
public class ActivityRequestCallback<T> extends ResponseListener<T> {

    /** The server's code for a session that has timed out. */
    public static final int SESSION_TIMEOUT = 1020;

    private static final String TAG = ActivityRequestCallback.class.getSimpleName();

    private final FragmentActivity activity;
    private final CallbackHost host;
    private final Class<T> clazz;
    private final boolean exitOnError;
    /**
     * Holds the exception between the two onError calls. It is never reset, so a later default
     * handling without a new exception reuses the last one.
     */
    private MclException lastError;

    public ActivityRequestCallback(FragmentActivity activity) {
        this(activity, null, null, false);
    }

    public ActivityRequestCallback(FragmentActivity activity, boolean exitOnError) {
        this(activity, null, null, exitOnError);
    }

    public ActivityRequestCallback(FragmentActivity activity, CallbackHost host, boolean exitOnError) {
        this(activity, host, null, exitOnError);
    }

    public ActivityRequestCallback(FragmentActivity activity, CallbackHost host, Class<T> clazz) {
        this(activity, host, clazz, false);
    }

    public ActivityRequestCallback(FragmentActivity activity, CallbackHost host, Class<T> clazz,
            boolean exitOnError) {
        this.activity = activity;
        this.host = host;
        this.clazz = clazz;
        this.exitOnError = exitOnError;
    }

    @Override
    public void onStart(Request<T> request) {
        // Both host and clazz are needed. The constructors that take no class leave clazz null, so
        // those instances never notify the host.
        if (host != null && clazz != null) {
            host.onRegistered(clazz);
        }
    }

    @Override
    public void onError(Request<T> request, MclException exception) {
        lastError = exception;
        super.onError(request, exception);
    }

    /**
     * The default error handling: the dialog, or the password dialog on a session timeout.
     */
    @Override
    public void onError(Request<T> request) {
        MclException error = lastError;
        Log.w(TAG, "Request failed: " + request + (error == null ? "" : ", code " + error.getCode()));
        // A missing or finishing activity cannot host a dialog, so the error is only logged.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        TelefonicaApplication app = TelefonicaApplication.getInstance();
        // A timeout asks for the password only when the app holds a session and onLoginRequired
        // returns true. Either way, no message dialog is shown for a timeout of a signed-in user.
        if (error != null && error.getCode() == SESSION_TIMEOUT && app.hasSession()) {
            if (SessionManager.getInstance().onLoginRequired()) {
                app.showPasswordDialog(activity);
            }
            return;
        }
        // The message is chosen in this order: the resolver's text for the code, then the
        // exception's own message, then the resolver's text for code -1 when there is no error or
        // neither source gives text.
        String message = null;
        if (error != null) {
            message = ErrorMessageResolver.getErrorMessage(new MclError(error.getCode(), error.getMessage()), activity);
            if (message == null) {
                message = error.getMessage();
            }
        }
        if (message == null) {
            message = ErrorMessageResolver.getErrorMessage(new MclError(-1, null), activity);
        }
        Dialog dialog = new MessageDialogBuilder(activity)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        if (exitOnError) {
                            activity.finish();
                        }
                    }
                })
                .create();
        // With exitOnError, back and outside taps cannot close the dialog, so OK, which also
        // finishes the activity, is the only way out.
        dialog.setCancelable(!exitOnError);
        dialog.show();
    }

    @Override
    public void onFinish(Request<T> request) {
        if (host != null && clazz != null) {
            host.onUnregistered(clazz);
        }
    }
}
