/*
 * Top-level History screen whose only setup here is adding HistoryFragment, which handles the
 * tabs, loading and results.
 */
package com.lorberix.client.android.tefspaincommon.history;

import android.os.Bundle;

import com.lorberix.client.android.tefspaincommon.activity.TopLevelActivity;

/**
 * Activity for displaying the History screen.
 */
public class HistoryActivity extends TopLevelActivity {

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        addFragment(HistoryFragment.class);
    }
}
