/*
 * Hosts the registration flow: onCreate inflates an empty frame and, on first creation only,
 * places a RegisterStart fragment into it. That fragment gets the launch intent's extras plus a
 * title id and a disabled back flag, and it is recorded on the back stack. Results coming back
 * from other activities are passed on to the Facebook callback held in FacebookEventBus when one
 * is set. The attribution payload delivered to OnGetUserInfo is mapped into an EmmaUserInfo, with
 * defaults for absent keys, and stored on the User singleton.
 */
package com.lanrara.yaapshopping.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;

import com.lanrara.yaapshopping.R;
import com.lanrara.yaapshopping.beans.User;
import com.lanrara.yaapshopping.bi.emma.EmmaActivity;
import com.lanrara.yaapshopping.bi.emma.EmmaUserInfo;
import com.lanrara.yaapshopping.event.FacebookEventBus;
import com.lanrara.yaapshopping.business.data.PartnerType;
import com.lanrara.yaapshopping.fragments.register.RegisterBaseFragment;
import com.lanrara.yaapshopping.fragments.register.RegisterStart;
import com.lanrara.yaapshopping.utils.Constants;
import com.lanrara.yaapshopping.utils.Utils;

import org.json.JSONObject;

public class RegisterActivity extends EmmaActivity {

    private static final String TAG = RegisterActivity.class.getSimpleName();


    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.frame_empty);

        // getExtras returns null when the intent carries no extras, so a fresh Bundle is made to
        // keep the put calls below from failing.
        Bundle extras = getIntent().getExtras();
        if (extras == null) {
            extras = new Bundle();
        }

        extras.putInt("fragment_title_id", R.string.register_title);
        extras.putBoolean("is_back_enabled", false);

        // After recreation the fragment manager restores the fragment and its back-stack entry.
        if (savedInstanceState != null) return;

        // The extras given to the start fragment hold whatever the caller sent plus the title id
        // and the disabled back flag set above.
        Fragment fragment = RegisterBaseFragment.newInstance(RegisterStart.class, extras);

        FragmentTransaction ft = Utils.getFragmentTransaction(this);
        // The same name serves as the fragment tag and the back-stack entry name, so the start
        // screen can be looked up or popped by one string.
        ft.replace(R.id.frame, fragment, Constants.BackStackName.REGISTER_START.toString());
        ft.addToBackStack(Constants.BackStackName.REGISTER_START.toString());
        ft.commit();
    }

    @Override
    public void sendCancelForm() {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        Log.d("RegisterActivity", "OnActivityResult");
        // the Facebook login answers here; its callback gets the result
        if (FacebookEventBus.fbCallback != null) {
            FacebookEventBus.fbCallback.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void OnGetUserID(int id) {

    }


    @Override
    public void OnGetUserInfo(JSONObject jsonObj)
    {
        Log.i(TAG, "Emma onGetUserInfo: "+jsonObj.toString());

        // optString returns the fallback only when the key is absent, and that default then also
        // goes through fromValue. Any value that fromValue rejects with an exception, such as an
        // unrecognised eat_sub1 string, ends up as Yaap.
        String partnetTypeStr = jsonObj.optString("eat_sub1", PartnerType.Yaap.toString());
        PartnerType partnerType;
        try
        {
            partnerType = PartnerType.fromValue(partnetTypeStr);
        }
        catch (Exception e)
        {
            Log.w(TAG, "PartnetType not valid: "+partnetTypeStr);
            partnerType = PartnerType.Yaap;
        }

        // Each of the other four keys has its own fallback, so a payload with only eat_sub1 still
        // yields a complete EmmaUserInfo, with "Organico", "lanzamiento", "directo" and an empty
        // key string.
        String source = jsonObj.optString("eat_sub2", "Organico");
        String campaign = jsonObj.optString("eat_sub3", "lanzamiento");
        String medium = jsonObj.optString("eat_sub4", "directo");
        String keys = jsonObj.optString("eat_sub5", "");

        EmmaUserInfo emmaUserInfo = new EmmaUserInfo(partnerType, source, campaign, medium, keys);
        // The info is kept on the User singleton, fetched with this activity as context, so later
        // screens read it from there and not from this activity.
        User.getInstance(this).setEmmaUserInfo(emmaUserInfo);
    }
}
