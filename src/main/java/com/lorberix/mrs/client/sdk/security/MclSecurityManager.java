/*
 * Acts as the client for the security REST endpoints under /mrs/3/security. Each public method
 * turns one typed request into an HTTP call and wraps the outcome in a typed response that carries
 * an error slot, a header map and, for some calls, a parsed model. Every call follows the same
 * steps: validate the request locally, build a RestRequest from the inherited configuration and a
 * method type looked up by interface and method name, add the caller's custom headers, execute,
 * check the status, then read the body and parse JSON where a model is returned. An MclException
 * raised inside those steps is caught and returned inside the response. The class adds no fields
 * of its own; every call reads only the configuration inherited from MclBaseManager.
 */
package com.lorberix.mrs.client.sdk.security;

import com.lorberix.mrs.client.android.sdk.common.network.RestResponse;

import com.lorberix.mrs.client.android.sdk.common.apiImpl.MclBaseManager;
import com.lorberix.mrs.client.android.sdk.common.apiImpl.MclConfiguration;
import com.lorberix.mrs.client.android.sdk.common.apiImpl.MclError;
import com.lorberix.mrs.client.android.sdk.common.generated.MclException;
import com.lorberix.mrs.client.android.sdk.common.network.RestRequest;
import com.lorberix.mrs.client.android.sdk.common.network.RestRequestFactory;
import com.lorberix.mrs.client.sdk.security.models.MclAnswers;
import com.lorberix.mrs.client.sdk.security.models.MclAuthenticationToken;
import com.lorberix.mrs.client.sdk.security.models.MclChallenge;
import com.lorberix.mrs.client.sdk.security.models.MclCredential;
import com.lorberix.mrs.client.sdk.security.models.MclCredentialAndAnswers;
import com.lorberix.mrs.client.sdk.security.models.MclCredentialChallengeAnswer;
import com.lorberix.mrs.client.sdk.security.models.MclForgottenCredential;
import com.lorberix.mrs.client.sdk.security.models.MclPasscodeVerification;
import com.lorberix.mrs.client.sdk.security.models.MclQuestions;
import com.lorberix.mrs.client.sdk.security.models.MclRSAPublicKey;
import com.lorberix.mrs.client.sdk.security.models.MclSession;
import com.lorberix.mrs.client.sdk.security.models.MclSessionKey;
import com.lorberix.mrs.client.sdk.security.models.MclSessionRequestModel;
import com.lorberix.mrs.client.sdk.security.requests.MclAddCredentialAndAnswersRequest;
import com.lorberix.mrs.client.sdk.security.requests.MclAddCredentialsRequest;
import com.lorberix.mrs.client.sdk.security.requests.MclCloseSessionRequest;
import com.lorberix.mrs.client.sdk.security.requests.MclCreatePasscodeVerificationRequest;
import com.lorberix.mrs.client.sdk.security.requests.MclCreateSessionKeysRequest;
import com.lorberix.mrs.client.sdk.security.requests.MclCredentialChallengeRequest;
import com.lorberix.mrs.client.sdk.security.requests.MclGetCredentialsRequest;
import com.lorberix.mrs.client.sdk.security.requests.MclGetSAMLAssertionRequest;
import com.lorberix.mrs.client.sdk.security.requests.MclGetSecurityCredentialQuestionsChallengeRequest;
import com.lorberix.mrs.client.sdk.security.requests.MclGetSecurityKeyRequest;
import com.lorberix.mrs.client.sdk.security.requests.MclGetSecurityQuestionsRequest;
import com.lorberix.mrs.client.sdk.security.requests.MclGetSessionRequest;
import com.lorberix.mrs.client.sdk.security.requests.MclSetCredentialChallengeAnswerRequest;
import com.lorberix.mrs.client.sdk.security.requests.MclSetSecurityQuestionAnswersRequest;
import com.lorberix.mrs.client.sdk.security.requests.MclUpdateCredentialsRequest;
import com.lorberix.mrs.client.sdk.security.requests.MclVerifySecurityQuestionAnswersRequest;
import com.lorberix.mrs.client.sdk.security.responses.MclAddCredentialAndAnswersResponse;
import com.lorberix.mrs.client.sdk.security.responses.MclAddCredentialsResponse;
import com.lorberix.mrs.client.sdk.security.responses.MclCloseSessionResponse;
import com.lorberix.mrs.client.sdk.security.responses.MclCreatePasscodeVerificationResponse;
import com.lorberix.mrs.client.sdk.security.responses.MclCreateSessionKeysResponse;
import com.lorberix.mrs.client.sdk.security.responses.MclCredentialChallengeResponse;
import com.lorberix.mrs.client.sdk.security.responses.MclGetCredentialsResponse;
import com.lorberix.mrs.client.sdk.security.responses.MclGetSAMLAssertionResponse;
import com.lorberix.mrs.client.sdk.security.responses.MclGetSecurityCredentialQuestionsChallengeResponse;
import com.lorberix.mrs.client.sdk.security.responses.MclGetSecurityKeyResponse;
import com.lorberix.mrs.client.sdk.security.responses.MclGetSecurityQuestionsResponse;
import com.lorberix.mrs.client.sdk.security.responses.MclGetSessionResponse;
import com.lorberix.mrs.client.sdk.security.responses.MclSetCredentialChallengeAnswerResponse;
import com.lorberix.mrs.client.sdk.security.responses.MclSetSecurityQuestionAnswersResponse;
import com.lorberix.mrs.client.sdk.security.responses.MclUpdateCredentialsResponse;
import com.lorberix.mrs.client.sdk.security.responses.MclVerifySecurityQuestionAnswersResponse;

