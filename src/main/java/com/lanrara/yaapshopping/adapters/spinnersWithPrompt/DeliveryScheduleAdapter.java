package com.lanrara.yaapshopping.adapters.spinnersWithPrompt;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * Delivery days or times for a Spinner. There is no prompt row: position n is entry n of the
 * list, and getItem returns that String.
 */
public class DeliveryScheduleAdapter extends BaseAdapter {

	private final Context mContext;
	private List<String> mItems;

	public DeliveryScheduleAdapter(Context context, List<String> items) {
		mContext = context;
		mItems = items;
	}

	/**
	 * Shows another list, for example the times of another day.
	 */
	public void updateData(List<String> items) {
		mItems = items;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mItems == null ? 0 : mItems.size();
	}

	@Override
	public Object getItem(int position) {
		return mItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return getTextView(position, convertView, parent, android.R.layout.simple_spinner_item);
	}

	@Override
	public View getDropDownView(int position, View convertView, ViewGroup parent) {
		return getTextView(position, convertView, parent, android.R.layout.simple_spinner_dropdown_item);
	}

	private View getTextView(int position, View convertView, ViewGroup parent, int layoutId) {
		TextView view = (TextView) convertView;
		if (view == null) {
			view = (TextView) LayoutInflater.from(mContext).inflate(layoutId, parent, false);
		}
		view.setText(mItems.get(position));
		return view;
	}
}
