/*
 * Declares the commerce operations as an interface of 27 methods, each taking one request object
 * and returning its own response type or throwing MclException. Every method carries exactly one
 * HTTP verb annotation and a @SuccessStatus code of 200 or 204; no method bodies are given here.
 * The verbs split into 11 GET, 11 POST, 4 PUT and 1 DELETE, and every GET declares 200. Eight
 * methods declare 204, a status that by the HTTP standard has no response body.
 */
package com.lorberix.mrs.client.sdk.commerce;

import com.lorberix.mrs.client.android.sdk.common.generated.MclException;
import com.lorberix.mrs.client.android.sdk.common.generated.request.Delete;
import com.lorberix.mrs.client.android.sdk.common.generated.request.Get;
import com.lorberix.mrs.client.android.sdk.common.generated.request.Post;
import com.lorberix.mrs.client.android.sdk.common.generated.request.Put;
import com.lorberix.mrs.client.android.sdk.common.generated.request.SuccessStatus;
import com.lorberix.mrs.client.sdk.commerce.requests.MclAddPreferencesRequest;
import com.lorberix.mrs.client.sdk.commerce.requests.MclAreasRequest;
import com.lorberix.mrs.client.sdk.commerce.requests.MclCancelAccountReasonsRequest;
import com.lorberix.mrs.client.sdk.commerce.requests.MclCancelAccountRequest;
import com.lorberix.mrs.client.sdk.commerce.requests.MclCancelVoucherReasonsRequest;
import com.lorberix.mrs.client.sdk.commerce.requests.MclCancelVoucherRequest;
import com.lorberix.mrs.client.sdk.commerce.requests.MclCategoriesRequest;
import com.lorberix.mrs.client.sdk.commerce.requests.MclForgottenPasswordRequest;
import com.lorberix.mrs.client.sdk.commerce.requests.MclGetAccountDetailsRequest;
import com.lorberix.mrs.client.sdk.commerce.requests.MclGetCategoriesRequest;
import com.lorberix.mrs.client.sdk.commerce.requests.MclGetPreferencesRequest;
import com.lorberix.mrs.client.sdk.commerce.requests.MclLoginWithEmailAndPasswordRequest;
import com.lorberix.mrs.client.sdk.commerce.requests.MclLoginWithTokenRequest;
import com.lorberix.mrs.client.sdk.commerce.requests.MclMerchantDetailsRequest;
import com.lorberix.mrs.client.sdk.commerce.requests.MclPersonalDetailsRequest;
import com.lorberix.mrs.client.sdk.commerce.requests.MclPreferencesRequest;
import com.lorberix.mrs.client.sdk.commerce.requests.MclPurchaseVoucherRequest;
import com.lorberix.mrs.client.sdk.commerce.requests.MclRegisterConsumerRequest;
import com.lorberix.mrs.client.sdk.commerce.requests.MclRemovePreferenceRequest;
import com.lorberix.mrs.client.sdk.commerce.requests.MclResendHvcRequest;
import com.lorberix.mrs.client.sdk.commerce.requests.MclShopDetailsListRequest;
import com.lorberix.mrs.client.sdk.commerce.requests.MclTitlesRequest;
import com.lorberix.mrs.client.sdk.commerce.requests.MclUpdateAccountDetailsRequest;
import com.lorberix.mrs.client.sdk.commerce.requests.MclUpdateCategoriesRequest;
import com.lorberix.mrs.client.sdk.commerce.requests.MclUpdatePersonalDetailsRequest;
import com.lorberix.mrs.client.sdk.commerce.requests.MclUpdatePreferencesRequest;
import com.lorberix.mrs.client.sdk.commerce.requests.MclValidateHvcRequest;
import com.lorberix.mrs.client.sdk.commerce.responses.MclAddPreferencesResponse;
import com.lorberix.mrs.client.sdk.commerce.responses.MclAreasResponse;
import com.lorberix.mrs.client.sdk.commerce.responses.MclCancelAccountReasonsResponse;
import com.lorberix.mrs.client.sdk.commerce.responses.MclCancelAccountResponse;
import com.lorberix.mrs.client.sdk.commerce.responses.MclCancelVoucherReasonsResponse;
import com.lorberix.mrs.client.sdk.commerce.responses.MclCancelVoucherResponse;
import com.lorberix.mrs.client.sdk.commerce.responses.MclCategoriesResponse;
import com.lorberix.mrs.client.sdk.commerce.responses.MclForgottenPasswordResponse;
import com.lorberix.mrs.client.sdk.commerce.responses.MclGetAccountDetailsResponse;
import com.lorberix.mrs.client.sdk.commerce.responses.MclGetCategoriesResponse;
import com.lorberix.mrs.client.sdk.commerce.responses.MclGetPreferencesResponse;
import com.lorberix.mrs.client.sdk.commerce.responses.MclLoginWithEmailAndPasswordResponse;
import com.lorberix.mrs.client.sdk.commerce.responses.MclLoginWithTokenResponse;
import com.lorberix.mrs.client.sdk.commerce.responses.MclMerchantDetailsResponse;
import com.lorberix.mrs.client.sdk.commerce.responses.MclPersonalDetailsResponse;
import com.lorberix.mrs.client.sdk.commerce.responses.MclPreferencesResponse;
import com.lorberix.mrs.client.sdk.commerce.responses.MclPurchaseVoucherResponse;
import com.lorberix.mrs.client.sdk.commerce.responses.MclRegisterConsumerResponse;
import com.lorberix.mrs.client.sdk.commerce.responses.MclRemovePreferenceResponse;
import com.lorberix.mrs.client.sdk.commerce.responses.MclResendHvcResponse;
import com.lorberix.mrs.client.sdk.commerce.responses.MclShopDetailsListResponse;
import com.lorberix.mrs.client.sdk.commerce.responses.MclTitlesResponse;
import com.lorberix.mrs.client.sdk.commerce.responses.MclUpdateAccountDetailsResponse;
import com.lorberix.mrs.client.sdk.commerce.responses.MclUpdateCategoriesResponse;
import com.lorberix.mrs.client.sdk.commerce.responses.MclUpdatePersonalDetailsResponse;
import com.lorberix.mrs.client.sdk.commerce.responses.MclUpdatePreferencesResponse;
import com.lorberix.mrs.client.sdk.commerce.responses.MclValidateHvcResponse;

