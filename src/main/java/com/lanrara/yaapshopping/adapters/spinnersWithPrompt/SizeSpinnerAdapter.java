package com.lanrara.yaapshopping.adapters.spinnersWithPrompt;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * Product sizes for a Spinner. Position 0 is the prompt; position n shows size n - 1 and getItem
 * returns that size. The prompt has no item (null).
 */
public class SizeSpinnerAdapter extends BaseAdapter {

	private static final String PROMPT = "Elige tu talla";

	private final Context mContext;
	private final List<String> mSizes;

	public SizeSpinnerAdapter(Context context, List<String> sizes) {
		mContext = context;
		mSizes = sizes;
	}

	@Override
	public int getCount() {
		return (mSizes == null ? 0 : mSizes.size()) + 1;
	}

	@Override
	public Object getItem(int position) {
		return position == 0 ? null : mSizes.get(position - 1);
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
		view.setText(position == 0 ? PROMPT : mSizes.get(position - 1));
		return view;
	}
}
