package com.lanrara.yaapshopping.adapters.spinnersWithPrompt;

import android.content.Context;

import com.lanrara.yaapshopping.beans.MasterData;
import com.lanrara.yaapshopping.business.data.Province;

/**
 * Provinces of MasterData.provinces for a Spinner, in the list's order: position n is
 * MasterData.provinces.get(n), which is how the filter screen reads the selection. The list is
 * read on every call, so it shows the provinces loaded at that moment.
 */
public class ProvinceSpinnerAdapter extends TextSpinnerAdapter<Province> {

	public ProvinceSpinnerAdapter(Context context) {
		super(context, MasterData.provinces, null);
	}

	@Override
	public int getCount() {
		// the provinces loaded at this moment
		mItems = MasterData.provinces;
		return super.getCount();
	}

	@Override
	protected CharSequence getText(Province item) {
		return item.getProvinceName();
	}
}
