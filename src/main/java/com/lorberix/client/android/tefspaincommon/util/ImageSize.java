package com.lorberix.client.android.tefspaincommon.util;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.lorberix.mrs.client.sdk.commerce.models.MclImageUrlWithSize;
import com.lorberix.mrs.client.sdk.offer.models.MclStoredURL;

/**
 * The sizes pictures are shown at. Of the server's versions of a picture, getUri picks the smallest
 * one at least as wide as the size needs on this screen, or the widest one when none is; versions
 * without a width come after those with one.
 */
public enum ImageSize {
    /** a detail screen's main picture: the screen's width, at most 480 dp */
    DETAIL(480),
    /** a large picture: the whole screen width */
    LARGE(0),
    /** a list thumbnail (72 dp) */
    LIST_THUMB(72);

    /** the width in dp, 0 for the screen's width */
    private final int widthDp;

    ImageSize(int widthDp) {
        this.widthDp = widthDp;
    }

    /** The width in pixels this size needs on the context's screen. */
    public int getWidthPixels(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        int screen = metrics.widthPixels;
        if (widthDp == 0) {
            return screen;
        }
        int wanted = Math.round(widthDp * metrics.density);
        return screen > 0 ? Math.min(wanted, screen) : wanted;
    }

    /** The address of the version that suits this size, or null when there is none. */
    public Uri getUri(Context context, MclImageUrlWithSize[] images) {
        if (images == null) {
            return null;
        }
        String[] urls = new String[images.length];
        Integer[] widths = new Integer[images.length];
        for (int i = 0; i < images.length; i++) {
            urls[i] = images[i] == null ? null : images[i].getImageUrl();
            widths[i] = images[i] == null ? null : images[i].getImageWidth();
        }
        return pick(context, urls, widths);
    }

    /** The same choice among an offer's stored pictures. */
    public Uri getUri(Context context, MclStoredURL[] images) {
        if (images == null) {
            return null;
        }
        String[] urls = new String[images.length];
        Integer[] widths = new Integer[images.length];
        for (int i = 0; i < images.length; i++) {
            urls[i] = images[i] == null ? null : images[i].getUrl();
            widths[i] = images[i] == null || images[i].getImageSize() == null ? null
                    : images[i].getImageSize().getWidth();
        }
        return pick(context, urls, widths);
    }

    private Uri pick(Context context, String[] urls, Integer[] widths) {
        int wanted = getWidthPixels(context);
        int best = -1;
        for (int i = 0; i < urls.length; i++) {
            if (TextUtils.isEmpty(urls[i])) {
                continue;
            }
            if (best < 0 || better(widths[i], widths[best], wanted)) {
                best = i;
            }
        }
        return best < 0 ? null : Uri.parse(urls[best]);
    }

    /** Whether a version of width a suits better than one of width b. */
    private static boolean better(Integer a, Integer b, int wanted) {
        if (a == null) {
            return false;
        }
        if (b == null) {
            return true;
        }
        boolean aFits = a >= wanted;
        boolean bFits = b >= wanted;
        if (aFits != bFits) {
            return aFits;
        }
        return aFits ? a < b : a > b;
    }
}
