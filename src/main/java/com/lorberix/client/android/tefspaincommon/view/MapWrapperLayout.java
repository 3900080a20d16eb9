package com.lorberix.client.android.tefspaincommon.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

/**
 * The root of the shops map (fragment_map): holds the map and the store panel that stands in for
 * the marker's info window. While the panel shows, a touch that starts on it goes to the panel and
 * never to the map below.
 */
public class MapWrapperLayout extends FrameLayout {

    private LinearLayout fakeInfoWindow;
    private boolean touchOnPanel;
    private final Rect panelBounds = new Rect();

    public MapWrapperLayout(Context context) {
        super(context);
    }

    public MapWrapperLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MapWrapperLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /** The panel that shows the selected store. */
    public void setFakeInfoWindow(LinearLayout fakeInfoWindow) {
        this.fakeInfoWindow = fakeInfoWindow;
        if (fakeInfoWindow != null && fakeInfoWindow.getParent() == this) {
            bringChildToFront(fakeInfoWindow);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            touchOnPanel = isOnPanel(event);
        }
        if (touchOnPanel && fakeInfoWindow != null && fakeInfoWindow.getVisibility() == View.VISIBLE) {
            MotionEvent local = MotionEvent.obtain(event);
            local.offsetLocation(getScrollX() - fakeInfoWindow.getLeft(), getScrollY() - fakeInfoWindow.getTop());
            fakeInfoWindow.dispatchTouchEvent(local);
            local.recycle();
            if (event.getActionMasked() == MotionEvent.ACTION_UP
                    || event.getActionMasked() == MotionEvent.ACTION_CANCEL) {
                touchOnPanel = false;
            }
            // the panel takes the whole gesture, handled or not
            return true;
        }
        return super.dispatchTouchEvent(event);
    }

    private boolean isOnPanel(MotionEvent event) {
        if (fakeInfoWindow == null || fakeInfoWindow.getVisibility() != View.VISIBLE
                || fakeInfoWindow.getParent() != this) {
            return false;
        }
        fakeInfoWindow.getHitRect(panelBounds);
        return panelBounds.contains((int) event.getX() + getScrollX(), (int) event.getY() + getScrollY());
    }
}
