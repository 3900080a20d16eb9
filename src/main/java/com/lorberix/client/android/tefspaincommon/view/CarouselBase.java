/*
 * A base ViewGroup for carousels that stops outside code from editing its child list: every
 * addView and removeView variant declared here throws UnsupportedOperationException instead of
 * changing children. The constructors only pass their arguments on to ViewGroup. Subclasses must
 * therefore attach children through ViewGroup methods not overridden here, such as the protected
 * addViewInLayout, which keeps the child list under their control.
 */
package com.lorberix.client.android.tefspaincommon.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

public abstract class CarouselBase extends ViewGroup {
    public CarouselBase(final Context context) {
        super(context);
    }

    public CarouselBase(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    public CarouselBase(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * All five addView overloads are overridden, so none of them reaches ViewGroup, and a caller
     * holding this view as a plain ViewGroup still gets the exception.
     */
    @Override
    public void addView(final View child) {
        throw new UnsupportedOperationException("Cannot directly add subviews to this viewGroup");
    }

    @Override
    public void addView(final View child, final int index, final LayoutParams params) {
        throw new UnsupportedOperationException("Cannot directly add subviews to this viewGroup");
    }

    @Override
    public void addView(final View view, final int index) {
        throw new UnsupportedOperationException("Cannot directly add subviews to this viewGroup");
    }

    @Override
    public void addView(final View view, final int width, final int height) {
        throw new UnsupportedOperationException("Cannot directly add subviews to this viewGroup");
    }

    @Override
    public void addView(final View view, final ViewGroup.LayoutParams params) {
        throw new UnsupportedOperationException("Cannot directly add subviews to this viewGroup");
    }

    @Override
    public void removeView(final View view) {
        throw new UnsupportedOperationException("Cannot directly remove subviews from this viewGroup");
    }

    @Override
    public void removeAllViews() {
        throw new UnsupportedOperationException("Cannot directly remove subviews from this viewGroup");
    }

    @Override
    public void removeViewAt(final int index) {
        throw new UnsupportedOperationException("Cannot directly remove subviews from this viewGroup");
    }

    /**
     * removeViewInLayout is blocked as well; removeViewsInLayout and removeAllViewsInLayout are
     * not overridden and still work.
     */
    @Override
    public void removeViewInLayout(final View view) {
        throw new UnsupportedOperationException("Cannot directly remove subviews from this viewGroup");
    }

    @Override
    public void removeViews(final int start, final int count) {
        throw new UnsupportedOperationException("Cannot directly remove subviews from this viewGroup");
    }

}
