/*
 * Builds the bottom bar for an offer earned by spending. Amount progress, in the currency chosen
 * by currency, and visit progress each add a text line and a remaining line, amount first. A "will
 * be applied" line stands in when neither is present, and AccumulatorBinder.bar turns the lines
 * into the view.
 */
package com.lorberix.client.android.tefspaincommon.offers;

import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;

import com.lorberix.client.android.tefspaincommon.R;
import com.lorberix.mrs.client.sdk.offer.models.MclConsumedOfferSummary;
import com.lorberix.mrs.client.sdk.offer.models.MclPrice;

import java.util.ArrayList;
import java.util.List;

/**
 * The offer detail's bottom bar of an offer earned by spending (an amount or a number of visits):
 * how far the user has got and what is left ("Llevas 30,00 € de 50,00 €", "Te faltan 20,00 € para
 * conseguirla").
 */
public class RechargeBarBuilder {

    private final Resources resources;
    private final LayoutInflater inflater;

    public RechargeBarBuilder(Resources resources, LayoutInflater inflater) {
        this.resources = resources;
        this.inflater = inflater;
    }

    public View build(MclConsumedOfferSummary summary) {
        List<CharSequence> lines = new ArrayList<CharSequence>();
        AccumulatorBinder.Progress amount = AccumulatorBinder.amountProgress(resources, summary, currency(summary));
        AccumulatorBinder.Progress visits = AccumulatorBinder.visitsProgress(resources, summary);
        // The fixed order keeps the amount lines above the visits lines, and a null progress adds
        // no line.
        for (AccumulatorBinder.Progress progress : new AccumulatorBinder.Progress[] {amount, visits}) {
            if (progress != null) {
                lines.add(progress.text);
                lines.add(progress.remaining);
            }
        }
        if (lines.isEmpty()) {
            lines.add(resources.getString(R.string.offer_will_be_applied));
        }
        return AccumulatorBinder.bar(inflater, lines);
    }

    /**
     * Takes the currency of the value earned, else the currency stored on the offer item's
     * discount amount, else "EUR". For example, a summary with no earned value and no discount
     * amount gives "EUR".
     */
    private static String currency(MclConsumedOfferSummary summary) {
        MclPrice earned = summary.getValueEarned();
        if (earned != null && earned.getCurrency() != null) {
            return earned.getCurrency();
        }
        if (summary.getOfferItem() != null && summary.getOfferItem().getOfferDiscountAmount() != null) {
            return summary.getOfferItem().getOfferDiscountAmount().getCurrency();
        }
        return "EUR";
    }
}
