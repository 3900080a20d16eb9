package com.lanrara.yaapshopping.adapters.spinnersWithPrompt;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lanrara.yaapshopping.business.data.CancellationReason;

import java.util.List;

/**
 * Reasons to close the account, for a Spinner. Position 0 is the prompt; position n shows reason
 * n - 1 and getItem returns that CancellationReason. The prompt has no item (null).
 */
public class CancelReasonSpinnerAdapter extends BaseAdapter {

	private static final String PROMPT = "Elige el motivo de la baja";

	private final Context mContext;
	private final List<CancellationReason> mReasons;

	public CancelReasonSpinnerAdapter(Context context, List<CancellationReason> reasons) {
		mContext = context;
		mReasons = reasons;
	}

	@Override
	public int getCount() {
		return (mReasons == null ? 0 : mReasons.size()) + 1;
	}

	@Override
	public Object getItem(int position) {
		return position == 0 ? null : mReasons.get(position - 1);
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
		view.setText(position == 0 ? PROMPT : mReasons.get(position - 1).getReason());
		return view;
	}
}
