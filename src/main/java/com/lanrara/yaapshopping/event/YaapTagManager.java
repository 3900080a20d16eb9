/*
 * Collects app analytics and sends it to the Google Tag Manager data layer through one shared
 * instance. Screen, button, field, link, form and server-response events each become a small
 * key/value map pushed under a fixed event name. The public string fields supply those event
 * names, map keys and screen or button labels. Several of the labels hold brace tokens that
 * nothing here fills in. Form-state strings come from the tag and content of TagField, TagCheckBox
 * and TagSpinner views. The ecommerce methods nest a product map under an action key, push it, and
 * then clear the ecommerce data so the next push starts empty.
 */
package com.lanrara.yaapshopping.event;

import android.content.Context;
import android.util.Log;
import android.view.View;

import com.google.android.gms.tagmanager.DataLayer;
import com.google.android.gms.tagmanager.TagManager;
import com.lanrara.yaapshopping.Log.LogManager;
import com.lanrara.yaapshopping.business.data.Product;
import com.lanrara.yaapshopping.ui.TagCheckBox;
import com.lanrara.yaapshopping.ui.TagField;
import com.lanrara.yaapshopping.ui.TagSpinner;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

/**
 * Class to call TagManager
 */
public class YaapTagManager {

    // Singleton interface
    private static YaapTagManager instance;

    /**
     * Creates the single instance on the first call and returns that same object on every later
     * call. With the constructor private, this is the only way to get an instance.
     */
    public static YaapTagManager getInstance() {
        if (instance == null) {
            instance = new YaapTagManager();
        }
        return instance;
    }

    /**
     * Private so that instances can only come from getInstance.
     */
    private YaapTagManager() {

    }

    /**
     * Push k/v
     *
     * @param context
     * @param eventName
     * @param dataList
     */
    public void pushEvent(Context context, String eventName, Object... dataList) {
        // Any exception from building the map or from the Tag Manager call is caught here, so a
        // tracking failure never reaches the caller. The event is simply lost.
        try {
            // dataList is read as alternating keys and values. For example, ("buttonName", "Save",
            // "screenName", "Menu-Profile-MyData") becomes the map {buttonName=Save,
            // screenName=Menu-Profile-MyData}.
            Map<String, Object> eventValue = DataLayer.mapOf(dataList);
            // pushEvent adds the map to the data layer together with the given event name, so tags
            // set to fire on that event receive these values.
            TagManager.getInstance(context).getDataLayer().pushEvent(eventName, eventValue);
        } catch (Exception e) {
            // Failures are printed and also logged under the tag "ERROR". Nothing is rethrown.
            e.printStackTrace();
            Log.e("ERROR", e.getMessage());
        }

    }

    /**
     * Push k/v
     *
     * @param context
     * @param eventName
     * @param value
     */
    public void push(Context context, String eventName, Object value) {
        try {
            // Turns on verbose Tag Manager logging on every call, before the push.
            TagManager.getInstance(context).setVerboseLoggingEnabled(true);
            // Unlike pushEvent, this pushes a single key/value with no event name attached.
            // eventName is used as the data layer key here.
            TagManager.getInstance(context).getDataLayer().push(eventName, value);

            // The debug line is written only after the push succeeds. A null value makes toString
            // throw; the catch below handles that, but by then the push has already happened.
            LogManager.getInstance().debug(getTimestamp() + " Personalized Dimension: " + eventName + " : ", value.toString());

        } catch (Exception e) {
            e.printStackTrace();
            Log.e("ERROR", e.getMessage());
        }

    }

    /*
    ---------------------------------------
    Events
    ---------------------------------------
     */
    public static String homeScreen = "Home";
    /**
     * Screen names passed as screenName to sendOpenScreen and the click methods. Some labels share
     * the same text; for example, homeScreen and menu_home are both "Home", so equal strings
     * cannot tell them apart.
     */
    public static String homeMenu = "Menu";
    public static String homeMenuNotLogged = "Menu-notlogued";
    public static String selectLocationScreen = "Profile-selectlocation";
    public static String homeSplashScreen = "Home-splash";
    public static String splashScreen = "Wellcome-Splash";
    public static String loginScreenName = "Wellcome-Login";
    public static String loginShoppingUser = "Registration-s2-personaldata-shoppinguser-login";
    public static String loginMoneyUser = "Registration-s2-personaldata-moneyuser-login";
    public static String registrationFacebookNewUser = "Registration-s2-personaldata-facebook-newuser";
    public static String registrationFacebookShoppingUser = "Registration-s2-personaldata-facebook-shoppinguser";
    public static String registrationFacebookMoneyUser = "Registration-s2-personaldata-facebook-moneyuser";
    public static String registrationNewUser = "Registration-s2-personaldata-newuser";
    public static String registrationMoneyUser = "Registration-s2-personaldata-moneyuser-reg";
    public static String registrationShoppingUser = "Registration-s2-personaldata-shoppinguser-reg";
    public static String registrationInitial = "Registration-s1-initial";
    public static String registrationCard = "Registration-s3-card";
    public static String registrationCardAdded = "Registration-s4-cardadded-regconfirmed";
    public static String registrationCardSkip = "Registration-s4-skipcard-regconfirmed";

