/*
 * Base fragment that keeps its own screen name and pushes it to the hosting TagActivity or
 * TagActionBarActivity, so tagged widgets in the fragment read the fragment's name from the
 * activity.
 */
package com.lanrara.yaapshopping.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class TagFragment extends Fragment {

    private static final String TAG = TagFragment.class.getSimpleName();
    private String screenName;

    public void setScreenName(String screenName) {
	Log.d(TAG, "TagFragment SetScreenName " + screenName);
	this.screenName = screenName;

	// The activity's setter sends the screen-open report; with any other host, or when not
	// attached, only the fragment's field changes.
	if (getActivity() instanceof TagActivity) {
	    ((TagActivity) getActivity()).setScreenName(this.screenName);
	} else if (getActivity() instanceof TagActionBarActivity) {
	    ((TagActionBarActivity) getActivity()).setScreenName(this.screenName);
	}
    }

    public void setScreenNameNoReport(String screenName) {
	Log.d(TAG, "TagFragment setScreenNameNoReport " + screenName);
	this.screenName = screenName;

	if (getActivity() instanceof TagActivity) {
	    ((TagActivity) getActivity()).setScreenNameNoReport(this.screenName);
	} else if (getActivity() instanceof TagActionBarActivity) {
	    ((TagActionBarActivity) getActivity()).setScreenNameNoReport(this.screenName);
	}
    }

    /**
     * Sends the cancel event; TagActionBarActivity calls it on the top back-stack fragment when
     * back or Up leaves it.
     */
    public abstract void sendCancelForm();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
	    Bundle savedInstanceState) {
	Log.d(TAG, "onCreateView");
	View ret = super.onCreateView(inflater, container, savedInstanceState);

	return ret;
    }

    public String getScreenName() {
    return screenName;
    }
}
