package com.pixplicity.multiviewpager;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * Stand-in for Pixplicity's MultiViewPager, which no package registry serves: a ViewPager that shows
 * its neighbour pages beside the current one. As in the original, the layout names with the attribute
 * matchChildWidth (a reference to an id, declared by the app as an attr) a view inside the pages: each
 * page then takes that view's width, the pages overlap by the rest (a negative page margin) and are not
 * clipped, so with the view centred in its page the neighbours show on both sides. Without the
 * attribute it is a plain ViewPager. Only the first page is measured.
 */
public class MultiViewPager extends ViewPager {

    private int matchChildWidthId;
    private boolean needsMeasurePage;

    public MultiViewPager(Context context) {
        super(context);
        init(null);
    }

    public MultiViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    private void init(AttributeSet attrs) {
        setClipChildren(false);
        if (attrs != null) {
            for (int i = 0; i < attrs.getAttributeCount(); i++) {
                if ("matchChildWidth".equals(attrs.getAttributeName(i))) {
                    matchChildWidthId = attrs.getAttributeResourceValue(i, 0);
                }
            }
        }
        needsMeasurePage = matchChildWidthId != 0;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (!needsMeasurePage || getChildCount() == 0) {
            return;
        }
        View page = getChildAt(0);
        page.measure(widthMeasureSpec, heightMeasureSpec);
        View match = page.findViewById(matchChildWidthId);
        if (match == null) {
            throw new IllegalStateException("matchChildWidth: no view with that id in the first page");
        }
        int childWidth = match.getMeasuredWidth();
        if (childWidth > 0) {
            needsMeasurePage = false;
            setPageMargin(-(page.getMeasuredWidth() - childWidth));
            requestLayout();
        }
    }
}
