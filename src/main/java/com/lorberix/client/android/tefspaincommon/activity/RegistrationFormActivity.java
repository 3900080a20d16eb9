package com.lorberix.client.android.tefspaincommon.activity;

import android.os.Bundle;

import com.lorberix.client.android.tefspaincommon.fragment.RegistrationFormFragment;

/**
 * Hosts RegistrationFormFragment (sign up). No extras needed; any are passed on as its arguments.
 */
public class RegistrationFormActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showFragment(RegistrationFormFragment.getOrCreate(getSupportFragmentManager(), getExtras()),
                "REGISTRATION_FORM_FRAGMENT");
    }
}
