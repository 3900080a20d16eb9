/*
 * Hosts ReturnFragment in the shared parent layout and passes the intent's extras as its
 * arguments. It does this only on first creation, since after recreation the fragment manager
 * restores the fragment itself.
 */
package com.lorberix.client.android.tefspaincommon.cancel;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.lorberix.client.android.tefspaincommon.activity.BaseActivity;

import com.lorberix.client.android.tefspaincommon.R;

public class RefundActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_parent);

        if (savedInstanceState == null) {
            FragmentManager fm = getSupportFragmentManager();
            String fName = ReturnFragment.class.getName();
            Fragment fg = Fragment.instantiate(this, fName, getIntent().getExtras());
            fm.beginTransaction().replace(R.id.parent_fragment, fg).commit();
        }
    }
}
