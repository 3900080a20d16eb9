package com.lorberix.client.android.tefspaincommon.activity;

import android.content.Intent;
import android.os.Bundle;

import com.lorberix.client.android.tefspaincommon.fragment.MyCityFragment;

/**
 * The launcher: the home screen (MyCityFragment). It also shows the top-level screens that have no
 * activity of their own (favourites, cards, profile) when started with the extra
 * {@link ActivityDelegateImpl#EXTRA_DESTINATION}.
 */
public class MainActivity extends TopLevelActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A recreated activity keeps the screen it showed (its intent may be an older one).
        if (savedInstanceState == null || getCurrentFragment() == null) {
            addFragment(ActivityDelegateImpl.fragmentFor(getIntent(), MyCityFragment.class));
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        addFragment(ActivityDelegateImpl.fragmentFor(intent, MyCityFragment.class));
    }
}
