package com.lorberix.client.android.tefspaincommon.history;

import android.view.View;
import android.widget.AdapterView;

import com.lorberix.client.android.tefspaincommon.callbacks.ActivityCallbacks;
import com.lorberix.client.android.tefspaincommon.model.ConsumedOfferWrapper;
import com.lorberix.client.android.tefspaincommon.model.OfferType;
import com.lorberix.mrs.client.sdk.offer.models.MclOfferEnum;
import com.lorberix.mrs.client.sdk.offer.models.MclConsumedOfferSummary;

/**
 * Opens what the user taps in the history: a row of a history list selects its offer (its
 * transactions: bought or discount), and the offer at the top of a transactions screen opens the
 * offer's detail.
 */
public class HistoryItemClickListener implements AdapterView.OnItemClickListener, View.OnClickListener {

    private final ActivityCallbacks callbacks;
    private final ConsumedOfferWrapper offer;

    /** For the rows of a history list. */
    public HistoryItemClickListener(ActivityCallbacks callbacks) {
        this(callbacks, null);
    }

    /** For the offer shown at the top of its transactions. */
    public HistoryItemClickListener(ActivityCallbacks callbacks, ConsumedOfferWrapper offer) {
        this.callbacks = callbacks;
        this.offer = offer;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Object item = parent.getItemAtPosition(position);
        if (callbacks == null) {
            return;
        }
        if (item instanceof MclConsumedOfferSummary) {
            MclConsumedOfferSummary summary = (MclConsumedOfferSummary) item;
            if (summary.getOfferItem() != null) {
                MclOfferEnum type = summary.getOfferItem().getOfferType();
                boolean purchase = type != null && MclOfferEnum.TYPE_F.getOfferEnum().equals(type.getOfferEnum());
                callbacks.select(summary.getOfferItem().getRetailerOfferCode(), purchase);
            }
        } else if (item instanceof ConsumedOfferWrapper) {
            ConsumedOfferWrapper wrapper = (ConsumedOfferWrapper) item;
            callbacks.select(wrapper.getOfferId(), wrapper.getType() == OfferType.TYPE_F);
        }
    }

    @Override
    public void onClick(View view) {
        if (callbacks != null && offer != null && offer.getOfferId() != null) {
            callbacks.openOffer(offer.getOfferId());
        }
    }
}