public interface CommerceManager {

    /**
     * Interface fields are implicitly public, static and final, so PATH is one shared constant,
     * reachable as CommerceManager.PATH without an instance.
     */
    String PATH = "/mrs/3";

    /**
     * With 204 declared, a successful reply has no body, so MclAddPreferencesResponse can't be
     * filled from response content.
     */
    @Post
    @SuccessStatus(value = 204)
    MclAddPreferencesResponse addPreferences(MclAddPreferencesRequest request) throws MclException;

    /**
     * Read-only lookups such as this one use GET and declare 200, the status that allows a body.
     */
    @Get
    @SuccessStatus(value = 200)
    MclAreasResponse areas(MclAreasRequest request) throws MclException;

    /**
     * cancelAccount is a POST, not a DELETE, and with 204 it has no body to read on success.
     */
    @Post
    @SuccessStatus(value = 204)
    MclCancelAccountResponse cancelAccount(MclCancelAccountRequest request) throws MclException;

    /**
     * Same GET-and-200 pattern as areas; only the request and response types differ.
     */
    @Get
    @SuccessStatus(value = 200)
    MclCancelAccountReasonsResponse cancelAccountReasons(MclCancelAccountReasonsRequest request) throws MclException;

    /**
     * POST with 204, while purchaseVoucher declares 200; a status change to one of these voucher
     * calls doesn't carry over to the other.
     */
    @Post
    @SuccessStatus(value = 204)
    MclCancelVoucherResponse cancelVoucher(MclCancelVoucherRequest request) throws MclException;

    @Get
    @SuccessStatus(value = 200)
    MclCancelVoucherReasonsResponse cancelVoucherReasons(MclCancelVoucherReasonsRequest request) throws MclException;

    /**
     * categories and getCategories are separate GETs with distinct request and response types;
     * neither stands in for the other here.
     */
    @Get
    @SuccessStatus(value = 200)
    MclCategoriesResponse categories(MclCategoriesRequest request) throws MclException;

    /**
     * POST with 204, so the response type can't take data from a reply body.
     */
    @Post
    @SuccessStatus(value = 204)
    MclForgottenPasswordResponse forgottenPassword(MclForgottenPasswordRequest request) throws MclException;

