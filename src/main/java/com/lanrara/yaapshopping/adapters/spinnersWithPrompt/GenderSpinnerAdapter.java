package com.lanrara.yaapshopping.adapters.spinnersWithPrompt;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lanrara.yaapshopping.business.data.Gender;

import java.util.ArrayList;
import java.util.List;

/**
 * Gender choices for a Spinner. Position 0 is the prompt, Gender.TITLE; the items are Gender
 * constants, so getSelectedItem can be cast to Gender.
 */
public class GenderSpinnerAdapter extends BaseAdapter {

	private final Context mContext;
	private final List<Gender> mGenders = new ArrayList<>();

	/**
	 * @param hideNotDefined true for the forms where the user picks a gender (login and
	 *                       register): NOT_DEFINED is not offered. With false it is listed last,
	 *                       so a stored NOT_DEFINED can be shown.
	 */
	public GenderSpinnerAdapter(Context context, boolean hideNotDefined) {
		mContext = context;
		for (Gender gender : Gender.values()) {
			if (gender != Gender.NOT_DEFINED || !hideNotDefined) {
				mGenders.add(gender);
			}
		}
	}

	/**
	 * Position of the gender in this spinner, or 0 (the prompt) when it is not listed.
	 */
	public int getIndexByGender(Gender gender) {
		int index = mGenders.indexOf(gender);
		return index < 0 ? 0 : index;
	}

	@Override
	public int getCount() {
		return mGenders.size();
	}

	@Override
	public Object getItem(int position) {
		return mGenders.get(position);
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
		view.setText(mGenders.get(position).getTextId());
		return view;
	}
}
