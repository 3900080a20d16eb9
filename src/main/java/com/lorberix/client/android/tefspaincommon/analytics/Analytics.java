/*
 * Logs app events at info level under the tag Analytics. Each line holds the event name, then " =
 * value" when a value is given, then the consumer id in brackets once one is set. Every helper
 * here and every AnalyticsEvent goes through the synchronized track, so each line carries the id
 * from the last init or setConsumerId. init resets the id to null before logging app_start, and
 * attach wraps a view's focus listener so that gaining focus logs an event.
 */
package com.lorberix.client.android.tefspaincommon.analytics;

import android.content.Context;
import android.util.Log;
import android.view.View;

import com.lorberix.client.android.tefspaincommon.model.Offer;
import com.lorberix.mrs.client.sdk.commerce.models.MclMerchantDetails;
import com.lorberix.mrs.client.sdk.commerce.models.MclRetailerStore;

/**
 * The app's tracking, kept on the device: every event is written to the log. Nothing is sent
 * anywhere.
 */
public final class Analytics {

    private static final String TAG = "Analytics";

    /**
     * Shared by every call; while it is null, log lines get no consumer suffix.
     */
    private static Long consumerId;

    private Analytics() {
    }

    /**
     * Starts a new tracking session.
     */
    public static synchronized void init(Context context) {
        consumerId = null;
        track("app_start", context.getPackageName());
    }

    /**
     * Writes one event to the log.
     */
    public static synchronized void track(String name, Object value) {
        // For example, track("offer", "42") after setConsumerId(7L) logs "offer = 42 [consumer
        // 7]". A null value drops the " = " part.
        Log.i(TAG, name + (value == null ? "" : " = " + value)
                + (consumerId == null ? "" : " [consumer " + consumerId + "]"));
    }

    /**
     * Tracks the event when the view gets the focus (a form field the user starts to fill in). A
     * focus listener the view already has keeps working.
     */
    public static void attach(View view, final AnalyticsEvent<?> event) {
        // The existing listener is captured before it is replaced. The wrapper tracks only on
        // focus gain, then forwards both gain and loss to the old listener, so attaching twice to
        // one view logs the event twice per focus.
        final View.OnFocusChangeListener previous = view.getOnFocusChangeListener();
        view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    event.track();
                }
                if (previous != null) {
                    previous.onFocusChange(v, hasFocus);
                }
            }
        });
    }

    public static synchronized void setConsumerId(Long id) {
        // The id is set before tracking, so the consumer_id line already carries the new id in
        // brackets.
        consumerId = id;
        track("consumer_id", id);
    }

    public static void setLoggedIn(boolean value) {
        track("logged_in", value);
    }

    public static void trackAccountCount(int count) {
        track("account_count", count);
    }

    public static void trackCategory(String category) {
        track("category", category);
    }

    public static void trackEvent() {
        track("event", null);
    }

    public static void trackMerchantDetails(MclMerchantDetails merchant) {
        track("merchant_details", merchant == null ? null : merchant.getRetailerName());
    }

    public static void trackOffer(Offer offer) {
        track("offer", offer == null ? null : offer.getOfferId());
    }

    public static void trackRefundRequested() {
        track("refund_requested", null);
    }

    public static void trackRegistrationComplete() {
        track("registration_complete", null);
    }

    public static void trackSearch(CharSequence term) {
        track("search", term);
    }

    public static void trackStoreView(MclRetailerStore store) {
        track("store_view", store == null ? null : store.getStoreCode());
    }

    public static void trackViewOnMap() {
        track("view_on_map", null);
    }

    public static void trackMatches() {
        track("matches", null);
    }

    public static void trackNoMatches() {
        track("no_matches", null);
    }
}
