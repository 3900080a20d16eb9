/*
 * Hosts EditDateSearchFragment in the parent layout and passes the launching intent's extras on as
 * the fragment's arguments, so the date range and the otherOffers flag reach it.
 */
package com.lorberix.client.android.tefspaincommon.history;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.lorberix.client.android.tefspaincommon.activity.BaseActivity;

import com.lorberix.client.android.tefspaincommon.R;

/**
 * Activity for the Edit date search screen.
 */

public class EditDateSearchActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_parent);
        // The fragment is added only on first creation; after recreation the fragment manager
        // restores the existing fragment, so adding another would duplicate it.
        if (bundle == null) {
            Fragment f = Fragment.instantiate(this, EditDateSearchFragment.class.getName(),
                    getIntent().getExtras());
            getSupportFragmentManager().beginTransaction().replace(R.id.parent_fragment, f).
                    commit();
        }
    }

}
