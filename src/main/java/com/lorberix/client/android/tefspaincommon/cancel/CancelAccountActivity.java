/*
 * Hosts CancelAccountFragment in the shared parent layout and passes the intent's extras as its
 * arguments. Back first hides the secure keyboard when it is showing.
 */
package com.lorberix.client.android.tefspaincommon.cancel;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;

import com.lorberix.client.android.tefspaincommon.activity.BaseActivity;

import com.lorberix.client.android.tefspaincommon.R;

/**
 * Activity to handle Cancel Account
 */
public class CancelAccountActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_parent);

        // Only on first creation; after recreation the fragment manager restores the fragment
        // itself, so adding it again would stack a duplicate.
        if (savedInstanceState == null) {
            FragmentManager fm = getSupportFragmentManager();
            Fragment fg = Fragment.instantiate(this, CancelAccountFragment.class.getName(), getIntent()
                    .getExtras());
            fm.beginTransaction().replace(R.id.parent_fragment, fg).commit();
        }
    }

    @Override
    public void onBackPressed() {
        // Back press hides a visible cv_secure_keyboard; otherwise the activity's normal back
        // handling runs.
        View secureKeyboard = findViewById(R.id.cv_secure_keyboard);
        if (null != secureKeyboard && secureKeyboard.getVisibility() == View.VISIBLE) {
            secureKeyboard.setVisibility(View.GONE);
        } else {
            super.onBackPressed();
        }
    }
}