import java.util.HashMap;

/**
 * Implements SecurityManager by delegating request building, status checks, body reading and
 * header parsing to MclBaseManager helpers, so each method here only chooses the path, the body or
 * query map, and the model to parse.
 */
public class MclSecurityManager extends MclBaseManager implements SecurityManager {

    /**
     * The configuration given here becomes the inherited configuration field that every
     * createRestRequest call below reads.
     */
    public MclSecurityManager(MclConfiguration configuration) {
        super(configuration);
    }

    /**
     * Fetches the server's RSA public key as an MclRSAPublicKey. No query map or body is sent, so
     * only the request id and custom headers differ between calls.
     */
    @Override
    public MclGetSecurityKeyResponse getSecurityKey(MclGetSecurityKeyRequest request) {
        MclError error;
        MclRSAPublicKey inTypeResult = null;
        HashMap<String, String> responseHeaders;

        // Validation runs before any network work. An invalid request yields a null key, an
        // MclError with code -1 and an empty header map rather than null, so callers can tell a
        // local rejection from a failed exchange, where headers are null.
        if (!request.isValid()) {
            error = new MclError(-1, "invalid request");
            return new MclGetSecurityKeyResponse(null, error, new HashMap<String, String>());

        }

        try {
            // The interface and method names are string literals, so renaming the interface or
            // this method leaves the lookup keys unchanged; they must be edited by hand to stay in
            // step.
            RestRequest restRequest = RestRequestFactory.createRestRequest(getMethodType("com.lorberix.mrs.client.sdk.security.SecurityManager", "getSecurityKey"), configuration, request.getRequestId(), "/mrs/3/security/RSAPublicKey",
                    null, null, null, true);
            // Custom headers are attached only after the factory has built the request and before
            // it is executed.
            restRequest.addHeaders(request.getCustomHeaders());
            RestResponse response = restRequest.execute();

            // When the status is not counted as success for this operation, the response goes to
            // throwIfError. An MclException thrown there skips the parsing below and lands in the
            // catch.
            if (!isSuccessStatus(response.getStatus().getCode(), "com.lorberix.mrs.client.sdk.security.SecurityManager", "getSecurityKey")) {
                throwIfError(response);
            }

            String responseString = readResponseBody(response);
            // Parsing runs only after the status check. If fromJson throws an MclException, the
            // key stays null and the error is returned instead.
            inTypeResult = MclRSAPublicKey.fromJson(responseString);
            responseHeaders = parseHeaders(response);

            // error is cleared only at the end of the try, so reaching this line means the
            // exchange, parse and header read all completed.
            error = null;
        } catch (MclException e) {
            // Only MclException is caught; any other exception from building, executing or parsing
            // leaves this method uncaught. Headers are set to null here, while inTypeResult keeps
            // whatever it already held.
            error = new MclError(e);
            responseHeaders = null;
        }

        return new MclGetSecurityKeyResponse(inTypeResult, error, responseHeaders);
    }

