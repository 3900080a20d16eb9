/*
 * Lists each web-service call the app can make as an enum constant. Each constant pairs a
 * WSConstants.METHOD, a URL path suffix from WSConstants, two behaviour flags and the JSONResponse
 * subclass its reply maps to. The constructor stores its six arguments in the order given by the
 * comment at the top of the enum, and the getters only return them. getUrl yields a suffix rather
 * than a full address, which is the form WSConstants.getURLWS turns into one. Every constant is
 * built with WSConstants.REAL as its dummy flag, so with DUMMY initialized to true, isDummy
 * returns false for all of them.
 */
package com.lanrara.yaapshopping.ws;

import com.lanrara.yaapshopping.business.response.JSONResponse;
import com.lanrara.yaapshopping.business.response.booking.CheckCreditCardResponse;
import com.lanrara.yaapshopping.business.response.booking.GetBookingsResponse;
import com.lanrara.yaapshopping.business.response.booking.GetCouponDiscountResponse;
import com.lanrara.yaapshopping.business.response.booking.GetProductDiscountResponse;
import com.lanrara.yaapshopping.business.response.booking.SaveBookingResponse;
import com.lanrara.yaapshopping.business.response.data.CheckPromoResponse;
import com.lanrara.yaapshopping.business.response.data.CheckVersionResponse;
import com.lanrara.yaapshopping.business.response.data.CheckZipCodeIsDeliverableResponse;
import com.lanrara.yaapshopping.business.response.data.GetCancellationReasonsResponse;
import com.lanrara.yaapshopping.business.response.data.GetCategoriesResponse;
import com.lanrara.yaapshopping.business.response.data.GetInitialConfig;
import com.lanrara.yaapshopping.business.response.data.GetProvincesResponse;
import com.lanrara.yaapshopping.business.response.data.GetSecurityQuestionsResponse;
import com.lanrara.yaapshopping.business.response.notification.GetNotificationsResponse;
import com.lanrara.yaapshopping.business.response.offer.GetDetailStoreResponse;
import com.lanrara.yaapshopping.business.response.offer.GetOffersByCountryResponse;
import com.lanrara.yaapshopping.business.response.offer.GetPersonalizedOffersResponse;
import com.lanrara.yaapshopping.business.response.offer.GetProductsResponse;
import com.lanrara.yaapshopping.business.response.personalinfo.GetCouponsResponse;
import com.lanrara.yaapshopping.business.response.personalinfo.GetDefaultBallsResponse;
import com.lanrara.yaapshopping.business.response.personalinfo.GetFavouritesResponse;
import com.lanrara.yaapshopping.business.response.personalinfo.GetPersonalizedMessageResponse;
import com.lanrara.yaapshopping.business.response.personalinfo.GetRatingResponse;
import com.lanrara.yaapshopping.business.response.personalinfo.SetCheckingResponse;
import com.lanrara.yaapshopping.business.response.personalinfo.SetCouponResponse;
import com.lanrara.yaapshopping.business.response.personalinfo.SetFavouriteResponse;
import com.lanrara.yaapshopping.business.response.personalinfo.SetInterestResponse;
import com.lanrara.yaapshopping.business.response.personalinfo.SetRatingResponse;
import com.lanrara.yaapshopping.business.response.user.CancelAccountResponse;
import com.lanrara.yaapshopping.business.response.user.ChangePasswordResponse;
import com.lanrara.yaapshopping.business.response.user.CheckEmailResponse;
import com.lanrara.yaapshopping.business.response.user.ForgotPasswordResponse;
import com.lanrara.yaapshopping.business.response.user.LoginResponse;
import com.lanrara.yaapshopping.business.response.user.ModifyDataResponse;
import com.lanrara.yaapshopping.business.response.user.RegisterResponse;
import com.lanrara.yaapshopping.business.response.user.ResendEmailValidationResponse;
import com.lanrara.yaapshopping.business.response.user.SetPreferencesResponse;
import com.lanrara.yaapshopping.business.response.wallet.AddCardResponse;
import com.lanrara.yaapshopping.business.response.wallet.RemoveCardResponse;
import com.lanrara.yaapshopping.business.response.wallet.SetDefaultCardResponse;
import com.lanrara.yaapshopping.business.response.wallet.ValidateCardResponse;

/**
 * Several constants share a URL or response class and differ only in their flags. USER_LOGIN and
 * USER_AUTO_LOGIN both call URL_LOGIN and parse LoginResponse, with showProgress true and false
 * respectively, and the three REGISTER variants all parse RegisterResponse. Each *_REGISTERED
 * constant has isPublic false, while its plain counterpart (DATA_CHECK_PROMO,
 * OFFER_GET_PERSONALIZED_OFFERS, OFFER_GET_DETAIL_STORE) has true. Adding a call needs only a new
 * constant line, since every field is filled from the constructor arguments.
 */
