/*
 * Wraps each offer operation of the remote service in one blocking call that turns a typed request
 * object into an HTTP call and a typed response object. Every operation takes the same path: check
 * request.isValid(), copy the request's fields into query or path maps (or a body model), build a
 * RestRequest through RestRequestFactory for a fixed /mrs/3/offer path, attach the caller's custom
 * headers, execute, check the status, then parse the body into a model and collect the response
 * headers. Validation failures and caught MclExceptions are returned inside the response object as
 * an MclError rather than thrown. This class declares no fields of its own, so the configuration
 * given to the constructor is what each call reuses.
 */
package com.lorberix.mrs.client.sdk.offer;

import com.lorberix.mrs.client.android.sdk.common.network.RestResponse;

import com.lorberix.mrs.client.android.sdk.common.apiImpl.MclBaseManager;
import com.lorberix.mrs.client.android.sdk.common.apiImpl.MclConfiguration;
import com.lorberix.mrs.client.android.sdk.common.apiImpl.MclError;
import com.lorberix.mrs.client.android.sdk.common.generated.MclException;
import com.lorberix.mrs.client.android.sdk.common.network.RestRequest;
import com.lorberix.mrs.client.android.sdk.common.network.RestRequestFactory;
import com.lorberix.mrs.client.sdk.offer.models.MclGetOfferStoresResponseModel;
import com.lorberix.mrs.client.sdk.offer.models.MclListRedeemableItemsResponseModel;
import com.lorberix.mrs.client.sdk.offer.models.MclOfferActionRequestModel;
import com.lorberix.mrs.client.sdk.offer.models.MclOfferItemsResponseModel;
import com.lorberix.mrs.client.sdk.offer.models.MclSearchConsumedOffersResponseModel;
import com.lorberix.mrs.client.sdk.offer.models.MclSearchOfferTransactionsResponseModel;
import com.lorberix.mrs.client.sdk.offer.models.MclSearchSelectedOffersResponseModel;
import com.lorberix.mrs.client.sdk.offer.requests.MclGetOfferStoresRequest;
import com.lorberix.mrs.client.sdk.offer.requests.MclListMyOffersRequest;
import com.lorberix.mrs.client.sdk.offer.requests.MclListRedeemableItemsRequest;
import com.lorberix.mrs.client.sdk.offer.requests.MclRemoveFromMyOffersRequest;
import com.lorberix.mrs.client.sdk.offer.requests.MclSaveToMyOffersRequest;
import com.lorberix.mrs.client.sdk.offer.requests.MclSearchConsumedOffersRequest;
import com.lorberix.mrs.client.sdk.offer.requests.MclSearchOfferTransactionsRequest;
import com.lorberix.mrs.client.sdk.offer.requests.MclSearchOffersRequest;
import com.lorberix.mrs.client.sdk.offer.requests.MclSearchPreferredOffersRequest;
import com.lorberix.mrs.client.sdk.offer.requests.MclSearchSelectedOffersRequest;
import com.lorberix.mrs.client.sdk.offer.responses.MclGetOfferStoresResponse;
import com.lorberix.mrs.client.sdk.offer.responses.MclListMyOffersResponse;
import com.lorberix.mrs.client.sdk.offer.responses.MclListRedeemableItemsResponse;
import com.lorberix.mrs.client.sdk.offer.responses.MclRemoveFromMyOffersResponse;
import com.lorberix.mrs.client.sdk.offer.responses.MclSaveToMyOffersResponse;
import com.lorberix.mrs.client.sdk.offer.responses.MclSearchConsumedOffersResponse;
import com.lorberix.mrs.client.sdk.offer.responses.MclSearchOfferTransactionsResponse;
import com.lorberix.mrs.client.sdk.offer.responses.MclSearchOffersResponse;
import com.lorberix.mrs.client.sdk.offer.responses.MclSearchPreferredOffersResponse;
import com.lorberix.mrs.client.sdk.offer.responses.MclSearchSelectedOffersResponse;

import java.util.HashMap;
import java.util.Map;

