/*
 * Builds the profile screen: a header with picture, alias, area name and language above three
 * pages in a ViewPager kept in step with a TabHost. A tab change sets the pager page and a page
 * selection sets the current tab; the adapter supplies categories, details and account fragments
 * at positions 0, 1 and 2, matching the order the tabs are added. On resume, account details are
 * requested, then the area list, so the account's area can be resolved to a name before the header
 * text is set. Activity results are passed to every child fragment, which is how the details page
 * receives results of activities it starts through this fragment.
 */
package com.lorberix.client.android.tefspaincommon.profile;

import android.content.Intent;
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
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import com.lorberix.client.android.tefspaincommon.fragment.BaseFragment;
import com.lorberix.client.android.tefspaincommon.fragment.MerchantFragment;
import com.lorberix.client.android.tefspaincommon.util.ProfileImageHelper;
import com.lorberix.mrs.client.sdk.commerce.models.MclAreas;
import com.lorberix.mrs.client.sdk.commerce.models.MclConsumerAccountSettings;
import com.lorberix.mrs.client.sdk.commerce.responses.MclGetAccountDetailsResponse;

import com.lorberix.client.android.tefspaincommon.network.Request;

import com.lorberix.client.android.tefspaincommon.R;

import com.lorberix.client.android.tefspaincommon.callback.ActivityRequestCallback;

import java.util.List;

public class ProfileFragment extends BaseFragment implements ActionBar.TabListener {

    private ViewPager pager;
    private ImageView profilePic;
    private TextView username;
    private TextView language;
    private TextView location;

    /**
     * Shown until showAreas replaces it with the resolved area name.
     */
    private String areaName = "Location";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_profile, container, false);

        profilePic = (ImageView) view.findViewById(R.id.profile_pic);
        // The picture is loaded here and again in onResume, so it is refreshed each time the
        // screen returns.
        ProfileImageHelper.loadProfilePicture(profilePic);

        username = (TextView) view.findViewById(R.id.username);
        location = (TextView) view.findViewById(R.id.location);
        language = (TextView) view.findViewById(R.id.language);

        final TabHost tabHost = (TabHost) view.findViewById(R.id.tabHost);
        tabHost.setup();

        String detailsName = tabHost.getContext().getResources().getString(R.string.tab_my_details);
        TabHost.TabSpec spec;
        spec = tabHost.newTabSpec(detailsName);
        spec.setIndicator(detailsName);
        spec.setContent(R.id.contentView1);

        String categoriesName = tabHost.getContext().getResources().getString(R.string.tab_categories);
        TabHost.TabSpec tespecOne = tabHost.newTabSpec(categoriesName);
        tespecOne.setIndicator(categoriesName);
        tespecOne.setContent(R.id.contentView2);

        String accountName = tabHost.getContext().getResources().getString(R.string.tab_my_account);
        TabHost.TabSpec tespecTwo = tabHost.newTabSpec(accountName);
        tespecTwo.setIndicator(accountName);
        tespecTwo.setContent(R.id.contentView3);

        // Tabs are added categories first, so tab indexes match the adapter positions (categories
        // 0, details 1, account 2) even though the specs were created in another order.
        tabHost.addTab(tespecOne);
        tabHost.addTab(spec);
        tabHost.addTab(tespecTwo);

        MerchantFragment.styleTabs(tabHost.getTabWidget());
        // The listener reads the pager field when called; the field is assigned a few lines below.
        tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
            @Override
            public void onTabChanged(String tabId) {
                int selectedItem = tabHost.getCurrentTab();
                pager.setCurrentItem(selectedItem);
            }
        });

        pager = (ViewPager) view.findViewById(R.id.pager);
        pager.setAdapter(new ProfileFragment.ProfilePagerAdapter(getChildFragmentManager()));
        pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffMax) {

            }

            @Override
            public void onPageSelected(int position) {
                TabWidget widget = tabHost.getTabWidget();
                // keep the tab widget from taking focus while the tab is switched
                int oldFocusability = widget.getDescendantFocusability();
                // The earlier focusability is restored right after the switch, so descendants are
                // blocked only while setCurrentTab runs.
                widget.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
                // This fires onTabChanged, which sets the pager to the position it already shows.
                tabHost.setCurrentTab(position);
                widget.setDescendantFocusability(oldFocusability);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onTabSelected(ActionBar.Tab tab, FragmentTransaction ft) {
        // The pager exists only after onCreateView, so a tab event before that is ignored.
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

    @Override
    public void onResume() {
        super.onResume();

        ProfileImageHelper.loadProfilePicture(profilePic);

        // The header is filled in two steps: account details first, then the area list inside
        // their callback.
        subscribeActivity(MclGetAccountDetailsResponse.class, new ActivityRequestCallback(getActivity(), true) {
            @Override
            public void onSuccess(Request token, Object response) {
                showAccountDetails((MclGetAccountDetailsResponse) response);
            }

            public void showAccountDetails(MclGetAccountDetailsResponse getAccountDetailsResponse) {
                // Final so the inner areas callback can read the account's area, alias and
                // language.
                final MclConsumerAccountSettings accountSettings;
                accountSettings = getAccountDetailsResponse.getConsumerAccountSettings();
                if(accountSettings != null){

                    // Areas are requested only when account settings are present, since the lookup
                    // needs accountSettings.getArea().
                    ProfileFragment.this.subscribeActivity(MclAreas.class, new ActivityRequestCallback(ProfileFragment.this.getActivity(), true) {
                        @Override
                        public void onSuccess(Request token, Object response) {
                           showAreas((MclAreas) response);
                        }

                        public void showAreas(MclAreas mclAreas){

                            AreaNameResolver areaNameResolver = new AreaNameResolver(ProfileFragment.this.getActivity().getResources());
                            // Stores the resolved name in the field that held the "Location"
                            // default.
                            areaName = areaNameResolver.resolve(mclAreas.getAreas(), accountSettings.getArea());

                            setText2(username, accountSettings.getAlias());
                            setText2(location, areaName);
                            setText2(language, accountSettings.getLanguage());
                        }
                    }, true);
                }
            }
        }, true);
     }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // The child manager holds the pager's pages; its fragment list may be null or hold null
        // entries, and both are skipped.
        final FragmentManager supportFragmentManager = getChildFragmentManager();
        List<Fragment> fragments = supportFragmentManager.getFragments();
        if (fragments != null) {
            for (Fragment fragment : fragments) {
                if (fragment != null) {
                    // This forwarding delivers date picker and editor results to the details page,
                    // which started them through this fragment.
                    fragment.onActivityResult(requestCode, resultCode, data);
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }


    /**
     * As a FragmentStatePagerAdapter, pages can be destroyed and recreated through getItem when
     * they are not shown.
     */
    private final class ProfilePagerAdapter extends FragmentStatePagerAdapter {
        public ProfilePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int pos) {
            BaseFragment fragment = null;

            // Positions must follow the tab order set in onCreateView so that tab and page stay
            // matched.
            switch (pos) {
                case 0:
                    fragment = new ProfileCategoriesFragment();
                    break;
                case 1:
                    fragment = new ProfileDetailsFragment();
                    break;
                case 2:
                    fragment = new ProfileAccountFragment();
                    break;
                // Any other position returns null; getCount keeps requested positions within 0 to
                // 2.
                default:
                    break;
            }

            return fragment;
        }

        @Override
        public int getCount() {
            // Three pages, one for each tab added in onCreateView.
            return 3;
        }
    }
}
