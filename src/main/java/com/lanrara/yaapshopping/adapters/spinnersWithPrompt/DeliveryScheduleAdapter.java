package com.lanrara.yaapshopping.adapters.spinnersWithPrompt;

import android.content.Context;

import java.util.List;

/**
 * Delivery days or times for a Spinner. There is no prompt row: position n is entry n of the
 * list, and getItem returns that String.
 */
public class DeliveryScheduleAdapter extends TextSpinnerAdapter<String> {

	public DeliveryScheduleAdapter(Context context, List<String> items) {
		super(context, items, null);
	}

	/**
	 * Shows another list, for example the times of another day.
	 */
	public void updateData(List<String> items) {
		mItems = items;
		notifyDataSetChanged();
	}

	@Override
	protected CharSequence getText(String item) {
		return item;
	}
}