/**
 * The helpers getMethodType, isSuccessStatus, throwIfError, readResponseBody and parseHeaders are
 * not declared here and come from the supertypes. Every operation below passes the interface name
 * and its own method name to them, so renaming an operation means updating both string literals in
 * that method.
 */
public class MclOfferManager extends MclBaseManager implements OfferManager {

    /**
     * Hands the configuration to MclBaseManager. Each operation later reads a configuration member
     * that is not declared in this class, so it comes from a supertype.
     */
    public MclOfferManager(MclConfiguration configuration) {
        super(configuration);
    }


    /**
     * Sends a filtered, sorted and paged offer search to /mrs/3/offer and returns the parsed offer
     * items. The steps and error handling written out here are repeated by every other operation
     * in this class.
     */
    @Override
    public MclSearchOffersResponse searchOffers(MclSearchOffersRequest request) {
        // Left unassigned on purpose: Java's definite-assignment rule then forces both the success
        // path and the catch block to set it before the return.
        MclError mclError;
        // responseModel and headers start as null so that a caught failure returns a response
        // whose model and headers are both null.
        MclOfferItemsResponseModel responseModel = null;
        HashMap<String, String> headers = null;

        // Validation runs before any network work. An invalid request returns at once with code
        // -1, a null model and an empty but non-null header map, unlike the exception path, where
        // the headers stay null. A null request throws NullPointerException here, since isValid is
        // called on it.
        if (!request.isValid()) {
            mclError = new MclError(-1, "invalid request");
            return new MclSearchOffersResponse(null, mclError, new HashMap());
        }

        try {
            // All 16 keys are put every time, even when the getter returns null, so the map can
            // carry null values. HashMap keeps no insertion order, so the order of the puts
            // carries no meaning.
            HashMap<String, String> queryParams = new HashMap<>();
            queryParams.put("resultsSortBy", request.getResultsSortBy());
            queryParams.put("resultsSortOrder", request.getResultsSortOrder());
            // Numeric fields are turned into text only when set. For example, recordIndex 40
            // becomes "40", while a null recordIndex stays a null entry instead of the text "null"
            // that String.valueOf would give for a null object.
            queryParams.put("recordIndex", request.getRecordIndex() == null ? null : String.valueOf(request.getRecordIndex()));
            queryParams.put("numberOfRecordsToReturn", request.getNumberOfRecordsToReturn() == null ? null : String.valueOf(request.getNumberOfRecordsToReturn()));
            queryParams.put("paginationReference", request.getPaginationReference());
            queryParams.put("searchTerm", request.getSearchTerm());
            queryParams.put("categoryCode", request.getCategoryCode());
            queryParams.put("retailerName", request.getRetailerName());
            queryParams.put("storeCode", request.getStoreCode());
            queryParams.put("offerType", request.getOfferType());
            queryParams.put("areaCode", request.getAreaCode());
            // The location values are already strings and go in unchanged, so any formatting is
            // left to the caller.
            queryParams.put("locationLat", request.getLocationLat());
            queryParams.put("locationLong", request.getLocationLong());
            queryParams.put("locationRadius", request.getLocationRadius());
            // The two flags are rendered the same way as the numbers. A set value becomes its
            // String.valueOf text, for example "true", and an unset one stays null.
            queryParams.put("includeSummary", request.getIncludeSummary() == null ? null : String.valueOf(request.getIncludeSummary()));
            queryParams.put("returnSummaryOnly", request.getReturnSummaryOnly() == null ? null : String.valueOf(request.getReturnSummaryOnly()));

            // The arguments are the method type looked up by interface and operation name, the
            // configuration, the caller's request id, the path template, the path parameters (none
            // here), the query parameters, the body (none here) and a final flag that every
            // operation in this class passes as true.
            RestRequest restRequest = RestRequestFactory.createRestRequest(
                    getMethodType("com.lorberix.mrs.client.sdk.offer.OfferManager", "searchOffers"), configuration, request.getRequestId(),
                    "/mrs/3/offer", null, queryParams, null, true);

            // Custom headers are added after the request is built and before execute, so they go
            // out with this call.
            restRequest.addHeaders(request.getCustomHeaders());
            // execute returns the response directly, so the calling thread waits for the whole
            // round trip.
            RestResponse response = restRequest.execute();
            // Success is judged per operation, using the same interface and method names. On a
            // non-success status the response goes to throwIfError, and any MclException it throws
            // skips parsing and lands in the catch block below.
            if (!isSuccessStatus(response.getStatus().getCode(), "com.lorberix.mrs.client.sdk.offer.OfferManager", "searchOffers")) {
                throwIfError(response);
            }

            // The body is read and parsed only after the status check, so a failed status that
            // throws never reaches the JSON parser.
            responseModel = MclOfferItemsResponseModel.fromJson(readResponseBody(response));
            // Headers are parsed after the model. If reading or parsing the body throws an
            // MclException, the returned response has null headers even though the HTTP call
            // itself succeeded.
            headers = parseHeaders(response);
            // Cleared only after every step has finished, so a non-null error always means some
            // step failed.
            mclError = null;
        } catch (MclException ex) {
            mclError = new MclError(ex);
        }

        // Callers must check the error first. On success it is null and the model and headers are
        // set; after a caught failure the model and headers are null.
        return new MclSearchOffersResponse(responseModel, mclError, headers);
    }

