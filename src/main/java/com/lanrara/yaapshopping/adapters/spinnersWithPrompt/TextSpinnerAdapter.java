package com.lanrara.yaapshopping.adapters.spinnersWithPrompt;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * A Spinner adapter that shows one text per position in the platform's spinner rows. With a
 * prompt, position 0 is the prompt (no item, null) and position n is item n - 1; without one,
 * position n is item n.
 */
public abstract class TextSpinnerAdapter<T> extends BaseAdapter {

	protected final Context mContext;
	protected List<T> mItems;
	private final CharSequence mPrompt;

	protected TextSpinnerAdapter(Context context, List<T> items, CharSequence prompt) {
		mContext = context;
		mItems = items;
		mPrompt = prompt;
	}

	/**
	 * The text shown for an item.
	 */
	protected abstract CharSequence getText(T item);

	private int offset() {
		return mPrompt == null ? 0 : 1;
	}

	@Override
	public int getCount() {
		return (mItems == null ? 0 : mItems.size()) + offset();
	}

	@Override
	public Object getItem(int position) {
		return position < offset() ? null : mItems.get(position - offset());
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
		view.setText(position < offset() ? mPrompt : getText(mItems.get(position - offset())));
		return view;
	}
}
