/*
 * Shows the purchase date and the last redemption state of a consumed offer in a bar inflated into
 * this view. applyResources builds the DateFormatter that bindOffer uses for every text, so
 * bindOffer must run only after textFormatter has been set. The caller passes the offer wrapper
 * and its redeemable items. The items choose which date is shown and, for a cancelled offer,
 * supply the reference number.
 */
package com.lorberix.client.android.tefspaincommon.offers;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.TextView;

import com.lorberix.client.android.tefspaincommon.history.DateFormatter;
import com.lorberix.mrs.client.sdk.offer.models.MclConsumedOfferSummary;
import com.lorberix.mrs.client.sdk.offer.models.MclRedeemableItemDetails;
import com.lorberix.mrs.client.sdk.offer.models.MclRedemptionStateEnum;

import com.lorberix.client.android.tefspaincommon.model.ConsumedOfferWrapper;
import com.lorberix.client.android.tefspaincommon.R;

public class PurchasedOfferBottomView extends OfferDetailBottomView {

    /**
     * Set only in applyResources and null until then, so a bindOffer call before that point would
     * fail on its first format call.
     */
    DateFormatter textFormatter;

    public PurchasedOfferBottomView(Context context) {
        this(context, null);
    }

    public PurchasedOfferBottomView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void applyResources(Resources res) {
        textFormatter = new DateFormatter(res);
    }

    @Override
    protected void inflateLayout(LayoutInflater inflater) {
        // Attaches the bar's layout to this view itself, which is why the findViewById calls in
        // bindOffer can find its text views.
        inflater.inflate(R.layout.purchased_offer_redeemed_bar, this, true);
    }

    /**
     * items must not be null because its length is read. An empty array falls back to the last
     * transaction date and shows no reference number.
     */
    public void bindOffer(ConsumedOfferWrapper wrapper, MclRedeemableItemDetails[] items) {
        MclConsumedOfferSummary offer = wrapper.getSummary();
        MclRedemptionStateEnum lastRedemption = offer.getLastRedemptionState();

        final TextView tvPurchaseDate = (TextView) findViewById(R.id.tv_purchase_date);
        final TextView tvRedeemed = (TextView) findViewById(R.id.tv_redeemed);

        // use the first item's start date if there is one, else the last transaction date
        if (items.length > 0) {
            tvPurchaseDate.setText(textFormatter.formatDate(items[0].getValidFrom(), true));
        } else {
            tvPurchaseDate.setText(textFormatter.formatDate(wrapper.getSummary().getLastTransactionDate(), false));
        }
        // With no redemption state the redeemed line is hidden. Each known state picks its own
        // formatter text, and any other state clears the text.
        if (lastRedemption == null) {
            tvRedeemed.setVisibility(GONE);
        } else if (MclRedemptionStateEnum.REDEEMED == lastRedemption) {
            tvRedeemed.setText(textFormatter.getRedeemedText(offer));
        } else if (MclRedemptionStateEnum.EXPIRED == lastRedemption) {
            tvRedeemed.setText(textFormatter.getExpiredText(offer));
        } else if (MclRedemptionStateEnum.CANCELLED == lastRedemption) {
            tvRedeemed.setCompoundDrawablesWithIntrinsicBounds(
                    tvRedeemed.getContext().getResources().getDrawable(R.drawable.ic_refund),
                    null, null, null);
            tvRedeemed.setText(textFormatter.getCancelledText(offer));
            // the reference number is taken from the last item
            if (items.length != 0) {
                // Example: with three items the reference comes from items[2], while items[0]
                // supplies the purchase date above.
                MclRedeemableItemDetails item = items[items.length - 1];
                TextView tvRefNumber = (TextView) findViewById(R.id.tv_ref_number);
                tvRefNumber.setText(textFormatter.getReferenceText(item.getRedemptionCodeValue()));
            }
        } else if (MclRedemptionStateEnum.READY == lastRedemption) {
            tvRedeemed.setText(textFormatter.getReadyText(offer));
        } else {
            tvRedeemed.setText("");
        }
    }
}