    public static String walkthrough1 = "Wellcome-Walkthrough-s1-initial";
    public static String walkthrough2 = "Wellcome-Walkthrough-s2-connectShops";
    public static String walkthrough3 = "Wellcome-Walkthrough-s3-followShops";

    public static String changeEmailRegister = "Registration-UpdateEmail";
    public static String profileMyDataChangeEmail = "Menu-Profile-MyData-UpdateEmail";
    public static String updatePassword = "Menu-Profile-MyData-UpdatePwd";
    public static String closeAccount = "Menu-Profile-MyData-CloseAccount";
    public static String profileMyTastes = "Menu-Profile-MyTastes";
    public static String profileMyData = "Menu-Profile-MyData";
    public static String profileMyLikesSelection = "Menu-Profile-MyTastes-Select";
    public static String profileMyLikesEdit = "Menu-Profile-MyTastes-Edit";
    public static String myCards = "Menu-MyBankCards";
    public static String myCardsEdit = "Menu-MyBankCards-EditCard";
    public static String myCardsDelete = "Menu-MyBankCards-DeleteCard";

    public static String myCardsAdd = "Menu-MyBankCards-AddCard";
    public static String myCardsAddMicroCharge = "Menu-MyBankCards-AddCard-Microcharge";
    public static String regCardMicroCharge = "Registration-s3-card-microcharge";
    public static String myCardsAdded = "Menu-MyBankCards-AddCard-CardAdded";
    public static String regCardAdded = "Registration-s4-cardAdded";

    public static String shopFilter = "Shops-Filter";
    public static String shopSearch = "Shops-Filter-SearchText";
    /**
     * Values with brace tokens such as {city} are templates. This class stores them as they are
     * and never replaces the tokens.
     */
    public static String shopsMap = "ShopsMap_city_{city}";
    /**
     * Values that end in a separator such as "_Id_" or "id_" have no tokens. They are plain
     * prefixes.
     */
    public static String shopsMapDetail = "ShopsMap-ShopDetail-id_";
    public static String shopDetail = "ShopDetail_Id_";
    public static String shopDetailMicrosite = "ShopDetail_CatId_{catId}_Id_{shop_id}_{tabSelected}";
    public static String myShops = "Menu-MyShops";
    public static String myDiscounts = "Menu-MyDiscounts";
    public static String myBookings = "Menu-MyBookings";

    /**
     * Tab labels whose text fits the {tabSelected} token of shopDetailMicrosite.
     */
    public static String shopDetailMicrosite_tab_products = "products";
    public static String shopDetailMicrosite_tab_campaigns = "publications";
    public static String shopDetailMicrosite_tab_discounts = "discounts";

    /**
     * Three user-type labels. The third is the first one's text with "_old" added.
     */
    public static String userType_shopping = "Yaap_shopping";
    public static String userType_money = "Yaap_money";
    public static String userType_shopping_old = "Yaap_shopping_old";

    /**
     * OK/KO result labels for province selection. The KO text carries a fixed, human-readable
     * reason after the prefix.
     */
    public static String province_cp_ok = "Select_OK";
    public static String province_cp_ko = "Select_KO_Codigo postal no valido";

    public static String emailVerifyKO = "SendVerifyEmail_KO_";
    public static String emailVerifyOK = "SendVerifyEmail_OK";

    /**
     * Labels for the shop filter and its server response, several of them prefixes ending in an
     * underscore.
     */
    public static String responseNotValid = "Response is not valid";
    public static String filter_order = "Order_";
    public static String filter_category = "Category_";
    public static String filter_city = "City_";
    public static String filter_return = "ReturnShopsList";
    public static String filter_serverResponse = "ShopFilter";
    public static String filter_textSearch = "FilterTextSearch";
    public static String search_search = "TextFilter";

    public static String map_viewList = "ViewList";
    /**
     * One template holds two tokens, {storeId} and {discountFlag}. flag_yes and flag_no give
     * matching Yes/No text.
     */
    public static String map_shopPinDetail = "SeeShopPinDetail_Id_{storeId}_Discount_{discountFlag}";
    public static String map_shopPinMap = "SeeShopMapDetail_Id_";
    public static String move = "Move_{move}";

    public static String profile_tastes = "MyTastes";
    public static String profile_data = "MyData";
    public static String profile_return = "ReturnMenu";

    public static String register_cancel = "Cancel-s1";
    public static String register_continue = "Continue-s1";
    /**
     * The registration response templates mark step s1 or s2 and carry {result} and
     * {promoCodePresent} tokens.
     */
    public static String register_response_1 = "Continue-s1_{result}_PromoCode_{promoCodePresent}";

