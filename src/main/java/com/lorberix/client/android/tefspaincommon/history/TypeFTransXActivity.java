/*
 * Shows TypeFTxFragment inside the activity_parent layout; all of this screen's loading and
 * display logic lives in that fragment.
 */
package com.lorberix.client.android.tefspaincommon.history;

import android.os.Bundle;

import com.lorberix.client.android.tefspaincommon.activity.BaseActivity;
import com.lorberix.client.android.tefspaincommon.R;

public class TypeFTransXActivity extends BaseActivity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_parent);
		addFragment(TypeFTxFragment.class);
	}
}
