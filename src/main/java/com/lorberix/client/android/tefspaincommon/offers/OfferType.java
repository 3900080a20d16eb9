package com.lorberix.client.android.tefspaincommon.offers;

import com.lorberix.client.android.tefspaincommon.model.DiscountOffer;
import com.lorberix.mrs.client.sdk.offer.models.MclOfferPropositionEnum;

/**
 * How the offer detail shows an offer: an offer to buy (its price matrix), or a discount of an
 * amount, of a percentage, or a gift.
 */
public enum OfferType {
    TYPE_F,
    TYPE_E_DISCOUNT_AMOUNT,
    TYPE_E_DISCOUNT_PERCENT,
    TYPE_E_FREE_GIFT;

    /**
     * TYPE_F for an offer to buy; otherwise from the proposition (a cashback is an amount). Without
     * a proposition, the discount the offer carries decides, and an offer with none is a gift.
     */
    public static OfferType fromOffer(DiscountOffer offer) {
        if (offer.getType() == com.lorberix.client.android.tefspaincommon.model.OfferType.TYPE_F) {
            return TYPE_F;
        }
        MclOfferPropositionEnum proposition = offer.getProposition();
        String value = proposition == null ? null : proposition.getOfferPropositionEnum();
        if (MclOfferPropositionEnum.PERCENT_DISCOUNT.getOfferPropositionEnum().equals(value)) {
            return TYPE_E_DISCOUNT_PERCENT;
        }
        if (MclOfferPropositionEnum.AMOUNT_DISCOUNT.getOfferPropositionEnum().equals(value)
                || MclOfferPropositionEnum.CASHBACK.getOfferPropositionEnum().equals(value)) {
            return TYPE_E_DISCOUNT_AMOUNT;
        }
        if (MclOfferPropositionEnum.FREE_GIFT.getOfferPropositionEnum().equals(value)) {
            return TYPE_E_FREE_GIFT;
        }
        if (offer.getOfferInfo().getOfferDiscountPercent() != null) {
            return TYPE_E_DISCOUNT_PERCENT;
        }
        if (offer.getOfferInfo().getOfferDiscountAmount() != null) {
            return TYPE_E_DISCOUNT_AMOUNT;
        }
        return TYPE_E_FREE_GIFT;
    }
}
