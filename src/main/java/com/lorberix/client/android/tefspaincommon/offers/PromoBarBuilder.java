/*
 * Builds the bottom bar for an offer earned by buying items. It gathers text lines from the
 * summary's item progress, its visit progress and its qualification count, and uses a single "will
 * be applied" line when none of them applies. AccumulatorBinder.bar then turns the lines into the
 * view.
 */
package com.lorberix.client.android.tefspaincommon.offers;

import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;

import com.lorberix.client.android.tefspaincommon.R;
import com.lorberix.mrs.client.sdk.offer.models.MclConsumedOfferSummary;

import java.util.ArrayList;
import java.util.List;

/**
 * The offer detail's bottom bar of an offer earned by buying items: the items bought so far and the
 * times it was earned.
 */
public class PromoBarBuilder {

    private final Resources resources;
    private final LayoutInflater inflater;

    public PromoBarBuilder(Resources resources, LayoutInflater inflater) {
        this.resources = resources;
        this.inflater = inflater;
    }

    public View build(MclConsumedOfferSummary summary) {
        List<CharSequence> lines = new ArrayList<CharSequence>();
        // Only the items text is shown here, not its remaining line; the visits progress below
        // adds both.
        AccumulatorBinder.Progress items = AccumulatorBinder.itemsProgress(resources, summary);
        if (items != null) {
            lines.add(items.text);
        }
        AccumulatorBinder.Progress visits = AccumulatorBinder.visitsProgress(resources, summary);
        if (visits != null) {
            lines.add(visits.text);
            lines.add(visits.remaining);
        }
        Integer times = summary.getNumberOfQualifications();
        // The count picks the plural form and is also its format argument, so 3 gives the
        // "qualified" plural with 3 filled in; null or 0 adds nothing.
        if (times != null && times > 0) {
            lines.add(resources.getQuantityString(R.plurals.accum_qualified, times, times));
        }
        if (lines.isEmpty()) {
            lines.add(resources.getString(R.string.offer_will_be_applied));
        }
        return AccumulatorBinder.bar(inflater, lines);
    }
}
