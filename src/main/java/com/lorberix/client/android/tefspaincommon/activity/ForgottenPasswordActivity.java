/*
 * Screen that only shows the forgotten-password fragment in BaseActivity's container.
 */
package com.lorberix.client.android.tefspaincommon.activity;

import android.os.Bundle;

import com.lorberix.client.android.tefspaincommon.fragment.ForgottenPasswordFragment;

/**
 * Hosts ForgottenPasswordFragment. No extras.
 */
public class ForgottenPasswordActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are the intent extras copied, or an empty bundle.
        addFragment(ForgottenPasswordFragment.class);
    }
}