    /**
     * Read side of the account details; updateAccountDetails is the PUT that writes them and also
     * declares 200.
     */
    @Get
    @SuccessStatus(value = 200)
    MclGetAccountDetailsResponse getAccountDetails(MclGetAccountDetailsRequest request) throws MclException;

    @Get
    @SuccessStatus(value = 200)
    MclGetCategoriesResponse getCategories(MclGetCategoriesRequest request) throws MclException;

    /**
     * getPreferences and preferences are two distinct GETs with their own types, as with the
     * categories pair.
     */
    @Get
    @SuccessStatus(value = 200)
    MclGetPreferencesResponse getPreferences(MclGetPreferencesRequest request) throws MclException;

    /**
     * Both login methods are POSTs that declare 200, so unlike the 204 POSTs their success reply
     * may carry a body.
     */
    @Post
    @SuccessStatus(value = 200)
    MclLoginWithEmailAndPasswordResponse loginWithEmailAndPassword(MclLoginWithEmailAndPasswordRequest request) throws MclException;

    @Post
    @SuccessStatus(value = 200)
    MclLoginWithTokenResponse loginWithToken(MclLoginWithTokenRequest request) throws MclException;

    @Get
    @SuccessStatus(value = 200)
    MclMerchantDetailsResponse merchantDetails(MclMerchantDetailsRequest request) throws MclException;

    /**
     * GET for personal details; updatePersonalDetails is the matching PUT with 200.
     */
    @Get
    @SuccessStatus(value = 200)
    MclPersonalDetailsResponse personalDetails(MclPersonalDetailsRequest request) throws MclException;

    @Get
    @SuccessStatus(value = 200)
    MclPreferencesResponse preferences(MclPreferencesRequest request) throws MclException;

    /**
     * One of the POSTs that declares 200 rather than 204.
     */
    @Post
    @SuccessStatus(value = 200)
    MclPurchaseVoucherResponse purchaseVoucher(MclPurchaseVoucherRequest request) throws MclException;

    /**
     * POST with 200; the response may carry a body on success.
     */
    @Post
    @SuccessStatus(value = 200)
    MclRegisterConsumerResponse registerConsumer(MclRegisterConsumerRequest request) throws MclException;

    /**
     * The only DELETE in the interface; it declares 204, so success has no body.
     */
    @Delete
    @SuccessStatus(value = 204)
    MclRemovePreferenceResponse removePreference(MclRemovePreferenceRequest request) throws MclException;

    /**
     * resendHvc and validateHvc are both POSTs with 204; neither reply has a body on success.
     */
    @Post
    @SuccessStatus(value = 204)
    MclResendHvcResponse resendHvc(MclResendHvcRequest request) throws MclException;

    /**
     * shopDetailsList is a POST returning 200, while merchantDetails and personalDetails are GETs;
     * the verb is set per method by its annotation, not by the method name.
     */
    @Post
    @SuccessStatus(value = 200)
    MclShopDetailsListResponse shopDetailsList(MclShopDetailsListRequest request) throws MclException;

    @Get
    @SuccessStatus(value = 200)
    MclTitlesResponse titles(MclTitlesRequest request) throws MclException;

    /**
     * Of the four PUT methods, three declare 200 and updatePreferences alone declares 204.
     */
    @Put
    @SuccessStatus(value = 200)
    MclUpdateAccountDetailsResponse updateAccountDetails(MclUpdateAccountDetailsRequest request) throws MclException;

    @Put
    @SuccessStatus(value = 200)
    MclUpdateCategoriesResponse updateCategories(MclUpdateCategoriesRequest request) throws MclException;

    @Put
    @SuccessStatus(value = 200)
    MclUpdatePersonalDetailsResponse updatePersonalDetails(MclUpdatePersonalDetailsRequest request) throws MclException;

    /**
     * The only PUT with 204, so unlike the other PUTs its success reply has no body.
     */
    @Put
    @SuccessStatus(value = 204)
    MclUpdatePreferencesResponse updatePreferences(MclUpdatePreferencesRequest request) throws MclException;

    /**
     * Last of the eight 204 methods; its response type gets no body to read.
     */
    @Post
    @SuccessStatus(value = 204)
    MclValidateHvcResponse validateHvc(MclValidateHvcRequest request) throws MclException;

}
