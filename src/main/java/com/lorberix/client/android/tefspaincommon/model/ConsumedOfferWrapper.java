package com.lorberix.client.android.tefspaincommon.model;

import com.lorberix.client.android.tefspaincommon.offers.OfferFormatter;
import com.lorberix.mrs.client.android.sdk.common.generated.MclException;
import com.lorberix.mrs.client.sdk.offer.models.MclConsumedOfferSummary;
import com.lorberix.mrs.client.sdk.offer.models.MclOfferQualificationEnum;
import com.lorberix.mrs.client.sdk.offer.models.MclRedemptionStateEnum;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Date;

/**
 * An offer together with what the user has done with it (MclConsumedOfferSummary: vouchers bought,
 * the last redemption state, accumulation, eligibility). The offer is the summary's offer item.
 */
public class ConsumedOfferWrapper extends DiscountOffer {

    private static final long serialVersionUID = 1L;

    private transient MclConsumedOfferSummary summary;
    /** A favourite add or remove is on its way. */
    private boolean pending;

    public ConsumedOfferWrapper(MclConsumedOfferSummary summary) {
        super(summary == null ? null : summary.getOfferItem());
        this.summary = summary != null ? summary : new MclConsumedOfferSummary();
    }

    /** The server's summary (never null). */
    public MclConsumedOfferSummary getSummary() {
        return summary;
    }

    /** The offer's code, as the purchase screens know it. */
    public String getRetailerOfferId() {
        return getOfferId();
    }

    /** The reference of the purchase: the offer's code. */
    public String getReference() {
        return getOfferId();
    }

    /** The code of the user's voucher or redemption of the offer (or null). */
    public String getRedemptionItemCode() {
        return summary.getRedemptionItemCode();
    }

    /** READY, REDEEMED, CANCELLED or EXPIRED; null when nothing was bought or redeemed yet. */
    public MclRedemptionStateEnum getStatus() {
        return summary.getLastRedemptionState();
    }

    /** The last voucher is ready to be used and still within its validity. */
    public boolean isActive() {
        if (!is(getStatus(), MclRedemptionStateEnum.READY)) {
            return false;
        }
        Date validTill = OfferFormatter.parseDate(summary.getValidTill());
        return validTill == null || validTill.after(new Date());
    }

    /** An offer to buy with a price, not ended, that the user may still buy. */
    public boolean isPayable() {
        return isPrepaid() && getPrice() != null && !isExpired()
                && !Boolean.FALSE.equals(summary.getIsEligible());
    }

    /** The offer has ended, or the user's voucher has expired. */
    @Override
    public boolean isExpired() {
        return super.isExpired() || is(getStatus(), MclRedemptionStateEnum.EXPIRED);
    }

    /** Bought in advance (type F). */
    public boolean isPrepaid() {
        return getType() == OfferType.TYPE_F;
    }

    /** A discount applied by itself when paying with the card (no accumulation to reach). */
    public boolean isAutoApplied() {
        MclOfferQualificationEnum q = getOfferInfo().getOfferQualification();
        return !isPrepaid() && (q == null || is(q, MclOfferQualificationEnum.NONE)
                || is(q, MclOfferQualificationEnum.TRANSACTION_AMOUNT));
    }

    /** A discount earned by spending an amount or a number of visits. */
    public boolean isRecharge() {
        MclOfferQualificationEnum q = getOfferInfo().getOfferQualification();
        return !isPrepaid() && (is(q, MclOfferQualificationEnum.SPEND_AMOUNT_ACCUMULATION)
                || is(q, MclOfferQualificationEnum.SPEND_VISITS_ACCUMULATION));
    }

    /** A discount earned by buying a number of items. */
    public boolean isPromo() {
        MclOfferQualificationEnum q = getOfferInfo().getOfferQualification();
        return !isPrepaid() && (is(q, MclOfferQualificationEnum.ITEM_ACCUMULATION)
                || is(q, MclOfferQualificationEnum.PURCHASE_ITEM_COUNT)
                || is(q, MclOfferQualificationEnum.PURCHASE_ITEM_TYPE));
    }

    public void setPending(boolean pending) {
        this.pending = pending;
    }

    private static boolean is(MclRedemptionStateEnum state, MclRedemptionStateEnum expected) {
        return state != null && expected.getRedemptionStateEnum().equals(state.getRedemptionStateEnum());
    }

    private static boolean is(MclOfferQualificationEnum q, MclOfferQualificationEnum expected) {
        return q != null && expected.getOfferQualificationEnum().equals(q.getOfferQualificationEnum());
    }

    private void writeObject(ObjectOutputStream out) throws IOException {
        out.defaultWriteObject();
        out.writeObject(toJson(summary));
    }

    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        in.defaultReadObject();
        String json = (String) in.readObject();
        MclConsumedOfferSummary read = null;
        try {
            read = json == null ? null : MclConsumedOfferSummary.fromJson(json);
        } catch (MclException e) {
            read = null;
        }
        summary = read != null ? read : new MclConsumedOfferSummary();
    }
}
