/*
 * Turns each consumer-commerce operation of the CommerceManager interface into one REST call and
 * wraps the outcome in an operation-specific response object. Every public method runs the same
 * sequence: check request.isValid(), build a RestRequest through RestRequestFactory with the HTTP
 * method looked up by interface and method name, attach the caller's custom headers, execute, test
 * the status, then parse the JSON body into a model and collect the response headers. Any
 * MclException raised along the way is turned into an MclError on the response instead of being
 * thrown, so callers check the error field rather than catch. No fields are declared here; every
 * call reads this.configuration from the base class.
 */
package com.lorberix.mrs.client.sdk.commerce;

import com.lorberix.mrs.client.android.sdk.common.network.RestResponse;

import com.lorberix.mrs.client.android.sdk.common.apiImpl.MclBaseManager;
import com.lorberix.mrs.client.android.sdk.common.apiImpl.MclConfiguration;
import com.lorberix.mrs.client.android.sdk.common.apiImpl.MclError;
import com.lorberix.mrs.client.android.sdk.common.generated.MclException;
import com.lorberix.mrs.client.android.sdk.common.network.RestRequest;
import com.lorberix.mrs.client.android.sdk.common.network.RestRequestFactory;
import com.lorberix.mrs.client.sdk.commerce.models.MclAreas;
import com.lorberix.mrs.client.sdk.commerce.models.MclCancelAccount;
import com.lorberix.mrs.client.sdk.commerce.models.MclCancelAccountReasons;
import com.lorberix.mrs.client.sdk.commerce.models.MclCancelVoucher;
import com.lorberix.mrs.client.sdk.commerce.models.MclCancelVoucherReasons;
import com.lorberix.mrs.client.sdk.commerce.models.MclCategories;
import com.lorberix.mrs.client.sdk.commerce.models.MclConsumerAccountSettings;
import com.lorberix.mrs.client.sdk.commerce.models.MclConsumerCategories;
import com.lorberix.mrs.client.sdk.commerce.models.MclConsumerCreation;
import com.lorberix.mrs.client.sdk.commerce.models.MclConsumerPersonalSettings;
import com.lorberix.mrs.client.sdk.commerce.models.MclConsumerPreferences;
import com.lorberix.mrs.client.sdk.commerce.models.MclEmailLoginRequestModel;
import com.lorberix.mrs.client.sdk.commerce.models.MclForgottenPassword;
import com.lorberix.mrs.client.sdk.commerce.models.MclGetShopDetails;
import com.lorberix.mrs.client.sdk.commerce.models.MclHandsetVerification;
import com.lorberix.mrs.client.sdk.commerce.models.MclLoginResponseModel;
import com.lorberix.mrs.client.sdk.commerce.models.MclMerchantDetails;
import com.lorberix.mrs.client.sdk.commerce.models.MclPreferences;
import com.lorberix.mrs.client.sdk.commerce.models.MclPurchaseVoucher;
import com.lorberix.mrs.client.sdk.commerce.models.MclRedemptionDetails;
import com.lorberix.mrs.client.sdk.commerce.models.MclRegisterConsumer;
import com.lorberix.mrs.client.sdk.commerce.models.MclSecurityTokenLoginRequestModel;
import com.lorberix.mrs.client.sdk.commerce.models.MclShopDetails;
import com.lorberix.mrs.client.sdk.commerce.models.MclTitles;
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

import java.util.HashMap;

/**
 * Implements CommerceManager with helpers inherited from MclBaseManager (getMethodType,
 * isSuccessStatus, throwIfError, readResponseBody, parseHeaders). Every method passes the fully
 * qualified CommerceManager name as the interface key to those helpers, so any lookup keyed on it
 * depends on that exact spelling. The paired method-name string is always the literal name of the
 * calling method.
 */
public class MclCommerceManager extends MclBaseManager implements CommerceManager {

    /**
     * The configuration goes to MclBaseManager and is read back as this.configuration in every
     * RestRequestFactory call below, so it determines how each request of this manager is built.
     */
    public MclCommerceManager(MclConfiguration configuration) {
        super(configuration);
    }

    /**
     * Sends the email login model to the email session endpoint and returns the parsed login
     * model. There are three outcomes: an invalid request returns at once with error code -1, a
     * null model and an empty header map; an MclException while building, executing or parsing
     * gives the converted error, a model that is null unless fromJson already returned, and
     * headers that are null unless parseHeaders already ran; otherwise model and headers are set
     * and error is null.
     */
    @Override
    public MclLoginWithEmailAndPasswordResponse loginWithEmailAndPassword(MclLoginWithEmailAndPasswordRequest request) {
        // Each of these starts null so that the result carries exactly what the try block reached
        // before any failure.
        MclLoginResponseModel loginResponseModel = null;
        HashMap<String, String> headers = null;
        MclError error = null;
        MclLoginWithEmailAndPasswordResponse result = null;

        // The request must be non-null, because isValid is called on it before anything else; an
        // invalid request never reaches the network.
        if(!request.isValid()) {
            // Code -1 with the text "invalid request" marks the local validation failure. This
            // path supplies an empty HashMap, whereas the exception path below can leave headers
            // null, so callers reading headers must handle both.
            result = new MclLoginWithEmailAndPasswordResponse(null, new MclError(-1, "invalid request"), new HashMap<String, String>());
            return result;
        }
        try {
            MclEmailLoginRequestModel emailLoginRequestModel = request.getEmailLoginRequestModel();
            
            // Arguments are positional: method type, configuration, request id, path template,
            // path parameters, query parameters, body, and a final flag that every method in this
            // class passes as true. This call fills only the body slot.
            RestRequest restRequest = RestRequestFactory.createRestRequest(
                    getMethodType("com.lorberix.mrs.client.sdk.commerce.CommerceManager", "loginWithEmailAndPassword"),
                    this.configuration,
                    request.getRequestId(),
                    "/mrs/3/security/session/email",
                    null,
                    null,
                    emailLoginRequestModel,
                    true
            );
            // Custom headers are added after the factory builds the request and before execute, so
            // they travel with this call; adding them after execute would have no effect on it.
            restRequest.addHeaders(request.getCustomHeaders());

            RestResponse restResponse = restRequest.execute();
            // isSuccessStatus receives the same interface and method key as getMethodType. When it
            // rejects the status, throwIfError inspects the response and any MclException it
            // throws is caught below; if it returns normally, parsing goes on as for an accepted
            // status.
            if (!isSuccessStatus(restResponse.getStatusLine().getStatusCode(), "com.lorberix.mrs.client.sdk.commerce.CommerceManager", "loginWithEmailAndPassword")) {
                throwIfError(restResponse);
            }
            // The body is read in full and handed to fromJson; parseHeaders runs only after
            // parsing succeeds, so a parse failure leaves both model and headers null.
            loginResponseModel = MclLoginResponseModel.fromJson(readResponseBody(restResponse));
            headers = parseHeaders(restResponse);
        } catch (MclException mclError) {
            // Only MclException is converted; any other exception from the request or helpers
            // propagates to the caller unchanged.
            error = new MclError(mclError);
        }

        // Model, error and headers are bundled whatever the outcome; within this method a null
        // error means the whole try block completed.
        result = new MclLoginWithEmailAndPasswordResponse(loginResponseModel, error, headers);
        return result;
    }