public enum WSType {
    //METHOD, URL, showProgress, isPublic, Class, dummy
    /*DATA*/
    DATA_GET_SECURITY_QUESTIONS(WSConstants.METHOD.GET, WSConstants.URL_GET_SECURITYQUESTIONS, false, true, GetSecurityQuestionsResponse.class, WSConstants.REAL)
    ,DATA_GET_PROVINCES(WSConstants.METHOD.GET, WSConstants.URL_GET_PROVINCES, false, true, GetProvincesResponse.class, WSConstants.REAL)
    ,DATA_GET_CATEGORIES(WSConstants.METHOD.GET, WSConstants.URL_GET_CATEGORIES, false, true, GetCategoriesResponse.class, WSConstants.REAL)
    ,DATA_GET_CANCEL_REASONS(WSConstants.METHOD.GET, WSConstants.URL_GET_CANCEL_REASON, false, true, GetCancellationReasonsResponse.class, WSConstants.REAL)
    ,DATA_CHECK_VERSION(WSConstants.METHOD.GET, WSConstants.URL_CHECK_VERSION, false, true, CheckVersionResponse.class, WSConstants.REAL)
    ,DATA_CHECK_PROMO(WSConstants.METHOD.GET, WSConstants.URL_CHECK_PROMO, true, true, CheckPromoResponse.class, WSConstants.REAL)
    ,DATA_CHECK_PROMO_REGISTERED(WSConstants.METHOD.GET, WSConstants.URL_CHECK_PROMO_REGISTERED, true, false, CheckPromoResponse.class, WSConstants.REAL)
    ,DATA_CHECK_ZIP_CODE_IS_DELIVERABLE(WSConstants.METHOD.GET, WSConstants.URL_CHECK_ZIP_CODE_IS_DELIVERABLE, true, true, CheckZipCodeIsDeliverableResponse.class, WSConstants.REAL)
    ,DATA_GET_INITIAL_CONFIG(WSConstants.METHOD.GET, WSConstants.URL_INITIAL_CONFIG, false, true, GetInitialConfig.class, WSConstants.REAL)

    /*USER*/
    ,USER_LOGIN(WSConstants.METHOD.GET, WSConstants.URL_LOGIN, true, false, LoginResponse.class, WSConstants.REAL)
    ,USER_AUTO_LOGIN(WSConstants.METHOD.GET ,WSConstants.URL_LOGIN, false, false, LoginResponse.class, WSConstants.REAL)
    ,USER_CHECK_EMAIL(WSConstants.METHOD.GET ,WSConstants.URL_CHECKEMAIL, true, true, CheckEmailResponse.class, WSConstants.REAL)
    ,USER_REGISTER(WSConstants.METHOD.POST, WSConstants.URL_REGISTER, true, true, RegisterResponse.class, WSConstants.REAL)
    ,USER_REGISTER_MONEY(WSConstants.METHOD.POST, WSConstants.URL_REGISTER_MONEY, true, false, RegisterResponse.class, WSConstants.REAL)
    ,USER_REGISTER_SHOPPING(WSConstants.METHOD.POST, WSConstants.URL_REGISTER_SHOPPING, true, false, RegisterResponse.class, WSConstants.REAL)
    ,USER_MODIFY_DATA(WSConstants.METHOD.POST, WSConstants.URL_MODIFYDATA, true, false, ModifyDataResponse.class, WSConstants.REAL)
    ,USER_CHANGE_PASSWORD(WSConstants.METHOD.POST, WSConstants.URL_CHANGE_PASSWORD, true, false, ChangePasswordResponse.class, WSConstants.REAL)
    ,USER_FORGOT_PASSWORD(WSConstants.METHOD.GET, WSConstants.URL_FORGOT_PASSWORD, true, true, ForgotPasswordResponse.class, WSConstants.REAL)
    ,USER_CANCEL_ACCOUNT(WSConstants.METHOD.POST_BODY, WSConstants.URL_CANCEL_ACCOUNT, true, false, CancelAccountResponse.class, WSConstants.REAL)
    ,USER_RE_SEND_EMAIL_VALIDATION(WSConstants.METHOD.GET, WSConstants.URL_RE_SEND_EMAIL_VALIDATION, true, false, ResendEmailValidationResponse.class, WSConstants.REAL)
    ,USER_SET_PREFERENCES(WSConstants.METHOD.POST_BODY, WSConstants.URL_SET_PREFERENCES, true, false, SetPreferencesResponse.class, WSConstants.REAL)

