/*
 * Sends two notification flags, which are always present because they are primitive, and a list of
 * category preferences.
 */
package com.lanrara.yaapshopping.business.request.user;

import com.lanrara.yaapshopping.business.data.CategoryPreferences;
import com.lanrara.yaapshopping.business.request.JSONRequest;

import java.util.List;

public class SetPreferenceRequest extends JSONRequest {

    public boolean pushNotification;
    public boolean emailNotification;
    /**
     * In the query-string form each CategoryPreferences element becomes its own "categories" pair
     * through its toString.
     */
    public List<CategoryPreferences> categories;

    public SetPreferenceRequest(boolean pushNotification, boolean emailNotification, List<CategoryPreferences> categories) {
        this.pushNotification = pushNotification;
        this.emailNotification = emailNotification;
        this.categories = categories;
    }
}
