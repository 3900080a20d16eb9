package com.lorberix.client.android.tefspaincommon.model;

import com.lorberix.mrs.client.sdk.offer.models.MclItemSummary;
import com.lorberix.mrs.client.sdk.offer.models.MclSearchSummary;
import com.lorberix.mrs.client.sdk.offer.models.MclSummaryItem;

import java.util.HashMap;
import java.util.Map;

/**
 * How many offers a search found, in all and per category (the city screen's counts).
 */
public class OfferSummary {

    private final int offersCount;
    private final Map<String, Long> categoryCounts = new HashMap<String, Long>();

    public OfferSummary(MclSearchSummary summary) {
        offersCount = summary == null || summary.getItemCount() == null ? 0 : summary.getItemCount();
        if (summary != null) {
            fill(categoryCounts, summary.getCategorySummary());
        }
    }

    public int getOffersCount() {
        return offersCount;
    }

    /** The offers of the category (its code), or null when the summary does not name it. */
    public Long getCategoryCount(String category) {
        return categoryCounts.get(category);
    }

    private static void fill(Map<String, Long> counts, MclItemSummary items) {
        if (items == null || items.getSummaryItem() == null) {
            return;
        }
        for (MclSummaryItem item : items.getSummaryItem()) {
            if (item != null && item.getItemName() != null) {
                long count = item.getItemCount() == null ? 0 : item.getItemCount();
                Long before = counts.get(item.getItemName());
                counts.put(item.getItemName(), before == null ? count : before + count);
            }
        }
    }
}
