package com.lorberix.client.android.tefspaincommon.offers;

import android.text.TextUtils;

import com.lorberix.client.android.tefspaincommon.model.FilterItem;
import com.lorberix.mrs.client.sdk.commerce.models.MclArea;
import com.lorberix.mrs.client.sdk.commerce.models.MclAreas;
import com.lorberix.mrs.client.sdk.offer.models.MclItemSummary;
import com.lorberix.mrs.client.sdk.offer.models.MclSummaryItem;

import java.util.ArrayList;
import java.util.List;

/**
 * The entries of the area filter: the areas the server knows, with the number of offers the search
 * found in each ("Madrid (5)").
 */
public class AreaOptions {

    private final MclArea[] areas;

    public AreaOptions(MclAreas areas) {
        this.areas = areas == null || areas.getAreas() == null ? new MclArea[0] : areas.getAreas();
    }

    /** One entry per area, in the server's order (a list the caller may add to). */
    public List<FilterItem> buildItems(MclItemSummary areaSummary) {
        List<FilterItem> items = new ArrayList<FilterItem>();
        for (MclArea area : areas) {
            if (area == null || area.getAreaCode() == null) {
                continue;
            }
            String name = TextUtils.isEmpty(area.getAreaName()) ? area.getAreaCode() : area.getAreaName();
            Integer count = countOf(areaSummary, area.getAreaCode());
            items.add(new FilterItem(area.getAreaCode(), count == null ? name : name + " (" + count + ")"));
        }
        return items;
    }

    /** The position of the area's entry, or -1. */
    public int indexOf(List<FilterItem> items, CharSequence areaCode) {
        if (items == null || areaCode == null) {
            return -1;
        }
        String code = areaCode.toString();
        for (int i = 0; i < items.size(); i++) {
            if (code.equals(items.get(i).getValue())) {
                return i;
            }
        }
        return -1;
    }

    static Integer countOf(MclItemSummary summary, String name) {
        if (summary == null || summary.getSummaryItem() == null) {
            return null;
        }
        for (MclSummaryItem item : summary.getSummaryItem()) {
            if (item != null && name.equals(item.getItemName())) {
                return item.getItemCount();
            }
        }
        return null;
    }
}
