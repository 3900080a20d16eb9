/*
 * Builds each carousel page on demand. It makes a new page fragment and passes it the layout id
 * found at that position in PAGES.
 */
package com.lorberix.client.android.tefspaincommon.marketing;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.lorberix.client.android.tefspaincommon.R;

/**
 * The four pages of the marketing carousel (MarketingActivity): a MarketingPageFragment each,
 * showing the layouts marketing_page_1 to marketing_page_4 (argument {@code marketing.layout}).
 */
public class MarketingPagerAdapter extends FragmentPagerAdapter {

    public static final String ARG_LAYOUT = "marketing.layout";

    private static final int[] PAGES = {
            R.layout.marketing_page_1,
            R.layout.marketing_page_2,
            R.layout.marketing_page_3,
            R.layout.marketing_page_4
    };

    public MarketingPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        MarketingPageFragment page = new MarketingPageFragment();
        Bundle args = new Bundle();
        // The position indexes PAGES directly, so it must be 0 to 3; getCount keeps the pager
        // inside that range.
        args.putInt(ARG_LAYOUT, PAGES[position]);
        page.setArguments(args);
        return page;
    }

    @Override
    public int getCount() {
        // The page count follows the array, so adding a layout to PAGES adds a page with no other
        // change.
        return PAGES.length;
    }
}