    /**
     * Same flow as the email login but sends the security token model to the token session
     * endpoint. Both logins parse into MclLoginResponseModel, so callers can treat the two results
     * the same way.
     */
    @Override
    public MclLoginWithTokenResponse loginWithToken(MclLoginWithTokenRequest request) {
        MclLoginResponseModel loginResponseModel = null;
        HashMap<String, String> headers = null;
        MclError error = null;
        MclLoginWithTokenResponse result = null;

        // Validation failure is reported in the returned object, never thrown, matching the email
        // login.
        if(!request.isValid()) {
            result = new MclLoginWithTokenResponse(null, new MclError(-1, "invalid request"), new HashMap<String, String>());
            return result;
        }
        try {
            MclSecurityTokenLoginRequestModel securityTokenLoginRequestModel = request.getSecurityTokenLoginRequestModel();
            
            // The path differs from the email login only in its last segment; the body is the
            // token model taken from the request, and path and query parameters stay null.
            RestRequest restRequest = RestRequestFactory.createRestRequest(
                    getMethodType("com.lorberix.mrs.client.sdk.commerce.CommerceManager", "loginWithToken"),
                    this.configuration,
                    request.getRequestId(),
                    "/mrs/3/security/session/token",
                    null,
                    null,
                    securityTokenLoginRequestModel,
                    true
            );
            restRequest.addHeaders(request.getCustomHeaders());

            RestResponse restResponse = restRequest.execute();
            // The method-name key here is loginWithToken, so status acceptance and the HTTP method
            // are looked up separately from the email login even though the flow is identical.
            if (!isSuccessStatus(restResponse.getStatusLine().getStatusCode(), "com.lorberix.mrs.client.sdk.commerce.CommerceManager", "loginWithToken")) {
                throwIfError(restResponse);
            }
            // Parsing uses the same MclLoginResponseModel.fromJson as the email login.
            loginResponseModel = MclLoginResponseModel.fromJson(readResponseBody(restResponse));
            headers = parseHeaders(restResponse);
        } catch (MclException mclError) {
            error = new MclError(mclError);
        }

        result = new MclLoginWithTokenResponse(loginResponseModel, error, headers);
        return result;
    }

    /**
     * Sends the registration model and parses the reply into MclConsumerCreation, a type different
     * from the one sent, so the result reflects the server reply rather than echoing the input.
     */
    @Override
    public MclRegisterConsumerResponse registerConsumer(MclRegisterConsumerRequest request) {
        MclConsumerCreation consumerCreation = null;
        HashMap<String, String> headers = null;
        MclError error = null;
        MclRegisterConsumerResponse result = null;

        // An invalid registration returns a null MclConsumerCreation together with the -1 error,
        // with no network call.
        if(!request.isValid()) {
            result = new MclRegisterConsumerResponse(null, new MclError(-1, "invalid request"), new HashMap<String, String>());
            return result;
        }
        try {
            MclRegisterConsumer registerConsumer = request.getRegisterConsumer();
            
            // Registration sits under the commerce consumer path, while both login calls sit under
            // the security session path.
            RestRequest restRequest = RestRequestFactory.createRestRequest(
                    getMethodType("com.lorberix.mrs.client.sdk.commerce.CommerceManager", "registerConsumer"),
                    this.configuration,
                    request.getRequestId(),
                    "/mrs/3/commerce/consumer/register",
                    null,
                    null,
                    registerConsumer,
                    true
            );
            restRequest.addHeaders(request.getCustomHeaders());

            RestResponse restResponse = restRequest.execute();
            if (!isSuccessStatus(restResponse.getStatusLine().getStatusCode(), "com.lorberix.mrs.client.sdk.commerce.CommerceManager", "registerConsumer")) {
                throwIfError(restResponse);
            }
            // headers is assigned only after MclConsumerCreation.fromJson returns, so on a parse
            // failure the response carries a null header map.
            consumerCreation = MclConsumerCreation.fromJson(readResponseBody(restResponse));
            headers = parseHeaders(restResponse);
        } catch (MclException mclError) {
            error = new MclError(mclError);
        }

        result = new MclRegisterConsumerResponse(consumerCreation, error, headers);
        return result;
    }

    /**
     * Returns only error and headers; the response type has no data slot, so a null error is the
     * only sign that the call went through.
     */
    @Override
    public MclValidateHvcResponse validateHvc(MclValidateHvcRequest request) {
        HashMap<String, String> headers = null;
        MclError error = null;
        MclValidateHvcResponse result = null;

        if(!request.isValid()) {
            // The invalid-request response has two constructor arguments here, since there is no
            // model to set to null.
            result = new MclValidateHvcResponse(new MclError(-1, "invalid request"), new HashMap<String, String>());
            return result;
        }
        try {
            // The handset verification model is the only input sent; path and query parameters
            // stay null.
            MclHandsetVerification handsetVerification = request.getHandsetVerification();
            
            RestRequest restRequest = RestRequestFactory.createRestRequest(
                    getMethodType("com.lorberix.mrs.client.sdk.commerce.CommerceManager", "validateHvc"),
                    this.configuration,
                    request.getRequestId(),
                    "/mrs/3/commerce/consumer/validatehvc",
                    null,
                    null,
                    handsetVerification,
                    true
            );
            restRequest.addHeaders(request.getCustomHeaders());

            RestResponse restResponse = restRequest.execute();
            if (!isSuccessStatus(restResponse.getStatusLine().getStatusCode(), "com.lorberix.mrs.client.sdk.commerce.CommerceManager", "validateHvc")) {
                throwIfError(restResponse);
            }
            // The body is read and its content dropped; because the read is inside the try, any
            // MclException it raises still ends up in error rather than escaping.
            readResponseBody(restResponse);
            headers = parseHeaders(restResponse);
        } catch (MclException mclError) {
            error = new MclError(mclError);
        }

        result = new MclValidateHvcResponse(error, headers);
        return result;
    }

