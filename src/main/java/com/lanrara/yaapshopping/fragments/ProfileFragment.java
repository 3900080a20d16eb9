/*
 * Shows the user's header (initials and full name) above a FragmentTabHost whose single tab hosts
 * ProfileMyDataFragment, and reports tab switches and leaving the screen to YaapTagManager.
 * updateHeader builds the header from the User singleton, once when the view is created and again
 * whenever a successful USER_MODIFY_DATA reply stores new UserInfo in that singleton.
 */
package com.lanrara.yaapshopping.fragments;

import android.os.Bundle;
import android.support.v4.app.FragmentTabHost;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import com.lanrara.yaapshopping.R;
import com.lanrara.yaapshopping.beans.User;
import com.lanrara.yaapshopping.business.data.UserInfo;
import com.lanrara.yaapshopping.business.response.user.ModifyDataResponse;
import com.lanrara.yaapshopping.event.WSConnectionEvent;
import com.lanrara.yaapshopping.event.YaapTagManager;
import com.lanrara.yaapshopping.utils.Utils;
import com.lanrara.yaapshopping.ws.ConnectionSendResult;
import com.lanrara.yaapshopping.ws.WSType;

/**
 * Division in FragmentTabHost mode.
 * Tab1: My Profile data.
 */
public class ProfileFragment extends BaseFragment {

    /**
     * Argument key read as a boolean in onCreateView; true selects tab index 1 when the view is
     * created.
     */
    public static final String OPENTAB = "MisGustos";
    private static final String TAG = ProfileFragment.class.getSimpleName();
    private FragmentTabHost tabHost;
    private TabWidget tabs;
    private FrameLayout tabcontent;
    private TextView mLocation;
    private TextView mNameInitials;
    private TextView mName;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        super.onCreateView(inflater, container, savedInstanceState);

        rootView = inflater.inflate(R.layout.profile, container, false);

        // Header
        mNameInitials = (TextView) rootView.findViewById(R.id.nameInitials);
        mName = (TextView) rootView.findViewById(R.id.name);
        mLocation = (TextView) rootView.findViewById(R.id.location);

        // Tabs
        tabHost = (FragmentTabHost) rootView.findViewById(R.id.tabHost);
        tabs = (TabWidget) rootView.findViewById(android.R.id.tabs);
        tabcontent = (FrameLayout) rootView.findViewById(android.R.id.tabcontent);
        // setup must run before any tab is added; tab content fragments go into
        // android.R.id.tabcontent through the child fragment manager.
        tabHost.setup(activity, getChildFragmentManager(), android.R.id.tabcontent);

        //Tab1
        View tabIndicatorMyData = LayoutInflater.from(getActivity()).inflate(R.layout.tab_indicator_custom,
                tabHost.getTabWidget(), false);
        TextView title = (TextView) tabIndicatorMyData.findViewById(android.R.id.title);
        title.setText(getString(R.string.profile_my_data));
        // The tab uses tag "tag1" with a custom indicator, and ProfileMyDataFragment is created
        // with no arguments.
        TabHost.TabSpec tabSpec = tabHost.newTabSpec("tag1");
        tabSpec.setIndicator(tabIndicatorMyData);
        tabHost.addTab(tabSpec, ProfileMyDataFragment.class, null);
        updateHeader();

         // getArguments() must not be null here, so the fragment needs an arguments bundle even
         // when the flag would be false.
         final boolean boolOpenMyTastes = getArguments().getBoolean(OPENTAB);
        if (boolOpenMyTastes){
            tabHost.setCurrentTab(1);
        }

