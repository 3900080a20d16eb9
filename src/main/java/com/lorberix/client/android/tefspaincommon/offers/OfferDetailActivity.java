/*
 * Hosts one fragment in the parent container, passing all intent extras as its arguments. The
 * fragment class is the one named in the "target.frag" extra, or OfferDetailFragment when that
 * extra is missing.
 */
package com.lorberix.client.android.tefspaincommon.offers;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.Window;

import com.lorberix.client.android.tefspaincommon.activity.BaseActivity;

import com.lorberix.client.android.tefspaincommon.R;

public class OfferDetailActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // show the progress icon
        requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
        setContentView(R.layout.activity_parent);
        String target = getIntent().getStringExtra("target.frag");
        if(target == null) target = OfferDetailFragment.class.getName();
        FragmentManager fragmentManager = getSupportFragmentManager();

        // After recreation the fragment manager restores the fragment itself, so adding it again
        // would stack a duplicate.
        if (savedInstanceState == null) {
        Bundle args = getIntent().getExtras();
        // The named class must be a Fragment with a public no-argument constructor. Its class name
        // also serves as the tag for later lookup.
        Fragment fragment = Fragment.instantiate(
                this, target, args);

        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.parent_fragment, fragment, target);
        transaction.commit();
        }

    }

}
