package com.lorberix.client.android.tefspaincommon.activity;

import android.os.Bundle;

import com.lorberix.client.android.tefspaincommon.map.MapShopFragment;

/**
 * Map of a merchant's shops: hosts MapShopFragment (which tells this host by its class). Extra (its
 * argument): merchantshoplocations, a MapConfig.
 */
public class OpenMapActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addFragment(MapShopFragment.class);
    }
}
