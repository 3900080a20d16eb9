/*
 * Feeds the profile's details list. Each DetailItem supplies a label and reads its own value from
 * the shared personal settings, and getView puts the two into the platform's two-line list row.
 * isEnabled asks each item whether it is editable, which controls whether its row can be clicked.
 */
package com.lorberix.client.android.tefspaincommon.details;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lorberix.mrs.client.sdk.commerce.models.MclConsumerPersonalSettings;

/**
 * The profile's details tab: each item's label and its value in the personal settings.
 */
public class DetailAdapter extends BaseAdapter {

    private final Activity activity;
    private final MclConsumerPersonalSettings settings;
    private final DetailItem[] items;

    public DetailAdapter(Activity activity, MclConsumerPersonalSettings settings, DetailItem[] items) {
        this.activity = activity;
        this.settings = settings;
        // A null array becomes an empty one, so getCount returns 0 rather than failing.
        this.items = items == null ? new DetailItem[0] : items;
    }

    @Override
    public int getCount() {
        return items.length;
    }

    @Override
    public Object getItem(int position) {
        return items[position];
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, since the items carry no id of their own.
        return position;
    }

    @Override
    public boolean isEnabled(int position) {
        // A row reported as not enabled cannot be clicked or selected in the list.
        return items[position].isEditable();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as it is. Both text views are set on every call, so no text
        // from an earlier item can remain.
        View row = convertView != null ? convertView
                : LayoutInflater.from(activity).inflate(android.R.layout.simple_list_item_2, parent, false);
        DetailItem item = items[position];
        ((TextView) row.findViewById(android.R.id.text1)).setText(item.getLabel());
        String value = item.getValue(settings);
        ((TextView) row.findViewById(android.R.id.text2)).setText(value == null ? "" : value);
        return row;
    }
}
