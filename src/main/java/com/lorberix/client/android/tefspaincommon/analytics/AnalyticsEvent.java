/*
 * Named events handed to Analytics. track() logs the name alone, and track(T) logs it with a
 * value; both go straight to Analytics.track, so an event's only state is its name. The constants
 * are shared instances used across screens. The type parameter only limits what track(T) accepts:
 * for example, hasPurchased takes a Boolean, while most constants take any Object.
 */
package com.lorberix.client.android.tefspaincommon.analytics;

/**
 * A named event of the app's tracking, with an optional value of type T. The constants are every
 * event the screens track.
 */
public class AnalyticsEvent<T> {

    /**
     * Screen events, each logged under the lower-case string given here. That string, not the
     * constant's name, is what appears in the log.
     */
    public static final AnalyticsEvent<Object> LOGIN_ERROR = new AnalyticsEvent<Object>("login_error");
    public static final AnalyticsEvent<Object> LOGIN_MSISDN_UNKNOWN = new AnalyticsEvent<Object>("login_msisdn_unknown");
    public static final AnalyticsEvent<Object> LOGIN_REJECTED = new AnalyticsEvent<Object>("login_rejected");
    public static final AnalyticsEvent<Object> LOGIN_SUCCESS = new AnalyticsEvent<Object>("login_success");
    public static final AnalyticsEvent<Object> MAP_OPEN = new AnalyticsEvent<Object>("map_open");
    public static final AnalyticsEvent<Object> OFFERS_TAB = new AnalyticsEvent<Object>("offers_tab");
    public static final AnalyticsEvent<Object> SHOPS_TAB = new AnalyticsEvent<Object>("shops_tab");
    public static final AnalyticsEvent<Object> STORE_PHONE_TAP = new AnalyticsEvent<Object>("store_phone_tap");

    /**
     * More screen events typed Object. Any value passed to track(T) is logged through string
     * concatenation, so its toString decides the text.
     */
    public static final AnalyticsEvent<Object> ACCOUNT_CANCELLED = new AnalyticsEvent<Object>("account_cancelled");
    public static final AnalyticsEvent<Object> ACTIVATION_ERROR = new AnalyticsEvent<Object>("activation_error");
    public static final AnalyticsEvent<Object> ACTIVATION_SUCCESS = new AnalyticsEvent<Object>("activation_success");
    public static final AnalyticsEvent<Object> CATEGORY = new AnalyticsEvent<Object>("category");
    public static final AnalyticsEvent<Object> CODE_RESENT = new AnalyticsEvent<Object>("code_resent");
    public static final AnalyticsEvent<Object> DATE_OF_BIRTH = new AnalyticsEvent<Object>("date_of_birth");
    public static final AnalyticsEvent<Object> LOCATION = new AnalyticsEvent<Object>("location");
    public static final AnalyticsEvent<Object> LOGIN_WITH_TOKEN_FAILED = new AnalyticsEvent<Object>("login_with_token_failed");
    public static final AnalyticsEvent<Object> MAP_VIEW = new AnalyticsEvent<Object>("map_view");
    public static final AnalyticsEvent<Object> MARKER_SELECTED = new AnalyticsEvent<Object>("marker_selected");
    public static final AnalyticsEvent<Object> NEXT_PAGE = new AnalyticsEvent<Object>("next_page");
    public static final AnalyticsEvent<Object> OFFER_TYPE = new AnalyticsEvent<Object>("offer_type");
    public static final AnalyticsEvent<Object> REFUND_ERROR = new AnalyticsEvent<Object>("refund_error");
    public static final AnalyticsEvent<Object> REFUND_SUCCESS = new AnalyticsEvent<Object>("refund_success");
    public static final AnalyticsEvent<Object> SORT = new AnalyticsEvent<Object>("sort");
    public static final AnalyticsEvent<Object> STORE_DETAILS_OPENED = new AnalyticsEvent<Object>("store_details_opened");
    public static final AnalyticsEvent<Object> ZOOM_IN = new AnalyticsEvent<Object>("zoom_in");
    public static final AnalyticsEvent<Object> ZOOM_OUT = new AnalyticsEvent<Object>("zoom_out");

