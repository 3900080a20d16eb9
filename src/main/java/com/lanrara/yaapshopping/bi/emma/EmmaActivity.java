/*
 * Abstract activity base that takes the eMMa user-info callbacks. onStart only calls the
 * superclass, and both callbacks ignore their arguments, so subclasses gain no behaviour from this
 * class.
 */
package com.lanrara.yaapshopping.bi.emma;

import com.emma.android.eMMaUserInfoInterface;
import com.lanrara.yaapshopping.ui.TagActionBarActivity;

import org.json.JSONObject;

public abstract class EmmaActivity extends TagActionBarActivity implements eMMaUserInfoInterface
{
	private static final String TAG = EmmaActivity.class.getSimpleName();

	@Override
	protected void onStart()
	{
		super.onStart();
	}

	@Override
	public void OnGetUserInfo(JSONObject oUserInfo)
	{
	}

	@Override
	public void OnGetUserID(int i)
	{
	}
}
