/*
 * Shows one image full-screen in a TouchImageView. The image is loaded from the "item" string
 * argument with the shop display image options.
 */
package com.lanrara.yaapshopping.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lanrara.yaapshopping.R;
import com.lanrara.yaapshopping.ui.TouchImageView;
import com.lanrara.yaapshopping.ui.UIUtils;
import com.lanrara.yaapshopping.utils.Constants;

public class ImageFullScreenFragment extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		String item = getArguments().getString("item");

		// Inflated against the container for its layout params but not attached, as a fragment
		// view must be.
		ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.offer_image_full_screen_item, container, false);
		TouchImageView iv = (TouchImageView) rootView.findViewById(R.id.image);

		UIUtils.loadImage(getContext(), item, iv, Constants.SHOP_DISPLAY_IMAGE_OPTIONS);

		return rootView;
	}
}
