package com.lorberix.client.android.tefspaincommon.activity;

import android.os.Bundle;

import com.lorberix.client.android.tefspaincommon.fragment.NearMeFragment;

/**
 * Top-level screen of the offers around the current location: hosts NearMeFragment (MapShopFragment
 * tells this host by its class). No extras.
 */
public class NearMeActivity extends TopLevelActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addFragment(NearMeFragment.class);
    }
}
