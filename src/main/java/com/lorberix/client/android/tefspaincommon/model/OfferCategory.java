package com.lorberix.client.android.tefspaincommon.model;

import android.content.res.Resources;

import com.lorberix.client.android.tefspaincommon.R;

/**
 * The offer categories of the app (the city's bubbles, the category filter and the interests). The
 * code is what offer searches and the consumer's categories carry; ALL_CATEGORIES has none (no
 * filter) and MY_CATEGORIES asks for the offers of the user's interests.
 */
public enum OfferCategory {
    ALL_CATEGORIES(null, R.string.category_all),
    MY_CATEGORIES("MY_CATEGORIES", R.string.category_mine),
    ARTS("ARTS", R.string.category_arts),
    BABY("BABY", R.string.category_baby),
    BEAU("BEAU", R.string.category_beau),
    FASH("FASH", R.string.category_fash),
    FDDK("FDDK", R.string.category_fddk),
    GROC("GROC", R.string.category_groc),
    HEAL("HEAL", R.string.category_heal),
    HOME("HOME", R.string.category_home),
    MOTO("MOTO", R.string.category_moto),
    SERV("SERV", R.string.category_serv),
    SPRTS("SPRTS", R.string.category_sprts),
    TECH("TECH", R.string.category_tech),
    TRVL("TRVL", R.string.category_trvl);

    private final String code;
    private final int labelRes;

    OfferCategory(String code, int labelRes) {
        this.code = code;
        this.labelRes = labelRes;
    }

    /** The code sent to the server (null for ALL_CATEGORIES). */
    public String getCode() {
        return code;
    }

    /** The category's name, the key of its count in an offer summary (the code for a category). */
    public String getName() {
        return code != null ? code : name();
    }

    public String getLabel(Resources resources) {
        return resources.getString(labelRes);
    }

    /** A category proper (not ALL_CATEGORIES or MY_CATEGORIES). */
    public boolean isCategory() {
        return this != ALL_CATEGORIES && this != MY_CATEGORIES;
    }

    /** The category of the code; ALL_CATEGORIES for null; null for a code the app does not know. */
    public static OfferCategory fromCode(String code) {
        if (code == null) {
            return ALL_CATEGORIES;
        }
        for (OfferCategory category : values()) {
            if (code.equals(category.code)) {
                return category;
            }
        }
        return null;
    }
}
