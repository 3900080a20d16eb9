package com.lorberix.client.android.tefspaincommon.util;

import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.lorberix.client.android.tefspaincommon.application.TelefonicaApplication;
import com.lorberix.client.android.tefspaincommon.callbacks.FlagCallback;
import com.lorberix.client.android.tefspaincommon.fragment.MapItem;
import com.lorberix.client.android.tefspaincommon.fragment.OfferSearchQuery;
import com.lorberix.client.android.tefspaincommon.model.OfferPage;
import com.lorberix.client.android.tefspaincommon.model.OfferSummary;
import com.lorberix.client.android.tefspaincommon.network.Request;
import com.lorberix.client.android.tefspaincommon.requests.EventBus;
import com.lorberix.mrs.client.android.sdk.common.generated.MclException;
import com.lorberix.mrs.client.sdk.commerce.responses.MclGetAccountDetailsResponse;

/**
 * The offers of the home screen's city: asks the offer search of the chosen area (the one stored
 * for the user until another is selected) for its summary, and hands each summary to the listener
 * (all offers, and per category for the city's bubbles). The search goes through the request bus
 * with the fragment as owner, so it ends with the fragment's registrations.
 */
public class CityManager {

    public interface SummaryListener {
        void onSummaryUpdated(OfferSummary summary);
    }

    private final Fragment fragment;
    private String areaCode;
    private SummaryListener listener;
    private OfferSummary summary;
    private MapItem pending;

    public CityManager(Fragment fragment) {
        this.fragment = fragment;
    }

    /** The listener; it hears the last summary at once when there is one. */
    public void setSummaryListener(SummaryListener listener) {
        this.listener = listener;
        if (listener != null && summary != null) {
            listener.onSummaryUpdated(summary);
        }
    }

    /** Shows the offers of another area. */
    public void selectArea(String areaCode) {
        this.areaCode = areaCode;
        refresh();
    }

    /** The area whose offers are shown: the selected one, else the user's stored one (null: all). */
    public String getAreaCode() {
        if (!TextUtils.isEmpty(areaCode)) {
            return areaCode;
        }
        TelefonicaApplication app = TelefonicaApplication.getInstance();
        String stored = app == null || app.getPasswordStore() == null ? null : app.getPasswordStore().getArea();
        return TextUtils.isEmpty(stored) ? null : stored;
    }

    /**
     * Asks again for the summary of the area's offers. A signed-in user's area, until another is
     * selected, is the one of their account, as in the offers list.
     */
    public void refresh() {
        TelefonicaApplication app = TelefonicaApplication.getInstance();
        if (!TextUtils.isEmpty(areaCode) || app == null || !app.hasSession()) {
            search(getAreaCode());
            return;
        }
        EventBus.getInstance().register(MclGetAccountDetailsResponse.class, this,
                new FlagCallback<MclGetAccountDetailsResponse>() {
                    @Override
                    public void onSuccess(Request<MclGetAccountDetailsResponse> request,
                            MclGetAccountDetailsResponse details) {
                        EventBus.getInstance().unregister(CityManager.this);
                        if (TextUtils.isEmpty(areaCode)) {
                            search(details.getConsumerAccountSettings().getArea());
                        }
                    }

                    @Override
                    public void onError(Request<MclGetAccountDetailsResponse> request, MclException e) {
                        EventBus.getInstance().unregister(CityManager.this);
                        search(getAreaCode());
                    }
                }, null, true);
    }

    private void search(String area) {
        final MapItem request = new MapItem(new OfferSearchQuery(null, null, area, null));
        pending = request;
        EventBus.getInstance().register(OfferPage.class, fragment, new FlagCallback<OfferPage>() {
            @Override
            public void onSuccess(Request<OfferPage> answered, OfferPage page) {
                // other screens' searches answer on the same event class
                if (page != null && request.equals(answered) && request == pending) {
                    update(new OfferSummary(page.getSearchSummary()));
                }
            }
        }, request, false);
    }

    private void update(OfferSummary newSummary) {
        summary = newSummary;
        if (listener != null) {
            listener.onSummaryUpdated(newSummary);
        }
    }
}
