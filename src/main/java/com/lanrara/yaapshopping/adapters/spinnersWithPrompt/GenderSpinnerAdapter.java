package com.lanrara.yaapshopping.adapters.spinnersWithPrompt;

import android.content.Context;

import com.lanrara.yaapshopping.business.data.Gender;

import java.util.ArrayList;

/**
 * Gender choices for a Spinner. Position 0 is the prompt, Gender.TITLE; the items are Gender
 * constants, so getSelectedItem can be cast to Gender.
 */
public class GenderSpinnerAdapter extends TextSpinnerAdapter<Gender> {

	/**
	 * @param hideNotDefined true for the forms where the user picks a gender (login and
	 *                       register): NOT_DEFINED is not offered. With false it is listed last,
	 *                       so a stored NOT_DEFINED can be shown.
	 */
	public GenderSpinnerAdapter(Context context, boolean hideNotDefined) {
		super(context, new ArrayList<Gender>(), null);
		for (Gender gender : Gender.values()) {
			if (gender != Gender.NOT_DEFINED || !hideNotDefined) {
				mItems.add(gender);
			}
		}
	}

	/**
	 * Position of the gender in this spinner, or 0 (the prompt) when it is not listed.
	 */
	public int getIndexByGender(Gender gender) {
		int index = mItems.indexOf(gender);
		return index < 0 ? 0 : index;
	}

	@Override
	protected CharSequence getText(Gender item) {
		return mContext.getString(item.getTextId());
	}
}
