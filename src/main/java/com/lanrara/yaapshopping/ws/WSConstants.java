/*
 * Builds the full address of each web-service call from a path suffix. The URL_* constants join
 * one of four private service prefixes with an operation path when the class is initialized.
 * getURLWS puts either the domain endpoint held by the Entorno singleton or URL_BASE in front of
 * such a suffix, and checks the result with URLUtil.isValidUrl only when the endpoint is used.
 * METHOD names the request style of a call. DUMMY and REAL hold a flag pair that WSType reads, and
 * TIMEOUT is exposed through getTIMEOUT.
 */
package com.lanrara.yaapshopping.ws;

import android.webkit.URLUtil;

import com.lanrara.yaapshopping.ws.exceptions.InfoException;

public class WSConstants {
    /**
     * A complete address, unlike the path suffixes below, so it carries its own scheme and host
     * and does not start with "/".
     */
    public static String URL_END_OF_TIMES = "https://static.example/text/splash%20-%20shopping.json";
    static String URL_BASE = "https://services.example";
    /**
     * Each service prefix starts with "/" and has no trailing "/", so appending an operation path
     * that starts with "/" gives exactly one separator. Only a few constants below use a prefix
     * other than URL_BASE_FENIX: URL_GET_PRODUCTS uses campaign, the zip-code and initial-config
     * paths use data, and the booking paths use booking.
     */
    private static String URL_BASE_CHOPPING_DATA = "/shopping-data-service/rest";
    private static String URL_BASE_CHOPPING_CAMPAIGN = "/shopping-campaign-service/rest";
    private static String URL_BASE_CHOPPING_BOOKING = "/shopping-booking-service/rest";
    private static String URL_BASE_FENIX = "/fenix/rest";

    /**
     * Each suffix is concatenated once, during class initialization; reassigning a prefix field
     * later leaves these values unchanged, and WSType copies them into its own constants when it
     * is initialized.
     */
    public static String URL_REGISTER = URL_BASE_FENIX+"/user/register";
    public static String URL_REGISTER_MONEY = URL_BASE_FENIX+"/user/registermoney";
    public static String URL_REGISTER_SHOPPING = URL_BASE_FENIX+"/user/registershopping";
    public static String URL_LOGIN = URL_BASE_FENIX+"/user/login";
    public static String URL_SET_PREFERENCES = URL_BASE_FENIX+"/user/setpreferences";
    public static String URL_RE_SEND_EMAIL_VALIDATION = URL_BASE_FENIX+"/user/resendemailvalidation";
    public static String URL_CANCEL_ACCOUNT = URL_BASE_FENIX+"/user/cancelaccount";
    public static String URL_FORGOT_PASSWORD = URL_BASE_FENIX+"/user/forgotpassword";
    public static String URL_CHANGE_PASSWORD = URL_BASE_FENIX+"/user/changepassword";
    public static String URL_CHECKEMAIL = URL_BASE_FENIX+"/user/checkemail";
    public static String URL_MODIFYDATA = URL_BASE_FENIX+"/user/modifydata";
    public static String URL_SET_INTEREST= URL_BASE_FENIX+"/personalinfo/setinterest";
    public static String URL_GET_FAVOURITES= URL_BASE_FENIX+"/personalinfo/getfavourites";
    public static String URL_SET_FAVOURITE= URL_BASE_FENIX+"/personalinfo/setfavourite";
    public static String URL_SET_RATING = URL_BASE_FENIX+"/personalinfo/setrating";
    public static String URL_GET_RATING = URL_BASE_FENIX+"/personalinfo/getrating";
    public static String URL_SET_CHECKING= URL_BASE_FENIX+"/personalinfo/setchecking";
    public static String URL_GET_DEFAULT_BALL = URL_BASE_FENIX+"/personalinfo/getdefaultballs";
    public static String URL_GET_PERSONALIZED_MESSAGES= URL_BASE_FENIX+"/personalinfo/getpersonalizedmessages";
    public static String URL_SET_COUPON= URL_BASE_FENIX+"/personalinfo/setcoupon";
    public static String URL_GET_COUPONS= URL_BASE_FENIX+"/personalinfo/getcoupons";
    public static String URL_GET_OFFERSBYCOUNTRY = URL_BASE_FENIX+"/offer/getoffersbycountryjson";
    public static String URL_GET_PERSONALIZEDOFFERS = URL_BASE_FENIX+"/offer/getpersonalizedoffersjson";
    public static String URL_GET_PERSONALIZED_OFFERS_REGISTER = URL_BASE_FENIX+"/offer/getpersonalizedoffersregisteredjson";
    /**
     * Uses the campaign prefix, while URL_GET_DETAIL_STORE below keeps the /campaign segment under
     * the fenix prefix.
     */
    public static String URL_GET_PRODUCTS = URL_BASE_CHOPPING_CAMPAIGN+"/campaign/getProducts";
    public static String URL_GET_DETAIL_STORE = URL_BASE_FENIX+"/campaign/getDetailStore";
    public static String URL_GET_DETAIL_STORE_REGISTER = URL_BASE_FENIX+"/campaign/getdetailstoreregistered";
    public static String URL_GET_SECURITYQUESTIONS= URL_BASE_FENIX+"/data/getsecurityquestions";
    public static String URL_GET_PROVINCES= URL_BASE_FENIX+"/data/getprovinces";
    public static String URL_GET_CATEGORIES= URL_BASE_FENIX+"/data/getcategories";
    public static String URL_GET_CANCEL_REASON= URL_BASE_FENIX+"/data/getcancellationreasons";
    public static String URL_CHECK_VERSION = URL_BASE_FENIX+"/data/checkversion";
    public static String URL_CHECK_PROMO = URL_BASE_FENIX+"/data/checkpromo";
    public static String URL_CHECK_PROMO_REGISTERED = URL_BASE_FENIX+"/personalinfo/checkpromoregistered";
    public static String URL_CHECK_ZIP_CODE_IS_DELIVERABLE = URL_BASE_CHOPPING_DATA+"/data/checkZipCodeIsDeliverable";
    public static String URL_INITIAL_CONFIG = URL_BASE_CHOPPING_DATA+"/data/getInitialConfig";
    public static String URL_ADD_CARD= URL_BASE_FENIX+"/wallet/addcard";
    public static String URL_REMOVE_CARD= URL_BASE_FENIX+"/wallet/removecard";
    public static String URL_VALIDATE_CARD= URL_BASE_FENIX+"/wallet/validate";
    public static String URL_SET_DEFAULT_CARD= URL_BASE_FENIX+"/wallet/setdefaultcard";
    public static String URL_SET_LOCATION= URL_BASE_FENIX+"/location/setlocation";
    public static String URL_GET_WEATHER= URL_BASE_FENIX+"/location/getweather";
    public static String URL_GET_LOCATION_TIME_REFRESH = URL_BASE_FENIX+"/location/getlocationrefresh";
    public static String URL_GET_NOTIFICATION= URL_BASE_FENIX+"/notification/getnotifications";
    public static String URL_GET_BOOKINGS= URL_BASE_CHOPPING_BOOKING+"/booking/getBookings";
    public static String URL_SAVE_BOOKING = URL_BASE_CHOPPING_BOOKING+"/booking/saveBooking";
    public static String URL_GET_PRODUCT_DISCOUNT = URL_BASE_CHOPPING_BOOKING+"/booking/getProductDiscount";
    public static String URL_GET_COUPON_DISCOUNT = URL_BASE_CHOPPING_BOOKING+"/booking/getCouponDiscount";
    public static String URL_CHECK_CREDIT_CARD = URL_BASE_CHOPPING_BOOKING+"/booking/checkCreditCard";

