package com.lorberix.client.android.tefspaincommon.model;

import android.text.TextUtils;

import com.lorberix.client.android.tefspaincommon.offers.AddressFormatter;
import com.lorberix.client.android.tefspaincommon.offers.OfferFormatter;
import com.lorberix.mrs.client.sdk.offer.models.MclOfferInfo;
import com.lorberix.mrs.client.sdk.offer.models.MclOfferPropositionEnum;
import com.lorberix.mrs.client.sdk.offer.models.MclPrice;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;

/**
 * An offer with its discount and prices: what the offer detail shows as the discount ("20 %",
 * "5 €") or the price matrix of an offer to buy.
 */
public class DiscountOffer extends Offer {

    private static final long serialVersionUID = 1L;

    public DiscountOffer(MclOfferInfo info) {
        super(info);
    }

    /** AMOUNT_DISCOUNT, PERCENT_DISCOUNT, FREE_GIFT or CASHBACK (null when the server sent none). */
    public MclOfferPropositionEnum getProposition() {
        return getOfferInfo().getOfferProposition();
    }

    /** What the offer costs: the voucher's price, else the discounted product price (or null). */
    public Double getPrice() {
        MclPrice price = getOfferInfo().getVoucherPrice();
        if (price == null || price.getValue() == null) {
            price = getOfferInfo().getProductDiscountPrice();
        }
        return price == null ? null : price.getValue();
    }

    /** The product's price before the offer (or null). */
    public Double getOriginalPrice() {
        MclPrice price = getOfferInfo().getProductOriginalPrice();
        return price == null ? null : price.getValue();
    }

    /** The currency code of the offer's amounts ("EUR" when none is named). */
    public String getCurrency() {
        MclOfferInfo info = getOfferInfo();
        for (MclPrice price : new MclPrice[] {info.getVoucherPrice(), info.getProductDiscountPrice(),
                info.getProductOriginalPrice(), info.getOfferDiscountAmount()}) {
            if (price != null && !TextUtils.isEmpty(price.getCurrency())) {
                return price.getCurrency();
            }
        }
        return "EUR";
    }

    /**
     * The discount as the offer detail shows it: the price of an offer to buy ("40,00 €"), the
     * amount off ("5 €", "5,50 €"), the percentage ("20 %") or the gift.
     */
    public CharSequence getDiscountText(com.lorberix.client.android.tefspaincommon.offers.OfferType type) {
        MclOfferInfo info = getOfferInfo();
        if (type == null) {
            type = com.lorberix.client.android.tefspaincommon.offers.OfferType.fromOffer(this);
        }
        switch (type) {
            case TYPE_F:
                return AddressFormatter.formatMoney(getPrice(), getCurrency());
            case TYPE_E_DISCOUNT_AMOUNT: {
                MclPrice amount = info.getOfferDiscountAmount();
                if (amount == null || amount.getValue() == null) {
                    return nonEmpty(getTitle());
                }
                return shortNumber(amount.getValue()) + " "
                        + AddressFormatter.currencySymbol(amount.getCurrency());
            }
            case TYPE_E_DISCOUNT_PERCENT: {
                Double percent = info.getOfferDiscountPercent();
                if (percent == null) {
                    return nonEmpty(getTitle());
                }
                return shortNumber(percent) + " %";
            }
            case TYPE_E_FREE_GIFT:
            default:
                String gift = info.getAssociatedProduct();
                return nonEmpty(TextUtils.isEmpty(gift) ? getTitle() : gift);
        }
    }

    /** "5" for a whole number, "5,50" otherwise. */
    private static String shortNumber(double value) {
        DecimalFormatSymbols symbols = new DecimalFormatSymbols(OfferFormatter.SPAIN);
        if (value == Math.rint(value)) {
            return new DecimalFormat("#,##0", symbols).format(value);
        }
        return new DecimalFormat("#,##0.00", symbols).format(value);
    }

    private static String nonEmpty(String text) {
        return text == null ? "" : text;
    }
}