    /**
     * Form-field events, all prefixed field_. They fit Analytics.attach, which logs them when the
     * field gains focus.
     */
    public static final AnalyticsEvent<Object> ACCEPT_TERMS = new AnalyticsEvent<Object>("field_accept_terms");
    public static final AnalyticsEvent<Object> EMAIL = new AnalyticsEvent<Object>("field_email");
    public static final AnalyticsEvent<Object> MSISDN = new AnalyticsEvent<Object>("field_msisdn");
    public static final AnalyticsEvent<Object> PASSWORD = new AnalyticsEvent<Object>("field_password");
    public static final AnalyticsEvent<Object> REPEAT_PASSWORD = new AnalyticsEvent<Object>("field_repeat_password");
    public static final AnalyticsEvent<Object> USERNAME = new AnalyticsEvent<Object>("field_username");

    /**
     * The logged string often differs from the constant's name; for example, cancelEvent logs as
     * purchase_cancelled. Search the log by the string, not by the constant.
     */
    public static final AnalyticsEvent<Object> addFavouriteError = new AnalyticsEvent<Object>("add_favourite_error");
    public static final AnalyticsEvent<Object> addFavouriteFailed = new AnalyticsEvent<Object>("add_favourite_failed");
    public static final AnalyticsEvent<Object> cancelEvent = new AnalyticsEvent<Object>("purchase_cancelled");
    public static final AnalyticsEvent<Object> cardAdded = new AnalyticsEvent<Object>("card_added");
    /**
     * Typed Boolean: track(true) logs "purchase_default_account = true".
     */
    public static final AnalyticsEvent<Boolean> defaultAccountEvent = new AnalyticsEvent<Boolean>("purchase_default_account");
    public static final AnalyticsEvent<Boolean> hasPurchased = new AnalyticsEvent<Boolean>("has_purchased");
    public static final AnalyticsEvent<Object> instance = new AnalyticsEvent<Object>("msisdn_changed");
    public static final AnalyticsEvent<Object> loginFailedEvent = new AnalyticsEvent<Object>("purchase_login_failed");
    public static final AnalyticsEvent<Object> loginSucceededEvent = new AnalyticsEvent<Object>("purchase_login_succeeded");
    public static final AnalyticsEvent<Object> loginWithTokenFailed = new AnalyticsEvent<Object>("login_with_token_failed");
    public static final AnalyticsEvent<Object> loginWithTokenSucceeded = new AnalyticsEvent<Object>("login_with_token_succeeded");
    public static final AnalyticsEvent<Object> offerViewed = new AnalyticsEvent<Object>("offer_viewed");
    public static final AnalyticsEvent<Object> purchaseEvent = new AnalyticsEvent<Object>("purchase");
    public static final AnalyticsEvent<Object> registrationSkipped = new AnalyticsEvent<Object>("registration_skipped");
    public static final AnalyticsEvent<Object> removeFavouriteFailed = new AnalyticsEvent<Object>("remove_favourite_failed");
    public static final AnalyticsEvent<Object> voucherPurchased = new AnalyticsEvent<Object>("voucher_purchased");

    /**
     * Fixed at construction; every log line of this event uses it unchanged.
     */
    private final String name;

    /**
     * The name is not checked; a null name is logged as the text "null" by the concatenation in
     * Analytics.track.
     */
    public AnalyticsEvent(String name) {
        this.name = name;
    }

    /**
     * Logs the name with no value, so the line has no " = " part.
     */
    public void track() {
        Analytics.track(name, null);
    }

    /**
     * A null value logs exactly as track() does.
     */
    public void track(T value) {
        Analytics.track(name, value);
    }
}
