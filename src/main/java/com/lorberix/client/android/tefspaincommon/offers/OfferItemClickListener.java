package com.lorberix.client.android.tefspaincommon.offers;

import android.view.View;
import android.widget.AdapterView;

import com.lorberix.client.android.tefspaincommon.callbacks.ActivityCallbacks;
import com.lorberix.client.android.tefspaincommon.model.Offer;

/**
 * Opens the offer of the tapped row of an offer list (headers and other rows are ignored).
 */
public class OfferItemClickListener implements AdapterView.OnItemClickListener {

    private final ActivityCallbacks callbacks;

    public OfferItemClickListener(ActivityCallbacks callbacks) {
        this.callbacks = callbacks;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Object item = parent.getItemAtPosition(position);
        if (item instanceof Offer && callbacks != null) {
            callbacks.openOffer(((Offer) item).getOfferId());
        }
    }
}
