package com.lanrara.yaapshopping.activities;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;

import com.lanrara.yaapshopping.R;
import com.lanrara.yaapshopping.event.WSConnectionEvent;
import com.lanrara.yaapshopping.fragments.BaseFragment;
import com.lanrara.yaapshopping.fragments.MainMVPFragment;
import com.lanrara.yaapshopping.ui.TagActionBarActivity;
import com.lanrara.yaapshopping.utils.Utils;

import de.greenrobot.event.EventBus;

/**
 * Home activity. Its content is the R.id.frame container where every screen of the app is
 * placed; it starts with the home screen (MainMVPFragment: products and shops tabs).
 * The home screen is the first back stack entry, so back on any other screen returns to it and
 * back on the home screen closes the app.
 */
public class MainActivity extends TagActionBarActivity {

	private static final String TAG = MainActivity.class.getSimpleName();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The home fragments unregister this activity when they are destroyed.
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}

		setContentView(R.layout.frame_empty);

		// A recreated activity gets its fragments back from the fragment manager.
		if (savedInstanceState == null) {
			// The home screen has no title, so the action bar is hidden.
			Bundle args = new Bundle();
			args.putInt("fragment_title_id", 0);
			args.putBoolean("is_back_enabled", false);

			Fragment fragment = BaseFragment.newInstance(MainMVPFragment.class, args);

			FragmentTransaction ft = Utils.getFragmentTransaction(this);
			ft.replace(R.id.frame, fragment);
			// Kept in the back stack, so that back on a screen opened from the home pops to it
			// (TagActionBarActivity closes the activity on the last entry).
			ft.addToBackStack(null);
			ft.commit();
		}
	}

	@Override
	public void onBackPressed() {
		// Back first closes the side menu of the home screen when it is open.
		Fragment current = getSupportFragmentManager().findFragmentById(R.id.frame);
		if (current instanceof MainMVPFragment && current.isVisible()
				&& MainMVPFragment.closeSideMenuIfOpen()) {
			return;
		}
		super.onBackPressed();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().unregister(this);
		}
	}

	/**
	 * The replies are handled by the screens that send the requests.
	 */
	public void onEvent(WSConnectionEvent event) {
		Log.d(TAG, "Event not processed: " + event.getEventType());
	}

	@Override
	public void sendCancelForm() {

	}
}
