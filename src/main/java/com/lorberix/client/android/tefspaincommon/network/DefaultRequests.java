/*
 * Maps event classes to the request classes that produce them, so a sender that posts an event
 * with a null request gets a fresh default one from forEvent. Each nested request builds its SDK
 * request, calls one manager method with the configuration Request holds, passes the response
 * through checked, and returns either that response or the part of it the event carries. The table
 * is filled once in the static block and only read afterwards. forEvent makes a new request object
 * per call by reflection, so each nested class needs a reachable no-argument constructor.
 */
package com.lorberix.client.android.tefspaincommon.network;

import android.location.Location;

import com.lorberix.client.android.tefspaincommon.accounts.AccountsRequest;
import com.lorberix.client.android.tefspaincommon.accounts.AccountsResponse;
import com.lorberix.client.android.tefspaincommon.application.TelefonicaApplication;
import com.lorberix.client.android.tefspaincommon.model.DiscountOffer;
import com.lorberix.client.android.tefspaincommon.model.Offer;
import com.lorberix.client.android.tefspaincommon.model.OfferList;
import com.lorberix.client.android.tefspaincommon.requests.EventBus;
import com.lorberix.client.android.tefspaincommon.savings.SavedTotalResponse;
import com.lorberix.mrs.client.android.sdk.common.apiImpl.MclConfiguration;
import com.lorberix.mrs.client.android.sdk.common.generated.MclException;
import com.lorberix.mrs.client.android.sdk.common.network.CookieManager;
import com.lorberix.mrs.client.android.sdk.common.storage.PersistentStorage;
import com.lorberix.mrs.client.sdk.client.MclClientManager;
import com.lorberix.mrs.client.sdk.client.requests.MclGetClientUpgradeRequest;
import com.lorberix.mrs.client.sdk.client.responses.MclGetClientUpgradeResponse;
import com.lorberix.mrs.client.sdk.commerce.MclCommerceManager;
import com.lorberix.mrs.client.sdk.commerce.models.MclAreas;
import com.lorberix.mrs.client.sdk.commerce.models.MclCancelAccountReasons;
import com.lorberix.mrs.client.sdk.commerce.models.MclCancelVoucherReasons;
import com.lorberix.mrs.client.sdk.commerce.requests.MclAreasRequest;
import com.lorberix.mrs.client.sdk.commerce.requests.MclCancelAccountReasonsRequest;
import com.lorberix.mrs.client.sdk.commerce.requests.MclCancelVoucherReasonsRequest;
import com.lorberix.mrs.client.sdk.commerce.requests.MclGetAccountDetailsRequest;
import com.lorberix.mrs.client.sdk.commerce.requests.MclGetCategoriesRequest;
import com.lorberix.mrs.client.sdk.commerce.requests.MclPersonalDetailsRequest;
import com.lorberix.mrs.client.sdk.commerce.requests.MclResendHvcRequest;
import com.lorberix.mrs.client.sdk.commerce.requests.MclTitlesRequest;
import com.lorberix.mrs.client.sdk.commerce.responses.MclGetAccountDetailsResponse;
import com.lorberix.mrs.client.sdk.commerce.responses.MclGetCategoriesResponse;
import com.lorberix.mrs.client.sdk.commerce.responses.MclPersonalDetailsResponse;
import com.lorberix.mrs.client.sdk.commerce.responses.MclResendHvcResponse;
import com.lorberix.mrs.client.sdk.commerce.responses.MclTitlesResponse;
import com.lorberix.mrs.client.sdk.legal.MclLegalManager;
import com.lorberix.mrs.client.sdk.legal.requests.MclGetLegalNotificationAllRequest;
import com.lorberix.mrs.client.sdk.legal.responses.MclGetLegalNotificationAllResponse;
import com.lorberix.mrs.client.sdk.offer.MclOfferManager;
import com.lorberix.mrs.client.sdk.offer.models.MclOfferInfo;
import com.lorberix.mrs.client.sdk.offer.models.MclOfferItemsResponseModel;
import com.lorberix.mrs.client.sdk.offer.models.MclPrice;
import com.lorberix.mrs.client.sdk.offer.requests.MclListMyOffersRequest;
import com.lorberix.mrs.client.sdk.offer.requests.MclSearchSelectedOffersRequest;
import com.lorberix.mrs.client.sdk.security.MclSecurityManager;
import com.lorberix.mrs.client.sdk.security.requests.MclCloseSessionRequest;
import com.lorberix.mrs.client.sdk.security.responses.MclCloseSessionResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The request an event class is loaded with when it is sent without one (a null request): the
 * reference lists, the consumer's details, the saved total, the favourites, the cards, the end of
 * the session, a new handset code and the upgrade check.
 */