    /**
     * Carries no body, path or query parameters, so everything this call sends comes from the
     * request id, the custom headers and the configuration.
     */
    @Override
    public MclResendHvcResponse resendHvc(MclResendHvcRequest request) {
        HashMap<String, String> headers = null;
        MclError error = null;
        MclResendHvcResponse result = null;

        if(!request.isValid()) {
            result = new MclResendHvcResponse(new MclError(-1, "invalid request"), new HashMap<String, String>());
            return result;
        }
        try {
            // The body argument is null as well as both parameter maps, unlike validateHvc, which
            // sends a verification model to a neighbouring path.
            RestRequest restRequest = RestRequestFactory.createRestRequest(
                    getMethodType("com.lorberix.mrs.client.sdk.commerce.CommerceManager", "resendHvc"),
                    this.configuration,
                    request.getRequestId(),
                    "/mrs/3/commerce/consumer/resendhvc",
                    null,
                    null,
                    null,
                    true
            );
            restRequest.addHeaders(request.getCustomHeaders());

            RestResponse restResponse = restRequest.execute();
            if (!isSuccessStatus(restResponse.getStatusLine().getStatusCode(), "com.lorberix.mrs.client.sdk.commerce.CommerceManager", "resendHvc")) {
                throwIfError(restResponse);
            }
            // As in validateHvc the reply body is read only for its side effects and failures;
            // nothing from it reaches the result.
            readResponseBody(restResponse);
            headers = parseHeaders(restResponse);
        } catch (MclException mclError) {
            error = new MclError(mclError);
        }

        result = new MclResendHvcResponse(error, headers);
        return result;
    }

    /**
     * Reads the consumer's saved preferences into MclConsumerPreferences, the same model type that
     * addPreferences and updatePreferences send.
     */
    @Override
    public MclGetPreferencesResponse getPreferences(MclGetPreferencesRequest request) {
        MclConsumerPreferences preferences = null;
        HashMap<String, String> headers = null;
        MclError error = null;
        MclGetPreferencesResponse result = null;

        if(!request.isValid()) {
            result = new MclGetPreferencesResponse(null, new MclError(-1, "invalid request"), new HashMap<String, String>());
            return result;
        }
        try {
            // getPreferences, addPreferences and updatePreferences share this path; with no body
            // sent here, the HTTP method looked up from the getPreferences key is what
            // distinguishes this call, so the method-name string must stay as written.
            RestRequest restRequest = RestRequestFactory.createRestRequest(
                    getMethodType("com.lorberix.mrs.client.sdk.commerce.CommerceManager", "getPreferences"),
                    this.configuration,
                    request.getRequestId(),
                    "/mrs/3/commerce/consumer/preferences",
                    null,
                    null,
                    null,
                    true
            );
            restRequest.addHeaders(request.getCustomHeaders());

            RestResponse restResponse = restRequest.execute();
            if (!isSuccessStatus(restResponse.getStatusLine().getStatusCode(), "com.lorberix.mrs.client.sdk.commerce.CommerceManager", "getPreferences")) {
                throwIfError(restResponse);
            }
            // A reply that cannot be parsed leaves preferences null and error set, so a null model
            // with a null error cannot occur on this path.
            preferences = MclConsumerPreferences.fromJson(readResponseBody(restResponse));
            headers = parseHeaders(restResponse);
        } catch (MclException mclError) {
            error = new MclError(mclError);
        }

        result = new MclGetPreferencesResponse(preferences, error, headers);
        return result;
    }

    /**
     * Sends the given preferences and reports only success or failure; nothing is parsed from the
     * reply.
     */
    @Override
    public MclAddPreferencesResponse addPreferences(MclAddPreferencesRequest request) {
        HashMap<String, String> headers = null;
        MclError error = null;
        MclAddPreferencesResponse result = null;

        if(!request.isValid()) {
            result = new MclAddPreferencesResponse(new MclError(-1, "invalid request"), new HashMap<String, String>());
            return result;
        }
        try {
            MclConsumerPreferences consumerPreferences = request.getConsumerPreferences();
            
            // Apart from the method-name key passed to getMethodType and isSuccessStatus, this
            // request is built exactly like the one in updatePreferences: same path, same body
            // type, no parameters.
            RestRequest restRequest = RestRequestFactory.createRestRequest(
                    getMethodType("com.lorberix.mrs.client.sdk.commerce.CommerceManager", "addPreferences"),
                    this.configuration,
                    request.getRequestId(),
                    "/mrs/3/commerce/consumer/preferences",
                    null,
                    null,
                    consumerPreferences,
                    true
            );
            restRequest.addHeaders(request.getCustomHeaders());

            RestResponse restResponse = restRequest.execute();
            if (!isSuccessStatus(restResponse.getStatusLine().getStatusCode(), "com.lorberix.mrs.client.sdk.commerce.CommerceManager", "addPreferences")) {
                throwIfError(restResponse);
            }
            // Reading the body keeps failures during the read inside the same error handling as
            // the status check.
            readResponseBody(restResponse);
            headers = parseHeaders(restResponse);
        } catch (MclException mclError) {
            error = new MclError(mclError);
        }

        result = new MclAddPreferencesResponse(error, headers);
        return result;
    }

    /**
     * Identical in structure to addPreferences; only the method-name key differs, and the reply
     * body is read but ignored.
     */
    @Override
    public MclUpdatePreferencesResponse updatePreferences(MclUpdatePreferencesRequest request) {
        HashMap<String, String> headers = null;
        MclError error = null;
        MclUpdatePreferencesResponse result = null;

        if(!request.isValid()) {
            result = new MclUpdatePreferencesResponse(new MclError(-1, "invalid request"), new HashMap<String, String>());
            return result;
        }
        try {
            // The full MclConsumerPreferences object is sent, the same type getPreferences
            // returns, so a caller can send back an edited copy of what it read.
            MclConsumerPreferences consumerPreferences = request.getConsumerPreferences();
            
            RestRequest restRequest = RestRequestFactory.createRestRequest(
                    getMethodType("com.lorberix.mrs.client.sdk.commerce.CommerceManager", "updatePreferences"),
                    this.configuration,
                    request.getRequestId(),
                    "/mrs/3/commerce/consumer/preferences",
                    null,
                    null,
                    consumerPreferences,
                    true
            );
            restRequest.addHeaders(request.getCustomHeaders());

            RestResponse restResponse = restRequest.execute();
            if (!isSuccessStatus(restResponse.getStatusLine().getStatusCode(), "com.lorberix.mrs.client.sdk.commerce.CommerceManager", "updatePreferences")) {
                throwIfError(restResponse);
            }
            readResponseBody(restResponse);
            headers = parseHeaders(restResponse);
        } catch (MclException mclError) {
            error = new MclError(mclError);
        }

        result = new MclUpdatePreferencesResponse(error, headers);
        return result;
    }

