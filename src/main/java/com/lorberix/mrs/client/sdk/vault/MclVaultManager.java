/*
 * Wraps the vault account endpoints: each method turns a typed request into one HTTP call and
 * returns a typed response instead of throwing. Every method follows the same sequence. It
 * validates the request, builds a RestRequest through RestRequestFactory with the inherited
 * configuration, and adds the caller's custom headers. It then executes the call, checks the
 * status code, reads the body and parses the response headers. The three read operations also
 * decode the body into a model through its fromJson method. An MclException raised anywhere in
 * that sequence is caught and handed back to the caller only as the response's MclError.
 */
package com.lorberix.mrs.client.sdk.vault;

import com.lorberix.mrs.client.android.sdk.common.network.RestResponse;

import com.lorberix.mrs.client.android.sdk.common.apiImpl.MclBaseManager;
import com.lorberix.mrs.client.android.sdk.common.apiImpl.MclConfiguration;
import com.lorberix.mrs.client.android.sdk.common.apiImpl.MclError;
import com.lorberix.mrs.client.android.sdk.common.generated.MclException;
import com.lorberix.mrs.client.android.sdk.common.network.RestRequest;
import com.lorberix.mrs.client.android.sdk.common.network.RestRequestFactory;
import com.lorberix.mrs.client.sdk.vault.models.MclAccountDetail;
import com.lorberix.mrs.client.sdk.vault.models.MclAccountList;
import com.lorberix.mrs.client.sdk.vault.models.MclAccountTypes;
import com.lorberix.mrs.client.sdk.vault.models.MclBasicAccountDetail;
import com.lorberix.mrs.client.sdk.vault.models.MclVerificationStrategy;
import com.lorberix.mrs.client.sdk.vault.requests.MclAddAccountRequest;
import com.lorberix.mrs.client.sdk.vault.requests.MclDeleteAccountDetailsRequest;
import com.lorberix.mrs.client.sdk.vault.requests.MclGetAccountListRequest;
import com.lorberix.mrs.client.sdk.vault.requests.MclGetAccountRequest;
import com.lorberix.mrs.client.sdk.vault.requests.MclGetAccountTypesRequest;
import com.lorberix.mrs.client.sdk.vault.requests.MclUpdateBasicAccountDetailRequest;
import com.lorberix.mrs.client.sdk.vault.requests.MclVerifyAccountDetailsRequest;
import com.lorberix.mrs.client.sdk.vault.responses.MclAddAccountResponse;
import com.lorberix.mrs.client.sdk.vault.responses.MclDeleteAccountDetailsResponse;
import com.lorberix.mrs.client.sdk.vault.responses.MclGetAccountListResponse;
import com.lorberix.mrs.client.sdk.vault.responses.MclGetAccountResponse;
import com.lorberix.mrs.client.sdk.vault.responses.MclGetAccountTypesResponse;
import com.lorberix.mrs.client.sdk.vault.responses.MclUpdateBasicAccountDetailResponse;
import com.lorberix.mrs.client.sdk.vault.responses.MclVerifyAccountDetailsResponse;

import java.util.HashMap;

/**
 * Implements VaultManager on top of MclBaseManager. The base class supplies the configuration
 * field and the helpers getMethodType, isSuccessStatus, throwIfError, readResponseBody and
 * parseHeaders, which every operation below uses.
 */
public class MclVaultManager extends MclBaseManager implements VaultManager {

    /* constructor */
    public MclVaultManager(MclConfiguration configuration) {
        // The configuration handed up here is what every operation later passes to
        // RestRequestFactory through the inherited configuration field.
        super(configuration);
    }

    /**
     * Sends the request's account detail as the body of a call to /mrs/3/vault/account and returns
     * only the error and the headers. On an invalid request no call is made: the response holds
     * error code -1 with the message "invalid request" and an empty, non-null header map. On an
     * MclException the headers stay null instead.
     */
    @Override
    public MclAddAccountResponse addAccount(MclAddAccountRequest request) {
        HashMap<String, String> responseHeaders = null;
        MclError error = null;

        if (!request.isValid()) {
            error = new MclError(-1, "invalid request");
            responseHeaders = new HashMap<String, String>();
        } else {

            try {

                final MclAccountDetail body = request.getAccountDetail();

                // getMethodType and isSuccessStatus are both keyed by the VaultManager class name
                // and the literal "addAccount", which matches the interface method annotated @Post
                // and @SuccessStatus(201). Renaming one without the other leaves the two out of
                // step.
                final RestRequest restRequest = RestRequestFactory.createRestRequest(getMethodType(VaultManager.class.getName(), "addAccount"),
                        configuration,
                        request.getRequestId(),
                        "/mrs/3/vault/account",
                        null,
                        null,
                        body,
                        true);

                // Caller-supplied headers from the request object are attached before execute;
                // without this line they would not be sent.
                restRequest.addHeaders(request.getCustomHeaders());

                final RestResponse serverResponse = restRequest.execute();

                // When isSuccessStatus rejects the code, throwIfError examines the response, and
                // any MclException it raises lands in the catch below and becomes the response's
                // error.
                if (!isSuccessStatus(serverResponse.getStatusLine().getStatusCode(), VaultManager.class.getName(), "addAccount"))
                    throwIfError(serverResponse);

                // The body is read but its content is not kept, because this operation returns no
                // model.
                readResponseBody(serverResponse);

                // Headers are parsed last, so they are filled only when every earlier step
                // finished without an MclException.
                responseHeaders = parseHeaders(serverResponse);

            } catch (MclException e) {
                // Only MclException is converted into an error; any other exception thrown above
                // propagates out of the method.
                error = new MclError(e);
            }
        }

        return new MclAddAccountResponse(error, responseHeaders);
    }