    /**
     * Runs the same 16-parameter search as searchOffers against /mrs/3/offer/consumer/preferred
     * and parses the body into the same MclOfferItemsResponseModel. A change to the search
     * parameters normally needs to be made in both methods.
     */
    @Override
    public MclSearchPreferredOffersResponse searchPreferredOffers(MclSearchPreferredOffersRequest request) {
        MclError mclError;
        MclOfferItemsResponseModel responseModel = null;
        HashMap<String, String> headers = null;

        if (!request.isValid()) {
            mclError = new MclError(-1, "invalid request");
            return new MclSearchPreferredOffersResponse(null, mclError, new HashMap());
        }

        try {
            HashMap<String, String> queryParams = new HashMap<>();
            queryParams.put("resultsSortBy", request.getResultsSortBy());
            queryParams.put("resultsSortOrder", request.getResultsSortOrder());
            queryParams.put("recordIndex", request.getRecordIndex() == null ? null : String.valueOf(request.getRecordIndex()));
            queryParams.put("numberOfRecordsToReturn", request.getNumberOfRecordsToReturn() == null ? null : String.valueOf(request.getNumberOfRecordsToReturn()));
            queryParams.put("paginationReference", request.getPaginationReference());
            queryParams.put("searchTerm", request.getSearchTerm());
            queryParams.put("categoryCode", request.getCategoryCode());
            queryParams.put("retailerName", request.getRetailerName());
            queryParams.put("storeCode", request.getStoreCode());
            queryParams.put("offerType", request.getOfferType());
            queryParams.put("areaCode", request.getAreaCode());
            queryParams.put("locationLat", request.getLocationLat());
            queryParams.put("locationLong", request.getLocationLong());
            queryParams.put("locationRadius", request.getLocationRadius());
            queryParams.put("includeSummary", request.getIncludeSummary() == null ? null : String.valueOf(request.getIncludeSummary()));
            queryParams.put("returnSummaryOnly", request.getReturnSummaryOnly() == null ? null : String.valueOf(request.getReturnSummaryOnly()));

            // Only the method name used for lookups and the path differ from searchOffers; the
            // query map is built identically.
            RestRequest restRequest = RestRequestFactory.createRestRequest(
                    getMethodType("com.lorberix.mrs.client.sdk.offer.OfferManager", "searchPreferredOffers"), configuration, request.getRequestId(),
                    "/mrs/3/offer/consumer/preferred", null, queryParams, null, true);

            restRequest.addHeaders(request.getCustomHeaders());
            RestResponse response = restRequest.execute();
            if (!isSuccessStatus(response.getStatus().getCode(), "com.lorberix.mrs.client.sdk.offer.OfferManager", "searchPreferredOffers")) {
                throwIfError(response);
            }

            responseModel = MclOfferItemsResponseModel.fromJson(readResponseBody(response));
            headers = parseHeaders(response);
            mclError = null;
        } catch (MclException ex) {
            mclError = new MclError(ex);
        }

        return new MclSearchPreferredOffersResponse(responseModel, mclError, headers);
    }