    /**
     * Opens a session by sending an MclSessionRequestModel to /mrs/3/security/session and parsing
     * an MclSession from the reply. closeSession uses the same path, so the two differ only in the
     * method type each looks up and in whether a body is sent.
     */
    @Override
    public MclGetSessionResponse getSession(MclGetSessionRequest request) {
        MclError error;
        MclSession inTypeResult = null;
        HashMap<String, String> responseHeaders;

        if (!request.isValid()) {
            error = new MclError(-1, "invalid request");
            return new MclGetSessionResponse(null, error, new HashMap<String, String>());

        }

        try {
            // The model is read after validation, so isValid is the only guard on it here;
            // whatever the getter returns, null included, is passed to the factory as the body.
            MclSessionRequestModel inTypeBody = request.getSessionRequestModel();
            RestRequest restRequest = RestRequestFactory.createRestRequest(getMethodType("com.lorberix.mrs.client.sdk.security.SecurityManager", "getSession"), configuration, request.getRequestId(), "/mrs/3/security/session",
                    null, null, inTypeBody, true);
            restRequest.addHeaders(request.getCustomHeaders());
            RestResponse response = restRequest.execute();

            if (!isSuccessStatus(response.getStatus().getCode(), "com.lorberix.mrs.client.sdk.security.SecurityManager", "getSession")) {
                throwIfError(response);
            }

            String responseString = readResponseBody(response);
            inTypeResult = MclSession.fromJson(responseString);
            // Headers are parsed after the session has been assigned. If parseHeaders threw an
            // MclException here, the response would carry both the parsed session and an error,
            // with null headers.
            responseHeaders = parseHeaders(response);

            error = null;
        } catch (MclException e) {
            error = new MclError(e);
            responseHeaders = null;
        }

        // Callers should check the error first. On failure the session is null unless the failure
        // came after parsing, as traced above.
        return new MclGetSessionResponse(inTypeResult, error, responseHeaders);
    }

    /**
     * Ends the session through the same session path with no body and no query map. The response
     * holds no model, only the error and the headers.
     */
    @Override
    public MclCloseSessionResponse closeSession(MclCloseSessionRequest request) {
        MclError error;
        HashMap<String, String> responseHeaders;

        if (!request.isValid()) {
            error = new MclError(-1, "invalid request");
            return new MclCloseSessionResponse(error, new HashMap<String, String>());

        }

        try {
            RestRequest restRequest = RestRequestFactory.createRestRequest(getMethodType("com.lorberix.mrs.client.sdk.security.SecurityManager", "closeSession"), configuration, request.getRequestId(), "/mrs/3/security/session",
                    null, null, null, true);
            restRequest.addHeaders(request.getCustomHeaders());
            RestResponse response = restRequest.execute();

            if (!isSuccessStatus(response.getStatus().getCode(), "com.lorberix.mrs.client.sdk.security.SecurityManager", "closeSession")) {
                throwIfError(response);
            }

            // The body is read and discarded. Reading still happens after the status check, so an
            // MclException raised while reading becomes an error response.
            readResponseBody(response);
            responseHeaders = parseHeaders(response);

            error = null;
        } catch (MclException e) {
            error = new MclError(e);
            responseHeaders = null;
        }

        // Success is shown only by a null error, since there is no result object to inspect.
        return new MclCloseSessionResponse(error, responseHeaders);
    }

    /**
     * Registers a credential by sending an MclCredential body to /mrs/3/security/credential and
     * returns only status information.
     */
    @Override
    public MclAddCredentialsResponse addCredentials(MclAddCredentialsRequest request) {
        MclError error;
        HashMap<String, String> responseHeaders;

        if (!request.isValid()) {
            error = new MclError(-1, "invalid request");
            return new MclAddCredentialsResponse(error, new HashMap<String, String>());

        }

        try {
            // updateCredentials sends the same MclCredential type to the same path. Adding and
            // updating are told apart only by the method type looked up for each name.
            MclCredential inTypeBody = request.getCredential();
            RestRequest restRequest = RestRequestFactory.createRestRequest(getMethodType("com.lorberix.mrs.client.sdk.security.SecurityManager", "addCredentials"), configuration, request.getRequestId(), "/mrs/3/security/credential",
                    null, null, inTypeBody, true);
            restRequest.addHeaders(request.getCustomHeaders());
            RestResponse response = restRequest.execute();

            if (!isSuccessStatus(response.getStatus().getCode(), "com.lorberix.mrs.client.sdk.security.SecurityManager", "addCredentials")) {
                throwIfError(response);
            }

            // Nothing is parsed from the reply; the body is consumed before the headers are read.
            readResponseBody(response);
            responseHeaders = parseHeaders(response);

            error = null;
        } catch (MclException e) {
            error = new MclError(e);
            responseHeaders = null;
        }

        // Headers here are either the parsed map on success or null after a caught MclException.
        return new MclAddCredentialsResponse(error, responseHeaders);
    }