    /**
     * Lists accounts from /mrs/3/vault/account with no body and no URI parameters, decoding the
     * body into MclAccountList. It shares its path with addAccount and differs by the verb
     * declared in VaultManager. The result is null on an invalid request or when a step before
     * decoding throws.
     */
    @Override
    public MclGetAccountListResponse getAccountList(MclGetAccountListRequest request) {
        MclAccountList retObj = null;
        HashMap<String, String> responseHeaders = null;
        MclError error = null;

        if (!request.isValid()) {
            error = new MclError(-1, "invalid request");
            responseHeaders = new HashMap<String, String>();
        } else {

            try {


                final RestRequest restRequest = RestRequestFactory.createRestRequest(getMethodType(VaultManager.class.getName(), "getAccountList"),
                        configuration,
                        request.getRequestId(),
                        "/mrs/3/vault/account",
                        null,
                        null,
                        null,
                        true);

                restRequest.addHeaders(request.getCustomHeaders());

                final RestResponse serverResponse = restRequest.execute();

                if (!isSuccessStatus(serverResponse.getStatusLine().getStatusCode(), VaultManager.class.getName(), "getAccountList"))
                    throwIfError(serverResponse);

                final String responseBody = readResponseBody(serverResponse);

                // The body text is decoded only after the status check has passed. A decoding
                // failure reported as MclException leaves retObj null.
                retObj = MclAccountList.fromJson(responseBody);

                responseHeaders = parseHeaders(serverResponse);

            } catch (MclException e) {
                error = new MclError(e);
            }
        }

        return new MclGetAccountListResponse(retObj, error, responseHeaders);
    }

    @Override
    public MclUpdateBasicAccountDetailResponse updateBasicAccountDetail(MclUpdateBasicAccountDetailRequest request) {
        HashMap<String, String> responseHeaders = null;
        MclError error = null;

        if (!request.isValid()) {
            error = new MclError(-1, "invalid request");
            responseHeaders = new HashMap<String, String>();
        } else {

            try {

                final MclBasicAccountDetail body = request.getBasicAccountDetail();

                final HashMap<String, String> uriParams = new HashMap<String, String>();
                // The key "alias" must match the {alias} placeholder in the path template passed
                // below.
                uriParams.put("alias", request.getAlias());


                final RestRequest restRequest = RestRequestFactory.createRestRequest(getMethodType(VaultManager.class.getName(), "updateBasicAccountDetail"),
                        configuration,
                        request.getRequestId(),
                        "/mrs/3/vault/account/{alias}",
                        uriParams,
                        null,
                        body,
                        true);

                restRequest.addHeaders(request.getCustomHeaders());

                final RestResponse serverResponse = restRequest.execute();

                if (!isSuccessStatus(serverResponse.getStatusLine().getStatusCode(), VaultManager.class.getName(), "updateBasicAccountDetail"))
                    throwIfError(serverResponse);

                readResponseBody(serverResponse);

                responseHeaders = parseHeaders(serverResponse);

            } catch (MclException e) {
                error = new MclError(e);
            }
        }

        return new MclUpdateBasicAccountDetailResponse(error, responseHeaders);
    }

    /**
     * Reads one account by alias from /mrs/3/vault/account/{alias} with no body and decodes it
     * into MclAccountDetail, the same model addAccount sends. It shares its path with
     * updateBasicAccountDetail and deleteAccountDetails; they differ by the verb declared in
     * VaultManager and by the body sent.
     */
    @Override
    public MclGetAccountResponse getAccount(MclGetAccountRequest request) {
        MclAccountDetail retObj = null;
        HashMap<String, String> responseHeaders = null;
        MclError error = null;

        if (!request.isValid()) {
            error = new MclError(-1, "invalid request");
            responseHeaders = new HashMap<String, String>();
        } else {

            try {

                final HashMap<String, String> uriParams = new HashMap<String, String>();
                // Same placeholder rule as in updateBasicAccountDetail: the key must be "alias".
                uriParams.put("alias", request.getAlias());


                final RestRequest restRequest = RestRequestFactory.createRestRequest(getMethodType(VaultManager.class.getName(), "getAccount"),
                        configuration,
                        request.getRequestId(),
                        "/mrs/3/vault/account/{alias}",
                        uriParams,
                        null,
                        null,
                        true);

                restRequest.addHeaders(request.getCustomHeaders());

                final RestResponse serverResponse = restRequest.execute();

                if (!isSuccessStatus(serverResponse.getStatusLine().getStatusCode(), VaultManager.class.getName(), "getAccount"))
                    throwIfError(serverResponse);

                final String responseBody = readResponseBody(serverResponse);

                retObj = MclAccountDetail.fromJson(responseBody);

                responseHeaders = parseHeaders(serverResponse);

            } catch (MclException e) {
                error = new MclError(e);
            }
        }

        return new MclGetAccountResponse(retObj, error, responseHeaders);
    }

