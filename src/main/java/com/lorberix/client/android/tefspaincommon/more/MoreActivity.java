/*
 * A top-level screen whose only content is a MoreFragment, added after the base activity's
 * onCreate setup.
 */
package com.lorberix.client.android.tefspaincommon.more;

import android.os.Bundle;

import com.lorberix.client.android.tefspaincommon.activity.TopLevelActivity;

public class MoreActivity extends TopLevelActivity
{

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		addFragment(MoreFragment.class);
	}

}
