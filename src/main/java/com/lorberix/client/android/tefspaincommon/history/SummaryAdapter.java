/*
 * Joins several list adapters into one list in the order they were added. A combined position is
 * walked through the adapters, subtracting each one's count until it falls inside one, and the
 * call goes to that adapter with the local position. View types are shifted by the type counts of
 * the adapters before it, so a recycled view only goes back to the adapter that made it. One
 * shared observer, registered on each added adapter, passes their changes on to this adapter's own
 * observers.
 */
package com.lorberix.client.android.tefspaincommon.history;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Several list adapters one after the other in one list (the history summary: purchases, then
 * discounts). Positions, items and view types are passed to the adapter that owns them.
 */
public class SummaryAdapter extends BaseAdapter {

    private final List<ListAdapter> adapters = new ArrayList<ListAdapter>();
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            notifyDataSetChanged();
        }

        @Override
        public void onInvalidated() {
            notifyDataSetInvalidated();
        }
    };

    public SummaryAdapter() {
    }

    /** Adds an adapter after those added before. */
    public void addAdapter(ListAdapter adapter) {
        adapters.add(adapter);
        adapter.registerDataSetObserver(observer);
        // Tells the list that rows were added.
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        int count = 0;
        for (ListAdapter adapter : adapters) {
            count += adapter.getCount();
        }
        return count;
    }

    @Override
    public Object getItem(int position) {
        // For adapters of 3 and 5 rows, position 4 skips the first (4 - 3 = 1) and gives the
        // second adapter's item 1; a position past the end gives null.
        for (ListAdapter adapter : adapters) {
            if (position < adapter.getCount()) {
                return adapter.getItem(position);
            }
            position -= adapter.getCount();
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        // The id is the combined position, not the owning adapter's id.
        return position;
    }

    @Override
    public int getViewTypeCount() {
        int count = 0;
        for (ListAdapter adapter : adapters) {
            count += adapter.getViewTypeCount();
        }
        // At least 1, since a ListView needs one view type even when no adapter has been added.
        return Math.max(count, 1);
    }

    @Override
    public int getItemViewType(int position) {
        int typeOffset = 0;
        for (ListAdapter adapter : adapters) {
            if (position < adapter.getCount()) {
                int type = adapter.getItemViewType(position);
                // Negative types such as IGNORE_ITEM_VIEW_TYPE pass through unchanged. Otherwise,
                // with a first adapter of 2 types, type 0 of the second adapter becomes 2.
                return type < 0 ? type : typeOffset + type;
            }
            position -= adapter.getCount();
            typeOffset += adapter.getViewTypeCount();
        }
        return IGNORE_ITEM_VIEW_TYPE;
    }

    @Override
    public boolean areAllItemsEnabled() {
        // One adapter with a disabled item makes the list ask isEnabled for each position.
        for (ListAdapter adapter : adapters) {
            if (!adapter.areAllItemsEnabled()) {
                return false;
            }
        }
        return true;
    }

    @Override
    public boolean isEnabled(int position) {
        for (ListAdapter adapter : adapters) {
            if (position < adapter.getCount()) {
                return adapter.isEnabled(position);
            }
            position -= adapter.getCount();
        }
        // A position past the last row is disabled.
        return false;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        for (ListAdapter adapter : adapters) {
            if (position < adapter.getCount()) {
                // The convertView belongs to this adapter because the view types kept the
                // adapters' rows apart.
                return adapter.getView(position, convertView, parent);
            }
            position -= adapter.getCount();
        }
        // The message shows the position left after all counts are subtracted: with 8 rows in all,
        // position 9 gives "No row at 1".
        throw new IndexOutOfBoundsException("No row at " + position);
    }
}