public final class DefaultRequests {

    /**
     * Keys are matched by exact class through HashMap.get, so a subclass of an event class finds
     * no entry. Each value must be a Request whose type parameter is its key, because forEvent
     * casts on that assumption without checking it.
     */
    private static final Map<Class<?>, Class<? extends Request<?>>> REQUESTS =
            new HashMap<Class<?>, Class<? extends Request<?>>>();

    static {
        // One pair per event; an event class left out here makes forEvent return null for it.
        // Adding a default request means adding its pair here and giving the class a public
        // no-argument constructor.
        REQUESTS.put(MclAreas.class, AreasRequest.class);
        REQUESTS.put(MclPersonalDetailsResponse.class, PersonalDetailsRequest.class);
        REQUESTS.put(MclCancelAccountReasons.class, CancelAccountReasonsRequest.class);
        REQUESTS.put(MclCancelVoucherReasons.class, CancelVoucherReasonsRequest.class);
        REQUESTS.put(MclResendHvcResponse.class, ResendHvcRequest.class);
        REQUESTS.put(MclCloseSessionResponse.class, CloseSessionRequest.class);
        REQUESTS.put(MclGetLegalNotificationAllResponse.class, LegalNotificationsRequest.class);
        REQUESTS.put(MclGetCategoriesResponse.class, CategoriesRequest.class);
        REQUESTS.put(MclGetAccountDetailsResponse.class, AccountDetailsRequest.class);
        REQUESTS.put(MclTitlesResponse.class, TitlesRequest.class);
        REQUESTS.put(SavedTotalResponse.class, SavedTotalRequest.class);
        REQUESTS.put(OfferList.class, FavouritesRequest.class);
        REQUESTS.put(AccountsResponse.class, AccountsRequest.class);
        REQUESTS.put(MclGetClientUpgradeResponse.class, ClientUpgradeRequest.class);
    }

    /**
     * Never instantiated: the class holds only static members and nested request types.
     */
    private DefaultRequests() {
    }