    public static String register_cancel2 = "Cancel-s2";
    public static String register2 = "Register-s2";
    public static String register_continue2 = "Continue-s2";
    public static String register_continue3 = "Continue-s3";
    public static String register_response_2 = "Continue-s2_{result}_PromoCode_{promoCodePresent}";

    public static String myData_save = "Save";
    public static String myData_email = "UpdateEmail";
    public static String myData_pass = "UpdatePassword";
    public static String myData_account = "CancelAccount";

    public static String myTastes_edit = "EditMyTastes_";
    public static String myTastes_save = "SaveTaste";
    public static String myTastes_delete = "DeleteTaste";
    public static String myTastes_next = "NextTaste_";
    public static String myTastes_skip = "SkipTaste_";
    public static String myTastes_select = "SelectMyTastes";

    /**
     * Same text as filter_return ("ReturnShopsList"), so the two cannot be told apart in the data.
     */
    public static String shopCard_return = "ReturnShopsList";
    public static String shopCard_ratings = "SeeRatings";
    public static String shopCard_checkin = "SeeCheckIn";
    public static String shopCard_login = "Login";
    public static String shopCard_register = "Register";
    public static String shopCard_addcard = "AddCard";
    public static String shopCard_keyword = "Keyword_Id_";
    public static String shopCard_addfavorite = "AddFavourite";
    public static String shopCard_share = "Share";

    public static String shopDetail_button_read_more = "ViewShopDescription";
    public static String shopDetail_button_campaigns = "ViewPublications";
    public static String shopDetail_button_address = "ViewShopAddress";
    public static String shopDetail_button_navigate_address = "NavigateShopAddress";
    /**
     * Campaign and shop-detail templates use the tokens {offerId}, {discount}, {order},
     * {categoryId} and {shopId}.
     */
    public static String shopDetail_view_campaign = "ViewCampaign_{offerId}_Discount_{discount}_Order_{order}";
    public static String shopDetail_screen_read_more = "ShopDetail-Information_CatId_{categoryId}_Id_{shopId}";
    public static String shopDetail_screen_view_map_address = "ShopDetail-MapAddress_CatId_{categoryId}_Id_{shopId}";
    public static String shopDetail_screen_navigate_address = "ShopDetail-MapNavigation_CatId_{categoryId}_Id_{shopId}";

    public static String shopDetail_button_read_more_dismiss = "CloseInfo";
    public static String shopDetail_button_read_more_phone = "PhoneNumber";
    public static String shopDetail_button_read_more_mail = "Mail";

    public static String myShops_return = "ReturnMyShops";

    public static String shopList = "ShopsList";
    public static String shop_detail = "ShopDetail";
    public static String shopList_filter = "OpenFilter";
    public static String shopList_search = "ListTextSearch";
    public static String shopList_map = "ViewMap";
    public static String shopList_detail = "SeeShopDetail_Id_{storeId}_{buttonName}";
    public static String shopList_detail_buttonImage = "image";
    public static String shopList_detail_buttonStartBuy = "startbuy";
    public static String shopList_detail_buttonViewShop = "viewshop";

    public static String PRODUCT_LIST_SCREEN = "ProductsList";
    public static String PRODUCT_LIST_DETAIL = "SeeProductDetail_Id_{productId}";

    public static String shopSearch_return = "ReturnFilter";

    /**
     * The value ends in an opening bracket with no closing one in this constant.
     */
    public static String creditCard_edit = "EditCard_[";
    public static String creditCard_add = "AddCard";
    public static String registerCard = "AddCard-s3";

    public static String email_return = "ReturnRegConfirmed";

    public static String creditCardEdit_dontdelete = "DontDeleteCard";
    public static String creditCardEdit_delete = "DeleteCard";
    public static String creditCardEdit_validate = "ValidateCard";
    public static String creditCardEdit_default = "PredetermineCard";

    public static String creditCardEditCancel = "CancelAddCard";
    public static String creditCardEditCancelFromRegister = "CancelAddCard-s3";
    public static String creditCardAdd_microcharge = "CancelAddCard-microcharge";
    public static String creditCardAdd_microchargeFromRegister = "CancelAddCard-s3microcharge";
    public static String creditCardAddAnother = "AddOtherCard";
    public static String creditCardContinue = "Continue";
    public static String exploreShops = "ExploreShops-s4";
    public static String closeAccountFragment = "CloseAccount";
    public static String cancelRegister2 = "CancelRegister-s2";

    public static String loginEnter = "Enter";
    public static String loged = "loged";
    public static String login_ok = "Login_OK";
    public static String login_nok = "Login_KO_";

