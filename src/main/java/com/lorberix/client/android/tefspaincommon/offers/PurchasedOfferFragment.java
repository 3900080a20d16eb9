/*
 * Shows a purchased offer with its redeemable items, and a return button for refundable, active
 * offers. subscribeOffer registers on the EventBus for the offer summary, keyed by the CODE
 * argument or by offerId when no code was given. A summary that arrives builds offerDetails,
 * refreshes the UI, and loads the shops and the image. loadShopDetails then decides the items: it
 * fetches them for a cancelled offer and otherwise sets an empty array. isDataMissing reports
 * missing data until redeemableItems is set, and updateBottomView binds the bottom bar only once
 * it is.
 */
package com.lorberix.client.android.tefspaincommon.offers;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.lorberix.client.android.tefspaincommon.history.PurchasedOfferRequest;
import com.lorberix.mrs.client.android.sdk.common.generated.MclException;
import com.lorberix.mrs.client.sdk.offer.models.MclConsumedOfferSummary;
import com.lorberix.mrs.client.sdk.offer.models.MclOfferStoreInfo;
import com.lorberix.mrs.client.sdk.offer.models.MclRedeemableItemDetails;
import com.lorberix.mrs.client.sdk.offer.models.MclRedemptionStateEnum;
import com.lorberix.mrs.client.sdk.offer.responses.MclListRedeemableItemsResponse;

import com.lorberix.client.android.tefspaincommon.callback.ActivityRequestCallback;
import com.lorberix.client.android.tefspaincommon.requests.EventBus;
import com.lorberix.client.android.tefspaincommon.network.Request;
import com.lorberix.client.android.tefspaincommon.requests.ResponseListener;
import com.lorberix.client.android.tefspaincommon.model.ConsumedOfferWrapper;
import com.lorberix.client.android.tefspaincommon.R;

public class PurchasedOfferFragment extends OfferDetailFragment {

    private static final String TAG8 = PurchasedOfferFragment.class.getSimpleName();

    /**
     * Null until it is loaded or set to an empty array in loadShopDetails. Null means the items
     * are not yet known, which isDataMissing treats as missing data.
     */
    private MclRedeemableItemDetails[] redeemableItems;
    /**
     * Read from the CODE argument. When that is absent it may be filled from the first redeemable
     * item's redemption code. It is passed along with returnPurchase.
     */
    private String offerCode;

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
            final Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_purchase_offer, container, false);
    }

    @Override
    protected void updateBottomView(ConsumedOfferWrapper wrapper) {
        if (wrapper != null) {
            // The cast requires the layout to hold a PurchasedOfferBottomView under this id.
            PurchasedOfferBottomView bottomView = (PurchasedOfferBottomView) findView(R.id.offerDetailBottomView);

            bindRefundButton(wrapper);

            // Binding waits until the items are known, while the refund button above is bound in
            // either case.
            if (redeemableItems != null) {
                bottomView.bindOffer(wrapper, redeemableItems);
            }
        }
    }

    @Override
    protected void subscribeOffer() {
        // Only onSuccess acts; start, error and finish events are ignored.
        ResponseListener subscriberResponse = new ResponseListener() {
            @Override
            public void onStart(Request requestToken) {
                // N/A
            }

            @Override
            public void onSuccess(Request requestToken, Object responseToken) {
                MclConsumedOfferSummary offer = (MclConsumedOfferSummary)responseToken;
                // A null summary triggers a reload by offerId instead of a screen update.
                if(offer == null) {
                    loadOfferDetails(offerId);
                } else {
                    offerDetails = new ConsumedOfferWrapper(offer);
                    updateUi();
                    // Its shops are loaded as for an offer requested by offerId; they complete the page.
                    loadShopDetails(offerDetails.getStores());

                    loadOfferImage(offerDetails);
                }
            }

            @Override
            public void onError(Request requestToken, MclException mclException) {
                // N/A
            }

            @Override
            public void onFinish(Request requestToken) {
                // N/A
            }
        };

        offerCode = getArguments().getString("CODE");
        if(offerCode == null){
            // Without a code, the READY items are fetched first, so that loadRedeemableItems can
            // take the offer code from the first item.
            loadRedeemableItems(offerId, MclRedemptionStateEnum.READY);
            EventBus.getInstance().register(MclConsumedOfferSummary.class, this, subscriberResponse, new OfferKey(offerId), false);
        } else {
            EventBus.getInstance().register(MclConsumedOfferSummary.class, this, subscriberResponse, new OfferKey(offerCode), false);
        }
    }

    @Override
    protected void loadShopDetails(MclOfferStoreInfo[] offerResponse) {
        super.loadShopDetails(offerResponse);

        // redeemable items are only loaded for cancelled offers
        MclRedemptionStateEnum lastRedemptionState = offerDetails.getSummary().getLastRedemptionState();
        if (lastRedemptionState != null && lastRedemptionState == MclRedemptionStateEnum.CANCELLED) {
            loadRedeemableItems(offerDetails.getId(), lastRedemptionState);
        } else {
            // Any state other than CANCELLED, or no state, gets an empty array. This stops
            // isDataMissing from reporting missing data and lets the bottom bar bind with no
            // items.
            redeemableItems = new MclRedeemableItemDetails[0];
            updateUi();
        }
    }

    protected void bindRefundButton(ConsumedOfferWrapper wrapper) {
        final Button btRetPurchase = (Button) findView(R.id.bt_ret_purchase);
        MclConsumedOfferSummary offer = wrapper.getSummary();

        // The button is shown only when isRefundable is exactly TRUE and the wrapper is active. A
        // null flag counts as not refundable and hides the button.
        if (offer.getIsRefundable() != null && offer.getIsRefundable() && wrapper.isActive()) {
            btRetPurchase.setVisibility(View.VISIBLE);

            // The offer id is captured at bind time, while offerCode is read from the field when
            // the click happens.
            final String code = wrapper.getId();
            btRetPurchase.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    getPresenter().returnPurchase(code, offerCode);

                    // The activity is closed right after the return is requested, without waiting
                    // for any response.
                    getActivity().finish();
                }
            });
        } else {
            btRetPurchase.setVisibility(View.GONE);
        }
    }

    @Override
    protected boolean isDataMissing() {
        // Example: the parent reports nothing missing but redeemableItems is null, so true is
        // returned. Once the items are set, the parent's false passes through.
        boolean parentNoData = super.isDataMissing();

        if(!parentNoData) {
            if(redeemableItems == null) {
                return true;
            }
        }

        return parentNoData;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    // Load the redeemable items; the UI is updated unless the offer code is taken from them.
    private void loadRedeemableItems(String id, MclRedemptionStateEnum state) {
        ActivityRequestCallback callback;
        callback = new ActivityRequestCallback(getActivity()) {
            @Override
            public void onSuccess(Request task, Object response) {
                // Replaces any earlier items with the response's array, which may itself be null.
                redeemableItems = ((MclListRedeemableItemsResponse) response).getListRedeemableItemsResponseModel().getRedeemableItemDetails();
                // When no code was given and at least one item came back, the first item's code
                // becomes offerCode and updateUi is not called here. In every other case the UI is
                // refreshed.
                if(offerCode == null && redeemableItems!=null && redeemableItems.length>0){
                    offerCode = redeemableItems[0].getRedemptionCodeValue();
                } else {
                    updateUi();
                }
            }
        };
        subscribeActivity(MclListRedeemableItemsResponse.class, callback, new PurchasedOfferRequest(id, state));
    }
}
