package com.lorberix.client.android.tefspaincommon.history;

import com.lorberix.client.android.tefspaincommon.offers.AddressFormatter;

import res.R;

final class SavedTotalCallback
        extends callbacks.FlagCallback {
    final HistoryFragment fragment;

    SavedTotalCallback(HistoryFragment fragment, boolean flag) {
        super(flag);
        this.fragment = fragment;
    }

    @Override
    public void onResult(requests.Request request, Object o) {
        savings.SavedTotalResponse r =
                (savings.SavedTotalResponse) o;
        showSavedTotal(r);
    }

    /**
     * Writes the formatted total into the summary list header. The header exists only after
     * onCreateView.
     */
    public void showSavedTotal(savings.SavedTotalResponse res) {
        String text = String.format(fragment.getActivity().getString(R.string.you_have_saved),
                AddressFormatter.format(res.getTotal(), "--"));
        fragment.savingText.setText(text);
    }
}
