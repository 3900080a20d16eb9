package com.lorberix.client.android.tefspaincommon.activity;

import android.os.Bundle;

import com.lorberix.client.android.tefspaincommon.profile.EditMyDetailsTelephoneFragment;

/**
 * Hosts EditMyDetailsTelephoneFragment (new telephone number, then its activation code). No extras.
 */
public class EditMyDetailsTelephoneActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addFragment(EditMyDetailsTelephoneFragment.class);
    }
}