    /**
     * Replaces an existing credential. Apart from its response type and the method name used for
     * both lookups, its code matches addCredentials line for line, so a change to one usually
     * needs the same change in the other.
     */
    @Override
    public MclUpdateCredentialsResponse updateCredentials(MclUpdateCredentialsRequest request) {
        MclError error;
        HashMap<String, String> responseHeaders;

        if (!request.isValid()) {
            error = new MclError(-1, "invalid request");
            return new MclUpdateCredentialsResponse(error, new HashMap<String, String>());

        }

        try {
            MclCredential inTypeBody = request.getCredential();
            // The method name passed to getMethodType is what tells this call apart from
            // addCredentials on the shared credential path.
            RestRequest restRequest = RestRequestFactory.createRestRequest(getMethodType("com.lorberix.mrs.client.sdk.security.SecurityManager", "updateCredentials"), configuration, request.getRequestId(), "/mrs/3/security/credential",
                    null, null, inTypeBody, true);
            restRequest.addHeaders(request.getCustomHeaders());
            RestResponse response = restRequest.execute();

            if (!isSuccessStatus(response.getStatus().getCode(), "com.lorberix.mrs.client.sdk.security.SecurityManager", "updateCredentials")) {
                // isSuccessStatus gets the same interface and method names as getMethodType, so
                // both lookups use one key pair per operation.
                throwIfError(response);
            }

            readResponseBody(response);
            responseHeaders = parseHeaders(response);

            error = null;
        } catch (MclException e) {
            error = new MclError(e);
            responseHeaders = null;
        }

        // Like addCredentials, the response has no model; a null error is the only sign of
        // success.
        return new MclUpdateCredentialsResponse(error, responseHeaders);
    }

    /**
     * Looks up a forgotten credential using identifying values sent as query parameters on
     * /mrs/3/security/credential, and parses an MclForgottenCredential from the reply.
     */
    @Override
    public MclGetCredentialsResponse getCredentials(MclGetCredentialsRequest request) {
        MclError error;
        MclForgottenCredential inTypeResult = null;
        HashMap<String, String> responseHeaders;

        if (!request.isValid()) {
            error = new MclError(-1, "invalid request");
            return new MclGetCredentialsResponse(null, error, new HashMap<String, String>());

        }

        try {
            // All eight keys are put on every call, even when a getter returns null, because
            // HashMap accepts null values. For example, a request with only msisdn and guid set
            // still gives a map of eight entries, six of them null; what happens to those entries
            // is up to the request the factory builds.
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("msisdn", request.getMsisdn());
            params.put("guid", request.getGuid());
            params.put("email", request.getEmail());
            params.put("issuerName", request.getIssuerName());
            params.put("clientVersion", request.getClientVersion());
            params.put("clientType", request.getClientType());
            params.put("userID", request.getUserID());
            params.put("applicationName", request.getApplicationName());
            // The map goes in the parameter slot that body-less calls fill with null, and the body
            // slot stays null.
            RestRequest restRequest = RestRequestFactory.createRestRequest(getMethodType("com.lorberix.mrs.client.sdk.security.SecurityManager", "getCredentials"), configuration, request.getRequestId(), "/mrs/3/security/credential",
                    null, params, null, true);
            restRequest.addHeaders(request.getCustomHeaders());
            RestResponse response = restRequest.execute();

            if (!isSuccessStatus(response.getStatus().getCode(), "com.lorberix.mrs.client.sdk.security.SecurityManager", "getCredentials")) {
                throwIfError(response);
            }

            String responseString = readResponseBody(response);
            // The same path is shared with addCredentials and updateCredentials; only this call
            // parses a model from the reply.
            inTypeResult = MclForgottenCredential.fromJson(responseString);
            responseHeaders = parseHeaders(response);

            error = null;
        } catch (MclException e) {
            error = new MclError(e);
            responseHeaders = null;
        }

        return new MclGetCredentialsResponse(inTypeResult, error, responseHeaders);
    }