    /**
     * Parameter names that all share the "cd_" prefix. cd_distance_value_no_geolocation and
     * cd_shop_details_value are values, not names.
     */
    public static String cd_user_id = "cd_user_id";
    public static String cd_user_type = "cd_user_type";
    public static String cd_login = "cd_login";
    public static String cd_imei = "cd_imei";
    public static String cd_subcat = "cd_cat_subcat";
    public static String cd_discount = "cd_discount";
    public static String cd_distance = "cd_distance";
    public static String cd_distance_value_no_geolocation = "no_geolocation";
    public static String cd_personalized_position = "cd_personalized_position";
    public static String cd_rating = "cd_rating";
    public static String cd_shop_details = "cd_shop_details";
    /**
     * A template combining three counts, {noc}, {nof} and {coupons}, into one string.
     */
    public static String cd_shop_details_value = "campaigns:{noc}_followers:{nof}_active_coupons:{coupons}";
    public static String cd_voucher = "cd_voucher";
    public static String cd_cp = "cd_cp";
    public static String CD_TEST_AB = "cd_test";
    /**
     * Template for the value that goes with CD_TEST_AB, with a test name and an option token.
     */
    public static String CD_TEST_AB_VALUE = "Test_{testName}_option_{testValue}";

    public static String SPLASH_TEST = "Test";
    public static String SPLASH_CLOSE = "CloseSplash";
    public static String menu = "Menu";
    public static String notifications = "Notifications";
    public static String notifications_left = "SlideNotification_left";
    public static String notifications_right = "SlideNotification_right";
    public static String menu_close = "CloseMenu";
    public static String menu_return = "ReturnMenu";
    public static String menu_home = "Home";
    public static String menu_profile = "ViewProfile";
    public static String menu_closeSession = "CloseSession";
    public static String menu_cards = "Cards";
    public static String menu_my_discounts = "MyDiscounts";
    public static String menu_my_bookings = "MyPurchases";
    public static String menu_my_shops = "MyShops";

    public static String menu_acceptSplash = "AcceptSplash";

    public static String slideBubble_left = "SlideBubble_left_Id_";
    public static String slideBubble_right = "SlideBubble_right_Id_";

    public static String menu_registration = "Registration";
    public static String menu_register = "Register";
    public static String menu_login = "Login";
    public static String menu_addCard = "AddCard";

    public static String menu_closeEmail = "CloseVerifyInvalidMail";

    /**
     * Scroll labels. NUMBER_OF_SCROLLS takes one count, while SCROLL_M_N further down takes two.
     */
    public static String NUMBER_OF_SCROLLS = "Scroll_{number}";
    public static String HOME_VIEW_SHOPS = "ViewShops";
    public static String HOME_VIEW_PRODUCTS = "ViewProducts";

    public static String follow = "Follow";
    /**
     * The follow and unfollow OK/KO templates are identical text, so which action it was shows
     * only in the button or event that goes with them.
     */
    public static String follow_response_ok = "Shop_{shopId}_OK";
    public static String follow_response_nok = "Shop_{shopId}_KO_{error}";
    public static String unfollow = "UnFollow";
    public static String unfollow_response_ok = "Shop_{shopId}_OK";
    public static String unfollow_response_nok = "Shop_{shopId}_KO_{error}";
    public static String unfollow_cancel = "Cancel_UnFollow";

    public static String mydiscounts_button_view_campaign = "ViewCampaign_{offerId}";
    public static String mydiscounts_button_navigate_address = "NavigateShopAddress";
    public static String mydiscounts_screen_navigate_address = "Menu-MyDiscounts-MapNavigation_CampId_{offerId}_CatId_{categoryId}_Id_{shopId}";

    /**
     * {status} sits directly after "Campaign" with no separator, so it is joined to that word.
     */
    public static String offer_screenName = "ShopDetail-Campaign{status}_CampId_{offerId}_CatId_{categoryId}_Id_{shopId}";
    public static String offer_return = "ReturnShopDetail";
    public static String offer_button_swipe = "SwipeCampaign_{direction}_CampId_{offerId}";
    public static String offer_viewImage = "ViewImage";
    public static String offer_button_reserve = "Reserve";
    public static String offer_button_unreserve = "UnReserve";
    public static String offer_reserve_response_ok = "Campaign_{offerId}_OK";
    public static String offer_reserve_response_nok = "Campaign_{offerId}_KO_{error}";
    public static String offer_button_reserve_campaign = "ReserveCampaign";
    public static String offer_reserve_dialog_login_screenName = "ShopDetail-Campaign-Login_CampId_{offerId}_CatId_{categoryId}_Id_{shopId}";
    public static String offer_button_reserve_campaign_login = "Login";
    public static String offer_button_reserve_campaign_cancel_login = "CancelLogin";
    public static String offer_reserve_dialog_add_card_screenName = "ShopDetail-Campaign-AddCard_CampId_{offerId}_CatId_{categoryId}_Id_{shopId}";
    public static String offer_button_reserve_campaign_add_card = "AddCard";
    public static String offer_button_reserve_campaign_cancel_add_card = "CancelAddCard";


    public static String product_screenName = "ShopDetail-Product_ProId_{productId}_{shopId}";
    public static String product_button_see_shop = "{productId}_{status}";

    public static String offer_image_screenName = "ShopDetail-Campaign-ViewImg_CampId_{offerId}_CatId_{categoryId}_Id_{shopId}";
    public static String offer_image_swipe = "Swipeimage_{direction}_{itemId}";
    public static String offer_image_return = "ReturnCampaignDetail";

