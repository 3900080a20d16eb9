/*
 * Lists the chosen categories by name, one text row each. The list is read once from the data
 * source when the adapter is built, so a later change to the choice shows only in a new adapter.
 */
package com.lorberix.client.android.tefspaincommon.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lorberix.client.android.tefspaincommon.category.CategoryDataSource;
import com.lorberix.client.android.tefspaincommon.category.CategoryItem;

import java.util.List;

/**
 * The categories the user chose (the profile's interests tab), one line each.
 */
public class CategoryAdapter extends BaseAdapter {

    private final Context context;
    private final List<CategoryItem> items;

    public CategoryAdapter(Context context, CategoryDataSource dataSource) {
        this.context = context;
        this.items = dataSource.getSelectedItems();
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
    public boolean isEnabled(int position) {
        // Every row returns false, so no row takes clicks or highlights.
        return false;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled rows can only come from this adapter's single layout, so only the text needs
        // resetting.
        View row = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, parent, false);
        ((TextView) row.findViewById(android.R.id.text1)).setText(items.get(position).getName());
        return row;
    }
}
