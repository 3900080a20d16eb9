/*
 * Shows the parent container layout and adds TypeETxFragment to it, with no other setup or state
 * of its own here.
 */
package com.lorberix.client.android.tefspaincommon.history;

import android.os.Bundle;

import com.lorberix.client.android.tefspaincommon.activity.BaseActivity;

import com.lorberix.client.android.tefspaincommon.R;

public class TypeETransXActivity extends BaseActivity{
    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_parent);
        addFragment(TypeETxFragment.class);
    }
}