    /**
     * Sends a credential together with its security answers in one MclCredentialAndAnswers body.
     * The path ends in credentials, plural, unlike the singular path used by addCredentials and
     * updateCredentials.
     */
    @Override
    public MclAddCredentialAndAnswersResponse addCredentialAndAnswers(MclAddCredentialAndAnswersRequest request) {
        MclError error;
        HashMap<String, String> responseHeaders;

        if (!request.isValid()) {
            error = new MclError(-1, "invalid request");
            return new MclAddCredentialAndAnswersResponse(error, new HashMap<String, String>());

        }

        try {
            MclCredentialAndAnswers inTypeBody = request.getCredentialAndAnswers();
            // Changing this path to the singular form would send the call to the endpoint used by
            // the single-credential methods.
            RestRequest restRequest = RestRequestFactory.createRestRequest(getMethodType("com.lorberix.mrs.client.sdk.security.SecurityManager", "addCredentialAndAnswers"), configuration, request.getRequestId(), "/mrs/3/security/credentials",
                    null, null, inTypeBody, true);
            restRequest.addHeaders(request.getCustomHeaders());
            RestResponse response = restRequest.execute();

            if (!isSuccessStatus(response.getStatus().getCode(), "com.lorberix.mrs.client.sdk.security.SecurityManager", "addCredentialAndAnswers")) {
                throwIfError(response);
            }

            // No result is parsed; the response reports only the error and the headers.
            readResponseBody(response);
            responseHeaders = parseHeaders(response);

            error = null;
        } catch (MclException e) {
            error = new MclError(e);
            responseHeaders = null;
        }

        return new MclAddCredentialAndAnswersResponse(error, responseHeaders);
    }

    /**
     * Retrieves the security questions as MclQuestions from /mrs/3/security/credential/questions.
     * No body or query map is sent.
     */
    @Override
    public MclGetSecurityQuestionsResponse getSecurityQuestions(MclGetSecurityQuestionsRequest request) {
        MclError error;
        MclQuestions inTypeResult = null;
        HashMap<String, String> responseHeaders;

        if (!request.isValid()) {
            error = new MclError(-1, "invalid request");
            return new MclGetSecurityQuestionsResponse(null, error, new HashMap<String, String>());

        }

        try {
            RestRequest restRequest = RestRequestFactory.createRestRequest(getMethodType("com.lorberix.mrs.client.sdk.security.SecurityManager", "getSecurityQuestions"), configuration, request.getRequestId(),
                    "/mrs/3/security/credential/questions", null, null, null, true);
            restRequest.addHeaders(request.getCustomHeaders());
            RestResponse response = restRequest.execute();

            if (!isSuccessStatus(response.getStatus().getCode(), "com.lorberix.mrs.client.sdk.security.SecurityManager", "getSecurityQuestions")) {
                throwIfError(response);
            }

            String responseString = readResponseBody(response);
            // An empty or malformed body reaches fromJson only after the status check has passed;
            // its outcome decides whether questions or an error come back.
            inTypeResult = MclQuestions.fromJson(responseString);
            responseHeaders = parseHeaders(response);

            error = null;
        } catch (MclException e) {
            error = new MclError(e);
            responseHeaders = null;
        }

        return new MclGetSecurityQuestionsResponse(inTypeResult, error, responseHeaders);
    }

    /**
     * Stores the user's answers by sending MclAnswers to /mrs/3/security/credential/answers.
     * Nothing is parsed from the reply.
     */
    @Override
    public MclSetSecurityQuestionAnswersResponse setSecurityQuestionAnswers(MclSetSecurityQuestionAnswersRequest request) {
        MclError error;
        HashMap<String, String> responseHeaders;

        if (!request.isValid()) {
            error = new MclError(-1, "invalid request");
            return new MclSetSecurityQuestionAnswersResponse(error, new HashMap<String, String>());

        }

        try {
            // verifySecurityQuestionAnswers sends the same MclAnswers type to this same path, so
            // the two are told apart by the method type looked up by name and by the fact that
            // only verification parses a result.
            MclAnswers inTypeBody = request.getAnswers();
            RestRequest restRequest = RestRequestFactory.createRestRequest(getMethodType("com.lorberix.mrs.client.sdk.security.SecurityManager", "setSecurityQuestionAnswers"), configuration, request.getRequestId(),
                    "/mrs/3/security/credential/answers", null, null, inTypeBody, true);
            restRequest.addHeaders(request.getCustomHeaders());
            RestResponse response = restRequest.execute();

            if (!isSuccessStatus(response.getStatus().getCode(), "com.lorberix.mrs.client.sdk.security.SecurityManager", "setSecurityQuestionAnswers")) {
                throwIfError(response);
            }

            readResponseBody(response);
            responseHeaders = parseHeaders(response);

            error = null;
        } catch (MclException e) {
            error = new MclError(e);
            responseHeaders = null;
        }

        // A null error with a header map means the answers were accepted by the status check.
        return new MclSetSecurityQuestionAnswersResponse(error, responseHeaders);
    }