    /**
     * Targets a single preference by its code through a path parameter and returns only error and
     * headers.
     */
    @Override
    public MclRemovePreferenceResponse removePreference(MclRemovePreferenceRequest request) {
        HashMap<String, String> headers = null;
        MclError error = null;
        MclRemovePreferenceResponse result = null;

        if(!request.isValid()) {
            result = new MclRemovePreferenceResponse(new MclError(-1, "invalid request"), new HashMap<String, String>());
            return result;
        }
        try {
            // A fresh map is built on each call, so nothing is shared between calls.
            HashMap<String, String> pathParameters = new HashMap<>();
            // The key preferenceCode matches the placeholder name in the path template below. A
            // null code is still put, since HashMap accepts null values.
            pathParameters.put("preferenceCode", request.getPreferenceCode());
            
            // Path parameters go in the fifth argument; query parameters and body stay null. The
            // template keeps its braces, so the value is substituted when the factory builds the
            // request rather than here.
            RestRequest restRequest = RestRequestFactory.createRestRequest(
                    getMethodType("com.lorberix.mrs.client.sdk.commerce.CommerceManager", "removePreference"),
                    this.configuration,
                    request.getRequestId(),
                    "/mrs/3/commerce/consumer/preferences/{preferenceCode}",
                    pathParameters,
                    null,
                    null,
                    true
            );
            restRequest.addHeaders(request.getCustomHeaders());

            RestResponse restResponse = restRequest.execute();
            if (!isSuccessStatus(restResponse.getStatusLine().getStatusCode(), "com.lorberix.mrs.client.sdk.commerce.CommerceManager", "removePreference")) {
                throwIfError(restResponse);
            }
            readResponseBody(restResponse);
            headers = parseHeaders(restResponse);
        } catch (MclException mclError) {
            error = new MclError(mclError);
        }

        result = new MclRemovePreferenceResponse(error, headers);
        return result;
    }

    /**
     * Reads from the reference path rather than the consumer path and parses into MclPreferences,
     * not MclConsumerPreferences, so its result is a different type from getPreferences.
     */
    @Override
    public MclPreferencesResponse preferences(MclPreferencesRequest request) {
        // This local shares the method's name, which Java allows, since a local variable and a
        // method are in different namespaces.
        MclPreferences preferences = null;
        HashMap<String, String> headers = null;
        MclError error = null;
        MclPreferencesResponse result = null;

        if(!request.isValid()) {
            result = new MclPreferencesResponse(null, new MclError(-1, "invalid request"), new HashMap<String, String>());
            return result;
        }
        try {
            // No input beyond request id and headers is sent, so repeated calls send identical
            // requests apart from the id.
            RestRequest restRequest = RestRequestFactory.createRestRequest(
                    getMethodType("com.lorberix.mrs.client.sdk.commerce.CommerceManager", "preferences"),
                    this.configuration,
                    request.getRequestId(),
                    "/mrs/3/commerce/reference/preferences",
                    null,
                    null,
                    null,
                    true
            );
            restRequest.addHeaders(request.getCustomHeaders());

            RestResponse restResponse = restRequest.execute();
            if (!isSuccessStatus(restResponse.getStatusLine().getStatusCode(), "com.lorberix.mrs.client.sdk.commerce.CommerceManager", "preferences")) {
                throwIfError(restResponse);
            }
            preferences = MclPreferences.fromJson(readResponseBody(restResponse));
            headers = parseHeaders(restResponse);
        } catch (MclException mclError) {
            error = new MclError(mclError);
        }

        result = new MclPreferencesResponse(preferences, error, headers);
        return result;
    }

    /**
     * Retrieves the reference list of voucher-cancellation reasons; the cancelVoucher call sends
     * its own model separately.
     */
    @Override
    public MclCancelVoucherReasonsResponse cancelVoucherReasons(MclCancelVoucherReasonsRequest request) {
        MclCancelVoucherReasons cancelVoucherReasons = null;
        HashMap<String, String> headers = null;
        MclError error = null;
        MclCancelVoucherReasonsResponse result = null;

        if(!request.isValid()) {
            result = new MclCancelVoucherReasonsResponse(null, new MclError(-1, "invalid request"), new HashMap<String, String>());
            return result;
        }
        try {
            // Sits under the reference path, like titles, areas, categories and the
            // account-cancellation reasons, and sends nothing but id and headers.
            RestRequest restRequest = RestRequestFactory.createRestRequest(
                    getMethodType("com.lorberix.mrs.client.sdk.commerce.CommerceManager", "cancelVoucherReasons"),
                    this.configuration,
                    request.getRequestId(),
                    "/mrs/3/commerce/reference/cancelvoucher/reasons",
                    null,
                    null,
                    null,
                    true
            );
            restRequest.addHeaders(request.getCustomHeaders());

            RestResponse restResponse = restRequest.execute();
            if (!isSuccessStatus(restResponse.getStatusLine().getStatusCode(), "com.lorberix.mrs.client.sdk.commerce.CommerceManager", "cancelVoucherReasons")) {
                throwIfError(restResponse);
            }
            // The parsed MclCancelVoucherReasons is the only data in the result; it stays null on
            // any MclException.
            cancelVoucherReasons = MclCancelVoucherReasons.fromJson(readResponseBody(restResponse));
            headers = parseHeaders(restResponse);
        } catch (MclException mclError) {
            error = new MclError(mclError);
        }

        result = new MclCancelVoucherReasonsResponse(cancelVoucherReasons, error, headers);
        return result;
    }

    /**
     * Reads the consumer's personal settings; updatePersonalDetails uses the same path and the
     * same model type.
     */
    @Override
    public MclPersonalDetailsResponse personalDetails(MclPersonalDetailsRequest request) {
        MclConsumerPersonalSettings consumerPersonalSettings = null;
        HashMap<String, String> headers = null;
        MclError error = null;
        MclPersonalDetailsResponse result = null;

        if(!request.isValid()) {
            result = new MclPersonalDetailsResponse(null, new MclError(-1, "invalid request"), new HashMap<String, String>());
            return result;
        }
        try {
            // No body is sent, so the HTTP method looked up from the personalDetails key is what
            // separates this call from updatePersonalDetails on the same path.
            RestRequest restRequest = RestRequestFactory.createRestRequest(
                    getMethodType("com.lorberix.mrs.client.sdk.commerce.CommerceManager", "personalDetails"),
                    this.configuration,
                    request.getRequestId(),
                    "/mrs/3/commerce/consumer/personaldetails",
                    null,
                    null,
                    null,
                    true
            );
            restRequest.addHeaders(request.getCustomHeaders());

            RestResponse restResponse = restRequest.execute();
            if (!isSuccessStatus(restResponse.getStatusLine().getStatusCode(), "com.lorberix.mrs.client.sdk.commerce.CommerceManager", "personalDetails")) {
                throwIfError(restResponse);
            }
            // headers is set only after a successful parse, as in the other reads.
            consumerPersonalSettings = MclConsumerPersonalSettings.fromJson(readResponseBody(restResponse));
            headers = parseHeaders(restResponse);
        } catch (MclException mclError) {
            error = new MclError(mclError);
        }

        result = new MclPersonalDetailsResponse(consumerPersonalSettings, error, headers);
        return result;
    }

