/*
 * Hosts three pages (invite, about, settings) in a ViewPager and mirrors them as action bar tabs.
 * Swiping calls setSelectedNavigationItem and tapping a tab calls setCurrentItem, so the tabs and
 * pages stay on the same index. The pager is built in onCreateView and the tabs in
 * onActivityCreated, which runs later, so the pager already exists when the tabs are added.
 */
package com.lorberix.client.android.tefspaincommon.more;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lorberix.client.android.tefspaincommon.fragment.BaseFragment;

import com.lorberix.client.android.tefspaincommon.R;

public class MoreFragment extends BaseFragment implements ActionBar.TabListener
{

    private ViewPager pager;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_more, container, false);

        pager = (ViewPager) rootView.findViewById(R.id.pager);
        // The child fragment manager makes this fragment, not the activity, own the page
        // fragments. The state adapter drops pages far from the current one and saves their state.
        pager.setAdapter(new MorePagerAdapter(getChildFragmentManager()));
        pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i2) {
            }

            @Override
            public void onPageSelected(int i) {
                // Selecting the tab calls back into onTabSelected, which asks the pager for the
                // page it already shows.
                getActionBarCompat().setSelectedNavigationItem(i);
            }

            @Override
            public void onPageScrollStateChanged(int i)
            {
            }
        });
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);

        ActionBar actionBar = getActionBarCompat();
        actionBar.setDisplayShowTitleEnabled(true);
        // 2 is ActionBar.NAVIGATION_MODE_TABS.
        actionBar.setNavigationMode(2);
        actionBar.setIcon(R.drawable.ic_shopin_logo);
        actionBar.setDisplayShowHomeEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);

        // Clearing first keeps tabs from piling up when onActivityCreated runs again for a
        // re-created view.
        actionBar.removeAllTabs();
        // Tab labels
        int[] tabs = new int[]{R.string.more_tab_invite, R.string.more_tab_about,
                R.string.more_tab_settings};

        // Tab order must match the adapter positions: 0 is invite, 1 is about, 2 is settings. The
        // first addTab also selects that tab, which reaches onTabSelected and shows page 0.
        for (int tab : tabs)
        {
          ActionBar.Tab t = actionBar.newTab();
          t.setText(tab);
          t.setTabListener(this);
          actionBar.addTab(t);
        }


    }

    @Override
    public void onTabSelected(ActionBar.Tab tab, FragmentTransaction ft) {
        // pager is null only before onCreateView has run.
        if (pager != null) {
            pager.setCurrentItem(tab.getPosition());
        }
    }

    @Override
    public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction ft) {
    }

    @Override
    public void onTabReselected(ActionBar.Tab tab, FragmentTransaction ft) {
    }

    private final class MorePagerAdapter extends FragmentStatePagerAdapter {

        public MorePagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public Fragment getItem(int i) {
            // Positions above 2 would return null, but getCount keeps the pager within 0 to 2.
            Fragment fragment = null;
            switch (i) {
                case 0:
                    fragment = new MoreInviteFragment();
                    break;
                case 1:
                    fragment = new MoreAboutFragment();
                    break;
                case 2:
                    fragment = new MoreSettingsFragment();
                    break;
                default:
                    break;
            }
            return fragment;
        }

        @Override
        public int getCount() {
            // This must equal the number of tab labels and switch cases.
            return 3;
        }

    }


}