    /**
     * Checks submitted answers and, when the exchange succeeds, returns an MclAuthenticationToken
     * parsed from the reply.
     */
    @Override
    public MclVerifySecurityQuestionAnswersResponse verifySecurityQuestionAnswers(MclVerifySecurityQuestionAnswersRequest request) {
        MclError error;
        MclAuthenticationToken inTypeResult = null;
        HashMap<String, String> responseHeaders;

        if (!request.isValid()) {
            error = new MclError(-1, "invalid request");
            return new MclVerifySecurityQuestionAnswersResponse(null, error, new HashMap<String, String>());

        }

        try {
            MclAnswers inTypeBody = request.getAnswers();
            RestRequest restRequest = RestRequestFactory.createRestRequest(getMethodType("com.lorberix.mrs.client.sdk.security.SecurityManager", "verifySecurityQuestionAnswers"), configuration, request.getRequestId(),
                    "/mrs/3/security/credential/answers", null, null, inTypeBody, true);
            restRequest.addHeaders(request.getCustomHeaders());
            RestResponse response = restRequest.execute();

            if (!isSuccessStatus(response.getStatus().getCode(), "com.lorberix.mrs.client.sdk.security.SecurityManager", "verifySecurityQuestionAnswers")) {
                throwIfError(response);
            }

            String responseString = readResponseBody(response);
            // The token is built only when the status check passes without an exception. A
            // rejection reported through throwIfError leaves the token null and the error set.
            inTypeResult = MclAuthenticationToken.fromJson(responseString);
            responseHeaders = parseHeaders(response);

            error = null;
        } catch (MclException e) {
            error = new MclError(e);
            responseHeaders = null;
        }

        // On a caught exception the token is null unless it had already been parsed before the
        // header step failed.
        return new MclVerifySecurityQuestionAnswersResponse(inTypeResult, error, responseHeaders);
    }

    /**
     * Fetches a challenge from /mrs/3/security/credential/questions/challenge and parses it into
     * the same MclChallenge type that credentialChallenge returns.
     */
    @Override
    public MclGetSecurityCredentialQuestionsChallengeResponse getSecurityCredentialQuestionsChallenge(MclGetSecurityCredentialQuestionsChallengeRequest request) {
        MclError error;
        MclChallenge inTypeResult = null;
        HashMap<String, String> responseHeaders;

        if (!request.isValid()) {
            error = new MclError(-1, "invalid request");
            return new MclGetSecurityCredentialQuestionsChallengeResponse(null, error, new HashMap<String, String>());

        }

        try {
            RestRequest restRequest = RestRequestFactory.createRestRequest(getMethodType("com.lorberix.mrs.client.sdk.security.SecurityManager", "getSecurityCredentialQuestionsChallenge"), configuration, request.getRequestId(),
                    "/mrs/3/security/credential/questions/challenge", null, null, null, true);
            restRequest.addHeaders(request.getCustomHeaders());
            RestResponse response = restRequest.execute();

            if (!isSuccessStatus(response.getStatus().getCode(), "com.lorberix.mrs.client.sdk.security.SecurityManager", "getSecurityCredentialQuestionsChallenge")) {
                throwIfError(response);
            }

            String responseString = readResponseBody(response);
            // The challenge model is shared with credentialChallenge, so a change to MclChallenge
            // parsing affects both calls.
            inTypeResult = MclChallenge.fromJson(responseString);
            responseHeaders = parseHeaders(response);

            error = null;
        } catch (MclException e) {
            error = new MclError(e);
            responseHeaders = null;
        }

        return new MclGetSecurityCredentialQuestionsChallengeResponse(inTypeResult, error, responseHeaders);
    }