    @Override
    public MclDeleteAccountDetailsResponse deleteAccountDetails(MclDeleteAccountDetailsRequest request) {
        HashMap<String, String> responseHeaders = null;
        MclError error = null;

        if (!request.isValid()) {
            error = new MclError(-1, "invalid request");
            responseHeaders = new HashMap<String, String>();
        } else {

            try {

                final HashMap<String, String> uriParams = new HashMap<String, String>();
                uriParams.put("alias", request.getAlias());


                final RestRequest restRequest = RestRequestFactory.createRestRequest(getMethodType(VaultManager.class.getName(), "deleteAccountDetails"),
                        configuration,
                        request.getRequestId(),
                        "/mrs/3/vault/account/{alias}",
                        uriParams,
                        null,
                        null,
                        true);

                restRequest.addHeaders(request.getCustomHeaders());

                final RestResponse serverResponse = restRequest.execute();

                if (!isSuccessStatus(serverResponse.getStatusLine().getStatusCode(), VaultManager.class.getName(), "deleteAccountDetails"))
                    throwIfError(serverResponse);

                readResponseBody(serverResponse);

                responseHeaders = parseHeaders(serverResponse);

            } catch (MclException e) {
                error = new MclError(e);
            }
        }

        return new MclDeleteAccountDetailsResponse(error, responseHeaders);
    }

    /**
     * Sends the request's verification strategy to the /verify sub-path of the aliased account.
     * The response carries only the error and the headers.
     */
    @Override
    public MclVerifyAccountDetailsResponse verifyAccountDetails(MclVerifyAccountDetailsRequest request) {
        HashMap<String, String> responseHeaders = null;
        MclError error = null;

        if (!request.isValid()) {
            error = new MclError(-1, "invalid request");
            responseHeaders = new HashMap<String, String>();
        } else {

            try {

                // The verification strategy is the request body, while the alias travels only in
                // the path.
                final MclVerificationStrategy body = request.getVerificationStrategy();

                final HashMap<String, String> uriParams = new HashMap<String, String>();
                uriParams.put("alias", request.getAlias());


                final RestRequest restRequest = RestRequestFactory.createRestRequest(getMethodType(VaultManager.class.getName(), "verifyAccountDetails"),
                        configuration,
                        request.getRequestId(),
                        "/mrs/3/vault/account/{alias}/verify",
                        uriParams,
                        null,
                        body,
                        true);

                restRequest.addHeaders(request.getCustomHeaders());

                final RestResponse serverResponse = restRequest.execute();

                if (!isSuccessStatus(serverResponse.getStatusLine().getStatusCode(), VaultManager.class.getName(), "verifyAccountDetails"))
                    throwIfError(serverResponse);

                readResponseBody(serverResponse);

                responseHeaders = parseHeaders(serverResponse);

            } catch (MclException e) {
                error = new MclError(e);
            }
        }

        return new MclVerifyAccountDetailsResponse(error, responseHeaders);
    }

    /**
     * Fetches account types from /mrs/3/vault/accountType, which lies outside the /account paths,
     * and decodes them into MclAccountTypes.
     */
    @Override
    public MclGetAccountTypesResponse getAccountTypes(MclGetAccountTypesRequest request) {
        MclAccountTypes retObj = null;
        HashMap<String, String> responseHeaders = null;
        MclError error = null;

        if (!request.isValid()) {
            error = new MclError(-1, "invalid request");
            responseHeaders = new HashMap<String, String>();
        } else {

            try {


                final RestRequest restRequest = RestRequestFactory.createRestRequest(getMethodType(VaultManager.class.getName(), "getAccountTypes"),
                        configuration,
                        request.getRequestId(),
                        "/mrs/3/vault/accountType",
                        null,
                        null,
                        null,
                        true);

                restRequest.addHeaders(request.getCustomHeaders());

                final RestResponse serverResponse = restRequest.execute();

                if (!isSuccessStatus(serverResponse.getStatusLine().getStatusCode(), VaultManager.class.getName(), "getAccountTypes"))
                    throwIfError(serverResponse);

                final String responseBody = readResponseBody(serverResponse);

                retObj = MclAccountTypes.fromJson(responseBody);

                responseHeaders = parseHeaders(serverResponse);

            } catch (MclException e) {
                error = new MclError(e);
            }
        }

        // On success error is null and retObj is set. On an invalid request retObj is null, the
        // error code is -1 and the header map is empty.
        return new MclGetAccountTypesResponse(retObj, error, responseHeaders);
    }

}
