package com.lorberix.client.android.tefspaincommon.model;

import android.content.res.Resources;

import com.lorberix.client.android.tefspaincommon.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The offer type filter: all offers, discounts (TYPE_E, applied when paying with the card) or
 * offers to buy (TYPE_F). The spinner lists getLabels in values() order.
 */
public enum OfferType {
    ALL_TYPES(null, R.string.offer_type_all, 0),
    TYPE_E("TYPE_E", R.string.offer_type_e, R.drawable.ic_offer_type_e),
    TYPE_F("TYPE_F", R.string.offer_type_f, R.drawable.ic_offer_type_f);

    private final String code;
    private final int labelRes;
    private final int iconRes;

    OfferType(String code, int labelRes, int iconRes) {
        this.code = code;
        this.labelRes = labelRes;
        this.iconRes = iconRes;
    }

    /** The MclOfferEnum value sent to the server (null: no filter). */
    public String getCode() {
        return code;
    }

    /** The type's bubble on the offer detail (0 for ALL_TYPES). */
    public int getIconRes() {
        return iconRes;
    }

    /** The type of the code; ALL_TYPES for null or an unknown code. */
    public static OfferType fromCode(String code) {
        for (OfferType type : values()) {
            if (code != null && code.equals(type.code)) {
                return type;
            }
        }
        return ALL_TYPES;
    }

    /** The labels of the types, in values() order. */
    public static List<String> getLabels(Resources resources) {
        List<String> labels = new ArrayList<String>();
        for (OfferType type : values()) {
            labels.add(resources.getString(type.labelRes));
        }
        return labels;
    }
}