    /**
     * Requests a credential challenge for a guid and token sent as query parameters, and parses
     * the reply as MclChallenge.
     */
    @Override
    public MclCredentialChallengeResponse credentialChallenge(MclCredentialChallengeRequest request) {
        MclError error;
        MclChallenge inTypeResult = null;
        HashMap<String, String> responseHeaders;

        if (!request.isValid()) {
            error = new MclError(-1, "invalid request");
            return new MclCredentialChallengeResponse(null, error, new HashMap<String, String>());

        }

        try {
            // Both keys are put on every call. With a null token the map holds guid plus a null
            // entry, and isValid is the only earlier check on these values.
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("guid", request.getGuid());
            params.put("token", request.getToken());
            RestRequest restRequest = RestRequestFactory.createRestRequest(getMethodType("com.lorberix.mrs.client.sdk.security.SecurityManager", "credentialChallenge"), configuration, request.getRequestId(),
                    "/mrs/3/security/credential/challenge", null, params, null, true);
            restRequest.addHeaders(request.getCustomHeaders());
            RestResponse response = restRequest.execute();

            if (!isSuccessStatus(response.getStatus().getCode(), "com.lorberix.mrs.client.sdk.security.SecurityManager", "credentialChallenge")) {
                throwIfError(response);
            }

            String responseString = readResponseBody(response);
            // The result is assigned before the headers are parsed, the same ordering as the other
            // model-returning calls.
            inTypeResult = MclChallenge.fromJson(responseString);
            responseHeaders = parseHeaders(response);

            error = null;
        } catch (MclException e) {
            error = new MclError(e);
            responseHeaders = null;
        }

        return new MclCredentialChallengeResponse(inTypeResult, error, responseHeaders);
    }

    /**
     * Answers a challenge by sending an MclCredentialChallengeAnswer body to
     * /mrs/3/security/credential/challenge/answer. Only the error and the headers come back.
     */
    @Override
    public MclSetCredentialChallengeAnswerResponse setCredentialChallengeAnswer(MclSetCredentialChallengeAnswerRequest request) {
        MclError error;
        HashMap<String, String> responseHeaders;

        if (!request.isValid()) {
            error = new MclError(-1, "invalid request");
            return new MclSetCredentialChallengeAnswerResponse(error, new HashMap<String, String>());

        }

        try {
            MclCredentialChallengeAnswer inTypeBody = request.getCredentialChallengeAnswer();
            RestRequest restRequest = RestRequestFactory.createRestRequest(getMethodType("com.lorberix.mrs.client.sdk.security.SecurityManager", "setCredentialChallengeAnswer"), configuration, request.getRequestId(),
                    "/mrs/3/security/credential/challenge/answer", null, null, inTypeBody, true);
            restRequest.addHeaders(request.getCustomHeaders());
            RestResponse response = restRequest.execute();

            if (!isSuccessStatus(response.getStatus().getCode(), "com.lorberix.mrs.client.sdk.security.SecurityManager", "setCredentialChallengeAnswer")) {
                throwIfError(response);
            }

            // The reply body is consumed but not kept.
            readResponseBody(response);
            responseHeaders = parseHeaders(response);

            error = null;
        } catch (MclException e) {
            error = new MclError(e);
            responseHeaders = null;
        }

        return new MclSetCredentialChallengeAnswerResponse(error, responseHeaders);
    }

    /**
     * Sends SAMLRequest and SAMLEncoding as query parameters to
     * /mrs/3/security/identity/assertion.
     */
    @Override
    public MclGetSAMLAssertionResponse getSAMLAssertion(MclGetSAMLAssertionRequest request) {
        MclError error;
        HashMap<String, String> responseHeaders;

        if (!request.isValid()) {
            error = new MclError(-1, "invalid request");
            return new MclGetSAMLAssertionResponse(error, new HashMap<String, String>());

        }

        try {
            // Both values go in as they are; any encoding of SAMLRequest must already match what
            // SAMLEncoding names.
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("SAMLRequest", request.getSAMLRequest());
            params.put("SAMLEncoding", request.getSAMLEncoding());
            RestRequest restRequest = RestRequestFactory.createRestRequest(getMethodType("com.lorberix.mrs.client.sdk.security.SecurityManager", "getSAMLAssertion"), configuration, request.getRequestId(),
                    "/mrs/3/security/identity/assertion", null, params, null, true);
            restRequest.addHeaders(request.getCustomHeaders());
            RestResponse response = restRequest.execute();

            if (!isSuccessStatus(response.getStatus().getCode(), "com.lorberix.mrs.client.sdk.security.SecurityManager", "getSAMLAssertion")) {
                throwIfError(response);
            }

            // The reply body is read but not stored, so the caller gets only the error and the
            // parsed headers from this call.
            readResponseBody(response);
            responseHeaders = parseHeaders(response);

            error = null;
        } catch (MclException e) {
            error = new MclError(e);
            responseHeaders = null;
        }

        return new MclGetSAMLAssertionResponse(error, responseHeaders);
    }

