/*
 * Entry screen shown when the user has no likes yet, with a single Select button. A tap logs the
 * click and opens the first page of the likes wizard for the first category in
 * MasterData.categories, with start_selection set so that page rebuilds the shared selection list
 * from stored user preferences. When no categories are loaded, the tap only logs an error.
 */
package com.lanrara.yaapshopping.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lanrara.yaapshopping.R;
import com.lanrara.yaapshopping.beans.MasterData;
import com.lanrara.yaapshopping.event.YaapTagManager;
import com.lanrara.yaapshopping.utils.Constants;
import com.lanrara.yaapshopping.utils.Utils;

/**
 * This fragment allows the user to start the "My Likes" wizard.
 *
 */
public class ProfileMyLikesNoDataFragment extends BaseFragment implements Constants, View.OnClickListener {

	private static final String TAG = ProfileMyLikesNoDataFragment.class.getSimpleName();
	
	/* (non-Javadoc)
	 * @see android.support.v4.app.Fragment#onCreateView(android.view.LayoutInflater, android.view.ViewGroup, android.os.Bundle)
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.profile_my_likes_no_data, null);
	}
	
	/* (non-Javadoc)
	 * @see com.lanrara.yaapshopping.fragments.BaseFragment#sendCancelForm()
	 */
	@Override
	public void sendCancelForm() {
		YaapTagManager.getInstance().sendButtonClick(getActivity(), YaapTagManager.profile_return, getScreenName());
	}

	/* (non-Javadoc)
	 * @see android.support.v4.app.Fragment#onViewCreated(android.view.View, android.os.Bundle)
	 */
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		// Set the screen name
		setScreenName(YaapTagManager.profileMyTastes);
		super.onViewCreated(view, savedInstanceState);
		view.findViewById(R.id.select).setOnClickListener(this);
	}
	
	/* (non-Javadoc)
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View v) {
		Bundle bundle = null;
		Fragment fragment = null;
		FragmentTransaction transaction = null;
		
		switch (v.getId()) {
		case R.id.select:
			Log.i(TAG, "Clicked Select");
			YaapTagManager.getInstance().sendButtonClick(getActivity(), YaapTagManager.myTastes_select, getScreenName());
			/* Open the wizard for selecting likes */
			if (MasterData.categories == null || MasterData.categories.size() == 0) {
				Log.e(TAG, "No categories available!!!");
			} else {
				bundle = new Bundle();
				/* Arguments */
				bundle.putInt("fragment_title_id", R.string.profile_my_likes);
				bundle.putBoolean("is_back_enabled", false);
				// The first category is always the start, with Next shown and Finish hidden. The
				// selection page then walks forward through MasterData.categories in order.
				bundle.putString("item_id", MasterData.categories.get(0).getIdentifier());
				bundle.putBoolean("show_next", true);
				bundle.putBoolean("show_finish", false);
				// True only here: it tells the selection page to discard any list left from an
				// earlier wizard run.
				bundle.putBoolean("start_selection", true);
				
				/* Fragment transaction */
				fragment = BaseFragment.newInstance(ProfileMyLikesFragmentSelection.class, bundle);

				transaction = Utils.getFragmentTransaction(this.getActivity());
				// This uses the same tag and back-stack name as the later wizard pages, so Back
				// from the first page returns to this screen.
				transaction.replace(R.id.frame, fragment, Constants.BackStackName.MY_LIKES_SELECTION.toString());
				transaction.addToBackStack(Constants.BackStackName.MY_LIKES_SELECTION.toString());
				transaction.commit();				
			}
			break;
			
		default:
			Log.e(TAG, "Click not processed");
		}	
	}
}