    /**
     * POST_BODY is a separate value from POST; in WSType only USER_CANCEL_ACCOUNT and
     * USER_SET_PREFERENCES use it.
     */
    public enum METHOD {PUT, GET, POST, POST_BODY, SOAP}

    /**
     * REAL is computed from DUMMY once, at class initialization, so with DUMMY true it is false;
     * reassigning DUMMY afterwards does not update REAL.
     */
    public static boolean DUMMY = true;
    public static boolean REAL = !DUMMY;

    static int TIMEOUT = 20000;

    /**
     * TIMEOUT is package-visible, so code outside this package can read it only through this
     * getter.
     */
    public static int getTIMEOUT() {
        return TIMEOUT;
    }

    /**
     * Resolves a suffix such as URL_LOGIN into a full URL. A null endpoint, or one that is blank
     * after trim, falls back to URL_BASE without validation. Otherwise the joined string must pass
     * URLUtil.isValidUrl, or an InfoException with code -9999 and the rejected URL in its message
     * is thrown.
     */
    public static String getURLWS(String urlWS) throws InfoException {
        // Every branch below either assigns this or throws, so the empty string is never returned
        // as is.
        String url="";
        if (Entorno.getInstance().getDomainEndPoint()!=null &&
                !Entorno.getInstance().getDomainEndPoint().trim().equalsIgnoreCase("")){
            // When the endpoint already ends with "/", one leading "/" is dropped from the path so
            // no extra separator appears.
            if (Entorno.getInstance().getDomainEndPoint().endsWith("/")){
                String path = (urlWS != null && urlWS.startsWith("/")) ? urlWS.substring(1) : urlWS;
                if (URLUtil.isValidUrl(Entorno.getInstance().getDomainEndPoint()+path)){
                    url = Entorno.getInstance().getDomainEndPoint()+path;
                }else{
                    throw new InfoException(-9999, "No es valida la url del servicio"+Entorno.getInstance().getDomainEndPoint()+path);
                }
            }else{
                // When the endpoint has no trailing "/", the path's own leading "/" separates them.
                if (URLUtil.isValidUrl(Entorno.getInstance().getDomainEndPoint()+urlWS)){
                    url = Entorno.getInstance().getDomainEndPoint()+urlWS;
                }else{
                    throw new InfoException(-9999, "No es valida la url del servicio"+Entorno.getInstance().getDomainEndPoint()+urlWS);
                }
            }

        }else{
            // Reached when the endpoint is null, empty or only whitespace; this result is not
            // passed through URLUtil.isValidUrl.
            url = WSConstants.URL_BASE + urlWS;
        }
        return url;
    }


}
