package com.lorberix.client.android.tefspaincommon.dialogs;

import android.app.DatePickerDialog;
import android.content.Context;

/**
 * The date-of-birth picker of DatePickerActivity: a DatePickerDialog.
 */
public class DateDialog extends DatePickerDialog {

	/**
	 * @param monthOfYear zero-based, as Calendar.MONTH
	 */
	public DateDialog(Context context, OnDateSetListener listener, int year, int monthOfYear, int dayOfMonth) {
		super(context, listener, year, monthOfYear, dayOfMonth);
	}
}
