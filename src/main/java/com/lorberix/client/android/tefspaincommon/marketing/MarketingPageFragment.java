package com.lorberix.client.android.tefspaincommon.marketing;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lorberix.client.android.tefspaincommon.application.TelefonicaApplication;

import com.lorberix.client.android.tefspaincommon.R;

/**
 * Shows one carousel page. The layout id comes from the "marketing.layout" argument, which must be
 * set before the fragment is shown.
 */
public class MarketingPageFragment extends Fragment {
	
	public MarketingPageFragment() {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		Bundle args = getArguments();
		return inflater.inflate(args.getInt("marketing.layout"), container,false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Request for backgrounds have the city bar attached. For logged in users, we want to get rid of
		// the bar
		
		View cityBar = view.findViewById(R.id.cityBottomBar);
		// The city bar is optional in page layouts. It is made invisible, not gone, so the page
		// keeps its height.
		if(cityBar != null && TelefonicaApplication.getInstance().hasSession())
			cityBar.setVisibility(View.INVISIBLE);
	}



}