    /**
     * @return a new default request for the event class, or null when the class has none
     */
    @SuppressWarnings("unchecked")
    public static <T> Request<T> forEvent(Class<T> eventClass) {
        // A null eventClass also ends here with null, since HashMap accepts a null key lookup.
        Class<? extends Request<?>> requestClass = REQUESTS.get(eventClass);
        if (requestClass == null) {
            return null;
        }
        try {
            // Class.newInstance calls the implicit no-argument constructor, which is public
            // because the nested classes are public and static. The cast is unchecked, so a
            // correct result rests on REQUESTS pairing each event class with the request that
            // returns it.
            return (Request<T>) requestClass.newInstance();
        } catch (InstantiationException e) {
            // A reflection failure points to a broken table entry or request class, so it is
            // thrown unchecked rather than returned as a null that would read as "no default
            // request".
            throw new IllegalStateException(e);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * A new manager per call, built from whatever configuration Request holds at that moment.
     */
    private static MclCommerceManager commerce() {
        return new MclCommerceManager(Request.getConfiguration());
    }

    /** The areas (cities) offers are grouped by: CommerceManager.areas. */
    public static class AreasRequest extends Request<MclAreas> {
        @Override
        public MclAreas execute() throws MclException {
            // The event is the MclAreas object inside the response, not the response itself.
            return checked(commerce().areas(new MclAreasRequest())).getAreas();
        }
    }

    /** The consumer's personal details: CommerceManager.personalDetails. */
    public static class PersonalDetailsRequest extends Request<MclPersonalDetailsResponse> {
        @Override
        public MclPersonalDetailsResponse execute() throws MclException {
            return checked(commerce().personalDetails(new MclPersonalDetailsRequest()));
        }
    }

    /** The reasons to cancel an account: CommerceManager.cancelAccountReasons. */
    public static class CancelAccountReasonsRequest extends Request<MclCancelAccountReasons> {
        @Override
        public MclCancelAccountReasons execute() throws MclException {
            // Unwrapped like AreasRequest: the event type is the reasons object, not the whole
            // response.
            return checked(commerce().cancelAccountReasons(new MclCancelAccountReasonsRequest()))
                    .getCancelAccountReasons();
        }
    }

    /** The reasons to return a voucher: CommerceManager.cancelVoucherReasons. */
    public static class CancelVoucherReasonsRequest extends Request<MclCancelVoucherReasons> {
        @Override
        public MclCancelVoucherReasons execute() throws MclException {
            return checked(commerce().cancelVoucherReasons(new MclCancelVoucherReasonsRequest()))
                    .getCancelVoucherReasons();
        }
    }

    /** A new handset code by SMS: CommerceManager.resendHvc. */
    public static class ResendHvcRequest extends Request<MclResendHvcResponse> {
        @Override
        public MclResendHvcResponse execute() throws MclException {
            return checked(commerce().resendHvc(new MclResendHvcRequest()));
        }
    }

    /**
     * Ends the session on the server (SecurityManager.closeSession) and forgets its cookie and every
     * result the bus kept, whatever the server answers.
     */
    public static class CloseSessionRequest extends Request<MclCloseSessionResponse> {
        @Override
        public MclCloseSessionResponse execute() throws MclException {
            MclCloseSessionResponse response;
            try {
                // The local is assigned only if closeSession returns; if it throws, the finally
                // block still runs and the exception propagates without reaching checked.
                response = new MclSecurityManager(getConfiguration()).closeSession(new MclCloseSessionRequest());
            } finally {
                // In finally, so the cookie jar and the bus's kept results are emptied whether
                // closeSession returns or throws.
                CookieManager.getInstance().emptyCookieJar();
                EventBus.clear();
            }
            // checked runs only after the local state is cleared, so even a response it rejects
            // leaves the cookies and the bus empty.
            return checked(response);
        }
    }

    /** The legal texts of the app (terms and conditions): LegalManager.getLegalNotificationAll. */
    public static class LegalNotificationsRequest extends Request<MclGetLegalNotificationAllResponse> {
        @Override
        public MclGetLegalNotificationAllResponse execute() throws MclException {
            MclGetLegalNotificationAllRequest request = new MclGetLegalNotificationAllRequest();
            // The only request here besides the upgrade check that copies a configuration value
            // into the SDK request; the server answers for this application name.
            request.setApplicationName(getConfiguration().getApplicationName());
            return checked(new MclLegalManager(getConfiguration()).getLegalNotificationAll(request));
        }
    }

    /** The consumer's categories of interest: CommerceManager.getCategories. */
    public static class CategoriesRequest extends Request<MclGetCategoriesResponse> {
        @Override
        public MclGetCategoriesResponse execute() throws MclException {
            return checked(commerce().getCategories(new MclGetCategoriesRequest()));
        }
    }

    /** The consumer's account details: CommerceManager.getAccountDetails. */
    public static class AccountDetailsRequest extends Request<MclGetAccountDetailsResponse> {
        @Override
        public MclGetAccountDetailsResponse execute() throws MclException {
            return checked(commerce().getAccountDetails(new MclGetAccountDetailsRequest()));
        }
    }

    /** The titles (Sr., Sra. ...): CommerceManager.titles. */
    public static class TitlesRequest extends Request<MclTitlesResponse> {
        @Override
        public MclTitlesResponse execute() throws MclException {
            return checked(commerce().titles(new MclTitlesRequest()));
        }
    }

    /**
     * What the consumer has saved with every offer consumed: the total value earned of
     * OfferManager.searchSelectedOffers.
     */
    public static class SavedTotalRequest extends Request<SavedTotalResponse> {
        @Override
        public SavedTotalResponse execute() throws MclException {
            MclSearchSelectedOffersRequest request = new MclSearchSelectedOffersRequest();
            // The offer code is an empty string and totals are asked for; of the response only the
            // total value earned is read.
            request.setRetailerOfferCode("");
            request.setIncludeTotals(true);
            MclPrice earned = checked(new MclOfferManager(getConfiguration()).searchSelectedOffers(request))
                    .getSearchSelectedOffersResponseModel().getTotalValueEarned();
            // A response without a total gives a SavedTotalResponse holding null, not zero.
            return new SavedTotalResponse(earned == null ? null : earned.getValue());
        }
    }

    /**
     * The consumer's favourite offers, newest first by start date, with distances from the last
     * known location: OfferManager.listMyOffers.
     */
    public static class FavouritesRequest extends Request<OfferList> {
        /**
         * The record count asked for in one call starting at index 0; no later page is requested,
         * so favourites past this count are not fetched.
         */
        private static final long ALL = 500;

        @Override
        public OfferList execute() throws MclException {
            // The last location the application kept; it may be null when none is known yet.
            Location location = TelefonicaApplication.getLocation();
            MclListMyOffersRequest request = new MclListMyOffersRequest();
            // The server sorts by start date, newest first; the list below keeps the order the
            // server returns.
            request.setResultsSortBy("START_DATE");
            request.setResultsSortOrder("DESCENDING");
            request.setRecordIndex(0L);
            request.setNumberOfRecordsToReturn(ALL);
            request.setPaginationReference("");
            // Without a location both coordinates are sent as empty strings instead of numbers.
            request.setLocationLat(location == null ? "" : String.valueOf(location.getLatitude()));
            request.setLocationLong(location == null ? "" : String.valueOf(location.getLongitude()));
            MclOfferItemsResponseModel model =
                    checked(new MclOfferManager(getConfiguration()).listMyOffers(request)).getOfferItemsResponseModel();
            List<Offer> offers = new ArrayList<Offer>();
            // A response with no model or no items yields an empty OfferList, never null.
            if (model != null && model.getOfferItem() != null) {
                for (MclOfferInfo item : model.getOfferItem()) {
                    // Each item becomes a DiscountOffer directly, in server order, the same
                    // subclass Offer.from builds, which the offer detail expects.
                    offers.add(new DiscountOffer(item));
                }
            }
            return new OfferList(offers);
        }
    }

    /**
     * Whether this version of the app is to be upgraded: ClientManager.getClientUpgrade with the
     * configuration's application, version and client type, and the device's guid.
     */
    public static class ClientUpgradeRequest extends Request<MclGetClientUpgradeResponse> {
        /**
         * Sent in place of the device guid when storage holds none.
         */
        private static final String NO_UUID = "00000000-0000-0000-0000-000000000000";

        @Override
        public MclGetClientUpgradeResponse execute() throws MclException {
            MclConfiguration configuration = getConfiguration();
            // Read from persistent storage for this configuration; it may be null when no guid has
            // been stored.
            String guid = PersistentStorage.getGuid(configuration);
            MclGetClientUpgradeRequest request = new MclGetClientUpgradeRequest();
            request.setApplicationName(configuration.getApplicationName());
            request.setClientVersion(configuration.getClientVersion());
            request.setClientType(configuration.getClientType());
            // The fallback keeps the UUID field filled, so the request always carries a value
            // alongside the application name, client version and client type.
            request.setApplicationUUID(guid == null ? NO_UUID : guid);
            return checked(new MclClientManager(configuration).getClientUpgrade(request));
        }
    }
}
