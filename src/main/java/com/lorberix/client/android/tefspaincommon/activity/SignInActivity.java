package com.lorberix.client.android.tefspaincommon.activity;

import android.os.Bundle;

import com.lorberix.client.android.tefspaincommon.fragment.SignInFragment;

/**
 * Hosts SignInFragment; a successful sign-in returns RESULT_OK. Extras (also its arguments, all
 * optional): intended.destination (a Destination ordinal to open after signing in, read from the
 * intent), fromSessionTimeOut (boolean), id (a notification: its extras go on to
 * NotificationActivity after signing in).
 */
public class SignInActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showFragment(SignInFragment.getInstance(getSupportFragmentManager(), getExtras()), SignInFragment.TAG);
    }
}