    /**
     * {step} is meant to take one of the three prefixes below, for example "Home-splash-promo10e".
     */
    public static String splash_promo_screenName = "{step}-splash-promo10e";
    public static String splash_promo_step_home_prefix = "Home";
    public static String splash_promo_step_register_prefix = "Registration";
    public static String splash_promo_step_add_card_prefix = "Menu-MyBankCards-AddCard";

    /**
     * Button labels paired one-to-one with the three splash step prefixes above.
     */
    public static String splash_promo_step_home_button = "Register";
    public static String splash_promo_step_register_button = "AddCard";
    public static String splash_promo_step_add_card_button = "MyDiscounts";

    public static String shop_list_promo_screenName = "ShopList-Promo10e_PromotionId_{promotionId}";

    public static String booking_purchase = "Checkout";
    /**
     * The checkout screen templates all start with the same product and shop tokens and differ
     * only in their suffix.
     */
    public static String checkout_screenName = "ShopDetail-Product_ProId_{productId}_{shopId}_checkout";
    public static String checkout_collect_screenName = "ShopDetail-Product_ProId_{productId}_{shopId}_checkout_collect";
    public static String checkout_button_collect = "Collect";
    public static String checkout_button_delivery = "Delivery";
    public static String checkout_purchase = "Purchase";
    public static String checkout_zip_code_screenName = "ShopDetail-Product_ProId_{productId}_{shopId}_checkout_cp";
    public static String checkout_zip_code_button = "cp_{postalCode}";
    public static String checkout_zip_code_not_valid_screenName = "ShopDetail-Product_ProId_{productId}_{shopId}_checkout_cpnovalid";
    public static String checkout_zip_code_change_button = "changecp";
    public static String checkout_zip_code_buyinshop_button = "buyinshop";
    public static String checkout_promo_code = "Promocode_{promocode}";
    public static String checkout_add_card = "Add_Card";
    public static String checkout_delivery_screenName = "ShopDetail-Product_ProId_{productId}_{shopId}_checkout_delivery";
    public static String checkout_delivery_now_button = "now";
    public static String checkout_delivery_later_button = "othermoment";
    public static String checkout_delivery_detail_screenName = "ShopDetail-Product_ProId_{productId}_{shopId}_purchase";
    public static String delivery_address_screenName = "DeliveryAddress";


    /**
     * Direction text for the {direction} tokens in the swipe templates.
     */
    public static String swipe_direction_left = "left";
    public static String swipe_direction_right = "right";

    /**
     * Yes/No and OK/KO text for flag and result tokens.
     */
    public static String flag_yes = "Yes";
    public static String flag_no = "No";

    public static String FLAG_OK = "OK";
    public static String FLAG_KO = "KO";

    public static String walkthrough_skipButton = "Skip";

    public static String SCROLL_M_N = "Scroll_{m}_{n}";

    /*
    -------------------------------------------
    GENERICS
    -------------------------------------------
     */

    //Generic Actions:
    public static String kEvent = "event";
    //Generic Keys:
    public static String kScreenName = "screenName";
    /**
     * Map keys used by the generic send methods below. Changing one changes the key that Tag
     * Manager variables must read.
     */
    public static String kButtonName = "buttonName";
    public static String kLinkName = "linkName";
    public static String kValue = "value";
    public static String kFieldName = "fieldName";

    /**
     * Event names pushed by the generic send methods below.
     */
    public static String kOpenScreenEvent = "openScreen";
    public static String kButtonClickEvent = "buttonClick";
    public static String kFieldClickEvent = "fieldClick";
    public static String kLinkClickEvent = "linkClick";
    public static String kCancelFormEvent = "cancelForm";
    public static String kServerResponseEvent = "serverResponse";
    public static String kClientResponseEvent = "clientResponse";
    public static String kSwitchSelectionEvent = "switchSelection";


    //Common keys
    public static String kFieldStates = "fieldStates";
    public static String kSwitchName = "switchName";
    /**
     * Key under which sendServerResponse stores its responseString.
     */
    public static String kResponseString = "responseString";

    /**
     * Recovery-mail labels. The NOK label ends in an underscore like the other failure prefixes.
     */
    public static String forgot_password = "ForgotPwd";
    public static String forgot_password_ok = "SendRecoverMail_OK";
    public static String forgot_password_nok = "SendRecoverMail_NOK_";

