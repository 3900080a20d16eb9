package com.lorberix.client.android.tefspaincommon.helpers;

import com.lorberix.client.android.tefspaincommon.model.DiscountOffer;
import com.lorberix.mrs.client.sdk.offer.models.MclOfferInfo;

/**
 * An offer made from a bare MclOfferInfo (for example the offer of a redeemable item), so that it
 * can be shown in an OfferView and have its picture loaded.
 */
public class OfferInfoWrapper extends DiscountOffer {

    private static final long serialVersionUID = 1L;

    public OfferInfoWrapper(MclOfferInfo info) {
        super(info);
    }
}