    /**
     * Lists the consumer's saved offers from /mrs/3/offer/consumer/myoffers. It parses into the
     * same model as the two searches but sends only seven parameters: sorting, paging and the two
     * location values, with none of the search filters.
     */
    @Override
    public MclListMyOffersResponse listMyOffers(MclListMyOffersRequest request) {
        MclError mclError;
        MclOfferItemsResponseModel responseModel = null;
        HashMap<String, String> headers = null;

        if (!request.isValid()) {
            mclError = new MclError(-1, "invalid request");
            return new MclListMyOffersResponse(null, mclError, new HashMap());
        }

        try {
            // recordIndex and numberOfRecordsToReturn follow the same null-or-text rule as in
            // searchOffers; the other five values go in as given.
            HashMap<String, String> queryParams = new HashMap<>();
            queryParams.put("resultsSortBy", request.getResultsSortBy());
            queryParams.put("resultsSortOrder", request.getResultsSortOrder());
            queryParams.put("recordIndex", request.getRecordIndex() == null ? null : String.valueOf(request.getRecordIndex()));
            queryParams.put("numberOfRecordsToReturn", request.getNumberOfRecordsToReturn() == null ? null : String.valueOf(request.getNumberOfRecordsToReturn()));
            queryParams.put("paginationReference", request.getPaginationReference());
            queryParams.put("locationLat", request.getLocationLat());
            queryParams.put("locationLong", request.getLocationLong());

            RestRequest restRequest = RestRequestFactory.createRestRequest(
                    getMethodType("com.lorberix.mrs.client.sdk.offer.OfferManager", "listMyOffers"), configuration, request.getRequestId(),
                    "/mrs/3/offer/consumer/myoffers", null, queryParams, null, true);

            restRequest.addHeaders(request.getCustomHeaders());
            RestResponse response = restRequest.execute();
            if (!isSuccessStatus(response.getStatus().getCode(), "com.lorberix.mrs.client.sdk.offer.OfferManager", "listMyOffers")) {
                throwIfError(response);
            }

            responseModel = MclOfferItemsResponseModel.fromJson(readResponseBody(response));
            headers = parseHeaders(response);
            mclError = null;
        } catch (MclException ex) {
            mclError = new MclError(ex);
        }

        return new MclListMyOffersResponse(responseModel, mclError, headers);
    }

    /**
     * Saves an offer to the consumer's list. The response carries only the error and headers, so
     * no model variable is declared.
     */
    @Override
    public MclSaveToMyOffersResponse saveToMyOffers(MclSaveToMyOffersRequest request) {
        MclError mclError;
        HashMap<String, String> headers = null;

        if (!request.isValid()) {
            mclError = new MclError(-1, "invalid request");
            return new MclSaveToMyOffersResponse(mclError, new HashMap());
        }

        try {
            // The request's action model travels as the request body; no path or query parameters
            // are sent.
            MclOfferActionRequestModel requestModel = request.getOfferActionRequestModel();
            // This uses the same path as listMyOffers. The two calls differ only in the method
            // type looked up for "saveToMyOffers" and in sending a body instead of query
            // parameters.
            RestRequest restRequest = RestRequestFactory.createRestRequest(
                    getMethodType("com.lorberix.mrs.client.sdk.offer.OfferManager", "saveToMyOffers"), configuration, request.getRequestId(),
                    "/mrs/3/offer/consumer/myoffers", null, null, requestModel, true);

            restRequest.addHeaders(request.getCustomHeaders());
            RestResponse response = restRequest.execute();
            if (!isSuccessStatus(response.getStatus().getCode(), "com.lorberix.mrs.client.sdk.offer.OfferManager", "saveToMyOffers")) {
                throwIfError(response);
            }

            // The body is read, but its content is dropped because this response has no model;
            // only the headers are kept.
            readResponseBody(response);
            headers = parseHeaders(response);
            mclError = null;
        } catch (MclException ex) {
            mclError = new MclError(ex);
        }

        return new MclSaveToMyOffersResponse(mclError, headers);
    }

