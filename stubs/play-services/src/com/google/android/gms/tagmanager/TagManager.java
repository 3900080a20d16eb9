package com.google.android.gms.tagmanager;

import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.TimeUnit;

/**
 * Stand-in for Google Tag Manager's TagManager (it needs the Play services program, which is not on
 * this host). There is no network container to prefer, so a load always uses the default container:
 * the raw resource named by the caller, a JSON object {"containerId":"GTM-...","values":{...}}. The
 * load succeeds when that resource is readable JSON whose containerId is the one asked for. The data
 * layer keeps what is pushed in memory.
 */
public class TagManager {

    private static final String TAG = "GoogleTagManager";
    private static final int STATUS_SUCCESS = 0;
    private static final int STATUS_INTERNAL_ERROR = 8;

    private static TagManager instance;

    private final Context context;
    private final DataLayer dataLayer = new DataLayer();

    private TagManager(Context context) {
        this.context = context;
    }

    public static synchronized TagManager getInstance(Context context) {
        if (instance == null) {
            Context appContext = context.getApplicationContext();
            instance = new TagManager(appContext != null ? appContext : context);
        }
        return instance;
    }

    public void setVerboseLoggingEnabled(boolean enableVerboseLogging) {
        dataLayer.verbose = enableVerboseLogging;
    }

    public DataLayer getDataLayer() {
        return dataLayer;
    }

    /**
     * Reads the default container now; the returned result hands it to its callback on the main thread.
     */
    public PendingResult<ContainerHolder> loadContainerPreferNonDefault(String containerId, int defaultContainerResourceId) {
        int statusCode = STATUS_INTERNAL_ERROR;
        try {
            JSONObject container = new JSONObject(readRaw(defaultContainerResourceId));
            if (containerId.equals(container.optString("containerId"))) {
                statusCode = STATUS_SUCCESS;
            } else {
                Log.w(TAG, "default container " + container.optString("containerId") + " is not " + containerId);
            }
        } catch (Resources.NotFoundException | IOException | JSONException e) {
            Log.w(TAG, "cannot read the default container of " + containerId, e);
        }
        return new LoadedContainer(new Holder(new Status(statusCode)));
    }

    private String readRaw(int resourceId) throws IOException {
        InputStream in = context.getResources().openRawResource(resourceId);
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        } finally {
            in.close();
        }
    }

    private static class Holder implements ContainerHolder {

        private final Status status;

        Holder(Status status) {
            this.status = status;
        }

        @Override
        public Status getStatus() {
            return status;
        }
    }

    /** Already resolved when created, so the callback always comes within maxTime. */
    private static class LoadedContainer extends PendingResult<ContainerHolder> {

        private final ContainerHolder holder;

        LoadedContainer(ContainerHolder holder) {
            this.holder = holder;
        }

        @Override
        public void setResultCallback(final ResultCallback<? super ContainerHolder> callback, long maxTime, TimeUnit timeUnit) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    callback.onResult(holder);
                }
            });
        }
    }
}
