/*
 * Screen that only shows the consumer-category editor fragment inside BaseActivity's container.
 */
package com.lorberix.client.android.tefspaincommon.activity;

import android.os.Bundle;

import com.lorberix.client.android.tefspaincommon.profile.EditConsumerCategoriesFragment;

/**
 * Hosts EditConsumerCategoriesFragment (the user's offer categories). No extras.
 */
public class EditMyInterestsActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Skipped when a restored fragment of this class already fills the container.
        addFragment(EditConsumerCategoriesFragment.class);
    }
}
