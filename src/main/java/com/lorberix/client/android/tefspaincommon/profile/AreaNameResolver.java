package com.lorberix.client.android.tefspaincommon.profile;

import android.content.res.Resources;
import android.text.TextUtils;

import com.lorberix.client.android.tefspaincommon.R;
import com.lorberix.mrs.client.sdk.commerce.models.MclArea;

/**
 * The name of the user's area among the areas the server knows.
 */
public class AreaNameResolver {

    private final Resources resources;

    public AreaNameResolver(Resources resources) {
        this.resources = resources;
    }

    /**
     * The name of the area with the code; the code itself when the areas do not name it, and the
     * "city" label when there is no code.
     */
    public String resolve(MclArea[] areas, String areaCode) {
        if (TextUtils.isEmpty(areaCode)) {
            return resources.getString(R.string.mydetails_location);
        }
        if (areas != null) {
            for (MclArea area : areas) {
                if (area != null && areaCode.equals(area.getAreaCode()) && !TextUtils.isEmpty(area.getAreaName())) {
                    return area.getAreaName();
                }
            }
        }
        return areaCode;
    }
}
