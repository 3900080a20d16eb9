package com.lanrara.yaapshopping.activities;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.lanrara.yaapshopping.event.YaapTagManager;
import com.lanrara.yaapshopping.fragments.walkthrough.WalkthroughFragment1;
import com.lanrara.yaapshopping.fragments.walkthrough.WalkthroughFragment2;
import com.lanrara.yaapshopping.ui.TagActivity;
import com.lanrara.yaapshopping.utils.Constants;
import com.lanrara.yaapshopping.utils.Utils;

/**
 * Walkthrough of the app: its pages (WalkthroughFragment1 and WalkthroughFragment2) in a pager.
 * Opening it marks the walkthrough as shown (SHOW_WALKTHROUGH); back closes it.
 */
public class WalkthroughActivity extends TagActivity implements Constants {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The pager needs an id to keep its pages in the fragment manager.
		final ViewPager pager = new ViewPager(this);
		pager.setId(View.generateViewId());
		setContentView(pager);

		pager.setAdapter(new FragmentStatePagerAdapter(getSupportFragmentManager()) {
			@Override
			public Fragment getItem(int position) {
				return position == 0 ? new WalkthroughFragment1() : new WalkthroughFragment2();
			}

			@Override
			public int getCount() {
				return 2;
			}
		});

		// Each page is reported as its own screen.
		pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				setScreenName(position == 0 ? YaapTagManager.walkthrough1 : YaapTagManager.walkthrough2);
			}
		});
		setScreenName(YaapTagManager.walkthrough1);

		Utils.setSharedPreferences(this, SharedPreference.SHOW_WALKTHROUGH, true);
	}

	/**
	 * Back leaves the walkthrough.
	 */
	@Override
	public void sendCancelForm() {
		finish();
	}
}
