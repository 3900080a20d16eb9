/*
 * Base FragmentActivity that stores a screen name for tagged widgets, optionally reporting screen
 * opens via YaapTagManager, and resumes or pauses OneSignal with the activity while reapplying the
 * manual fonts on resume.
 */
package com.lanrara.yaapshopping.ui;

import android.support.v4.app.FragmentActivity;

import com.lanrara.yaapshopping.event.YaapTagManager;
import com.lanrara.yaapshopping.push.onesignal.OneSignalManager;

public abstract class TagActivity extends FragmentActivity {

    private String screenName;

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
	// Back only sends the cancel event; the superclass is not called, so the activity does not
	// finish here.
	sendCancelForm();
    }

    @Override
    protected void onResume() {
	super.onResume();
	OneSignalManager.resume();
	FontsOverride.overrideFontsManualByStyle(findViewById(android.R.id.content));
    }

    @Override
    protected void onPause() {
	super.onPause();
	OneSignalManager.pause();
    }

    public abstract void sendCancelForm();
}
