/*
 * Builds the account tab's rows from a caller's AccountItem array and puts a picture-choosing row
 * in front, so position 0 is always that row and position n shows the caller's item n-1. Rows use
 * two view types. The cancel-account row is a single red line whose own click listener calls the
 * cancel listener. Every other row shows a label plus a value read from the settings each time it
 * is drawn.
 */
package com.lorberix.client.android.tefspaincommon.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lorberix.client.android.tefspaincommon.R;
import com.lorberix.mrs.client.sdk.commerce.models.MclConsumerAccountSettings;

/**
 * The profile's account tab: a first row to choose the profile picture, each item's label and
 * value (the password shown as dots), and the cancel-account row, which reports to the cancel
 * listener.
 */
public class AccountAdapter extends BaseAdapter {

    /**
     * Told when the cancel-account row is tapped; setting a new one replaces the previous one.
     */
    public interface OnCancelListener {
        void onCancel();
    }

    private static final String PASSWORD_DOTS = "\u2022\u2022\u2022\u2022\u2022\u2022\u2022\u2022";

    private final Activity activity;
    private final MclConsumerAccountSettings settings;
    private final AccountItem[] items;
    private OnCancelListener onCancelListener;

    public AccountAdapter(Activity activity, MclConsumerAccountSettings settings, AccountItem[] items) {
        this.activity = activity;
        this.settings = settings;
        // A null array counts as empty, which leaves just the picture row; three items give four
        // rows.
        int count = items == null ? 0 : items.length;
        this.items = new AccountItem[count + 1];
        // The picture row has no value, so its second line stays empty.
        this.items[0] = new AccountItem(AccountItem.ItemType.IMAGE, activity.getString(R.string.select_picture)) {
            @Override
            public String getValue(MclConsumerAccountSettings settings) {
                return null;
            }
        };
        if (count > 0) {
            // Shifts the caller's items one place down, past the picture row.
            System.arraycopy(items, 0, this.items, 1, count);
        }
    }

    public void setOnCancelListener(OnCancelListener listener) {
        this.onCancelListener = listener;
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
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // Type 1 is the cancel-account row (simple_list_item_1) and type 0 is every other row
        // (simple_list_item_2), so a recycled view always has the layout its row needs.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        return items[position].getType() == AccountItem.ItemType.CANCEL_ACCOUNT ? 1 : 0;
    }

    @Override
    public boolean isEnabled(int position) {
        // The cancel-account row reports false here, so the list's own item click never fires for
        // it; the click listener set in getView handles it instead.
        return items[position].isClickable();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AccountItem item = items[position];
        LayoutInflater inflater = LayoutInflater.from(activity);
        if (item.getType() == AccountItem.ItemType.CANCEL_ACCOUNT) {
            View row = convertView != null ? convertView
                    : inflater.inflate(android.R.layout.simple_list_item_1, parent, false);
            TextView text = (TextView) row.findViewById(android.R.id.text1);
            text.setText(item.getLabel());
            text.setTextColor(activity.getResources().getColor(R.color.tef_error));
            // Set again on each bind; with no cancel listener set, the tap does nothing.
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onCancelListener != null) {
                        onCancelListener.onCancel();
                    }
                }
            });
            return row;
        }
        View row = convertView != null ? convertView
                : inflater.inflate(android.R.layout.simple_list_item_2, parent, false);
        ((TextView) row.findViewById(android.R.id.text1)).setText(item.getLabel());
        String value = item.getValue(settings);
        // A password row with no value still shows eight dots, so the field never looks empty.
        if (item.getType() == AccountItem.ItemType.PASSWORD && value == null) {
            value = PASSWORD_DOTS;
        }
        ((TextView) row.findViewById(android.R.id.text2)).setText(value == null ? "" : value);
        return row;
    }
}