    /**
     * Sends personal settings and parses the reply into a second MclConsumerPersonalSettings, so
     * the returned object is what the server sent back, not the caller's input.
     */
    @Override
    public MclUpdatePersonalDetailsResponse updatePersonalDetails(MclUpdatePersonalDetailsRequest request) {
        MclConsumerPersonalSettings consumerPersonalSettings = null;
        HashMap<String, String> headers = null;
        MclError error = null;
        MclUpdatePersonalDetailsResponse result = null;

        if(!request.isValid()) {
            result = new MclUpdatePersonalDetailsResponse(null, new MclError(-1, "invalid request"), new HashMap<String, String>());
            return result;
        }
        try {
            // The suffixed local keeps the outgoing model apart from consumerPersonalSettings,
            // which receives the parsed reply; merging the two would make the result return the
            // input on a failed parse.
            MclConsumerPersonalSettings consumerPersonalSettingsbody = request.getConsumerPersonalSettings();
            
            RestRequest restRequest = RestRequestFactory.createRestRequest(
                    getMethodType("com.lorberix.mrs.client.sdk.commerce.CommerceManager", "updatePersonalDetails"),
                    this.configuration,
                    request.getRequestId(),
                    "/mrs/3/commerce/consumer/personaldetails",
                    null,
                    null,
                    consumerPersonalSettingsbody,
                    true
            );
            restRequest.addHeaders(request.getCustomHeaders());

            RestResponse restResponse = restRequest.execute();
            if (!isSuccessStatus(restResponse.getStatusLine().getStatusCode(), "com.lorberix.mrs.client.sdk.commerce.CommerceManager", "updatePersonalDetails")) {
                throwIfError(restResponse);
            }
            // On an MclException after execute the returned settings stay null even though the
            // update was already sent, so a null model alone does not show whether the server
            // applied it.
            consumerPersonalSettings = MclConsumerPersonalSettings.fromJson(readResponseBody(restResponse));
            headers = parseHeaders(restResponse);
        } catch (MclException mclError) {
            error = new MclError(mclError);
        }

        result = new MclUpdatePersonalDetailsResponse(consumerPersonalSettings, error, headers);
        return result;
    }

    /**
     * Reads the account settings from the accountdetails path; updateAccountDetails writes to the
     * same path with the same model type.
     */
    @Override
    public MclGetAccountDetailsResponse getAccountDetails(MclGetAccountDetailsRequest request) {
        MclConsumerAccountSettings consumerAccountSettings = null;
        HashMap<String, String> headers = null;
        MclError error = null;
        MclGetAccountDetailsResponse result = null;

        if(!request.isValid()) {
            result = new MclGetAccountDetailsResponse(null, new MclError(-1, "invalid request"), new HashMap<String, String>());
            return result;
        }
        try {
            // With no body or parameters, this request differs from updateAccountDetails only in
            // its method-name key and the missing body.
            RestRequest restRequest = RestRequestFactory.createRestRequest(
                    getMethodType("com.lorberix.mrs.client.sdk.commerce.CommerceManager", "getAccountDetails"),
                    this.configuration,
                    request.getRequestId(),
                    "/mrs/3/commerce/consumer/accountdetails",
                    null,
                    null,
                    null,
                    true
            );
            restRequest.addHeaders(request.getCustomHeaders());

            RestResponse restResponse = restRequest.execute();
            if (!isSuccessStatus(restResponse.getStatusLine().getStatusCode(), "com.lorberix.mrs.client.sdk.commerce.CommerceManager", "getAccountDetails")) {
                throwIfError(restResponse);
            }
            // The reply is parsed into MclConsumerAccountSettings; its headers are kept only when
            // parsing succeeds.
            consumerAccountSettings = MclConsumerAccountSettings.fromJson(readResponseBody(restResponse));
            headers = parseHeaders(restResponse);
        } catch (MclException mclError) {
            error = new MclError(mclError);
        }

        result = new MclGetAccountDetailsResponse(consumerAccountSettings, error, headers);
        return result;
    }

    /**
     * Sends account settings and returns the server's version parsed into a new
     * MclConsumerAccountSettings, following the same split between sent and returned objects as
     * updatePersonalDetails.
     */
    @Override
    public MclUpdateAccountDetailsResponse updateAccountDetails(MclUpdateAccountDetailsRequest request) {
        MclConsumerAccountSettings consumerAccountSettings = null;
        HashMap<String, String> headers = null;
        MclError error = null;
        MclUpdateAccountDetailsResponse result = null;

        if(!request.isValid()) {
            result = new MclUpdateAccountDetailsResponse(null, new MclError(-1, "invalid request"), new HashMap<String, String>());
            return result;
        }
        try {
            // The outgoing body is kept in its own local so the result variable stays null until
            // the reply is parsed.
            MclConsumerAccountSettings consumerAccountSettingsbody = request.getConsumerAccountSettings();
            
            RestRequest restRequest = RestRequestFactory.createRestRequest(
                    getMethodType("com.lorberix.mrs.client.sdk.commerce.CommerceManager", "updateAccountDetails"),
                    this.configuration,
                    request.getRequestId(),
                    "/mrs/3/commerce/consumer/accountdetails",
                    null,
                    null,
                    consumerAccountSettingsbody,
                    true
            );
            restRequest.addHeaders(request.getCustomHeaders());

            RestResponse restResponse = restRequest.execute();
            if (!isSuccessStatus(restResponse.getStatusLine().getStatusCode(), "com.lorberix.mrs.client.sdk.commerce.CommerceManager", "updateAccountDetails")) {
                throwIfError(restResponse);
            }
            // If parsing fails, the update has already been sent, yet the result holds only the
            // error and null data.
            consumerAccountSettings = MclConsumerAccountSettings.fromJson(readResponseBody(restResponse));
            headers = parseHeaders(restResponse);
        } catch (MclException mclError) {
            error = new MclError(mclError);
        }

        result = new MclUpdateAccountDetailsResponse(consumerAccountSettings, error, headers);
        return result;
    }

