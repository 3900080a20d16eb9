/*
 * Fills rows of a store list. getView reuses convertView or inflates shop_item, then sets the
 * store name, the address joined with ", " and the distance through AddressFormatter. Item ids are
 * plain positions, so they change if the array is reordered.
 */
package com.lorberix.client.android.tefspaincommon.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lorberix.client.android.tefspaincommon.R;
import com.lorberix.client.android.tefspaincommon.offers.AddressFormatter;
import com.lorberix.mrs.client.sdk.commerce.models.MclRetailerStore;

/**
 * Stores as shop_item rows: name, address and distance. The items are the MclRetailerStores.
 */
public class StoreListAdapter extends BaseAdapter {

    private final Context context;
    private final MclRetailerStore[] stores;

    public StoreListAdapter(Context context, MclRetailerStore[] stores) {
        this.context = context;
        // A null array becomes an empty one, so getCount returns 0 instead of failing. A given
        // array is kept as it is, not copied, so changes to its elements show on the next getView.
        this.stores = stores == null ? new MclRetailerStore[0] : stores;
    }

    @Override
    public int getCount() {
        return stores.length;
    }

    @Override
    public Object getItem(int position) {
        return stores[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.shop_item, parent, false);
        MclRetailerStore store = stores[position];
        ((TextView) row.findViewById(R.id.tv_add_line_1)).setText(store.getStoreName());
        ((TextView) row.findViewById(R.id.tv_add_line_2)).setText(
                AddressFormatter.format(store.getStoreAddress(), ", "));
        // A store without a location passes a null distance, and AddressFormatter decides what the
        // distance field then shows.
        AddressFormatter.setDistanceText((TextView) row.findViewById(R.id.tv_distance),
                store.getStoreLocation() == null ? null : store.getStoreLocation().getDistance());
        // the list's item click handles the row (shop_item is clickable by itself)
        row.setClickable(false);
        return row;
    }
}
