/*
 * Reserves an offer coupon, or cancels a reservation, and reports each server outcome to
 * YaapTagManager. reserve stores the offer and store in fields, then checks login and then a saved
 * card; each check can show a dialog instead. When neither dialog appears, a universal coupon only
 * tells the listener PENDING, and any other offer goes through setCouponStatus. setCouponStatus
 * registers this object on EventBus and sends a SetCouponRequest. onEvent handles the
 * PERSONALINFO_SET_COUPON reply: it checks the result, updates the offer status and screen name,
 * notifies the listener, and unregisters. unreserve sends the cancel request only after a
 * confirmation dialog. Dialogs that lead to LoginActivity or CreditCardAdd park the offer in the
 * activity's intent, and postProcess replays reserve from it. The activity must be a
 * TagActionBarActivity.
 */
package com.lanrara.yaapshopping.managers;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.lanrara.yaapshopping.R;
import com.lanrara.yaapshopping.activities.CreditCardAdd;
import com.lanrara.yaapshopping.activities.LoginActivity;
import com.lanrara.yaapshopping.beans.User;
import com.lanrara.yaapshopping.beans.offer.OfferStatus;
import com.lanrara.yaapshopping.business.data.ListOffer;
import com.lanrara.yaapshopping.business.data.ListStore;
import com.lanrara.yaapshopping.business.request.personalInfo.SetCouponRequest;
import com.lanrara.yaapshopping.business.response.personalinfo.SetCouponResponse;
import com.lanrara.yaapshopping.event.WSConnectionEvent;
import com.lanrara.yaapshopping.event.YaapTagManager;
import com.lanrara.yaapshopping.ui.TagActionBarActivity;
import com.lanrara.yaapshopping.utils.Utils;
import com.lanrara.yaapshopping.ws.ConnectionSendResult;
import com.lanrara.yaapshopping.ws.WSConnection;
import com.lanrara.yaapshopping.ws.WSType;

import de.greenrobot.event.EventBus;

/**
 * Offer coupon process.
 */
public class CouponManager {

    private Activity mActivity;
    private CouponListener mListener;
    /**
     * Holds the dialog currently shown; each new dialog overwrites it, and the button listeners
     * read it to dismiss it.
     */
    private DialogInterface mDialog;
    /**
     * Never read here, only handed back unchanged to the listener so it can update the view that
     * was tapped.
     */
    private View mClickedView;

    /**
     * Set by reserve and unreserve and read later by the dialog listeners, the server callback and
     * the screen-name helpers, so a second call before a reply arrives replaces the offer those
     * callbacks use.
     */
    private ListOffer mOffer;
    private ListStore mStore;
    /**
     * PENDING for a reserve and NOT_RESERVED for a cancel; it decides the BI strings and the
     * status written to the offer once the server accepts.
     */
    private OfferStatus mExpectedResult;

    private static final String TAG = CouponManager.class.getSimpleName();

    private CouponManager() {
    }

    public CouponManager(Activity activity, CouponListener listener) {
        this.mActivity = activity;
        this.mListener = listener;
    }

    public CouponManager(Activity activity, CouponListener listener, View clickedView) {
        this(activity, listener);
        this.mClickedView = clickedView;
    }

    public interface CouponListener {
        /**
         * sendToWS is false when the status was set locally for a universal coupon, and true after
         * the server confirmed the change.
         */
        public void onCouponStatusChange(OfferStatus newStatus, View clickedView, boolean sendToWS);
    }

    public void reserve(ListOffer offer, ListStore store) {
        // Check if it necessary to log the user or add a card before setting the coupon
        mOffer = offer;
        mStore = store;
        // Login is checked before the card, so the card dialog can only appear for a logged-in
        // user; each check returns true as soon as its dialog is shown.
        boolean requestLogin = requestForLoginIfNotLogged();
        if (!requestLogin) {
            boolean requestAddCard = requestForAddCard();
            if (!requestAddCard) {

                // If universal coupon the status is set manually
                if (offer.isUniversalCoupon()) {
                    Log.i(TAG, "Universal coupon automatically changes to active when logged and card present");
                    // No request is sent for a universal coupon; the listener alone moves it to
                    // PENDING.
                    mListener.onCouponStatusChange(OfferStatus.PENDING, mClickedView, false);
                } else {
                    setCouponStatus(true);
                }
            }
        }
    }

