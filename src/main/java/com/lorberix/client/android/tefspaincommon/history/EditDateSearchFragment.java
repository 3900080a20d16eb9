/*
 * Lets the user edit a history date range and returns it to the caller. Start and end dates come
 * from the arguments, each wrapped in a DateField that owns a Calendar, a label and a date picker.
 * Picked values survive recreation through the saved state. Cancel finishes with RESULT_CANCELED.
 * Save returns both dates as epoch milliseconds plus the unchanged otherOffers flag, which
 * HistoryFragment.onActivityResult uses to choose the loader that restores them.
 */
package com.lorberix.client.android.tefspaincommon.history;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.TextView;

import com.lorberix.client.android.tefspaincommon.fragment.BaseFragment;
import com.lorberix.client.android.tefspaincommon.offers.DateFormatter;

import java.util.Calendar;
import java.util.Date;

import com.lorberix.client.android.tefspaincommon.R;

public class EditDateSearchFragment extends BaseFragment {

    private DateField startDate;
    private DateField endDate;
    private boolean otherOffers;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        // Arguments are required here because they are read without a null check; otherOffers
        // defaults to false if the key is absent.
        Bundle args = getArguments();
        startDate = new DateField(DateArguments.getStartDate(args));
        endDate = new DateField(DateArguments.getEndDate(args));
        otherOffers = args.getBoolean("otherOffers");
        // Only pickedStartDate is tested because onSaveInstanceState always writes both keys
        // together. The restored values override the dates from the arguments.
        if (bundle != null && bundle.containsKey("pickedStartDate")) {
            startDate.calendar.setTimeInMillis(bundle.getLong("pickedStartDate"));
            endDate.calendar.setTimeInMillis(bundle.getLong("pickedEndDate"));
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putLong("pickedStartDate", startDate.getDate().getTime());
        outState.putLong("pickedEndDate", endDate.getDate().getTime());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_edit_date_search, container, false);
        startDate.bindViews(view, R.id.tv_start_date, R.id.ll_start_date);
        endDate.bindViews(view, R.id.tv_end_date, R.id.ll_end_date);

        view.findViewById(R.id.cancel_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Returns an empty intent rather than null; HistoryFragment ignores cancelled
                // results either way.
                getActivity().setResult(Activity.RESULT_CANCELED, new Intent());
                getActivity().finish();
            }
        });

        view.findViewById(R.id.save_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Activity activity = getActivity();
                Date startDate = EditDateSearchFragment.this.startDate.getDate();
                Date endDate = EditDateSearchFragment.this.endDate.getDate();
                // Passed back unchanged so the caller knows whether the range belongs to other
                // offers or to purchases.
                boolean otherOffers = EditDateSearchFragment.this.otherOffers;

                Intent result = new Intent();
                result.putExtra("startDate", startDate.getTime());
                result.putExtra("endDate", endDate.getTime());
                result.putExtra("otherOffers", otherOffers);
                activity.setResult(Activity.RESULT_OK, result);
                getActivity().finish();
            }
        });

        return view;
    }


    /**
     * Binds one editable date. The Calendar holds the value, the TextView mirrors it, and the
     * picker dialog reports back through onDateSet. bindViews must run before onDateSet because
     * onDateSet writes to dateView.
     */
    public final class DateField implements DatePickerDialog.OnDateSetListener {

        Calendar calendar;
        TextView dateView;

        public DateField(Date date) {
            calendar = Calendar.getInstance();
            calendar.setTime(date);
        }

        public void bindViews(View v, int dateId, int buttonId) {

            dateView = (TextView) v.findViewById(dateId);
            dateView.setText(DateFormatter.format(calendar.getTime()));

            v.findViewById(buttonId).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The picker opens at the current value. Calendar.MONTH is zero-based, which
                    // is also what DatePickerDialog takes and returns.
                    int year = calendar.get(Calendar.YEAR);
                    int month = calendar.get(Calendar.MONTH);
                    int day = calendar.get(Calendar.DAY_OF_MONTH);
                    DatePickerDialog dpd = new DatePickerDialog(getActivity(), DateField.this, year,
                            month, day);
                    dpd.show();
                }
            });
        }

        public Date getDate() {
            return calendar.getTime();
        }

        @Override
        public void onDateSet(DatePicker datePicker, int year, int month, int dayOfMonth) {
            // Only year, month and day change, so the time of day from the original date is kept.
            // For example, a start of 10:30 on 3 March, picked as 7 May, becomes 10:30 on 7 May.
            calendar.set(Calendar.YEAR, year);
            calendar.set(Calendar.MONTH, month);
            calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);

            dateView.setText(DateFormatter.format(calendar.getTime()));
        }
    }
}
