package com.lorberix.client.android.tefspaincommon.util;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.widget.DatePicker;

import java.util.Calendar;

import com.lorberix.client.android.tefspaincommon.dialogs.DateDialog;

import com.lorberix.client.android.tefspaincommon.R;

/**
 * The Class DatePickerActivity.
 */
public class DatePickerActivity extends Activity {

    /** The Constant TAG. */
    protected static final String TAG = DatePickerActivity.class.getSimpleName();

    /** The selected date millis. */
    private long selectedDateMillis;

    /** The date picker dialog currently shown, if any. */
    private DatePickerDialog datePickerDialog;

    /*
     * (non-Javadoc)
     * @see android.app.Activity#onCreate(android.os.Bundle)
     */
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_date_picker);

        // default date used when none is passed in (month index 12 rolls over into the next year)
        final Calendar defaultCalendar = Calendar.getInstance();
        defaultCalendar.set(1980, 12, 1);
        // The extra "in.out.date" is read here and written back under the same key in onDateSet.
        // When the caller passes none, the default above is used.
        selectedDateMillis = getIntent().getLongExtra("in.out.date", defaultCalendar.getTimeInMillis());
    }

    /*
     * (non-Javadoc)
     * @see android.app.Activity#onResume()
     */
    @Override
    public void onResume() {
        super.onResume();

        if (datePickerDialog != null && datePickerDialog.isShowing()) {
            return;
        }

        final Calendar calendar = Calendar.getInstance();
        // selectedDateMillis is set only in onCreate, so whenever the dialog is built it starts on the
        // incoming date, not on a date picked earlier.
        calendar.setTimeInMillis(selectedDateMillis);

        final int year = calendar.get(Calendar.YEAR);
        final int month = calendar.get(Calendar.MONTH);
        final int day = calendar.get(Calendar.DAY_OF_MONTH);

        final DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(final DatePicker view, final int year, final int monthOfYear, final int dayOfMonth) {
                // A fresh Calendar starts at the current instant, so only the date fields are
                // replaced and the returned millis keep the current time of day.
                final Calendar calendar = Calendar.getInstance();
                calendar.set(Calendar.YEAR, year);
                calendar.set(Calendar.MONTH, monthOfYear);
                calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);

                final Intent intent = new Intent();
                intent.putExtra("in.out.date", calendar.getTimeInMillis());
                // The result is set only when a date is chosen. Dismissing without choosing
                // finishes with the default result, RESULT_CANCELED.
                setResult(RESULT_OK, intent);
            }

        };

        final DatePickerDialog dialog = new DateDialog(this, dateSetListener, year, month, day);
        datePickerDialog = dialog;
        // Any dismissal, whether by choosing, cancelling or pressing back, finishes the activity,
        // so the activity lives only as long as the dialog.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

            @Override
            public void onDismiss(final DialogInterface dialog) {
                finish();
            }

        });

        dialog.show();

    }

}
