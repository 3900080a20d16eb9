/*
 * A settings page that shows the installed version name, a notifications switch backed by the
 * application's password store, and the Google Play services open-source license text. The switch
 * starts from the stored flag, and onCheckedChanged writes each toggle straight back to the store.
 */
package com.lorberix.client.android.tefspaincommon.more;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.google.android.gms.common.GooglePlayServicesUtil;
import com.lorberix.client.android.tefspaincommon.application.TelefonicaApplication;

import com.lorberix.client.android.tefspaincommon.R;

public class MoreSettingsFragment extends Fragment implements CompoundButton.OnCheckedChangeListener
{

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View root = inflater.inflate(R.layout.fragment_more_settings, container, false);

        TextView versionView = (TextView) root.findViewById(R.id.tv_app_version_number);

        // This stays empty if the package manager is null or the lookup fails, so the field then
        // shows blank text.
        String versionName = "";
        PackageManager manager = versionView.getContext().getPackageManager();
        if ( manager != null)
        {
            try {
                PackageInfo info = manager.getPackageInfo(
                        versionView.getContext().getPackageName(), 0);
                versionName = info.versionName;
            } catch (PackageManager.NameNotFoundException e) {
                // Since we are in our own package it should never get in here. If
                // it does then we will use the default empty string.
            }
        }
        versionView.setText(versionName);

        CompoundButton notificationsCb = (CompoundButton)root.findViewById(R.id.more_notifications_cb);
        // The state is set before the listener is attached, so the initial value is not written
        // back as if the user had changed it.
        notificationsCb.setChecked(TelefonicaApplication.getInstance().getPasswordStore().isNotificationsEnabled());
        notificationsCb.setOnCheckedChangeListener(this);

        TextView licensesTxt = (TextView)root.findViewById(R.id.tv_licenses);
        licensesTxt.setText(GooglePlayServicesUtil.getOpenSourceSoftwareLicenseInfo(getActivity()));

        return root;
    }

    /**
     * true calls enableNotifications and false calls disableNotifications; this fragment keeps no
     * copy of the flag.
     */
    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        // Each change is saved at once.
        if(isChecked) {
            TelefonicaApplication.getInstance().getPasswordStore().enableNotifications();
        } else {
            TelefonicaApplication.getInstance().getPasswordStore().disableNotifications();
        }
    }
}