    /*WALLET*/
    ,WALLET_ADD_CARD(WSConstants.METHOD.POST, WSConstants.URL_ADD_CARD, true, false, AddCardResponse.class, WSConstants.REAL)
    ,WALLET_REMOVE_CARD(WSConstants.METHOD.GET, WSConstants.URL_REMOVE_CARD, true, false, RemoveCardResponse.class, WSConstants.REAL)
    ,WALLET_VALIDATE_CARD(WSConstants.METHOD.GET, WSConstants.URL_VALIDATE_CARD, true, false, ValidateCardResponse.class, WSConstants.REAL)
    ,WALLET_SET_DEFAULTCARD(WSConstants.METHOD.GET, WSConstants.URL_SET_DEFAULT_CARD, true, false, SetDefaultCardResponse.class, WSConstants.REAL)

    /*NOTIFICATION*/
    ,NOTIFICATION_GET_NOTIFICATION(WSConstants.METHOD.GET, WSConstants.URL_GET_NOTIFICATION, true, false, GetNotificationsResponse.class, WSConstants.REAL)

    /*OFFER*/
    ,OFFER_GET_OFFER_BY_COUNTRY(WSConstants.METHOD.GET, WSConstants.URL_GET_OFFERSBYCOUNTRY, true, true, GetOffersByCountryResponse.class, WSConstants.REAL)
    ,OFFER_GET_PERSONALIZED_OFFERS(WSConstants.METHOD.GET, WSConstants.URL_GET_PERSONALIZEDOFFERS, true, true, GetPersonalizedOffersResponse.class, WSConstants.REAL)
    ,OFFER_GET_PERSONALIZED_OFFERS_REGISTERED(WSConstants.METHOD.GET, WSConstants.URL_GET_PERSONALIZED_OFFERS_REGISTER, true, false, GetPersonalizedOffersResponse.class, WSConstants.REAL)
    ,OFFER_GET_DETAIL_STORE_REGISTERED(WSConstants.METHOD.GET, WSConstants.URL_GET_DETAIL_STORE_REGISTER, true, false, GetDetailStoreResponse.class, WSConstants.REAL)
    ,OFFER_GET_DETAIL_STORE(WSConstants.METHOD.GET, WSConstants.URL_GET_DETAIL_STORE, true, true, GetDetailStoreResponse.class, WSConstants.REAL)
    ,OFFER_GET_PRODUCTS(WSConstants.METHOD.GET, WSConstants.URL_GET_PRODUCTS, true, true, GetProductsResponse.class, WSConstants.REAL)


    /*PERSONALIZED INFO*/
    ,PERSONALINFO_SET_INTEREST(WSConstants.METHOD.POST, WSConstants.URL_SET_INTEREST, true, false, SetInterestResponse.class, WSConstants.REAL)
    ,PERSONALINFO_GET_FAVOURITE(WSConstants.METHOD.GET, WSConstants.URL_GET_FAVOURITES, true, false, GetFavouritesResponse.class, WSConstants.REAL)
    ,PERSONALINFO_SET_FAVOURITE(WSConstants.METHOD.GET, WSConstants.URL_SET_FAVOURITE, true, false, SetFavouriteResponse.class, WSConstants.REAL)
    ,PERSONALINFO_SET_RATING(WSConstants.METHOD.GET, WSConstants.URL_SET_RATING, true, false, SetRatingResponse.class, WSConstants.REAL)
    ,PERSONALINFO_GET_RATING(WSConstants.METHOD.GET, WSConstants.URL_GET_RATING, true, false, GetRatingResponse.class, WSConstants.REAL)
    ,PERSONALINFO_SET_CHECKING(WSConstants.METHOD.GET, WSConstants.URL_SET_CHECKING, true, false, SetCheckingResponse.class, WSConstants.REAL)
    ,PERSONALINFO_GET_DEFAULT_BALLS(WSConstants.METHOD.GET, WSConstants.URL_GET_DEFAULT_BALL, true, true, GetDefaultBallsResponse.class, WSConstants.REAL)
    ,PERSONALINFO_GET_PERSONALIZED_MESSAGE(WSConstants.METHOD.GET, WSConstants.URL_GET_PERSONALIZED_MESSAGES, true, true, GetPersonalizedMessageResponse.class, WSConstants.REAL)
    ,PERSONALINFO_SET_COUPON(WSConstants.METHOD.GET, WSConstants.URL_SET_COUPON, true, false, SetCouponResponse.class, WSConstants.REAL)
    ,PERSONALINFO_GET_COUPONS(WSConstants.METHOD.GET, WSConstants.URL_GET_COUPONS, true, false, GetCouponsResponse.class, WSConstants.REAL)