    /**
     * Looks up a retailer using query parameters only; no body or path parameters are sent.
     */
    @Override
    public MclMerchantDetailsResponse merchantDetails(MclMerchantDetailsRequest request) {
        MclMerchantDetails merchantDetails = null;
        HashMap<String, String> headers = null;
        MclError error = null;
        MclMerchantDetailsResponse result = null;

        if(!request.isValid()) {
            result = new MclMerchantDetailsResponse(null, new MclError(-1, "invalid request"), new HashMap<String, String>());
            return result;
        }
        try {
            // A new map is built per call. All three values are put even when null, since HashMap
            // allows null values; how a null entry is sent is up to RestRequestFactory.
            HashMap<String, String> queryParameters = new HashMap<>();
            // For retailer code R1 at latitude "51.5" and longitude "-0.1" the map holds three
            // entries keyed retailerCode, locationLat and locationLong. The coordinates are
            // Strings here, so this class does no number formatting.
            queryParameters.put("retailerCode", request.getRetailerCode());
            queryParameters.put("locationLat", request.getLocationLat());
            queryParameters.put("locationLong", request.getLocationLong());
            
            // Query parameters go in the sixth argument, unlike removePreference, which uses the
            // fifth for path parameters.
            RestRequest restRequest = RestRequestFactory.createRestRequest(
                    getMethodType("com.lorberix.mrs.client.sdk.commerce.CommerceManager", "merchantDetails"),
                    this.configuration,
                    request.getRequestId(),
                    "/mrs/3/commerce/retailer",
                    null,
                    queryParameters,
                    null,
                    true
            );
            restRequest.addHeaders(request.getCustomHeaders());

            RestResponse restResponse = restRequest.execute();
            if (!isSuccessStatus(restResponse.getStatusLine().getStatusCode(), "com.lorberix.mrs.client.sdk.commerce.CommerceManager", "merchantDetails")) {
                throwIfError(restResponse);
            }
            // The retailer reply is parsed into MclMerchantDetails; on failure it stays null and
            // the error is set.
            merchantDetails = MclMerchantDetails.fromJson(readResponseBody(restResponse));
            headers = parseHeaders(restResponse);
        } catch (MclException mclError) {
            error = new MclError(mclError);
        }

        result = new MclMerchantDetailsResponse(merchantDetails, error, headers);
        return result;
    }

    /**
     * Sends the forgotten-password model to a commerce path outside the consumer segment and
     * returns only error and headers.
     */
    @Override
    public MclForgottenPasswordResponse forgottenPassword(MclForgottenPasswordRequest request) {
        HashMap<String, String> headers = null;
        MclError error = null;
        MclForgottenPasswordResponse result = null;

        if(!request.isValid()) {
            result = new MclForgottenPasswordResponse(new MclError(-1, "invalid request"), new HashMap<String, String>());
            return result;
        }
        try {
            MclForgottenPassword forgottenPassword = request.getForgottenPassword();
            
            // Only the body slot is filled; the request id and custom headers are the only other
            // inputs.
            RestRequest restRequest = RestRequestFactory.createRestRequest(
                    getMethodType("com.lorberix.mrs.client.sdk.commerce.CommerceManager", "forgottenPassword"),
                    this.configuration,
                    request.getRequestId(),
                    "/mrs/3/commerce/forgottenpassword",
                    null,
                    null,
                    forgottenPassword,
                    true
            );
            restRequest.addHeaders(request.getCustomHeaders());

            RestResponse restResponse = restRequest.execute();
            if (!isSuccessStatus(restResponse.getStatusLine().getStatusCode(), "com.lorberix.mrs.client.sdk.commerce.CommerceManager", "forgottenPassword")) {
                throwIfError(restResponse);
            }
            // The reply body is consumed but not parsed, so nothing the server returns beyond
            // headers reaches the caller.
            readResponseBody(restResponse);
            headers = parseHeaders(restResponse);
        } catch (MclException mclError) {
            error = new MclError(mclError);
        }

        result = new MclForgottenPasswordResponse(error, headers);
        return result;
    }

    /**
     * Sends an MclGetShopDetails model as the body and parses MclShopDetails from the reply, so
     * the shop criteria travel in the body rather than as query parameters as in merchantDetails.
     */
    @Override
    public MclShopDetailsListResponse shopDetailsList(MclShopDetailsListRequest request) {
        MclShopDetails shopDetails = null;
        HashMap<String, String> headers = null;
        MclError error = null;
        MclShopDetailsListResponse result = null;

        if(!request.isValid()) {
            result = new MclShopDetailsListResponse(null, new MclError(-1, "invalid request"), new HashMap<String, String>());
            return result;
        }
        try {
            MclGetShopDetails getShopDetails = request.getGetShopDetails();
            
            // The request body is the model from the request; both parameter maps stay null.
            RestRequest restRequest = RestRequestFactory.createRestRequest(
                    getMethodType("com.lorberix.mrs.client.sdk.commerce.CommerceManager", "shopDetailsList"),
                    this.configuration,
                    request.getRequestId(),
                    "/mrs/3/commerce/shopdetailslist",
                    null,
                    null,
                    getShopDetails,
                    true
            );
            restRequest.addHeaders(request.getCustomHeaders());

            RestResponse restResponse = restRequest.execute();
            if (!isSuccessStatus(restResponse.getStatusLine().getStatusCode(), "com.lorberix.mrs.client.sdk.commerce.CommerceManager", "shopDetailsList")) {
                throwIfError(restResponse);
            }
            // A single MclShopDetails object is parsed from the reply.
            shopDetails = MclShopDetails.fromJson(readResponseBody(restResponse));
            headers = parseHeaders(restResponse);
        } catch (MclException mclError) {
            error = new MclError(mclError);
        }

        result = new MclShopDetailsListResponse(shopDetails, error, headers);
        return result;
    }

    /**
     * Sends the purchase model and parses the reply into MclRedemptionDetails. Because parsing
     * happens after execute, an error in the result does not by itself show that nothing was sent.
     */
    @Override
    public MclPurchaseVoucherResponse purchaseVoucher(MclPurchaseVoucherRequest request) {
        MclRedemptionDetails redemptionDetails = null;
        HashMap<String, String> headers = null;
        MclError error = null;
        MclPurchaseVoucherResponse result = null;

        if(!request.isValid()) {
            result = new MclPurchaseVoucherResponse(null, new MclError(-1, "invalid request"), new HashMap<String, String>());
            return result;
        }
        try {
            // The purchase model is taken from the request inside the try, after validation has
            // passed.
            MclPurchaseVoucher purchaseVoucher = request.getPurchaseVoucher();
            
            RestRequest restRequest = RestRequestFactory.createRestRequest(
                    getMethodType("com.lorberix.mrs.client.sdk.commerce.CommerceManager", "purchaseVoucher"),
                    this.configuration,
                    request.getRequestId(),
                    "/mrs/3/commerce/consumer/purchasevoucher",
                    null,
                    null,
                    purchaseVoucher,
                    true
            );
            restRequest.addHeaders(request.getCustomHeaders());

            RestResponse restResponse = restRequest.execute();
            if (!isSuccessStatus(restResponse.getStatusLine().getStatusCode(), "com.lorberix.mrs.client.sdk.commerce.CommerceManager", "purchaseVoucher")) {
                throwIfError(restResponse);
            }
            // redemptionDetails is non-null only when the status was accepted and the body parsed;
            // callers should read it only when error is null.
            redemptionDetails = MclRedemptionDetails.fromJson(readResponseBody(restResponse));
            headers = parseHeaders(restResponse);
        } catch (MclException mclError) {
            error = new MclError(mclError);
        }

        result = new MclPurchaseVoucherResponse(redemptionDetails, error, headers);
        return result;
    }

