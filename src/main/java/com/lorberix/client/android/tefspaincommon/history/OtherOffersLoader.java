package com.lorberix.client.android.tefspaincommon.history;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewParent;
import android.widget.TextView;

import com.lorberix.client.android.tefspaincommon.R;
import com.lorberix.client.android.tefspaincommon.offers.DateFormatter;

import java.util.Date;
import java.util.List;

/**
 * Keeps the search of one history list (discounts or purchases): its HistoryRequest (the type and the
 * dates, three months back by default) and the list's header, which shows the period searched and
 * opens EditDateSearchActivity to change it. The chosen dates come back to the hosting fragment's
 * onActivityResult, which hands them to {@link #restore(Bundle)}.
 */
public class OtherOffersLoader {

    /** The request code of EditDateSearchActivity. */
    public static final int REQUEST_DATES = 0x51;

    public interface Listener {
        /** The search changed (new dates) and should be loaded again. */
        void onChanged(HistoryRequest historyRequest);
    }

    private final HistoryType type;
    private HistoryRequest request;
    private Listener listener;
    private TextView periodView;

    public OtherOffersLoader(HistoryType type) {
        this.type = type;
        Date end = DateArguments.getEndDate(null);
        this.request = new HistoryRequest(type, DateArguments.defaultStartDate(end), end);
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public HistoryRequest getRequest() {
        return request;
    }

    /** The request now in use (a page of it has come back); the header follows its dates. */
    public void setRequest(HistoryRequest request) {
        this.request = request;
        showPeriod();
    }

    /**
     * Takes the dates of EditDateSearchActivity's result: a new search over them, from the first
     * page. The caller loads it (the history fragment on its next resume).
     */
    public void restore(Bundle result) {
        Date start = DateArguments.getStartDate(result);
        Date end = DateArguments.getEndDate(result);
        setRequest(new HistoryRequest(type, start, end));
    }

    /** The list's header (history_list_header): the period searched; a tap changes it. */
    public View createHeaderView(LayoutInflater inflater, final Activity activity) {
        View header = inflater.inflate(R.layout.history_list_header, null);
        periodView = (TextView) header.findViewById(R.id.tv_history_period);
        showPeriod();
        View dates = header.findViewById(R.id.ll_history_dates);
        (dates != null ? dates : header).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editDates(activity, v);
            }
        });
        return header;
    }

    private void showPeriod() {
        if (periodView != null && request != null) {
            periodView.setText(periodView.getResources().getString(R.string.offer_dates_range,
                    DateFormatter.format(request.getStartDate()), DateFormatter.format(request.getEndDate())));
        }
    }

    /**
     * Opens EditDateSearchActivity on the current dates. It is started from the fragment that shows
     * the header, so that the result reaches that fragment's onActivityResult.
     */
    private void editDates(Activity activity, View header) {
        Intent intent = new Intent(activity, EditDateSearchActivity.class);
        intent.putExtras(DateArguments.create(request.getStartDate(), request.getEndDate(), type == HistoryType.TYPE_E));
        Fragment host = activity instanceof FragmentActivity
                ? findHost(((FragmentActivity) activity).getSupportFragmentManager(), header) : null;
        if (host != null) {
            host.startActivityForResult(intent, REQUEST_DATES);
        } else {
            activity.startActivityForResult(intent, REQUEST_DATES);
        }
    }

    /** The innermost added fragment whose view holds the view. */
    private static Fragment findHost(FragmentManager manager, View view) {
        List<Fragment> fragments = manager.getFragments();
        if (fragments == null) {
            return null;
        }
        for (Fragment fragment : fragments) {
            if (fragment == null || !fragment.isAdded() || fragment.getView() == null) {
                continue;
            }
            if (contains(fragment.getView(), view)) {
                Fragment inner = findHost(fragment.getChildFragmentManager(), view);
                return inner != null ? inner : fragment;
            }
        }
        return null;
    }

    private static boolean contains(View ancestor, View view) {
        View current = view;
        while (current != null) {
            if (current == ancestor) {
                return true;
            }
            ViewParent parent = current.getParent();
            current = parent instanceof View ? (View) parent : null;
        }
        return false;
    }
}
