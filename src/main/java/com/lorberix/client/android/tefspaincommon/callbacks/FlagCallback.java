package com.lorberix.client.android.tefspaincommon.callbacks;

import com.lorberix.client.android.tefspaincommon.application.TelefonicaApplication;
import com.lorberix.client.android.tefspaincommon.errors.ErrorMessageResolver;
import com.lorberix.client.android.tefspaincommon.network.Request;
import com.lorberix.client.android.tefspaincommon.requests.ResponseListener;
import com.lorberix.mrs.client.android.sdk.common.apiImpl.MclError;
import com.lorberix.mrs.client.android.sdk.common.generated.MclException;

/**
 * A listener without a screen of its own. With a host, the host is told when a request for the
 * event class starts (onRegistered) and finishes (onUnregistered). The flag makes the default
 * error handling show the error's message as a toast; without it errors are only logged.
 */
public class FlagCallback<T> extends ResponseListener<T> {

    private final CallbackHost host;
    private final Class<T> clazz;
    private final boolean showErrors;

    public FlagCallback() {
        this(false);
    }

    public FlagCallback(boolean showErrors) {
        this.host = null;
        this.clazz = null;
        this.showErrors = showErrors;
    }

    public FlagCallback(CallbackHost host, Class<T> clazz) {
        this.host = host;
        this.clazz = clazz;
        this.showErrors = false;
    }

    @Override
    public void onStart(Request<T> request) {
        if (host != null) {
            host.onRegistered(clazz);
        }
    }

    @Override
    public void onError(Request<T> request, MclException exception) {
        android.util.Log.w("FlagCallback", "Request failed: " + request + ", code " + exception.getCode()
                + ": " + exception.getMessage());
        if (showErrors) {
            TelefonicaApplication app = TelefonicaApplication.getInstance();
            String message = ErrorMessageResolver.getErrorMessage(
                    new MclError(exception.getCode(), exception.getMessage()), app);
            TelefonicaApplication.showToast(message != null ? message : exception.getMessage());
        }
        super.onError(request, exception);
    }

    @Override
    public void onFinish(Request<T> request) {
        if (host != null) {
            host.onUnregistered(clazz);
        }
    }
}
