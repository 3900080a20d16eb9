package com.lorberix.client.android.tefspaincommon.offers;

import android.content.res.Resources;

import com.lorberix.client.android.tefspaincommon.R;
import com.lorberix.client.android.tefspaincommon.model.FilterItem;
import com.lorberix.client.android.tefspaincommon.model.OfferCategory;
import com.lorberix.mrs.client.sdk.commerce.models.MclConsumerCategories;
import com.lorberix.mrs.client.sdk.offer.models.MclItemSummary;

import java.util.ArrayList;
import java.util.List;

/**
 * The entries of the category filter: all categories, the user's interests (when they have
 * chosen some), then each category, with the number of offers the search found in it.
 */
public class CategoryOptions {

    private final MclConsumerCategories consumerCategories;

    /** @param consumerCategories the user's interests, or null when unknown (a guest) */
    public CategoryOptions(MclConsumerCategories consumerCategories) {
        this.consumerCategories = consumerCategories;
    }

    /** The user has chosen categories of interest. */
    public boolean hasUserCategories() {
        return consumerCategories != null && consumerCategories.getConsumerCategories() != null
                && consumerCategories.getConsumerCategories().length > 0;
    }

    public List<FilterItem> buildItems(Resources resources, MclItemSummary categorySummary) {
        List<FilterItem> items = new ArrayList<FilterItem>();
        for (OfferCategory category : OfferCategory.values()) {
            if (category == OfferCategory.MY_CATEGORIES && !hasUserCategories()) {
                continue;
            }
            String label = category.getLabel(resources);
            Integer count = category.isCategory() ? AreaOptions.countOf(categorySummary, category.getCode()) : null;
            if (count != null) {
                label = resources.getString(R.string.filter_with_count, label, count);
            }
            items.add(new FilterItem(category.getCode(), label));
        }
        return items;
    }

    /** The position of the category's entry (null is all categories), or -1. */
    public int indexOf(List<FilterItem> items, String code) {
        if (items == null) {
            return -1;
        }
        for (int i = 0; i < items.size(); i++) {
            String value = items.get(i).getValue();
            if (code == null ? value == null : code.equals(value)) {
                return i;
            }
        }
        return -1;
    }
}