    /**
     * Removes one saved offer, identified by its retailer offer code. Like saveToMyOffers, it
     * returns only the error and headers.
     */
    @Override
    public MclRemoveFromMyOffersResponse removeFromMyOffers(MclRemoveFromMyOffersRequest request) {
        MclError mclError;
        HashMap<String, String> headers = null;

        if (!request.isValid()) {
            mclError = new MclError(-1, "invalid request");
            return new MclRemoveFromMyOffersResponse(mclError, new HashMap());
        }

        try {
            // The map key must match the {retailerOfferCode} placeholder in the path template
            // below, character for character.
            HashMap<String, String> pathParams = new HashMap<>();
            pathParams.put("retailerOfferCode", request.getRetailerOfferCode());

            RestRequest restRequest = RestRequestFactory.createRestRequest(
                    getMethodType("com.lorberix.mrs.client.sdk.offer.OfferManager", "removeFromMyOffers"), configuration, request.getRequestId(),
                    "/mrs/3/offer/consumer/myoffers/{retailerOfferCode}", pathParams, null, null, true);

            restRequest.addHeaders(request.getCustomHeaders());
            RestResponse response = restRequest.execute();
            if (!isSuccessStatus(response.getStatus().getCode(), "com.lorberix.mrs.client.sdk.offer.OfferManager", "removeFromMyOffers")) {
                throwIfError(response);
            }

            // As in saveToMyOffers, the body is read and discarded. If that read throws an
            // MclException, the headers stay null.
            readResponseBody(response);
            headers = parseHeaders(response);
            mclError = null;
        } catch (MclException ex) {
            mclError = new MclError(ex);
        }

        return new MclRemoveFromMyOffersResponse(mclError, headers);
    }

    /**
     * Lists the consumer's redeemable items, filtered by redemption state and type and paged, and
     * parses them into MclListRedeemableItemsResponseModel.
     */
    @Override
    public MclListRedeemableItemsResponse listRedeemableItems(MclListRedeemableItemsRequest request) {
        MclError mclError;
        MclListRedeemableItemsResponseModel responseModel = null;
        HashMap<String, String> headers = null;

        if (!request.isValid()) {
            mclError = new MclError(-1, "invalid request");
            return new MclListRedeemableItemsResponse(null, mclError, new HashMap());
        }

        try {
            // Here retailerOfferCode is a query filter, whereas removeFromMyOffers and
            // searchOfferTransactions put the same value into the path.
            HashMap<String, String> queryParams = new HashMap<>();
            queryParams.put("redemptionState", request.getRedemptionState());
            queryParams.put("redemptionType", request.getRedemptionType());
            queryParams.put("retailerOfferCode", request.getRetailerOfferCode());
            queryParams.put("recordIndex", request.getRecordIndex() == null ? null : String.valueOf(request.getRecordIndex()));
            queryParams.put("numberOfRecordsToReturn", request.getNumberOfRecordsToReturn() == null ? null : String.valueOf(request.getNumberOfRecordsToReturn()));
            queryParams.put("paginationReference", request.getPaginationReference());

            RestRequest restRequest = RestRequestFactory.createRestRequest(
                    getMethodType("com.lorberix.mrs.client.sdk.offer.OfferManager", "listRedeemableItems"), configuration, request.getRequestId(),
                    "/mrs/3/offer/consumer/myredeemableitems", null, queryParams, null, true);

            restRequest.addHeaders(request.getCustomHeaders());
            RestResponse response = restRequest.execute();
            if (!isSuccessStatus(response.getStatus().getCode(), "com.lorberix.mrs.client.sdk.offer.OfferManager", "listRedeemableItems")) {
                throwIfError(response);
            }

            responseModel = MclListRedeemableItemsResponseModel.fromJson(readResponseBody(response));
            headers = parseHeaders(response);
            mclError = null;
        } catch (MclException ex) {
            mclError = new MclError(ex);
        }

        return new MclListRedeemableItemsResponse(responseModel, mclError, headers);
    }

