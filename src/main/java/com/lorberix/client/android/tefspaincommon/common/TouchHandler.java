/*
 * Turns raw touch events on one view into tap callbacks. ACTION_DOWN records the position and time
 * and shows the view pressed. A move beyond the touch slop on either axis cancels the tap for the
 * rest of the gesture. ACTION_UP fires onTap only if the tap survived and the press lasted no
 * longer than the long-press timeout. The fields carry state between the events of a single
 * gesture, so one handler should serve one view at a time.
 */
package com.lorberix.client.android.tefspaincommon.common;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * A touch listener that turns a tap on its view (down and up close together, without moving beyond
 * the touch slop) into {@link #onTap()}, showing the view pressed meanwhile.
 */
public abstract class TouchHandler implements View.OnTouchListener {

    private final View view;
    /**
     * The slop is in pixels, scaled for the device density, and is compared directly with the
     * event coordinates.
     */
    private final int touchSlop;
    private float downX;
    private float downY;
    private long downTime;
    private boolean tapping;

    public TouchHandler(View view) {
        this.view = view;
        this.touchSlop = ViewConfiguration.get(view.getContext()).getScaledTouchSlop();
    }

    /** The view was tapped. */
    protected abstract void onTap();

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                downTime = event.getEventTime();
                tapping = true;
                view.setPressed(true);
                // Returning true on ACTION_DOWN is what makes Android deliver the later MOVE and
                // UP events of this gesture to the listener.
                return true;
            case MotionEvent.ACTION_MOVE:
                // Once tapping is false, later moves are ignored even if the finger comes back
                // near the start point.
                if (tapping && (Math.abs(event.getX() - downX) > touchSlop
                        || Math.abs(event.getY() - downY) > touchSlop)) {
                    tapping = false;
                    view.setPressed(false);
                }
                return true;
            case MotionEvent.ACTION_UP:
                view.setPressed(false);
                // For example, with a long-press timeout of 500 ms, a press released after 600 ms
                // calls no onTap even if the finger never moved.
                boolean tap = tapping
                        && event.getEventTime() - downTime <= ViewConfiguration.getLongPressTimeout();
                // The flag is reset before onTap runs, so a callback that throws or re-enters
                // cannot leave a stale tap pending.
                tapping = false;
                if (tap) {
                    onTap();
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                tapping = false;
                view.setPressed(false);
                return true;
            default:
                // Other actions, such as a second pointer going down, are left unconsumed.
                return false;
        }
    }
}
