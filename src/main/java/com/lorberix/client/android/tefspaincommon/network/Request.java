package com.lorberix.client.android.tefspaincommon.network;

import com.lorberix.client.android.tefspaincommon.application.TelefonicaApplication;
import com.lorberix.mrs.client.android.sdk.common.apiImpl.MclBaseResponse;
import com.lorberix.mrs.client.android.sdk.common.apiImpl.MclConfiguration;
import com.lorberix.mrs.client.android.sdk.common.apiImpl.MclError;
import com.lorberix.mrs.client.android.sdk.common.generated.MclException;

import java.util.Arrays;

/**
 * One call to the SDK. The EventBus runs {@link #execute()} off the main thread and hands the result
 * to the listeners of the event class the request was sent under. Requests are equal when they are
 * of the same class and have equal {@link #key()} values; the bus does not start a request while an
 * equal one is still running.
 */
public abstract class Request<T> {

    /**
     * Makes the SDK call and returns the result for the event class.
     *
     * @throws MclException when the server or the SDK reports an error
     */
    public abstract T execute() throws MclException;

    /**
     * The values that tell this request apart from another of the same class. None by default, so
     * all instances of a request class without parameters are equal.
     */
    protected Object[] key() {
        return new Object[0];
    }

    /**
     * The configuration every call uses: the application's one.
     */
    protected static MclConfiguration getConfiguration() {
        return TelefonicaApplication.getInstance().getConfiguration();
    }

    /**
     * Returns the response, or throws its error as an MclException.
     */
    protected static <R extends MclBaseResponse> R checked(R response) throws MclException {
        if (response == null) {
            throw new MclException(-1, "No response");
        }
        MclError error = response.getMclError();
        if (error != null) {
            throw new MclException(error.getCode(), error.getMessage());
        }
        return response;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || o.getClass() != getClass()) {
            return false;
        }
        return Arrays.deepEquals(key(), ((Request<?>) o).key());
    }

    @Override
    public int hashCode() {
        return 31 * getClass().hashCode() + Arrays.deepHashCode(key());
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + Arrays.deepToString(key());
    }
}