    /**
     * Sends the voucher-cancellation model and reports only error and headers; the reasons come
     * from cancelVoucherReasons.
     */
    @Override
    public MclCancelVoucherResponse cancelVoucher(MclCancelVoucherRequest request) {
        HashMap<String, String> headers = null;
        MclError error = null;
        MclCancelVoucherResponse result = null;

        if(!request.isValid()) {
            result = new MclCancelVoucherResponse(new MclError(-1, "invalid request"), new HashMap<String, String>());
            return result;
        }
        try {
            MclCancelVoucher cancelVoucher = request.getCancelVoucher();
            
            // Posts under the consumer path, while the matching reasons list is read from the
            // reference path.
            RestRequest restRequest = RestRequestFactory.createRestRequest(
                    getMethodType("com.lorberix.mrs.client.sdk.commerce.CommerceManager", "cancelVoucher"),
                    this.configuration,
                    request.getRequestId(),
                    "/mrs/3/commerce/consumer/cancelvoucher",
                    null,
                    null,
                    cancelVoucher,
                    true
            );
            restRequest.addHeaders(request.getCustomHeaders());

            RestResponse restResponse = restRequest.execute();
            if (!isSuccessStatus(restResponse.getStatusLine().getStatusCode(), "com.lorberix.mrs.client.sdk.commerce.CommerceManager", "cancelVoucher")) {
                throwIfError(restResponse);
            }
            // Reading the body without parsing it still routes any read failure into error.
            readResponseBody(restResponse);
            headers = parseHeaders(restResponse);
        } catch (MclException mclError) {
            error = new MclError(mclError);
        }

        result = new MclCancelVoucherResponse(error, headers);
        return result;
    }

    /**
     * Reads the reference list of titles into MclTitles; only the request id and custom headers
     * accompany the call.
     */
    @Override
    public MclTitlesResponse titles(MclTitlesRequest request) {
        MclTitles titles = null;
        HashMap<String, String> headers = null;
        MclError error = null;
        MclTitlesResponse result = null;

        if(!request.isValid()) {
            result = new MclTitlesResponse(null, new MclError(-1, "invalid request"), new HashMap<String, String>());
            return result;
        }
        try {
            RestRequest restRequest = RestRequestFactory.createRestRequest(
                    getMethodType("com.lorberix.mrs.client.sdk.commerce.CommerceManager", "titles"),
                    this.configuration,
                    request.getRequestId(),
                    "/mrs/3/commerce/reference/titles",
                    null,
                    null,
                    null,
                    true
            );
            restRequest.addHeaders(request.getCustomHeaders());

            RestResponse restResponse = restRequest.execute();
            if (!isSuccessStatus(restResponse.getStatusLine().getStatusCode(), "com.lorberix.mrs.client.sdk.commerce.CommerceManager", "titles")) {
                throwIfError(restResponse);
            }
            // A null titles value in the result always comes with a non-null error here, because
            // the only way to skip the assignment is an exception, and any MclException is caught
            // into error.
            titles = MclTitles.fromJson(readResponseBody(restResponse));
            headers = parseHeaders(restResponse);
        } catch (MclException mclError) {
            error = new MclError(mclError);
        }

        result = new MclTitlesResponse(titles, error, headers);
        return result;
    }

    /**
     * Reads the reference list of areas into MclAreas, following the same no-input pattern as
     * titles.
     */
    @Override
    public MclAreasResponse areas(MclAreasRequest request) {
        MclAreas areas = null;
        HashMap<String, String> headers = null;
        MclError error = null;
        MclAreasResponse result = null;

        if(!request.isValid()) {
            result = new MclAreasResponse(null, new MclError(-1, "invalid request"), new HashMap<String, String>());
            return result;
        }
        try {
            RestRequest restRequest = RestRequestFactory.createRestRequest(
                    getMethodType("com.lorberix.mrs.client.sdk.commerce.CommerceManager", "areas"),
                    this.configuration,
                    request.getRequestId(),
                    "/mrs/3/commerce/reference/areas",
                    null,
                    null,
                    null,
                    true
            );
            restRequest.addHeaders(request.getCustomHeaders());

            RestResponse restResponse = restRequest.execute();
            if (!isSuccessStatus(restResponse.getStatusLine().getStatusCode(), "com.lorberix.mrs.client.sdk.commerce.CommerceManager", "areas")) {
                throwIfError(restResponse);
            }
            // Headers follow only a successful parse, so a failed read yields null areas and null
            // headers.
            areas = MclAreas.fromJson(readResponseBody(restResponse));
            headers = parseHeaders(restResponse);
        } catch (MclException mclError) {
            error = new MclError(mclError);
        }

        result = new MclAreasResponse(areas, error, headers);
        return result;
    }

    /**
     * Reads the reference list of account-cancellation reasons; cancelAccount sends the chosen
     * cancellation separately.
     */
    @Override
    public MclCancelAccountReasonsResponse cancelAccountReasons(MclCancelAccountReasonsRequest request) {
        MclCancelAccountReasons cancelAccountReasons = null;
        HashMap<String, String> headers = null;
        MclError error = null;
        MclCancelAccountReasonsResponse result = null;

        if(!request.isValid()) {
            result = new MclCancelAccountReasonsResponse(null, new MclError(-1, "invalid request"), new HashMap<String, String>());
            return result;
        }
        try {
            RestRequest restRequest = RestRequestFactory.createRestRequest(
                    getMethodType("com.lorberix.mrs.client.sdk.commerce.CommerceManager", "cancelAccountReasons"),
                    this.configuration,
                    request.getRequestId(),
                    "/mrs/3/commerce/reference/cancelaccount/reasons",
                    null,
                    null,
                    null,
                    true
            );
            restRequest.addHeaders(request.getCustomHeaders());

            RestResponse restResponse = restRequest.execute();
            if (!isSuccessStatus(restResponse.getStatusLine().getStatusCode(), "com.lorberix.mrs.client.sdk.commerce.CommerceManager", "cancelAccountReasons")) {
                throwIfError(restResponse);
            }
            // The parsed reasons are the only data in the result and stay null on any
            // MclException.
            cancelAccountReasons = MclCancelAccountReasons.fromJson(readResponseBody(restResponse));
            headers = parseHeaders(restResponse);
        } catch (MclException mclError) {
            error = new MclError(mclError);
        }

        result = new MclCancelAccountReasonsResponse(cancelAccountReasons, error, headers);
        return result;
    }