    /**
     * Generic method to notify a "ServerResponse" event.
     *
     * @param context
     * @param buttonName
     * @param screenName
     * @param responseString
     */
    public void sendServerResponse(Context context, String buttonName, String screenName, String responseString) {
        // Builds and pushes its own map instead of calling pushEvent. Failures are printed but not
        // logged through Log.e.
        try {
            // All three arguments go into the pushed map, unlike sendCancelForm and
            // sendClientResponse, which leave buttonName out.
            Map<String, Object> eventValue = DataLayer.mapOf(kButtonName, buttonName, kScreenName, screenName, kResponseString, responseString);
            TagManager.getInstance(context).getDataLayer().pushEvent(kServerResponseEvent, eventValue);

            // Written only after a successful push, with responseString as the second log
            // argument.
            LogManager.getInstance().debug(getTimestamp() + " ServerResponse Event: " +
                    "ButtonName: " + buttonName + " ScreenName: " + screenName, responseString);

        } catch (Exception e) {
            // A failed push is swallowed, so the caller cannot tell whether the event was sent.
            e.printStackTrace();
        }


    }

    /**
     * Sends a buttonClick event whose map holds buttonName and screenName.
     */
    public void sendButtonClick(Context context, String buttonName, String screenName) {
        // The debug line is written before the push, so it appears even if the push then fails
        // inside pushEvent.
        LogManager.getInstance().debug(getTimestamp() + " ButtonClick Event: " +
                "ButtonName: " + buttonName, screenName);

        // Keys and values alternate in the order pushEvent expects: key, value, key, value.
        pushEvent(context, kButtonClickEvent, kButtonName, buttonName, kScreenName, screenName);
    }

    /**
     * Same flow as sendButtonClick, but under the fieldClick event with a fieldName key.
     */
    public void sendFieldClick(Context context, String fieldName, String screenName) {
        LogManager.getInstance().debug(getTimestamp() + " FieldClick Event: " +
                "FieldName: " + fieldName, screenName);

        pushEvent(context, kFieldClickEvent, kFieldName, fieldName, kScreenName, screenName);

    }

    /**
     * Same flow as sendButtonClick, but under the linkClick event with a linkName key.
     */
    public void sendLinkClick(Context context, String linkName, String screenName) {
        LogManager.getInstance().debug(getTimestamp() + " LinkClick Event: " +
                "LinkName: " + linkName, screenName);

        pushEvent(context, kLinkClickEvent, kLinkName, linkName, kScreenName, screenName);
    }


    /**
     * The lightest event: an openScreen push whose map holds only screenName.
     */
    public void sendOpenScreen(Context context, String screenName) {
        LogManager.getInstance().debug(getTimestamp() + " OpenScreen Event: ", screenName);
        pushEvent(context, kOpenScreenEvent, kScreenName, screenName);
    }


