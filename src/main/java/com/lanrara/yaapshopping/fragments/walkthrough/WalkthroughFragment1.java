/*
 * First walkthrough screen. onCreateView returns null, so it supplies no view of its own, and its
 * cancel-form tagging does nothing.
 */
package com.lanrara.yaapshopping.fragments.walkthrough;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class WalkthroughFragment1 extends WalkthroughFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

	@Override
	public void sendCancelForm() {
	}
	
}
