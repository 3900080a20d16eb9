package com.lorberix.client.android.tefspaincommon.history;

import android.content.Context;

import com.lorberix.mrs.client.sdk.offer.models.MclConsumedOfferSummary;

import java.util.List;

/**
 * The history of the discounts enjoyed: as the purchases' rows, with what each offer saved the user
 * as the third line ("Has ahorrado 9,00 € · Usada 2 veces").
 */
public class OtherOffersAdapter extends PurchasesAdapter {

    private final AmountFormatter amountFormatter;

    public OtherOffersAdapter(Context context, List<MclConsumedOfferSummary> items) {
        super(context, items);
        this.amountFormatter = new AmountFormatter(context.getResources());
    }

    @Override
    protected CharSequence getDetailText(MclConsumedOfferSummary summary) {
        return amountFormatter.format(summary);
    }
}