    /**
     * Generic method to notify a "CancelForm" event.
     *
     * @param context
     * @param buttonName
     * @param fieldStates
     * @param screenName
     */
    public void sendCancelForm(Context context, String buttonName, String fieldStates, String screenName) {
        // Only fieldStates and screenName are pushed. buttonName appears only in the debug line.
        try {
            // fieldStates is normally the dot-joined string from createFieldStateString or
            // createFieldValidationString.
            Map<String, Object> eventValue = DataLayer.mapOf(kFieldStates, fieldStates, kScreenName, screenName);
            TagManager.getInstance(context).getDataLayer().pushEvent(kCancelFormEvent, eventValue);

            LogManager.getInstance().debug(getTimestamp() + " CancelForm Event: " +
                    "ButtonName: " + buttonName + " ScreenName: " + screenName, fieldStates);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Same shape as sendCancelForm but pushed as clientResponse. buttonName again reaches only the
     * log.
     */
    public void sendClientResponse(Context context, String buttonName, String fieldStates, String screenName) {

        try {
            Map<String, Object> eventValue = DataLayer.mapOf(kFieldStates, fieldStates, kScreenName, screenName);
            TagManager.getInstance(context).getDataLayer().pushEvent(kClientResponseEvent, eventValue);

            LogManager.getInstance().debug(getTimestamp() + " ClientResponse Event: " +
                    "ButtonName: " + buttonName + " ScreenName: " + screenName, fieldStates);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Get a string containing the field state.
     *
     * @param field
     * @return
     */
    public static String getFieldState(View field) {

        // Any view that is not one of the three handled types returns this empty string.
        String fista = "";
        // Each branch builds the view's tag followed by "_OK" or "_KO". The tag is joined through
        // string concatenation, so a null tag prints as "null".
        if (field instanceof TagField) {
            TagField txtField = (TagField) field;
            // Only emptiness counts here. A text field tagged "Email" holding "a@b" gives
            // "Email_OK", and an empty one gives "Email_KO".
            if (txtField.getText().toString().compareTo("") == 0) {
                fista = txtField.getTag() + "_KO";
            } else {
                fista = txtField.getTag() + "_OK";
            }
        } else if (field instanceof TagCheckBox) {
            // A checked box counts as OK and an unchecked one as KO.
            TagCheckBox chkBox = (TagCheckBox) field;
            if (chkBox.isChecked()) {
                fista = field.getTag() + "_OK";
            } else {
                fista = field.getTag() + "_KO";

            }
        } else if (field instanceof TagSpinner) {
            TagSpinner spn = (TagSpinner) field;
            // Position 0 counts as no selection, so it gives KO. Any other position gives OK.
            fista = (spn.getSelectedItemPosition() == 0) ? (field.getTag() + "_KO") : field.getTag() + "_OK";
        }

        return fista;
    }


    /**
     * Return string from elements.
     * @param fields
     * @return
     */
    public static String createFieldStateString(View... fields) {
        // Joins the state of each field, each followed by a dot. (email filled, terms unchecked)
        // gives "Email_OK.Terms_KO.", and no fields gives "".
        String fistas = "";

        for (View field : fields) {
            // A view of an unhandled type adds only a lone "." because getFieldState returns ""
            // for it.
            fistas += getFieldState(field) + ".";
        }

        return fistas;
    }

    /**
     * Return string from elements.
     * @param fields
     * @return
     */
    public static String createFieldValidationString(View... fields) {
        // Same joining as createFieldStateString, but with the stricter getFieldValidation checks.
        String fistas = "";

        for (View field : fields) {
            fistas += getFieldValidation(field) + ".";
        }

        return fistas;
    }

    /**
     * Get a string containing the field state.
     * @param field
     * @return
     */
    public static String getFieldValidation(View field) {

        // Same result format as getFieldState. Only text fields add extra rules.
        String fista = "";

        if (field instanceof TagField) {
            TagField txtField = (TagField) field;
            String txtFieldText = txtField.getText().toString();
            // Emptiness is checked first, so an empty PostalCode or Password is KO before any
            // length rule runs.
            if (txtFieldText.compareTo("") == 0) {
                fista = txtField.getTag() + "_KO";
            } else if (txtField.getTag().toString().compareTo("PostalCode") == 0) {
                // A postal code needs at least 5 characters: "28013" gives PostalCode_OK and
                // "2801" gives PostalCode_KO.
                fista = (txtField.getText().length() >= 5) ? txtField.getTag() + "_OK" : txtField.getTag() + "_KO";
            } else if (txtField.getTag().toString().compareTo("Password") == 0) {
                // A password needs at least 4 characters: "abc" gives Password_KO and "abcd" gives
                // Password_OK.
                fista = (txtField.getText().length() >= 4) ? txtField.getTag() + "_OK" : txtField.getTag() + "_KO";
            } else {
                // Any other non-empty text field is OK without further checks.
                fista = txtField.getTag() + "_OK";
            }

        } else if (field instanceof TagCheckBox) {
            TagCheckBox chkBox = (TagCheckBox) field;
            if (chkBox.isChecked()) {
                fista = field.getTag() + "_OK";
            } else {
                fista = field.getTag() + "_KO";
            }
        } else if (field instanceof TagSpinner) {
            TagSpinner spn = (TagSpinner) field;
            // Spinner and checkbox rules are the same as in getFieldState.
            fista = (spn.getSelectedItemPosition() == 0) ? (field.getTag() + "_KO") : field.getTag() + "_OK";
        }

        // The result is empty for views that are not TagField, TagCheckBox or TagSpinner.
        return fista;
    }

    /**
     * Get the timestamp.
     *
     * @return
     */
    public static String getTimestamp() {

        // The current time, formatted in the device's default time zone.
        Date date = new Date();
        // A new formatter is made on each call, so callers on different threads never share one
        // SimpleDateFormat. 2:05:09 PM formats as "14:05:09".
        SimpleDateFormat s = new SimpleDateFormat("HH:mm:ss");
        return s.format(date);
    }


    /**
     * Send purchase event
     *
     * @param context
     * @param product
     * @param category
     * @param list
     * @param position
     * @param idBooking
     * @param idCoupon
     */
    public void sendPurchaseTagManager(Context context, Product product, String category, String list, String position, String idBooking, String idCoupon) {
        // send data to google (or other) tag manager

        Map<String, Object> eec = DataLayer.mapOf(
                "actionField", DataLayer.mapOf("id", idBooking,
                        "coupon", idCoupon),
                "products", DataLayer.listOf(product.getProductTagManager(category, list, position)));

        // The purchase payload becomes {ecommerce={purchase={actionField={id, coupon},
        // products=[product]}}}. The list holds only the one product map built from category, list
        // and position.
        Map<String, Object> ecommerce = DataLayer.mapOf("purchase", eec);

        Map<String, Object> mapProduct = DataLayer.mapOf("ecommerce", ecommerce);

        // These ecommerce methods have no try/catch, so a null product or a Tag Manager failure
        // reaches the caller, and the purge is then skipped.
        TagManager.getInstance(context).getDataLayer().pushEvent("eec_purchase", mapProduct);

        // Clears the ecommerce data right after the push so the next ecommerce push does not merge
        // with this purchase's values.
        purgeDataLayer(context);
    }

    /**
     * Send checkout event
     *
     * @param activity
     * @param product
     */
    public void sendCheckoutTagManager(Context activity, Product product, String category, String list, String position) {
        // send data to google (or other) tag manager

        Map<String, Object> eec = DataLayer.mapOf(
                "actionField", DataLayer.mapOf("step", 1, "option", ""),
                "products", DataLayer.listOf(product.getProductTagManager(category, list, position)));

        // The checkout step is fixed at 1 with an empty option. Step options are sent separately
        // by sendProductCheckoutOptionTagManager.
        Map<String, Object> ecommerce = DataLayer.mapOf("checkout", eec);

        Map<String, Object> mapProduct = DataLayer.mapOf("ecommerce", ecommerce);

        // Pushed under the event name "checkout", which is the same word as the action key used in
        // the map.
        TagManager.getInstance(activity).getDataLayer().pushEvent("checkout", mapProduct);

        purgeDataLayer(activity);


    }

    /**
     * Send product detail event
     *
     * @param activity
     * @param product
     */
    public void sendProductDetailTagManager(Context activity, Product product, String category, String list, String position) {
        // send data to google (or other) tag manager
        Map<String, Object> eec = DataLayer.mapOf(
                "actionField", DataLayer.mapOf("list", list),
                "products", DataLayer.listOf(product.getProductTagManager(category, list, position)));
        // The detail action carries only the list name in actionField. The product map also
        // receives list and position.
        Map<String, Object> ecommerce = DataLayer.mapOf("detail", eec);
        Map<String, Object> mapProduct = DataLayer.mapOf("ecommerce", ecommerce);

        // Pushes the productDetail event and then clears the ecommerce data.
        TagManager.getInstance(activity).getDataLayer().pushEvent("productDetail", mapProduct);

        purgeDataLayer(activity);


    }

    /**
     * Send product click event
     *
     * @param activity
     * @param product
     */
    public void sendProductClickTagManager(Context activity, Product product, String category, String list, String position) {
        // send data to google (or other) tag manager

        Map<String, Object> eec = DataLayer.mapOf(
                "actionField", DataLayer.mapOf("list", list),
                "products", DataLayer.listOf(product.getProductTagManager(category, list, position)));
        // Same structure as the detail payload, but under the click action and pushed as
        // productClick.
        Map<String, Object> ecommerce = DataLayer.mapOf("click", eec);
        Map<String, Object> mapProduct = DataLayer.mapOf("ecommerce", ecommerce);

        TagManager.getInstance(activity).getDataLayer().pushEvent("productClick", mapProduct);

        purgeDataLayer(activity);


    }

    /**
     * Send product impression event
     *
     * @param activity
     * @param product
     */
    public void sendProductImpressionTagManager(Context activity, Product product, String category, String list, String position) {
        // send data to google (or other) tag manager

        TagManager.getInstance(activity).setVerboseLoggingEnabled(true);

        // Impressions sit directly under ecommerce with the currency code "EUR", with no action
        // key and no actionField.
        Map<String, Object> eec = DataLayer.mapOf("currencyCode", "EUR", "impressions", DataLayer.listOf(product.getProductTagManager(category, list, position)));
        Map<String, Object> mapProduct = DataLayer.mapOf("ecommerce", eec);

        // Verbose logging is turned on again just before the push.
        TagManager.getInstance(activity).setVerboseLoggingEnabled(true);
        TagManager.getInstance(activity).getDataLayer().pushEvent("eec_impressions", mapProduct);

        purgeDataLayer(activity);


    }

    /**
     * Send product  checkout option event
     *
     * @param activity
     * @param product
     * @param option
     */
    public void sendProductCheckoutOptionTagManager(Context activity, Product product, String category, String list, String position, String option) {
        // send data to google (or other) tag manager

        // Capitalize the option: first letter upper case, the rest lower case
        if (option != null && option.length() > 0) {
            option = option.toLowerCase();
            // Capitalises the first letter and lowercases the rest: "DELIVERY" becomes "Delivery"
            // and "c" becomes "C". A null or empty option is sent as it is.
            option = Character.toUpperCase(option.charAt(0)) + ((option.length() > 1) ? option.substring(1) : "");
        }

        // Reports the chosen option for checkout step 1, the same step that sendCheckoutTagManager
        // reports.
        Map<String, Object> eec = DataLayer.mapOf("products", DataLayer.listOf(product.getProductTagManager(category, list, position)), "actionField", DataLayer.mapOf("step", 1, "option", option));
        Map<String, Object> ecommerce = DataLayer.mapOf("checkout_option", eec);

        Map<String, Object> mapProduct = DataLayer.mapOf("ecommerce", ecommerce);

        // Pushed as checkoutOption and then purged, like the other ecommerce events.
        TagManager.getInstance(activity).getDataLayer().pushEvent("checkoutOption", mapProduct);

        purgeDataLayer(activity);


    }

    /**
     * Clears the ecommerce data from the data layer.
     *
     * @param context
     */
    private static void purgeDataLayer(Context context) {
        // Pushing null for both contentData and ecommerce clears those keys in the data layer, so
        // later pushes do not reuse stale product data.
        TagManager.getInstance(context).getDataLayer().push(DataLayer.mapOf("contentData", null, "ecommerce", null));

    }

}
