package com.lorberix.client.android.tefspaincommon.offers;

import com.lorberix.mrs.client.sdk.offer.models.MclRedemptionStateEnum;

/**
 * Checks on the state of the user's offer.
 */
public final class OfferHelper {

    private OfferHelper() {
    }

    /** The user's voucher of the offer has expired, so the offer detail offers nothing more. */
    public static boolean isUnavailable(MclRedemptionStateEnum status) {
        return status != null
                && MclRedemptionStateEnum.EXPIRED.getRedemptionStateEnum().equals(status.getRedemptionStateEnum());
    }
}
