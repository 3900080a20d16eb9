/*
 * Holds the app's single in-memory user session: identity, credentials, location, device and app
 * metadata, marketing data, and the lists of notifications, messages and balls. getInstance
 * creates the one instance lazily, seeds it with locale, platform fields and a fresh EmmaUserInfo,
 * and restores the postal code saved in shared preferences. setPostalCode keeps postalCode and the
 * province derived from it in step, and writes both back to preferences. clearUser resets the
 * login-related fields on the shared instance and calls OneSignalManager.logout, leaving device,
 * locale and profile fields as they were.
 */
package com.lanrara.yaapshopping.beans;

import android.content.Context;
import android.text.TextUtils;

import com.lanrara.yaapshopping.bi.emma.EmmaUserInfo;
import com.lanrara.yaapshopping.business.data.Ball;
import com.lanrara.yaapshopping.business.data.Gender;
import com.lanrara.yaapshopping.business.data.Notification;
import com.lanrara.yaapshopping.business.data.PersonalizedMessage;
import com.lanrara.yaapshopping.business.data.UserInfo;
import com.lanrara.yaapshopping.business.data.Weather;
import com.lanrara.yaapshopping.event.SearchEvent;
import com.lanrara.yaapshopping.push.onesignal.OneSignalManager;
import com.lanrara.yaapshopping.utils.Constants;
import com.lanrara.yaapshopping.utils.Utils;

import java.util.List;
import java.util.Locale;

public class User {
    /**
     * Created lazily by getInstance; clearUser resets fields on it instead of replacing it, so
     * references held elsewhere still point at the live session.
     */
    private static User instance = null;

    /**
     * These boxed Booleans start as false, so isUserLogged and isVerifyCliked return a non-null
     * value unless a setter is passed null.
     */
    private Boolean userLogged = false;
    private Boolean verifyCliked = false;
    private String name = "";
    private String surname1 = "";
    private String surname2 = "";
    private String imei = "";
    private String email = "";
    private Gender gender = Gender.NOT_DEFINED;
    private String password = "";
    private double longitud;
    private double latitud;
    /**
     * Set together with province by setPostalCode; province is the integer value of the first two
     * characters, so "28013" gives 28.
     */
    private String postalCode;
    private Integer province;
    private String app_id;
    private String app_ssoo;
    private String app_version;
    private String version_ssoo;
    private String pushToken;
    private String language;
    private String country;
    private Weather weather;
    /**
     * Starts as INVALID until setUserType is called, and clearUser does not reset it.
     */
    private UserType userType = UserType.INVALID;
    private UserInfo userInfo = null;
    private String promotionCode;

    //Emma
    private EmmaUserInfo emmaUserInfo;

    private NotificationAction notificationAction;  //Accion de Push realizada por el usuario

    //Notifications & Personalized messages
    private List<PersonalizedMessage> personalizedMessages;
    private List<Notification> notifications;
    private List<Ball> balls;

    private SearchEvent searchEvent;


    /**
     * Synchronized so that two threads cannot each create an instance. The context may be null, in
     * which case the saved postal code is not restored on that call.
     */
    public synchronized static User getInstance(Context context) {
        if (instance == null) {
            instance = new User();
            // Language and country are read from the default locale only once, at creation, and
            // have no setters, so a later change of locale is not picked up.
            instance.language = Locale.getDefault().getLanguage();
            instance.country = Locale.getDefault().getCountry();
            instance.app_id = "FENIX";
            instance.pushToken = "";
            instance.imei = "";
            instance.app_ssoo = "ANDROID";
            instance.version_ssoo = Utils.getAndroidVersion();
            instance.setEmmaUserInfo(new EmmaUserInfo());

            // Only a non-empty saved value is applied; a saved value that fails to parse leaves
            // postalCode null through setPostalCode.
            if (context != null && !"".equals(Utils.getSharedPreferences(context, Constants.SharedPreference.POSTAL_CODE))) {
                instance.setPostalCode(context, Utils.getSharedPreferences(context, Constants.SharedPreference.POSTAL_CODE));
            }
        }

        // Runs on every call, not only at creation. clearUser sets postalCode to "" but does not
        // touch preferences, so the saved code is loaded again here on the next call that has a
        // context; a code skipped earlier because the context was null is picked up the same way.
        if (TextUtils.isEmpty(instance.postalCode) && context != null && !"".equals(Utils.getSharedPreferences(context, Constants.SharedPreference.POSTAL_CODE))) {
            instance.setPostalCode(context, Utils.getSharedPreferences(context, Constants.SharedPreference.POSTAL_CODE));
        }

        return instance;
    }

    /**
     * Does nothing if no instance exists yet. Only the password, email, postal data, userInfo and
     * the two flags are reset; the name, gender, userType, location, lists and app metadata stay
     * as they were.
     */
    public static void clearUser() {
        if (instance != null) {
            instance.password = "";
            instance.email = "";
            instance.postalCode = "";
            instance.province = null;
            instance.userInfo = null;
            instance.verifyCliked = false;
            instance.userLogged = false;
            OneSignalManager.logout();
        }
    }

    public NotificationAction getNotificationAction() {
        return notificationAction;
    }

