/*
 * A ScrollView that calls a single optional listener after every scroll position change, without
 * passing the offsets.
 */
package com.lorberix.client.android.tefspaincommon.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class ScrollViewWithChangeListener extends ScrollView {
    public interface ScrollChangeListener {
        void onScrolled();
    }

    private ScrollChangeListener scrollListener = null;

    public void setOnChangeListener(final ScrollChangeListener listener) {
        scrollListener = listener;
    }

    public ScrollViewWithChangeListener(final Context context) {
        super(context);
    }

    public ScrollViewWithChangeListener(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    public ScrollViewWithChangeListener(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onScrollChanged(final int l, final int t, final int oldl, final int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // Called after super so that the new scroll position is already applied when the listener
        // runs.
        if (scrollListener !=null) {
            scrollListener.onScrolled();
        }
    }
}
