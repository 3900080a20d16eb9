package com.lorberix.client.android.tefspaincommon.activity;

import android.os.Bundle;

import com.lorberix.client.android.tefspaincommon.cards.ActivationFragment;

/**
 * Hosts ActivationFragment (the SMS activation code). Extra (its argument, optional):
 * from_profile (boolean; true when the telephone number was changed from the profile, which then
 * gets RESULT_OK back).
 */
public class ActivationActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showFragment(ActivationFragment.newInstance(getSupportFragmentManager(), getExtras()),
                ActivationFragment.TAG2);
    }
}