    /**
     * Sends the account-cancellation model and returns only error and headers.
     */
    @Override
    public MclCancelAccountResponse cancelAccount(MclCancelAccountRequest request) {
        HashMap<String, String> headers = null;
        MclError error = null;
        MclCancelAccountResponse result = null;

        if(!request.isValid()) {
            result = new MclCancelAccountResponse(new MclError(-1, "invalid request"), new HashMap<String, String>());
            return result;
        }
        try {
            // The cancellation model from the request is the body; path and query parameters stay
            // null.
            MclCancelAccount cancelAccount = request.getCancelAccount();
            
            RestRequest restRequest = RestRequestFactory.createRestRequest(
                    getMethodType("com.lorberix.mrs.client.sdk.commerce.CommerceManager", "cancelAccount"),
                    this.configuration,
                    request.getRequestId(),
                    "/mrs/3/commerce/consumer/cancelaccount",
                    null,
                    null,
                    cancelAccount,
                    true
            );
            restRequest.addHeaders(request.getCustomHeaders());

            RestResponse restResponse = restRequest.execute();
            if (!isSuccessStatus(restResponse.getStatusLine().getStatusCode(), "com.lorberix.mrs.client.sdk.commerce.CommerceManager", "cancelAccount")) {
                throwIfError(restResponse);
            }
            // As with the other calls that return no data, the body is read and dropped inside the
            // try so read failures surface as error.
            readResponseBody(restResponse);
            headers = parseHeaders(restResponse);
        } catch (MclException mclError) {
            error = new MclError(mclError);
        }

        result = new MclCancelAccountResponse(error, headers);
        return result;
    }

    /**
     * Reads the reference list of categories into MclCategories, separate from the consumer's own
     * categories returned by getCategories.
     */
    @Override
    public MclCategoriesResponse categories(MclCategoriesRequest request) {
        MclCategories categories = null;
        HashMap<String, String> headers = null;
        MclError error = null;
        MclCategoriesResponse result = null;

        if(!request.isValid()) {
            result = new MclCategoriesResponse(null, new MclError(-1, "invalid request"), new HashMap<String, String>());
            return result;
        }
        try {
            RestRequest restRequest = RestRequestFactory.createRestRequest(
                    getMethodType("com.lorberix.mrs.client.sdk.commerce.CommerceManager", "categories"),
                    this.configuration,
                    request.getRequestId(),
                    "/mrs/3/commerce/reference/categories",
                    null,
                    null,
                    null,
                    true
            );
            restRequest.addHeaders(request.getCustomHeaders());

            RestResponse restResponse = restRequest.execute();
            if (!isSuccessStatus(restResponse.getStatusLine().getStatusCode(), "com.lorberix.mrs.client.sdk.commerce.CommerceManager", "categories")) {
                throwIfError(restResponse);
            }
            // On a parse failure categories stays null and the error carries the converted
            // exception.
            categories = MclCategories.fromJson(readResponseBody(restResponse));
            headers = parseHeaders(restResponse);
        } catch (MclException mclError) {
            error = new MclError(mclError);
        }

        result = new MclCategoriesResponse(categories, error, headers);
        return result;
    }

    /**
     * Reads the consumer's own categories into MclConsumerCategories, the same type
     * updateCategories sends and returns.
     */
    @Override
    public MclGetCategoriesResponse getCategories(MclGetCategoriesRequest request) {
        MclConsumerCategories consumerCategories = null;
        HashMap<String, String> headers = null;
        MclError error = null;
        MclGetCategoriesResponse result = null;

        if(!request.isValid()) {
            result = new MclGetCategoriesResponse(null, new MclError(-1, "invalid request"), new HashMap<String, String>());
            return result;
        }
        try {
            // Shares its path with updateCategories; without a body, the HTTP method looked up
            // from the getCategories key is what separates the two.
            RestRequest restRequest = RestRequestFactory.createRestRequest(
                    getMethodType("com.lorberix.mrs.client.sdk.commerce.CommerceManager", "getCategories"),
                    this.configuration,
                    request.getRequestId(),
                    "/mrs/3/commerce/consumer/categories",
                    null,
                    null,
                    null,
                    true
            );
            restRequest.addHeaders(request.getCustomHeaders());

            RestResponse restResponse = restRequest.execute();
            if (!isSuccessStatus(restResponse.getStatusLine().getStatusCode(), "com.lorberix.mrs.client.sdk.commerce.CommerceManager", "getCategories")) {
                throwIfError(restResponse);
            }
            // The parsed consumer categories and the headers are set in that order, so a parse
            // failure leaves both null.
            consumerCategories = MclConsumerCategories.fromJson(readResponseBody(restResponse));
            headers = parseHeaders(restResponse);
        } catch (MclException mclError) {
            error = new MclError(mclError);
        }

        result = new MclGetCategoriesResponse(consumerCategories, error, headers);
        return result;
    }

    /**
     * Sends the consumer categories and parses the reply into a new MclConsumerCategories, so the
     * result reflects what the server returned rather than the input.
     */
    @Override
    public MclUpdateCategoriesResponse updateCategories(MclUpdateCategoriesRequest request) {
        MclConsumerCategories consumerCategories = null;
        HashMap<String, String> headers = null;
        MclError error = null;
        MclUpdateCategoriesResponse result = null;

        if(!request.isValid()) {
            result = new MclUpdateCategoriesResponse(null, new MclError(-1, "invalid request"), new HashMap<String, String>());
            return result;
        }
        try {
            // The suffixed local holds the outgoing body; consumerCategories stays null until the
            // reply parses, so a failed parse never returns the caller's own input.
            MclConsumerCategories consumerCategoriesbody = request.getConsumerCategories();
            
            RestRequest restRequest = RestRequestFactory.createRestRequest(
                    getMethodType("com.lorberix.mrs.client.sdk.commerce.CommerceManager", "updateCategories"),
                    this.configuration,
                    request.getRequestId(),
                    "/mrs/3/commerce/consumer/categories",
                    null,
                    null,
                    consumerCategoriesbody,
                    true
            );
            restRequest.addHeaders(request.getCustomHeaders());

            RestResponse restResponse = restRequest.execute();
            if (!isSuccessStatus(restResponse.getStatusLine().getStatusCode(), "com.lorberix.mrs.client.sdk.commerce.CommerceManager", "updateCategories")) {
                throwIfError(restResponse);
            }
            // If parsing fails here, the categories were already sent, but the result carries only
            // the error with null data and headers.
            consumerCategories = MclConsumerCategories.fromJson(readResponseBody(restResponse));
            headers = parseHeaders(restResponse);
        } catch (MclException mclError) {
            error = new MclError(mclError);
        }

        result = new MclUpdateCategoriesResponse(consumerCategories, error, headers);
        return result;
    }
}