    public void setNotificationAction(NotificationAction notificationAction) {
        this.notificationAction = notificationAction;
    }

    public String getPostalCode() {
        return postalCode;
    }

    /**
     * A null or empty input clears the postal data in memory only, and the values already saved in
     * preferences are kept.
     */
    public void setPostalCode(Context context, String postalCode) {
        if (TextUtils.isEmpty(postalCode)) {
            this.postalCode = null;
            this.province = null;
            return;
        } else {
            String provincePostalCode;
            try {
                // The first two digits of the postal code identify the province
                provincePostalCode = postalCode.substring(0, 2);
                // This fails when the code has fewer than two characters or its first two
                // characters are not a number, such as "A1234"; the catch then clears both fields
                // and returns before anything is saved.
                this.province = Integer.parseInt(provincePostalCode);

            } catch (Exception e) {
                this.postalCode = null;
                this.province = null;
                return;
            }
            // Reached only after a successful parse, so postalCode and province are updated and
            // saved together.
            this.postalCode = postalCode;
            Utils.setSharedPreferences(context, Constants.SharedPreference.POSTAL_CODE, postalCode);
            // The province is saved as the two-character string, so "08001" saves "08" while the
            // field holds 8.
            Utils.setSharedPreferences(context, Constants.SharedPreference.PROVINCE, provincePostalCode);
        }
    }

    public String getVersion_ssoo() {
        return version_ssoo;
    }

    public void setVersion_ssoo(String version_ssoo) {
        this.version_ssoo = version_ssoo;
    }

    public String getApp_ssoo() {
        return app_ssoo;
    }

    public void setApp_ssoo(String app_ssoo) {
        this.app_ssoo = app_ssoo;
    }

    public void setApp_id(String app_id) {
        this.app_id = app_id;
    }

    public String getApp_version() {
        return app_version;
    }

    public void setApp_version(String app_version) {
        this.app_version = app_version;
    }

    public String getPushToken() {
        return pushToken;
    }

    public void setPushToken(String pushToken) {
        this.pushToken = pushToken;
    }

    public String getApp_id() {
        return app_id;
    }

    public String getCountry() {
        return country;
    }

    public String getLanguage() {
        return language;
    }

    /**
     * Returns the boxed flag; if null was set, unboxing it into a boolean throws.
     */
    public Boolean isVerifyCliked() {
        return verifyCliked;
    }

    public void setVerifyCliked(Boolean verifyCliked) {
        this.verifyCliked = verifyCliked;
    }

    public Boolean isUserLogged() {
        return userLogged;
    }

    public void setUserLogged(Boolean userLogged) {
        this.userLogged = userLogged;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImei() {
        return this.imei;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public String getSurname1() {
        return this.surname1;
    }

    public void setSurname1(String surname) {
        this.surname1 = surname;
    }

    public String getSurname2() {
        return this.surname2;
    }

    public void setSurname2(String surname) {
        this.surname2 = surname;
    }

    public String getEmail() {
        return this.email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public Gender getGender() {
        return this.gender;
    }

    public void setGender(Gender gender) {
        this.gender = gender;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setUserType(UserType userType) {
        this.userType = userType;
    }

    public UserType getUserType() {
        return this.userType;
    }

    public UserInfo getUserInfo() {
        return this.userInfo;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    public EmmaUserInfo getEmmaUserInfo() {
        return emmaUserInfo;
    }

    public void setEmmaUserInfo(EmmaUserInfo emmaUserInfo) {
        this.emmaUserInfo = emmaUserInfo;
    }

    public double getLongitud() {
        return longitud;
    }

    public void setLongitud(double longitud) {
        this.longitud = longitud;
    }

    public double getLatitud() {
        return latitud;
    }

    public void setLatitud(double latitud) {
        this.latitud = latitud;
    }

    /**
     * True only when userInfo exists and its card list is both non-null and non-empty; any missing
     * link gives false instead of an exception.
     */
    public boolean hasCards() {
        return this.userInfo != null && this.userInfo.getCard() != null && this.userInfo.getCard().size() != 0;
    }

    public void setWeather(Weather weather) {
        this.weather = weather;
    }

    public Weather getWeather() {
        return weather;
    }

    /**
     * Derived from the postal code, and null whenever no valid postal code is set.
     */
    public Integer getProvince() {
        return province;
    }

    public void setPersonalizedMessages(List<PersonalizedMessage> personalizedMessages) {
        this.personalizedMessages = personalizedMessages;
    }

    public List<PersonalizedMessage> getPersonalizedMessages() {
        return personalizedMessages;
    }

    public void setNotifications(List<Notification> notifications) {
        this.notifications = notifications;
    }

    public List<Notification> getNotifications() {
        return notifications;
    }

    public List<Ball> getBalls() {
        return balls;
    }

    public void setBalls(List<Ball> balls) {
        this.balls = balls;
    }

    public SearchEvent getSearchEvent() {
        return searchEvent;
    }

    public void setSearchEvent(SearchEvent searchEvent) {
        this.searchEvent = searchEvent;
    }

    public void setPromotionCode(String promotionCode) {
        this.promotionCode = promotionCode;
    }

    public String getPromotionCode() {
        return promotionCode;
    }

}