    public void unreserve(ListOffer offer, ListStore store) {
        // A universal coupon is rejected before the fields are touched, so an earlier offer stays
        // in mOffer.
        if (offer.isUniversalCoupon()) {
            Log.i(TAG, "Cannot cancel an universal coupon");
            return;
        }

        mOffer = offer;
        mStore = store;
        View.OnClickListener listenerYes = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mDialog.dismiss();
                // Dismiss comes first; the request is sent only on the yes button, and the no
                // button leaves the status unchanged.
                setCouponStatus(false);
            }
        };

        View.OnClickListener listenerNo = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        };
        String message = mActivity.getString(R.string.ask_unreserve_coupon);
        mDialog = Utils.showDialog2Buttons(mActivity,
                null, message, R.string.button_unreserve_yes,
                R.string.button_unreserve_no, new View.OnClickListener[]{listenerYes, listenerNo});
    }

    private void setCouponStatus(boolean reserve) {
        mExpectedResult = reserve ? OfferStatus.PENDING : OfferStatus.NOT_RESERVED;
        // Registration happens before sending so the reply event cannot arrive unobserved; if send
        // throws, registration is undone, because no reply will come.
        registerEventBus();
        SetCouponRequest request = new SetCouponRequest(mOffer.getIdentifier(), reserve);
        try {
            WSConnection.send(WSType.PERSONALINFO_SET_COUPON, mActivity, request);
        } catch (Exception e) {
            Utils.showDialog(mActivity, null,
                    R.string.error_sending_data, R.string.button_accept, null);
            unregisterEventBus();
        }
    }

    /**
     * EventBus delivers posted WSConnectionEvents to this method by its onEvent name. Only the
     * set-coupon reply unregisters this object; any other event type leaves it registered and
     * waiting.
     */
    public void onEvent(WSConnectionEvent event) {
        WSType eventType = event.getEventType();
        Log.i(TAG, "Event Received: " + eventType.toString());

        switch (eventType) {
            case PERSONALINFO_SET_COUPON:
                processSetCoupon(event);
                unregisterEventBus();
                break;
            default:
                Log.i(TAG, "Event not processed: " + eventType.toString());
        }
    }

    private void processSetCoupon(WSConnectionEvent event) {
        ConnectionSendResult result = event.getSendResult();
        // The request type is recovered from mExpectedResult, because the event itself does not
        // say whether it was a reserve or a cancel.
        boolean isReserveEvent = mExpectedResult == OfferStatus.PENDING;

        // Each of the three failure checks reports a failed BI response, shows an error dialog and
        // returns, leaving the offer status and the listener untouched.
        if (result != ConnectionSendResult.OK) {
            Log.i(TAG, "Error received: " + result);
            reportBI(false, isReserveEvent, result.toString());
            Utils.showDialog(mActivity, null,
                    R.string.error_receiving_data, R.string.button_accept, null);
            return;
        }

        final Object responseObject = event.getResponse();
        if (!(responseObject instanceof SetCouponResponse)) {
            Log.e(TAG, "Response is not valid");
            reportBI(false, isReserveEvent, YaapTagManager.responseNotValid);
            Utils.showDialog(mActivity, null,
                    R.string.error_receiving_data, R.string.button_accept, null);
            return;
        }

        SetCouponResponse response = (SetCouponResponse) responseObject;
        final int responseCode = response.getResponseInfo().getCode();
        // Any response code other than 0 is treated as a service error, and the text shown to the
        // user comes from WSConnection.getServiceErrorMessage.
        if (responseCode != 0) {
            Log.e(TAG, "ResponseInfo Code: " + responseCode);
            final String errorMessage = WSConnection.getServiceErrorMessage(response, mActivity);
            reportBI(false, isReserveEvent, errorMessage);
            Utils.showDialog(mActivity, null,
                    errorMessage, R.string.button_accept, null);
            return;
        }
        reportBI(true, isReserveEvent, null);

        // The success dialog is shown only for a reserve; a successful cancel shows nothing.
        if (mExpectedResult == OfferStatus.PENDING)
            Utils.showDialog(mActivity, R.string.coupon_reserve_response_ok_title,
                    R.string.coupon_reserve_response_ok_message, R.string.button_accept, null);

        // Change coupon status before calling listener
        mOffer.setStatus(mExpectedResult.toString());
        // Runs after setStatus, because setNewScreenName builds the name from the offer's new
        // status.
        setNewScreenName();
        mListener.onCouponStatusChange(mExpectedResult, mClickedView, true);
    }

    /**
     * Rebuilds the analytics screen name from the offer_screenName template. Example: a status of
     * "X" fills {status} with "-X" and an empty status fills it with ""; a missing category fills
     * {categoryId} with "null" through the string concatenation.
     */
    private void setNewScreenName() {
        // Refresh offer status for BI
        if (mStore == null || mOffer == null) {
            return;
        }
        String categoryId = null;
        if (mStore.getCategory() != null) {
            categoryId = mStore.getCategory().getIdentifier();
        }
        String status = "";
        if (!TextUtils.isEmpty(mOffer.getStatus())) {
            status = "-" + mOffer.getStatus();
        }
        String newScreenName = YaapTagManager.offer_screenName.replace("{status}", status);
        newScreenName = newScreenName.replace("{offerId}", mOffer.getIdentifier());
        newScreenName = newScreenName.replace("{categoryId}", "" + categoryId);
        newScreenName = newScreenName.replace("{shopId}", "" + mStore.getIdStore());

        ((TagActionBarActivity) mActivity).setScreenName(newScreenName);
    }

    private void registerEventBus() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    private void unregisterEventBus() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Show a dialog if the user is not logged in.
     * If the user accept it, stores the pending reserve in the intent and
     * starts the LoginActivity.
     *
     * @return true if request has been made
     */
    private boolean requestForLoginIfNotLogged() {
        boolean requested = false;
        // The reserve click is logged under the current screen name before the dialog changes it.
        if (!User.getInstance(mActivity).isUserLogged()) {
            YaapTagManager.getInstance().sendButtonClick(mActivity,
                    YaapTagManager.offer_button_reserve_campaign, ((TagActionBarActivity) mActivity).getScreenName());

            // We keep current name in order to restore it after user action
            final String oldScreenName = ((TagActionBarActivity) mActivity).getScreenName();
            final String screenName = getDialogScreenName(YaapTagManager.offer_reserve_dialog_login_screenName);
            View.OnClickListener listenerCancel = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    YaapTagManager.getInstance().sendButtonClick(mActivity,
                            YaapTagManager.offer_button_reserve_campaign_cancel_login, ((TagActionBarActivity) mActivity).getScreenName());
                    ((TagActionBarActivity) mActivity).setScreenName(oldScreenName);
                    mDialog.dismiss();
                    mDialog = null;
                }
            };

            View.OnClickListener listenerAccept = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    YaapTagManager.getInstance().sendButtonClick(mActivity,
                            YaapTagManager.offer_button_reserve_campaign_login, ((TagActionBarActivity) mActivity).getScreenName());
                    ((TagActionBarActivity) mActivity).setScreenName(oldScreenName);
                    mDialog.dismiss();
                    mDialog = null;
                    // Parked on the current activity's intent so that postProcess can replay the
                    // reserve after LoginActivity finishes.
                    mActivity.getIntent().putExtra("reserve_offer", mOffer);
                    mActivity.getIntent().putExtra("reserve_offer_store", mStore);

                    Intent intent = new Intent(mActivity, LoginActivity.class);
                    mActivity.startActivity(intent);
                }
            };
            mDialog = Utils.showDialog2Buttons(mActivity, null,
                    R.string.request_login_for_discount,
                    R.string.button_access, R.string.button_cancel,
                    new View.OnClickListener[]{listenerAccept, listenerCancel});
            ((TagActionBarActivity) mActivity).setScreenName(screenName);
            requested = true;
        }
        return requested;
    }

    /**
     * Show a dialog if the user does not have a credit card
     * If the user accept it, starts the CreditCardAdd activity.
     *
     * @return true if request has been made
     */
    private boolean requestForAddCard() {
        boolean requested = false;
        if (!User.getInstance(mActivity).hasCards()) {
            YaapTagManager.getInstance().sendButtonClick(mActivity,
                    YaapTagManager.offer_button_reserve_campaign, ((TagActionBarActivity) mActivity).getScreenName());
            // We keep current name in order to restore it after user action
            final String oldScreenName = ((TagActionBarActivity) mActivity).getScreenName();
            final String screenName = getDialogScreenName(YaapTagManager.offer_reserve_dialog_add_card_screenName);

            View.OnClickListener listenerCancel = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    YaapTagManager.getInstance().sendButtonClick(mActivity,
                            YaapTagManager.offer_button_reserve_campaign_cancel_add_card, ((TagActionBarActivity) mActivity).getScreenName());
                    ((TagActionBarActivity) mActivity).setScreenName(oldScreenName);
                    mDialog.dismiss();
                    mDialog = null;
                }
            };

            View.OnClickListener listenerAccept = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    YaapTagManager.getInstance().sendButtonClick(mActivity,
                            YaapTagManager.offer_button_reserve_campaign_add_card, ((TagActionBarActivity) mActivity).getScreenName());
                    ((TagActionBarActivity) mActivity).setScreenName(oldScreenName);
                    mDialog.dismiss();
                    mDialog = null;
                    mActivity.getIntent().putExtra("reserve_offer", mOffer);
                    mActivity.getIntent().putExtra("reserve_offer_store", mStore);
                    // Marks this pending reserve as waiting for a card, so postProcess drops it if
                    // the user returns without one.
                    mActivity.getIntent().putExtra("reserve_offer_with_card", true);

                    Bundle bundle = new Bundle();
                    // Flag passed in the extras that CreditCardAdd receives.
                    bundle.putBoolean("credit_card_fragment", true);
                    Intent intent = new Intent(mActivity, CreditCardAdd.class);
                    intent.putExtras(bundle);
                    mActivity.startActivity(intent);
                }
            };
            mDialog = Utils.showDialog2Buttons(mActivity, null,
                    R.string.request_add_card_for_discount,
                    R.string.button_add_card, R.string.button_cancel,
                    new View.OnClickListener[]{listenerAccept, listenerCancel});
            ((TagActionBarActivity) mActivity).setScreenName(screenName);
            requested = true;
        }
        return requested;
    }

    /**
     * Fills the offer, category and shop placeholders, writing the literal "null" when the
     * category or shop id is missing. mStore and mOffer must already be set.
     */
    private String getDialogScreenName(String screenName) {
        String categoryId = "null";
        if (mStore.getCategory() != null) {
            categoryId = mStore.getCategory().getIdentifier();
        }
        screenName = screenName.replace("{offerId}", mOffer.getIdentifier());
        screenName = screenName.replace("{categoryId}", categoryId);
        screenName = screenName.replace("{shopId}", mStore.getIdStore() == null ? "null" : mStore.getIdStore());
        return screenName;
    }

    /**
     * Picks the reserve or unreserve button name from isReserveEvent; the error text is put into
     * the {error} placeholder only on failure.
     */
    private void reportBI(boolean resultOk, boolean isReserveEvent, String error) {
        String offerId = mOffer.getIdentifier();
        String buttonName;
        String screenName = ((TagActionBarActivity) mActivity).getScreenName();
        String responseString = null;
        if (isReserveEvent) {
            buttonName = YaapTagManager.offer_button_reserve;
            if (resultOk) {
                responseString = YaapTagManager.offer_reserve_response_ok.replace("{offerId}", offerId);
            } else {
                responseString = YaapTagManager.offer_reserve_response_nok.replace("{offerId}", offerId);
                responseString = responseString.replace("{error}", error);
            }
        } else {
            buttonName = YaapTagManager.offer_button_unreserve;
            if (resultOk) {
                responseString = YaapTagManager.offer_reserve_response_ok.replace("{offerId}", offerId);
            } else {
                responseString = YaapTagManager.offer_reserve_response_nok.replace("{offerId}", offerId);
                responseString = responseString.replace("{error}", error);
            }
        }
        YaapTagManager.getInstance().sendServerResponse(mActivity, buttonName, screenName, responseString);
    }

    public void postProcess() {
        ListOffer offer;
        ListStore store;
        boolean reserveWithCard;
        Bundle extras = mActivity.getIntent().getExtras();
        if (extras != null) {
            offer = (ListOffer) extras.getSerializable("reserve_offer");
            store = (ListStore) extras.getSerializable("reserve_offer_store");
            // getBoolean gives false when the key is missing, so a reserve parked by the login
            // dialog skips the card check below.
            reserveWithCard = extras.getBoolean("reserve_offer_with_card");

            // Removes the extras from intent to avoid perform again this coupon reserve
            mActivity.getIntent().removeExtra("reserve_offer");
            mActivity.getIntent().removeExtra("reserve_offer_store");
            mActivity.getIntent().removeExtra("reserve_offer_with_card");

            // A null offer means no reserve was pending, so nothing happens.
            if (offer != null) {
                User user = User.getInstance(null);
                if (!user.isUserLogged()) {
                    Log.i(TAG, "Reserve coupon requested but user not logged");
                    return;
                }

                if (reserveWithCard && !user.hasCards()) {
                    Log.i(TAG, "Reserve coupon requested but user has not added a credit card");
                    return;
                }
                // reserve runs its login and card checks again, so a state that changed since
                // these checks would bring back the matching dialog.
                reserve(offer, store);
            }
        }
    }
}
