/*
 * Base action-bar activity that keeps the current screen name, reports screen opens through
 * YaapTagManager, and handles back and Up over the support fragment back stack. Before a screen is
 * left, the top TagFragment, or this activity when the stack is empty, sends its cancel event.
 * onResume resumes OneSignal and reapplies the FontsOverride fonts to the content view; onPause
 * pauses OneSignal and sets the exit animation.
 */
package com.lanrara.yaapshopping.ui;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.ActionBarActivity;
import android.util.Log;
import android.view.MenuItem;

import com.lanrara.yaapshopping.R;
import com.lanrara.yaapshopping.event.YaapTagManager;
import com.lanrara.yaapshopping.push.onesignal.OneSignalManager;
import com.lanrara.yaapshopping.utils.Constants;

public abstract class TagActionBarActivity extends ActionBarActivity implements Constants {

    private final static String TAG = TagActionBarActivity.class.getSimpleName();
    /**
     * Last name given to either setter; the Tag widgets read it through getScreenName to label
     * their reports.
     */
    private String screenName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // New screens slide in from the right; onPause sets the reverse pair.
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    public void setScreenName(String screenName) {
        this.screenName = screenName;
        YaapTagManager.getInstance().sendOpenScreen(this, screenName);
    }

    public void setScreenNameNoReport(String screenName) {
        this.screenName = screenName;
    }

    public String getScreenName() {
        return screenName;
    }

    @Override
    public void onBackPressed() {
        FragmentManager fm = getSupportFragmentManager();
        // Empty stack: this activity sends its own cancel event and closes.
        if (fm.getBackStackEntryCount() <= 0) {
            sendCancelForm();
            finish();
        } else {
            // A single entry closes the activity instead of popping it; only a registration-start
            // entry gets a cancel event first.
            if (fm.getBackStackEntryCount() == 1) {
                FragmentManager.BackStackEntry first = fm.getBackStackEntryAt(0);

                if (BackStackName.REGISTER_START.toString().equals(first.getName())) {
                    Log.i(TAG, "SendCancelForm");
                    // The entry name doubles as the fragment tag, so fragments must be added with
                    // both set to the same value.
                    TagFragment frag = (TagFragment) fm.findFragmentByTag(first.getName());
                    frag.sendCancelForm();
                }

                finish();
            } else {
                FragmentManager.BackStackEntry active = fm.getBackStackEntryAt(fm.getBackStackEntryCount() - 1);
                TagFragment frag = (TagFragment) fm.findFragmentByTag(active.getName());
                if (frag != null) {
                    Log.i(TAG, "SendCancelForm");
                    frag.sendCancelForm();
                }

                // The province and likes selectors keep their fragment on back, though the cancel
                // event above was already sent.
                if (BackStackName.PROVINCE_SELECTOR.toString().equals(active.getName())) {
                    Log.i(TAG, "Back not processed in " + BackStackName.PROVINCE_SELECTOR.toString());
                } else if (BackStackName.MY_LIKES_SELECTION.toString().equals(active.getName())) {
                    Log.i(TAG, "Back not processed in " + BackStackName.MY_LIKES_SELECTION.toString());
                } else {

                    // Maps and shop list leave together when they are adjacent; the count is at
                    // least two here, so index count-2 exists. For [HOME, SHOP_LIST, MAPS], back
                    // pops MAPS here and SHOP_LIST below, leaving [HOME].
                    if (BackStackName.MAPS.toString().equals(active.getName())) {
                        // compruebo si el anterior es shop list para sacar ese tambien
                        FragmentManager.BackStackEntry previous = fm.getBackStackEntryAt(fm.getBackStackEntryCount() - 2);
                        if (BackStackName.SHOP_LIST.toString().equals(previous.getName())) {
                            Log.i(TAG, "Pop extra fragment from stack");
                            fm.popBackStackImmediate();
                        }
                    }
                    if (BackStackName.SHOP_LIST.toString().equals(active.getName())) {
                        // compruebo si el anterior es maps para sacar ese tambien
                        FragmentManager.BackStackEntry previous = fm.getBackStackEntryAt(fm.getBackStackEntryCount() - 2);
                        if (BackStackName.MAPS.toString().equals(previous.getName())) {
                            Log.i(TAG, "Pop extra fragment from stack");
                            fm.popBackStackImmediate();
                        }
                    }


                    fm.popBackStackImmediate();
                }
            }
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean ret = true;
        switch (item.getItemId()) {
            // Respond to the action bar's Up/Home button
            case android.R.id.home:
                FragmentManager fm = getSupportFragmentManager();
                // Up closes on an empty stack without a cancel event, and has no paired pops or
                // ignored selectors; popBackStack here runs asynchronously.
                if (fm.getBackStackEntryCount() < 1) {
                    Log.i(TAG, "Nothing in the back stack");
                    finish();
                } else {
                    FragmentManager.BackStackEntry active = fm.getBackStackEntryAt(fm.getBackStackEntryCount() - 1);
                    TagFragment frag = (TagFragment) fm.findFragmentByTag(active.getName());
                    if (frag != null) {
                        frag.sendCancelForm();
                    }
                    if (fm.getBackStackEntryCount() == 1) {
                        finish();
                    } else {
                        fm.popBackStack();
                    }
                }
                break;

            default:
                ret = super.onOptionsItemSelected(item);
        }
        return ret;
    }

    @Override
    protected void onResume() {
        super.onResume();
        OneSignalManager.resume();

        // Each resume reapplies the loaded fonts, by style, to every TextView under the content
        // view.
        FontsOverride.overrideFontsManualByStyle(findViewById(android.R.id.content));
    }

    @Override
    protected void onPause() {
        super.onPause();
        OneSignalManager.pause();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    /**
     * Cancel event for this screen; onBackPressed calls it when the fragment back stack is empty.
     */
    public abstract void sendCancelForm();
}
