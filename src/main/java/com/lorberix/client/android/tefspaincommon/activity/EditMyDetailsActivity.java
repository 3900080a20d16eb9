package com.lorberix.client.android.tefspaincommon.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.lorberix.client.android.tefspaincommon.profile.EditMyDetailsAliasFragment;
import com.lorberix.client.android.tefspaincommon.profile.EditMyDetailsDOBFragment;
import com.lorberix.client.android.tefspaincommon.profile.EditMyDetailsEmailFragment;
import com.lorberix.client.android.tefspaincommon.profile.EditMyDetailsLocationsFragment;
import com.lorberix.client.android.tefspaincommon.profile.EditMyDetailsMarketingFragment;
import com.lorberix.client.android.tefspaincommon.profile.EditMyDetailsNameFragment;
import com.lorberix.client.android.tefspaincommon.profile.EditMyDetailsPasswordFragment;
import com.lorberix.client.android.tefspaincommon.profile.EditMyDetailsTelephoneFragment;

/**
 * Edits one field of the profile. Extras (the fragment's arguments): FRAGMENT_NAME, the field
 * (NAME, DATE, EMAIL, TELEPHONE, MARKETING from the personal details; ALIAS, LOCATION, PASSWORD
 * from the account), which picks the fragment; FIELD_VALUE, the current value. An unknown field
 * closes the screen. The email editor returns RESULT_OK after a change.
 */
public class EditMyDetailsActivity extends BaseActivity {

    public static final String EXTRA_FRAGMENT_NAME = "FRAGMENT_NAME";
    public static final String EXTRA_FIELD_VALUE = "FIELD_VALUE";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Class<? extends Fragment> fragmentClass = fragmentFor(getIntent().getStringExtra(EXTRA_FRAGMENT_NAME));
        if (fragmentClass == null) {
            finish();
            return;
        }
        addFragment(fragmentClass);
    }

    /**
     * Leaves the editor (after a save, or on cancel): hides the system keyboard and finishes.
     */
    public void handleBackPressed() {
        View focus = getCurrentFocus();
        if (focus != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
            }
        }
        finish();
    }

    /**
     * @return the editor of a field, or null for an unknown field
     */
    public static Class<? extends Fragment> fragmentFor(String field) {
        if (field == null) {
            return null;
        }
        switch (field) {
            case "NAME":
                return EditMyDetailsNameFragment.class;
            case "DATE":
                return EditMyDetailsDOBFragment.class;
            case "EMAIL":
                return EditMyDetailsEmailFragment.class;
            case "TELEPHONE":
                return EditMyDetailsTelephoneFragment.class;
            case "MARKETING":
                return EditMyDetailsMarketingFragment.class;
            case "ALIAS":
                return EditMyDetailsAliasFragment.class;
            case "LOCATION":
                return EditMyDetailsLocationsFragment.class;
            case "PASSWORD":
                return EditMyDetailsPasswordFragment.class;
            default:
                return null;
        }
    }
}