    /**
     * Submits an MclPasscodeVerification body to /mrs/3/security/credential/passcode and returns
     * an MclAuthenticationToken, the same result type as verifySecurityQuestionAnswers.
     */
    @Override
    public MclCreatePasscodeVerificationResponse createPasscodeVerification(MclCreatePasscodeVerificationRequest request) {
        MclError error;
        MclAuthenticationToken inTypeResult = null;
        HashMap<String, String> responseHeaders;

        if (!request.isValid()) {
            error = new MclError(-1, "invalid request");
            return new MclCreatePasscodeVerificationResponse(null, error, new HashMap<String, String>());

        }

        try {
            MclPasscodeVerification inTypeBody = request.getPasscodeVerification();
            RestRequest restRequest = RestRequestFactory.createRestRequest(getMethodType("com.lorberix.mrs.client.sdk.security.SecurityManager", "createPasscodeVerification"), configuration, request.getRequestId(),
                    "/mrs/3/security/credential/passcode", null, null, inTypeBody, true);
            restRequest.addHeaders(request.getCustomHeaders());
            RestResponse response = restRequest.execute();

            if (!isSuccessStatus(response.getStatus().getCode(), "com.lorberix.mrs.client.sdk.security.SecurityManager", "createPasscodeVerification")) {
                throwIfError(response);
            }

            String responseString = readResponseBody(response);
            // The token is parsed only after a status the success check accepts or that
            // throwIfError let through without throwing.
            inTypeResult = MclAuthenticationToken.fromJson(responseString);
            responseHeaders = parseHeaders(response);

            error = null;
        } catch (MclException e) {
            error = new MclError(e);
            responseHeaders = null;
        }

        return new MclCreatePasscodeVerificationResponse(inTypeResult, error, responseHeaders);
    }

    /**
     * Sends an MclSessionKey as the body to /mrs/3/security/sessionKey and parses another
     * MclSessionKey from the reply, so the same model type goes in both directions.
     */
    @Override
    public MclCreateSessionKeysResponse createSessionKeys(MclCreateSessionKeysRequest request) {
        MclError error;
        MclSessionKey inTypeResult = null;
        HashMap<String, String> responseHeaders;

        if (!request.isValid()) {
            error = new MclError(-1, "invalid request");
            return new MclCreateSessionKeysResponse(null, error, new HashMap<String, String>());

        }

        try {
            // The request's key is used only as the body; the returned key comes from parsing the
            // reply, not from this object.
            MclSessionKey inTypeBody = request.getSessionKey();
            RestRequest restRequest = RestRequestFactory.createRestRequest(getMethodType("com.lorberix.mrs.client.sdk.security.SecurityManager", "createSessionKeys"), configuration, request.getRequestId(), "/mrs/3/security/sessionKey",
                    null, null, inTypeBody, true);
            restRequest.addHeaders(request.getCustomHeaders());
            RestResponse response = restRequest.execute();

            if (!isSuccessStatus(response.getStatus().getCode(), "com.lorberix.mrs.client.sdk.security.SecurityManager", "createSessionKeys")) {
                throwIfError(response);
            }

            String responseString = readResponseBody(response);
            inTypeResult = MclSessionKey.fromJson(responseString);
            responseHeaders = parseHeaders(response);

            error = null;
        } catch (MclException e) {
            error = new MclError(e);
            responseHeaders = null;
        }

        // On an invalid request the early return above gives an empty header map, while a caught
        // MclException gives null headers.
        return new MclCreateSessionKeysResponse(inTypeResult, error, responseHeaders);
    }
}
