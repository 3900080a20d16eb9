/*
 * Makes list rows for consumed-offer summaries. getView reuses a given OfferView or makes a padded
 * one, binds a ConsumedOfferWrapper of the summary, and sets the third line from getDetailText,
 * which subclasses override. It then loads the thumbnail through ImageLoader and sets the row's
 * click handling from the listener held at that moment.
 */
package com.lorberix.client.android.tefspaincommon.history;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import com.lorberix.client.android.tefspaincommon.R;
import com.lorberix.client.android.tefspaincommon.adapters.ItemAdapter;
import com.lorberix.client.android.tefspaincommon.images.ImageLoader;
import com.lorberix.client.android.tefspaincommon.model.ConsumedOfferWrapper;
import com.lorberix.client.android.tefspaincommon.model.OfferType;
import com.lorberix.client.android.tefspaincommon.view.OfferView;
import com.lorberix.mrs.client.sdk.offer.models.MclConsumedOfferSummary;

import java.util.List;

/**
 * The history of the offers bought: each consumed offer as an OfferView whose third line is the
 * voucher's state ("Lista para canjear hasta el ..."). Tapping a row tells the listener which offer
 * it is and whether it was bought.
 */
public class PurchasesAdapter extends ItemAdapter<MclConsumedOfferSummary> {

    public interface Listener {
        /**
         * isPurchase is true when the wrapped offer's type is OfferType.TYPE_F.
         */
        void onItemSelected(String offerId, boolean isPurchase);
    }

    private final ImageLoader imageLoader;
    private final DateFormatter dateFormatter;
    private Listener listener;

    public PurchasesAdapter(Context context, List<MclConsumedOfferSummary> items) {
        super(context, items);
        this.imageLoader = new ImageLoader(context);
        this.dateFormatter = new DateFormatter(context.getResources());
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        OfferView row;
        // Only an OfferView is reused; any other convertView is ignored and a new row is built.
        if (convertView instanceof OfferView) {
            row = (OfferView) convertView;
        } else {
            row = new OfferView(context);
            int padding = context.getResources().getDimensionPixelSize(R.dimen.spacer_small);
            row.setPadding(padding, padding, padding, padding);
            // AbsListView layout params are the kind a ListView expects its rows to carry.
            row.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        MclConsumedOfferSummary summary = getItem(position);
        // Final so the click handler keeps the offer of this position even after the row is reused
        // for another one.
        final ConsumedOfferWrapper offer = new ConsumedOfferWrapper(summary);
        row.bind(offer);
        row.setDetailText(getDetailText(summary));
        imageLoader.load(row.getImageView(), offer);
        // The handler is set again on every bind, replacing the one left by the row's previous
        // position; a listener set later applies only to rows bound after it.
        if (listener != null) {
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The field is read again at click time, so a listener cleared after binding
                    // is not called.
                    if (listener != null) {
                        listener.onItemSelected(offer.getOfferId(), offer.getType() == OfferType.TYPE_F);
                    }
                }
            });
        } else {
            // Both are cleared because a reused row may still carry a handler, and setting one had
            // made it clickable.
            row.setOnClickListener(null);
            row.setClickable(false);
        }
        return row;
    }

    /** The row's third line: the purchase's state and date. */
    protected CharSequence getDetailText(MclConsumedOfferSummary summary) {
        return dateFormatter.getStateText(summary);
    }
}