        // The listener is attached after the initial tab choice, so selecting a tab during
        // creation sends no analytics event.
        tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
            @Override
            public void onTabChanged(String tabId) {
                // Reset colors.
                Utils.setTabHostColors(getActivity(), tabHost);

                // Tab 0 reports the data view; every other index reports the tastes view and hides
                // the soft keyboard.
                if (tabHost.getCurrentTab() == 0){
                    YaapTagManager.getInstance().sendButtonClick(getActivity(), YaapTagManager.profile_data, YaapTagManager.profileMyData);
                }else{
                    YaapTagManager.getInstance().sendButtonClick(getActivity(), YaapTagManager.profile_tastes, YaapTagManager.profileMyTastes);
                    Utils.hideKeyboard(rootView);
                }
            }
        });
        // Colors are applied once here for the starting tab and again on every change.
        Utils.setTabHostColors(getActivity(), tabHost);

        return rootView;
    }

    private void updateHeader() {
        User user = User.getInstance(getActivity());
        UserInfo userInfo = user.getUserInfo();

        String name = null;
        String lastName1 = null;
        String lastName2 = null;
        if(userInfo != null) {
            name = userInfo.getFirstName();
            lastName1 = userInfo.getLastName1();
            lastName2  = userInfo.getLastName2();
        }

        String completeName = null;
        String nameInitials = null;
        // Initials take the first letter of the first name and of the first last name, while the
        // second last name only joins the full name; e.g. parts "Aa", "Bb", "Cc" give "AB" and "Aa
        // Bb Cc".
        if(!TextUtils.isEmpty(name)) {
            nameInitials = name.substring(0, 1);
            completeName = name;
            if(!TextUtils.isEmpty(lastName1)) {
                nameInitials += lastName1.substring(0, 1);
                completeName += " " + lastName1;
            }
            if(!TextUtils.isEmpty(lastName2)) {
                completeName += " " + lastName2;
            }
        }

        // E-Mail.
        if(completeName == null) {
            // With no first name, the e-mail is shown and its first character becomes the initial,
            // so the e-mail must be non-empty here.
            completeName = user.getEmail();
            nameInitials = completeName.substring(0, 1);
        }

        // UI update
        mNameInitials.setText(nameInitials);
        mName.setText(completeName);
    }

    @Override
    public void sendCancelForm() {
        // The return event names the screen of whichever tab is current.
        if (tabHost.getCurrentTab() == 0){
            YaapTagManager.getInstance().sendButtonClick(getActivity(), YaapTagManager.profile_return, YaapTagManager.profileMyData);
        }else{
            YaapTagManager.getInstance().sendButtonClick(getActivity(), YaapTagManager.profile_return, YaapTagManager.profileMyTastes);
        }

    }

    @Override
    public void onEvent(WSConnectionEvent event) {
        WSType eventType = event.getEventType();
        // Only USER_MODIFY_DATA replies are handled, and they are processed whenever they arrive,
        // with no pending-request flag.
        switch (eventType) {
            case USER_MODIFY_DATA:
                processModifyDataResponse(event);
                break;
            default:
                Log.i(TAG, "Event not processed: " + eventType);
                break;
        }
    }

    /**
     * Any failure (send result not OK, wrong response type, non-zero code) is only logged and
     * leaves the header unchanged.
     */
    private void processModifyDataResponse(WSConnectionEvent event) {
        WSType eventType = event.getEventType();
        if(eventType != WSType.USER_MODIFY_DATA) {
            Log.i(TAG, "Event not processed: " + eventType);
        }
        else {
            ConnectionSendResult result = event.getSendResult();
            if (result != ConnectionSendResult.OK) {
                Log.i(TAG, "Error received: " + result);
            }
            else {
                Object responseObject = event.getResponse();
                if (responseObject instanceof ModifyDataResponse == false) {
                    Log.e(TAG, "Response is not valid");
                } else {
                    ModifyDataResponse response = (ModifyDataResponse) responseObject;
                    int responseCode = response.getResponseInfo().getCode();

                    if (responseCode != 0) {
                        Log.e(TAG, "ResponseInfo Code: " + responseCode);
                    }
                    else {
                        UserInfo userInfo = response.getUserInfo();
                        // The returned UserInfo replaces the one in the User singleton before the
                        // header is rebuilt from it.
                        User.getInstance(getActivity()).setUserInfo(userInfo);
                        updateHeader();
                    }
                }
            }
        }
    }

}
