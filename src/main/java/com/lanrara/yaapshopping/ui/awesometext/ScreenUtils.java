package com.lanrara.yaapshopping.ui.awesometext;

import android.content.Context;

/**
 * Utilities for screen
 */
public class ScreenUtils {

    /**
     * Transform dip to pixels
     * 
     * @param context Context
     * @param dips Quantity in dip
     * @return Quantity in pixels
     */
    public static int dipsToPixels(Context context, float dips) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the cast rounds positive values to the nearest pixel. For example 3
        // dips at density 1.5 gives 4.5 + 0.5, which is 5.
        return (int) (dips * scale + 0.5f);
    }
}
