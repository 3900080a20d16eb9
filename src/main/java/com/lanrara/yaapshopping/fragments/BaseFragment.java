package com.lanrara.yaapshopping.fragments;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.ActionBarActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lanrara.yaapshopping.event.WSConnectionEvent;
import com.lanrara.yaapshopping.ui.TagFragment;
import com.lanrara.yaapshopping.utils.Constants;
import com.lanrara.yaapshopping.utils.Utils;

import de.greenrobot.event.EventBus;

/**
 * Base of the app's screens.
 * <ul>
 * <li>Builds fragments by reflection with newInstance, the Bundle becoming their arguments.</li>
 * <li>Applies the arguments "fragment_title_id" (string resource, 0 = none),
 * "fragment_title_string", "is_back_enabled" and "menu_layout_id" (custom view layout, 0 = none)
 * to the action bar when the view is created. Without a title the action bar is hidden; a
 * fragment without arguments (a tab page) leaves the action bar as it is.</li>
 * <li>Receives EventBus events (onEvent methods) while it is on screen: it is registered when
 * created and on every resume, and unregistered when paused, so a screen left in the back stack
 * does not handle the replies meant for the screen on top.</li>
 * </ul>
 */
public abstract class BaseFragment extends TagFragment implements Constants {

	private static final String TAG = BaseFragment.class.getSimpleName();

	protected View rootView;
	protected FragmentActivity activity;
	/**
	 * Message of the last failed form check, shown by the subclasses.
	 */
	protected int mErrorTextId;
	protected Dialog mDialog;

	/**
	 * @return a new instance of clazz with the given arguments (none when args is null), or null
	 *         if the class cannot be instantiated.
	 */
	public static Fragment newInstance(Class<? extends Fragment> clazz, Bundle args) {
		Fragment fragment = null;
		try {
			fragment = clazz.newInstance();
			if (args != null) {
				fragment.setArguments(args);
			}
		} catch (Exception e) {
			Log.e(TAG, "Cannot create fragment " + clazz, e);
		}
		return fragment;
	}

	/**
	 * Same as newInstance(clazz, null): the caller may set the arguments afterwards.
	 */
	public static Fragment newInstance(Class<? extends Fragment> clazz) {
		return newInstance(clazz, null);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = (FragmentActivity) activity;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		registerOnEventBus();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = super.onCreateView(inflater, container, savedInstanceState);
		setActionBar();
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		registerOnEventBus();
	}

	@Override
	public void onPause() {
		unregisterFromEventBus();
		super.onPause();
	}

	@Override
	public void onDestroy() {
		unregisterFromEventBus();
		super.onDestroy();
	}

	/**
	 * Replies of the web services. Subclasses override it to handle the types they send.
	 */
	public void onEvent(WSConnectionEvent event) {
		Log.i(TAG, "Event not processed: " + event.getEventType());
	}

	private void registerOnEventBus() {
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}
	}

	private void unregisterFromEventBus() {
		if (EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().unregister(this);
		}
	}

	private void setActionBar() {
		Bundle args = getArguments();
		if (args == null || !(getActivity() instanceof ActionBarActivity)) {
			return;
		}

		String title = null;
		int titleId = args.getInt("fragment_title_id", 0);
		if (titleId != 0) {
			title = getString(titleId);
		} else {
			title = args.getString("fragment_title_string");
		}

		Utils.setActionBar((ActionBarActivity) getActivity(), title,
				args.getBoolean("is_back_enabled", false), args.getInt("menu_layout_id", 0));
	}
}
