package com.emma.android;

import org.json.JSONObject;

/**
 * Stand-in for the eMMa SDK's user info callback interface (the SDK is served by no package registry).
 * The app implements it; nothing calls it here, as there is no eMMa SDK to answer.
 */
public interface eMMaUserInfoInterface {

    void OnGetUserInfo(JSONObject userInfo);

    void OnGetUserID(int id);
}
