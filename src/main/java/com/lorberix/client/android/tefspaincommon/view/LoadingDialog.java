package com.lorberix.client.android.tefspaincommon.view;

import android.app.Activity;
import android.view.View;

/**
 * A loading indicator of a screen, kept as state only: it opens no window, so it never blocks the
 * screen or outlives it. The offer detail screen hides it once its buttons are ready, the home
 * screen shows or hides it with its guest bar, and the marketing screen starts it on its last page.
 */
public class LoadingDialog {

    private final Activity activity;
    private final boolean cancelable;
    private int visibility = View.GONE;

    public LoadingDialog(Activity activity) {
        this(activity, false);
    }

    /**
     * @param cancelable whether the user may dismiss it
     */
    public LoadingDialog(Activity activity, boolean cancelable) {
        this.activity = activity;
        this.cancelable = cancelable;
    }

    /** Shows it. */
    public void start() {
        setVisibility(View.VISIBLE);
    }

    /** Hides it. */
    public void hide() {
        setVisibility(View.GONE);
    }

    /** Applies the visibility again (after the screen's state changed). */
    public void refresh() {
        setVisibility(visibility);
    }

    /**
     * @param visibility View.VISIBLE, INVISIBLE or GONE
     */
    public void setVisibility(int visibility) {
        this.visibility = activity == null || activity.isFinishing() ? View.GONE : visibility;
    }

    public int getVisibility() {
        return visibility;
    }

    public boolean isShowing() {
        return visibility == View.VISIBLE;
    }
}
