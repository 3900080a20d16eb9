package com.lanrara.yaapshopping.adapters.spinnersWithPrompt;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lanrara.yaapshopping.beans.MasterData;

/**
 * Provinces of MasterData.provinces for a Spinner, in the list's order: position n is
 * MasterData.provinces.get(n), which is how the filter screen reads the selection. The list is
 * read on every call, so it shows the provinces loaded at that moment.
 */
public class ProvinceSpinnerAdapter extends BaseAdapter {

	private final Context mContext;

	public ProvinceSpinnerAdapter(Context context) {
		mContext = context;
	}

	@Override
	public int getCount() {
		return MasterData.provinces == null ? 0 : MasterData.provinces.size();
	}

	@Override
	public Object getItem(int position) {
		return MasterData.provinces.get(position);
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
		view.setText(MasterData.provinces.get(position).getProvinceName());
		return view;
	}
}