    /**
     * Looks up the consumer's selected offers, optionally narrowed to one retailer offer code, and
     * parses them into MclSearchSelectedOffersResponseModel.
     */
    @Override
    public MclSearchSelectedOffersResponse searchSelectedOffers(MclSearchSelectedOffersRequest request) {
        MclError mclError;
        MclSearchSelectedOffersResponseModel responseModel = null;
        HashMap<String, String> headers = null;

        if (!request.isValid()) {
            mclError = new MclError(-1, "invalid request");
            return new MclSearchSelectedOffersResponse(null, mclError, new HashMap());
        }

        try {
            HashMap<String, String> queryParams = new HashMap<>();
            queryParams.put("retailerOfferCode", request.getRetailerOfferCode());
            // includeTotals is a reference type, since it is compared with null. A set value
            // becomes its String.valueOf text, such as "true" for Boolean.TRUE, and an unset one
            // stays a null entry.
            queryParams.put("includeTotals", request.getIncludeTotals() == null ? null : String.valueOf(request.getIncludeTotals()));

            RestRequest restRequest = RestRequestFactory.createRestRequest(
                    getMethodType("com.lorberix.mrs.client.sdk.offer.OfferManager", "searchSelectedOffers"), configuration, request.getRequestId(),
                    "/mrs/3/offer/consumer/selected", null, queryParams, null, true);

            restRequest.addHeaders(request.getCustomHeaders());
            RestResponse response = restRequest.execute();
            if (!isSuccessStatus(response.getStatus().getCode(), "com.lorberix.mrs.client.sdk.offer.OfferManager", "searchSelectedOffers")) {
                throwIfError(response);
            }

            responseModel = MclSearchSelectedOffersResponseModel.fromJson(readResponseBody(response));
            headers = parseHeaders(response);
            mclError = null;
        } catch (MclException ex) {
            mclError = new MclError(ex);
        }

        return new MclSearchSelectedOffersResponse(responseModel, mclError, headers);
    }

    /**
     * Searches offers the consumer has used within a date range and of an optional offer type.
     * Results are paged and parsed into MclSearchConsumedOffersResponseModel.
     */
    @Override
    public MclSearchConsumedOffersResponse searchConsumedOffers(MclSearchConsumedOffersRequest request) {
        MclError mclError;
        MclSearchConsumedOffersResponseModel responseModel = null;
        HashMap<String, String> headers = null;

        if (!request.isValid()) {
            mclError = new MclError(-1, "invalid request");
            return new MclSearchConsumedOffersResponse(null, mclError, new HashMap());
        }

        try {
            HashMap<String, String> queryParams = new HashMap<>();
            // startDate and endDate are passed through as the caller's strings without parsing or
            // checking, so their format is the caller's responsibility.
            queryParams.put("startDate", request.getStartDate());
            queryParams.put("endDate", request.getEndDate());
            queryParams.put("offerType", request.getOfferType());
            queryParams.put("numberOfRecordsToReturn", request.getNumberOfRecordsToReturn() == null ? null : String.valueOf(request.getNumberOfRecordsToReturn()));
            queryParams.put("recordIndex", request.getRecordIndex() == null ? null : String.valueOf(request.getRecordIndex()));
            queryParams.put("paginationReference", request.getPaginationReference());

            RestRequest restRequest = RestRequestFactory.createRestRequest(
                    getMethodType("com.lorberix.mrs.client.sdk.offer.OfferManager", "searchConsumedOffers"), configuration, request.getRequestId(),
                    "/mrs/3/offer/consumer/consumed", null, queryParams, null, true);

            restRequest.addHeaders(request.getCustomHeaders());
            RestResponse response = restRequest.execute();
            if (!isSuccessStatus(response.getStatus().getCode(), "com.lorberix.mrs.client.sdk.offer.OfferManager", "searchConsumedOffers")) {
                throwIfError(response);
            }

            responseModel = MclSearchConsumedOffersResponseModel.fromJson(readResponseBody(response));
            headers = parseHeaders(response);
            mclError = null;
        } catch (MclException ex) {
            mclError = new MclError(ex);
        }

        return new MclSearchConsumedOffersResponse(responseModel, mclError, headers);
    }

