/*
 * Fades and slides the R.id.page view as pages swipe, while the page itself is held in place by
 * cancelling the pager's own slide.
 */
package com.lanrara.yaapshopping.ui;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.lanrara.yaapshopping.R;

public class PagerAlphaTransformer implements ViewPager.PageTransformer {

    @Override
    public void transformPage(View view, float position) {
        int pageWidth = view.getWidth();

        View textHeader = view.findViewById(R.id.page);
        view.setTranslationX(-position * pageWidth);
        float distance = Math.abs(position);

        // Alpha reaches zero at a distance of 0.8; at 0.4 it is 0.5.
        textHeader.setAlpha(1 - (1.25f * distance));
        textHeader.setTranslationX(pageWidth * position);
    }
}
