package com.lorberix.client.android.tefspaincommon.callbacks;

import com.lorberix.client.android.tefspaincommon.navigation.Destination;

/**
 * The presenter (navigator) of a screen: what fragments and dialogs ask of their host when they
 * leave the current screen. {@code BaseFragment.getPresenter()} returns the host activity's
 * instance; the implementation is {@code activity.ActivityDelegateImpl}.
 */
public interface ActivityCallbacks {

    /** Opens a top-level screen. */
    void navigateTo(Destination destination);

    /** Opens the detail screen of an offer (the retailer offer id). */
    void openOffer(String offerId);

    /** Opens a merchant's screen: its offers and shops. */
    void openMerchant(String merchantId);

    /** Opens a shop's screen, the given offer being the one the user came from. */
    void openStore(String storeCode, String offerId);

    /** Opens a shop's screen. */
    void openStore(String storeCode);

    /** Starts the refund (return) of a purchased offer: the offer's id and the voucher code. */
    void returnPurchase(String offerId, String voucherCode);

    /** Opens the refund screen of a purchase listed on the cancel-account screen. */
    void showRefund(String retailerOfferCode, String redemptionCode);

    /** Shows a purchase that can no longer be refunded (its purchased-offer screen). */
    void showRefundUnavailable(String retailerOfferCode, String redemptionCode);

    /** Starts the app again from its launcher screen, dropping every screen open. */
    void restart();

    /** The user gave up the current screen's task (the screen finishes itself afterwards). */
    void cancel();

    /** Opens a history entry: a purchase (voucher) or another redeemed offer. */
    void select(String offerId, boolean isPurchase);

    /**
     * Switches the offers screen between its list and its map.
     *
     * @param fromList true when the caller believes the list is showing (the map is then shown)
     */
    void showMap(boolean fromList);

    /** The user closed the confirmation of a successful purchase. */
    void onPaymentConfirmed(String reference, String note);
}
