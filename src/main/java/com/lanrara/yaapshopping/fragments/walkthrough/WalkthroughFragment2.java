/*
 * Second walkthrough screen, with no view of its own and an empty cancel-form handler.
 */
package com.lanrara.yaapshopping.fragments.walkthrough;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class WalkthroughFragment2 extends WalkthroughFragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return null;
    }

	@Override
	public void sendCancelForm() {
	}
	
}
