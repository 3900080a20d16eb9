package com.lanrara.yaapshopping.adapters.spinnersWithPrompt;

import android.content.Context;

import com.lanrara.yaapshopping.R;

import java.util.List;

/**
 * Product sizes for a Spinner. Position 0 is the prompt; position n shows size n - 1 and getItem
 * returns that size. The prompt has no item (null).
 */
public class SizeSpinnerAdapter extends TextSpinnerAdapter<String> {

	public SizeSpinnerAdapter(Context context, List<String> items) {
		super(context, items, context.getString(R.string.prompt_size));
	}

	@Override
	protected CharSequence getText(String item) {
		return item;
	}
}