        /*BOOKING*/
    ,BOOKING_GET_BOOKINGS(WSConstants.METHOD.GET, WSConstants.URL_GET_BOOKINGS, true, false, GetBookingsResponse.class, WSConstants.REAL)
    ,BOOKING_GET_PRODUCT_DISCOUNT(WSConstants.METHOD.GET, WSConstants.URL_GET_PRODUCT_DISCOUNT, true, false, GetProductDiscountResponse.class, WSConstants.REAL)
    ,BOOKING_GET_COUPON_DISCOUNT(WSConstants.METHOD.POST, WSConstants.URL_GET_COUPON_DISCOUNT, false, false, GetCouponDiscountResponse.class, WSConstants.REAL)
    ,BOOKING_SAVE_BOOKING(WSConstants.METHOD.POST, WSConstants.URL_SAVE_BOOKING, true, false, SaveBookingResponse.class, WSConstants.REAL)
    ,BOOKING_CHECK_CREDIT_CARD(WSConstants.METHOD.GET, WSConstants.URL_CHECK_CREDIT_CARD, false, false, CheckCreditCardResponse.class, WSConstants.REAL)
    ;


    /**
     * Request style of the call. It is GET for most constants and POST_BODY for
     * USER_CANCEL_ACCOUNT and USER_SET_PREFERENCES. It is POST for the three register calls,
     * USER_MODIFY_DATA, USER_CHANGE_PASSWORD, WALLET_ADD_CARD, PERSONALINFO_SET_INTEREST,
     * BOOKING_GET_COUPON_DISCOUNT and BOOKING_SAVE_BOOKING. Several setters, such as
     * PERSONALINFO_SET_FAVOURITE, use GET.
     */
    private WSConstants.METHOD method;
    /**
     * Path suffix copied from a WSConstants field when the enum is initialized; it has no scheme
     * or host, so it has to be combined with a base, as WSConstants.getURLWS does, before a
     * request can use it.
     */
    private String url;
    /**
     * False for DATA_GET_SECURITY_QUESTIONS, DATA_GET_PROVINCES, DATA_GET_CATEGORIES,
     * DATA_GET_CANCEL_REASONS, DATA_CHECK_VERSION, DATA_GET_INITIAL_CONFIG, USER_AUTO_LOGIN,
     * BOOKING_GET_COUPON_DISCOUNT and BOOKING_CHECK_CREDIT_CARD; true for every other constant.
     */
    private boolean showProgress;
    /**
     * True for all DATA entries except DATA_CHECK_PROMO_REGISTERED, and for USER_CHECK_EMAIL,
     * USER_REGISTER, USER_FORGOT_PASSWORD, the OFFER entries without _REGISTERED,
     * PERSONALINFO_GET_DEFAULT_BALLS and PERSONALINFO_GET_PERSONALIZED_MESSAGE. It is false for
     * every WALLET, NOTIFICATION and BOOKING entry.
     */
    private boolean _isPublic;
    /**
     * Class of the reply; the bound limits entries to JSONResponse subclasses, and one class can
     * serve several entries, e.g. CheckPromoResponse for both promo checks and
     * GetDetailStoreResponse for both detail-store calls.
     */
    private Class<? extends JSONResponse> response;
    /**
     * Taken from WSConstants.REAL for every constant, which is false as initialized.
     */
    private boolean dummy;

    /**
     * Arguments are positional and the two booleans sit next to each other, so swapping
     * showProgress and isPublic in a constant still compiles but changes behaviour; the order of
     * the assignments below has no effect.
     */
    WSType(WSConstants.METHOD method, String url, boolean showProgress, boolean isPublic, Class<? extends JSONResponse> response, boolean dummy) {
        this.method = method;
        this.url = url;
        this._isPublic = isPublic;
        this.showProgress = showProgress;
        this.response = response;
        this.dummy = dummy;
    }

    /**
     * The enum has no setters, so this and the other getters return the constructor values for the
     * life of the process.
     */
    public WSConstants.METHOD getMethod() {
        return method;
    }

    /**
     * Reports the isPublic constructor argument; see _isPublic for which constants return true.
     */
    public boolean isPublic() {
        return _isPublic;
    }

    /**
     * Returns the bare suffix, e.g. USER_LOGIN gives "/fenix/rest/user/login", not a full address.
     */
    public String getUrl() {
        return url;
    }

    /**
     * Reports the showProgress constructor argument unchanged.
     */
    public boolean isShowProgress() {
        return showProgress;
    }

    /**
     * Returns the Class object itself rather than an instance, so callers learn the reply type
     * without building one.
     */
    public Class<? extends JSONResponse> getResponse() {
        return response;
    }

    /**
     * Returns the stored flag, which is false for each constant as initialized because all of them
     * pass WSConstants.REAL.
     */
    public boolean isDummy() {
        return dummy;
    }
}
