/*
 * Fills the summary header's savings line when a SavedTotalResponse arrives. The total is
 * formatted by AddressFormatter with "--" as its second argument, inserted into the you_have_saved
 * string and written to the fragment's savingText.
 */
package com.lorberix.client.android.tefspaincommon.history;

import com.lorberix.client.android.tefspaincommon.offers.AddressFormatter;

import com.lorberix.client.android.tefspaincommon.R;
import com.lorberix.client.android.tefspaincommon.callbacks.FlagCallback;
import com.lorberix.client.android.tefspaincommon.network.Request;
import com.lorberix.client.android.tefspaincommon.savings.SavedTotalResponse;

final class SavedTotalCallback
        extends FlagCallback {
    final HistoryFragment fragment;

    SavedTotalCallback(HistoryFragment fragment, boolean showErrors) {
        super(showErrors);
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(Request request, Object response) {
        showSavedTotal((SavedTotalResponse) response);
    }

    public void showSavedTotal(SavedTotalResponse res) {
        String text = String.format(fragment.getActivity().getString(R.string.you_have_saved),
                AddressFormatter.format(res.getTotal(), "--"));
        // savingText is assigned in HistoryFragment.onCreateView, so this response must arrive
        // after the view exists.
        fragment.savingText.setText(text);
    }
}
