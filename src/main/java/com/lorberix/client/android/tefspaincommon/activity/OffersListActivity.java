package com.lorberix.client.android.tefspaincommon.activity;

import android.os.Bundle;

import com.lorberix.client.android.tefspaincommon.fragment.OffersControllerFragment;

/**
 * Top-level offers screen: hosts OffersControllerFragment (list or map with filters). Extras (its
 * arguments, both optional): CATEGORY (an OfferCategory code), SEARCH_TERM.
 */
public class OffersListActivity extends TopLevelActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addFragment(OffersControllerFragment.class);
    }
}
