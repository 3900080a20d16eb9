/*
 * Shows the account section of the profile as a list of four rows: alias, location, password and
 * cancel account. onCreateView only builds the row definitions. The list is filled on resume, once
 * two chained responses have arrived: account details first, then areas. The location name is
 * resolved from the areas before the adapter is built, so the location row shows that name. Row
 * taps either open the edit screen for that field or start an image pick. The picked image comes
 * back through onActivityResult under request code 2.
 */
package com.lorberix.client.android.tefspaincommon.profile;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.lorberix.client.android.tefspaincommon.activity.EditMyDetailsActivity;
import com.lorberix.client.android.tefspaincommon.cancel.CancelAccountActivity;
import com.lorberix.client.android.tefspaincommon.fragment.BaseFragment;
import com.lorberix.client.android.tefspaincommon.util.ProfileImageHelper;
import com.lorberix.mrs.client.sdk.commerce.models.MclAreas;
import com.lorberix.mrs.client.sdk.commerce.models.MclConsumerAccountSettings;
import com.lorberix.mrs.client.sdk.commerce.responses.MclGetAccountDetailsResponse;

import com.lorberix.client.android.tefspaincommon.network.Request;
import com.lorberix.client.android.tefspaincommon.R;
import com.lorberix.client.android.tefspaincommon.adapter.AccountAdapter;
import com.lorberix.client.android.tefspaincommon.adapter.AccountItem;
import com.lorberix.client.android.tefspaincommon.callback.ActivityRequestCallback;

public class ProfileAccountFragment extends BaseFragment {

    private AccountItem[] items;
    /**
     * Holds the placeholder "Location" until the areas response resolves a real name; the location
     * row reads this field each time it is asked for its value.
     */
    private String locationName = "Location";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_profile_account, container, false);
        // The rows are built here but shown only once onResume's callbacks create the adapter with
        // them.
        items = new AccountItem[]{
                new AccountItem(AccountItem.ItemType.ALIAS, getString(R.string.mydetails_username)) {
                    @Override
                    public String getValue(MclConsumerAccountSettings settings) {
                        return settings.getAlias();
                    }
                },
                new AccountItem(AccountItem.ItemType.LOCATION, getString(R.string.mydetails_location)) {
                    @Override
                    public String getValue(MclConsumerAccountSettings settings) {
                        // Returns the field and not a copy taken at creation, so the name resolved
                        // later in onResume is what this row shows.
                        return locationName;
                    }
                },
                new AccountItem(AccountItem.ItemType.PASSWORD, getString(R.string.mydetails_password)) {
                    @Override
                    public String getValue(MclConsumerAccountSettings settings) {
                        // The password and cancel rows return null, so no current value is passed
                        // when they are opened for editing.
                        return null;
                    }
                },
                new AccountItem(AccountItem.ItemType.CANCEL_ACCOUNT, getString(R.string.mydetails_cancel_my_account)) {
                    @Override
                    public String getValue(MclConsumerAccountSettings settings) {
                        return null;
                    }
                },
        };

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        subscribeActivity(MclGetAccountDetailsResponse.class, new ActivityRequestCallback<MclGetAccountDetailsResponse>(getActivity(), true) {
            @Override
            public void onSuccess(final Request request, MclGetAccountDetailsResponse mclGetAccountDetailsResponse) {
                MclConsumerAccountSettings settings = mclGetAccountDetailsResponse.getConsumerAccountSettings();

                // A null settings object ends the chain: no areas subscription is made and the
                // list stays empty.
                if (settings != null) {
                    final MclConsumerAccountSettings finalSettings = settings;
                    // Subscribing to areas only after account details arrive means finalSettings
                    // is always available to both the resolver and the adapter.
                    subscribeActivity(MclAreas.class, new ActivityRequestCallback<MclAreas>(getActivity(), true) {
                        @Override
                        public void onSuccess(Request request, MclAreas areas) {
                            AreaNameResolver areaNameResolver = new AreaNameResolver(getActivity().getResources());
                            // Resolved before the adapter is created, so the location row's first
                            // display already uses the resolved name.
                            locationName = areaNameResolver.resolve(areas.getAreas(), finalSettings.getArea());
                            // Looks the list up in the activity's view hierarchy rather than in
                            // this fragment's own view.
                            ListView profileList = (ListView) getActivity().findViewById(R.id.account_list);
                            AccountAdapter profileAdapter = new AccountAdapter(getActivity(), finalSettings, items);
                            profileAdapter.setOnCancelListener(new AccountAdapter.OnCancelListener() {
                                @Override
                                public void onCancel() {
                                    Intent intent = new Intent(getActivity(), CancelAccountActivity.class);
                                    getActivity().startActivity(intent);
                                }
                            });
                            profileList.setAdapter(profileAdapter);
                            profileList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                    AccountItem item = (AccountItem) parent.getItemAtPosition(position);
                                    // Taps on rows the adapter marks as not clickable are ignored.
                                    if (item.isClickable()) {
                                        if (item.getType().equals(AccountItem.ItemType.IMAGE)) {
                                            // Asks for an image through ACTION_GET_CONTENT with
                                            // crop extras: a square 1:1 crop scaled to 120 by 120,
                                            // returned inline as data.
                                            Intent intent = new Intent();
                                            intent.setType("image/*");
                                            intent.putExtra("crop", "true");
                                            intent.putExtra("scale", true);
                                            intent.putExtra("outputX", 120);
                                            intent.putExtra("outputY", 120);
                                            intent.putExtra("aspectX", 1);
                                            intent.putExtra("aspectY", 1);
                                            intent.putExtra("return-data", true);

                                            intent.setAction(Intent.ACTION_GET_CONTENT);

                                            // Started from the parent fragment with request code
                                            // 2, the same code this fragment's onActivityResult
                                            // checks for.
                                            getParentFragment().startActivityForResult(
                                                    Intent.createChooser(intent, getActivity().getResources().getString(R.string.select_picture)),
                                                    2);
                                        } else {
                                            Intent intent = new Intent(getActivity(), EditMyDetailsActivity.class);
                                            // The editor receives the row's current value together
                                            // with the type's toString() as the fragment name; for
                                            // password and cancel the value is null.
                                            intent.putExtra("FIELD_VALUE", item.getValue(finalSettings));
                                            intent.putExtra("FRAGMENT_NAME", item.getType().toString());

                                            getActivity().startActivity(intent);
                                        }
                                    }
                                }
                            });
                        }
                    }, true);
                }
            }
        }, true);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 2 matches the image-picker launch above; other codes go to super.
        if (requestCode == 2) {
            if (resultCode == Activity.RESULT_OK) {
                if (data != null) {
                    Bundle extras = data.getExtras();
                    if (extras != null) {
                        // A cancelled pick, missing intent or missing extras reaches none of these
                        // lines, so nothing is saved in those cases.
                        Bitmap photo = extras.getParcelable("data");
                        ProfileImageHelper.save(getActivity(), photo);
                    }
                }
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }

    }
}