    /**
     * Lists the transactions recorded against one consumed offer, paged, and parses them into
     * MclSearchOfferTransactionsResponseModel. It is the only operation here that sends both path
     * and query parameters.
     */
    @Override
    public MclSearchOfferTransactionsResponse searchOfferTransactions(MclSearchOfferTransactionsRequest request) {
        MclError mclError;
        MclSearchOfferTransactionsResponseModel responseModel = null;
        HashMap<String, String> headers = null;

        if (!request.isValid()) {
            mclError = new MclError(-1, "invalid request");
            return new MclSearchOfferTransactionsResponse(null, mclError, new HashMap());
        }

        try {
            HashMap<String, String> queryParams = new HashMap<>();
            // Only the paging values go in the query map; the offer code goes into the path map
            // below.
            queryParams.put("numberOfRecordsToReturn", request.getNumberOfRecordsToReturn() == null ? null : String.valueOf(request.getNumberOfRecordsToReturn()));
            queryParams.put("recordIndex", request.getRecordIndex() == null ? null : String.valueOf(request.getRecordIndex()));
            queryParams.put("paginationReference", request.getPaginationReference());

            HashMap<String, String> pathParams = new HashMap<>();
            // The key matches the {retailerOfferCode} placeholder in the transactions path
            // template.
            pathParams.put("retailerOfferCode", request.getRetailerOfferCode());

            RestRequest restRequest = RestRequestFactory.createRestRequest(
                    getMethodType("com.lorberix.mrs.client.sdk.offer.OfferManager", "searchOfferTransactions"), configuration, request.getRequestId(),
                    "/mrs/3/offer/consumer/consumed/{retailerOfferCode}/transactions", pathParams, queryParams, null, true);

            restRequest.addHeaders(request.getCustomHeaders());
            RestResponse response = restRequest.execute();
            if (!isSuccessStatus(response.getStatus().getCode(), "com.lorberix.mrs.client.sdk.offer.OfferManager", "searchOfferTransactions")) {
                throwIfError(response);
            }

            responseModel = MclSearchOfferTransactionsResponseModel.fromJson(readResponseBody(response));
            headers = parseHeaders(response);
            mclError = null;
        } catch (MclException ex) {
            mclError = new MclError(ex);
        }

        return new MclSearchOfferTransactionsResponse(responseModel, mclError, headers);
    }

    /**
     * Fetches the stores for an offer, narrowed by area code and location, and parses them into
     * MclGetOfferStoresResponseModel.
     */
    @Override
    public MclGetOfferStoresResponse getOfferStores(MclGetOfferStoresRequest request) {
        MclError mclError;
        MclGetOfferStoresResponseModel responseModel = null;
        HashMap<String, String> headers = null;

        if (!request.isValid()) {
            mclError = new MclError(-1, "invalid request");
            return new MclGetOfferStoresResponse(null, mclError, new HashMap());
        }

        try {
            // Four query parameters are always put, possibly with null values. The latitude goes
            // under "currentLocationLat" and the longitude under "locationLong", so these names
            // differ from the locationLat and locationLong pair used by the offer searches.
            HashMap<String, String> queryParams = new HashMap<>();
            queryParams.put("retailerOfferCode", request.getRetailerOfferCode());
            queryParams.put("areaCode", request.getAreaCode());
            queryParams.put("currentLocationLat", request.getCurrentLocationLat());
            queryParams.put("locationLong", request.getLocationLong());

            RestRequest restRequest = RestRequestFactory.createRestRequest(
                    getMethodType("com.lorberix.mrs.client.sdk.offer.OfferManager", "getOfferStores"), configuration, request.getRequestId(),
                    "/mrs/3/offer/stores", null, queryParams, null, true);

            restRequest.addHeaders(request.getCustomHeaders());
            RestResponse response = restRequest.execute();
            if (!isSuccessStatus(response.getStatus().getCode(), "com.lorberix.mrs.client.sdk.offer.OfferManager", "getOfferStores")) {
                throwIfError(response);
            }

            // Parsing follows the same rule as the other operations: it runs only after the status
            // check, and a parse failure leaves the headers null.
            responseModel = MclGetOfferStoresResponseModel.fromJson(readResponseBody(response));
            headers = parseHeaders(response);
            mclError = null;
        } catch (MclException ex) {
            mclError = new MclError(ex);
        }

        return new MclGetOfferStoresResponse(responseModel, mclError, headers);
    }
}
