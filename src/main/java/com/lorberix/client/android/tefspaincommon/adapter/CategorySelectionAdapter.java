/*
 * Keeps two maps keyed by category code. The first holds the user's categories as they arrived and
 * is never changed after construction. The second is the current choice, which toggle edits and
 * getSelectedCategories exposes. Unticking and then ticking a category takes its original object
 * back from the first map; only a code never chosen gets a new MclConsumerCategory. Rows are built
 * in code as a name plus a check box, and every tap goes through toggle, which updates the map and
 * the item's selected flag before redrawing.
 */
package com.lorberix.client.android.tefspaincommon.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorberix.client.android.tefspaincommon.R;
import com.lorberix.client.android.tefspaincommon.category.CategoryDataSource;
import com.lorberix.client.android.tefspaincommon.category.CategoryItem;
import com.lorberix.mrs.client.sdk.commerce.models.MclConsumerCategory;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Choosing the categories of interest: every category with a check box, those the user has chosen
 * ticked; tapping a row ticks or unticks it. A category chosen before keeps its MclConsumerCategory
 * (with its version); a new one is sent with its code alone.
 */
public class CategorySelectionAdapter extends BaseAdapter {

    private final Context context;
    private final List<CategoryItem> items;
    /**
     * The categories as received, by code; only toggle reads it, to restore an original object.
     */
    private final Map<String, MclConsumerCategory> chosen = new LinkedHashMap<String, MclConsumerCategory>();
    /**
     * The current choice. LinkedHashMap keeps insertion order, so a category that is unticked and
     * ticked again moves to the end.
     */
    private final Map<String, MclConsumerCategory> selected = new LinkedHashMap<String, MclConsumerCategory>();

    public CategorySelectionAdapter(Context context, MclConsumerCategory[] consumerCategories) {
        this.context = context;
        // A new list, so the codes appended below are not added to the data source's own list.
        this.items = new ArrayList<CategoryItem>(new CategoryDataSource(context).getItems());
        if (consumerCategories != null) {
            for (MclConsumerCategory category : consumerCategories) {
                // Entries with no code are skipped because they cannot be keyed. If a code
                // repeats, the later object replaces the earlier one in both maps, and find stops
                // a second row from being added.
                if (category == null || category.getCategoryCode() == null) {
                    continue;
                }
                chosen.put(category.getCategoryCode(), category);
                selected.put(category.getCategoryCode(), category);
                if (find(category.getCategoryCode()) == null) {
                    // a category the app does not name stays listed under its code
                    items.add(new CategoryItem(category.getCategoryCode(), category.getCategoryCode()));
                }
            }
        }
        // Runs after the unknown codes are appended, so their rows start ticked as well.
        for (CategoryItem item : items) {
            item.setSelected(selected.containsKey(item.getCode()));
        }
    }

    /** The chosen categories by code, in the order they were chosen. */
    public Map<String, MclConsumerCategory> getSelectedCategories() {
        // Returns the live map, not a copy, so later toggles change what a caller holds.
        return selected;
    }

    /** Ticks or unticks the category of the row. */
    public void toggle(int position) {
        CategoryItem item = items.get(position);
        if (selected.containsKey(item.getCode())) {
            selected.remove(item.getCode());
            item.setSelected(false);
        } else {
            // Example: a code that arrived with its version and was then unticked is found here
            // and put back unchanged; a code ticked for the first time gets a bare object with
            // only its code set.
            MclConsumerCategory category = chosen.get(item.getCode());
            if (category == null) {
                category = new MclConsumerCategory();
                category.setCategoryCode(item.getCode());
            }
            selected.put(item.getCode(), category);
            item.setSelected(true);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        LinearLayout row;
        TextView name;
        CheckBox check;
        // A tag holding a CheckBox marks a row built below; any other recycled view is rebuilt.
        if (convertView instanceof LinearLayout && convertView.getTag() instanceof CheckBox) {
            row = (LinearLayout) convertView;
            check = (CheckBox) row.getTag();
            name = (TextView) row.getChildAt(0);
        } else {
            row = new LinearLayout(context);
            row.setOrientation(LinearLayout.HORIZONTAL);
            row.setGravity(Gravity.CENTER_VERTICAL);
            int padding = context.getResources().getDimensionPixelSize(R.dimen.spacer_medium);
            row.setPadding(padding, padding, padding, padding);
            row.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            name = new TextView(context);
            name.setTextColor(context.getResources().getColor(R.color.tef_text));
            row.addView(name, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
            check = new CheckBox(context);
            // Not focusable or clickable, so taps fall through to the row listener and go through
            // toggle; otherwise the box could change without the maps.
            check.setFocusable(false);
            check.setClickable(false);
            row.addView(check, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            row.setTag(check);
        }
        CategoryItem item = items.get(position);
        name.setText(item.getName());
        check.setChecked(item.isSelected());
        // Rebound on each call, since a recycled row may now show a different position.
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggle(position);
            }
        });
        return row;
    }

    /**
     * Linear search by code; the code must not be null, which the constructor checks before
     * calling.
     */
    private CategoryItem find(String code) {
        for (CategoryItem item : items) {
            if (code.equals(item.getCode())) {
                return item;
            }
        }
        return null;
    }
}
