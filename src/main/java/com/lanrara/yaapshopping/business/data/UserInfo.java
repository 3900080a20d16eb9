/*
 * Holds the user profile Gson builds from JSON: names, zip code, birth date, gender, saved cards,
 * balls, preferences, state and benefits. Every field is set only by deserialization except the
 * notification count, which its setter lets the app change locally.
 */
package com.lanrara.yaapshopping.business.data;

import com.google.gson.annotations.Expose;

import java.util.List;

/**
 * The logged-in user's data as returned by login, register and the profile and wallet calls.
 * birthDate is a WS-format number (see Constants.SIMPLE_DATE_FORMAT_WS).
 */
public class UserInfo {

    /**
     * A primitive, so a reply without this key leaves 0.
     */
    @Expose
    private int identifier;
    @Expose
    private String firstName;
    @Expose
    private String lastName1;
    @Expose
    private String lastName2;
    @Expose
    private String zipCode;
    /**
     * Boxed, so null when the key is absent rather than a zero date.
     */
    @Expose
    private Integer birthDate;
    @Expose
    private Gender gender;
    /**
     * Null when the key is absent, not an empty list; callers must check before iterating.
     */
    @Expose
    private List<Card> card;
    /**
     * Null when the key is absent, as with card.
     */
    @Expose
    private List<Ball> balls;
    @Expose
    private int notification;
    @Expose
    private Preferences preferences;
    @Expose
    private UserState userState;
    /**
     * Primitive double, so 0.0 when the key is absent.
     */
    @Expose
    private double benefits;

    public int getIdentifier() {
        return identifier;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName1() {
        return lastName1;
    }

    public String getLastName2() {
        return lastName2;
    }

    public String getZipCode() {
        return zipCode;
    }

    public Integer getBirthDate() {
        return birthDate;
    }

    public Gender getGender() {
        return gender;
    }

    public List<Card> getCard() {
        return card;
    }

    public List<Ball> getBalls() {
        return balls;
    }

    /**
     * Number of unread notifications.
     */
    public int getNotification() {
        return notification;
    }

    /**
     * The only setter: changes the local count with a plain assignment, without calling the
     * server.
     */
    public void setNotification(int notification) {
        this.notification = notification;
    }

    public Preferences getPreferences() {
        return preferences;
    }

    public UserState getUserState() {
        return userState;
    }

    public double getBenefits() {
        return benefits;
    }
}
