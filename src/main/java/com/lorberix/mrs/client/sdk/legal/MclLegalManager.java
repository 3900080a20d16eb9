/*
 * Implements each legal-consent call as one blocking HTTP round trip, built from the configuration
 * passed to the constructor and the base class's helpers. Every method follows the same order:
 * check the request locally, build a RestRequest for a path under PATH with an optional query map
 * or body, add the caller's custom headers, execute, check the status, then parse the body and the
 * response headers. An MclException does not escape; it comes back as an MclError inside the typed
 * response, so callers must inspect that error before using any payload.
 */
package com.lorberix.mrs.client.sdk.legal;

import com.lorberix.mrs.client.android.sdk.common.network.RestResponse;

import com.lorberix.mrs.client.android.sdk.common.apiImpl.MclBaseManager;
import com.lorberix.mrs.client.android.sdk.common.apiImpl.MclConfiguration;
import com.lorberix.mrs.client.android.sdk.common.apiImpl.MclError;
import com.lorberix.mrs.client.android.sdk.common.generated.MclException;
import com.lorberix.mrs.client.android.sdk.common.network.RestRequest;
import com.lorberix.mrs.client.android.sdk.common.network.RestRequestFactory;
import com.lorberix.mrs.client.sdk.legal.models.MclAcceptance;
import com.lorberix.mrs.client.sdk.legal.models.MclLegalNotification;
import com.lorberix.mrs.client.sdk.legal.models.MclLegalNotificationCollection;
import com.lorberix.mrs.client.sdk.legal.models.MclSmsOptIn;
import com.lorberix.mrs.client.sdk.legal.requests.MclGetLegalNotificationAllRequest;
import com.lorberix.mrs.client.sdk.legal.requests.MclGetLegalNotificationRequest;
import com.lorberix.mrs.client.sdk.legal.requests.MclGetLegalRequest;
import com.lorberix.mrs.client.sdk.legal.requests.MclGetSmsOptInRequest;
import com.lorberix.mrs.client.sdk.legal.requests.MclUpdateLegalNotificationOutstandingRequest;
import com.lorberix.mrs.client.sdk.legal.requests.MclUpdateLegalNotificationRequest;
import com.lorberix.mrs.client.sdk.legal.requests.MclUpdateLegalRequest;
import com.lorberix.mrs.client.sdk.legal.requests.MclUpdateSmsOptInRequest;
import com.lorberix.mrs.client.sdk.legal.responses.MclGetLegalNotificationAllResponse;
import com.lorberix.mrs.client.sdk.legal.responses.MclGetLegalNotificationResponse;
import com.lorberix.mrs.client.sdk.legal.responses.MclGetLegalResponse;
import com.lorberix.mrs.client.sdk.legal.responses.MclGetSmsOptInResponse;
import com.lorberix.mrs.client.sdk.legal.responses.MclUpdateLegalNotificationOutstandingResponse;
import com.lorberix.mrs.client.sdk.legal.responses.MclUpdateLegalNotificationResponse;
import com.lorberix.mrs.client.sdk.legal.responses.MclUpdateLegalResponse;
import com.lorberix.mrs.client.sdk.legal.responses.MclUpdateSmsOptInResponse;

import java.util.HashMap;

public class MclLegalManager extends MclBaseManager implements LegalManager {

    /**
     * The configuration goes to MclBaseManager, and every request below reads it back through the
     * inherited configuration field, so one instance serves all eight calls with the same
     * settings.
     */
    public MclLegalManager(MclConfiguration configuration) {
        super(configuration);
    }

    /**
     * Fetches PATH + "/legal" with no query and no body and parses the JSON into an
     * MclLegalNotification. The three locals start as null and are filled only on the paths that
     * reach them.
     */
    @Override
    public MclGetLegalResponse getLegal(MclGetLegalRequest request) {
        MclLegalNotification response = null;
        MclError error = null;
        HashMap<String, String> headers = null;
        // Validation runs before any network work. A failed check returns code -1 with the message
        // "invalid request", a null payload and an empty, not null, header map. Callers can tell
        // this case from a caught failure, where headers stay null.
        if (!request.isValid()) {
            error = new MclError(-1, "invalid request");
            headers = new HashMap<>();
            return new MclGetLegalResponse(response, error, headers);
        }
        try {
            // The method type is looked up from LegalManager's canonical name and this literal
            // method name, so the string must keep matching the interface method if either is
            // renamed.
            final RestRequest restRequest = RestRequestFactory.createRestRequest(
                    getMethodType(LegalManager.class.getCanonicalName(), "getLegal"), configuration,
                    request.getRequestId(), PATH + "/legal", null, null, null, true);
            // Caller-supplied headers are attached before execute, so they are part of the request
            // that is sent.
            restRequest.addHeaders(request.getCustomHeaders());
            // execute returns the response directly and blocks the calling thread; an MclException
            // from it skips to the catch below.
            final RestResponse restResponse = restRequest.execute();
            // Only a status that fails the check against the expected code reaches throwIfError.
            // If that call throws, parsing is skipped and the exception becomes the MclError
            // below.
            if (!isSuccessStatus(restResponse.getStatusLine().getStatusCode(), LegalManager.class.getCanonicalName(), "getLegal")) {
                throwIfError(restResponse);
            }
            // The body is parsed only after the status check. A parse failure raised as
            // MclException leaves response null.
            response = MclLegalNotification.fromJson(readResponseBody(restResponse));
            // Headers are parsed last, so if this step throws, response is already set and the
            // returned object holds both a payload and an error.
            headers = parseHeaders(restResponse);
        } catch (MclException exception) {
            error = new MclError(exception);
        }
        // Example outcomes: status passes and both parses succeed gives a payload, headers and a
        // null error; execute throws gives an error with a null payload and null headers.
        return new MclGetLegalResponse(response, error, headers);
    }

    /**
     * Sends the request's MclAcceptance as the body of a write to PATH + "/legal". There is no
     * payload to return, so the response carries only the error and headers, with the same rule as
     * the reads: an empty map when invalid and null after a caught failure.
     */
    @Override
    public MclUpdateLegalResponse updateLegal(MclUpdateLegalRequest request) {
        MclError error = null;
        HashMap<String, String> headers = null;
        if (!request.isValid()) {
            error = new MclError(-1, "invalid request");
            headers = new HashMap<>();
            return new MclUpdateLegalResponse(error, headers);
        }
        try {
            final com.lorberix.mrs.client.sdk.legal.models.MclAcceptance acceptance = request.getAcceptance();
            // Unlike the reads, the query slot is null and the acceptance fills the body slot.
            final RestRequest restRequest = RestRequestFactory.createRestRequest(
                    getMethodType(LegalManager.class.getCanonicalName(), "updateLegal"), configuration,
                    request.getRequestId(), PATH + "/legal", null, null, acceptance, true);
            restRequest.addHeaders(request.getCustomHeaders());
            final RestResponse restResponse = restRequest.execute();
            if (!isSuccessStatus(restResponse.getStatusLine().getStatusCode(), LegalManager.class.getCanonicalName(), "updateLegal")) {
                throwIfError(restResponse);
            }
            // The body is read, but its content is not kept; for a write only the status and the
            // headers reach the caller.
            readResponseBody(restResponse);
            headers = parseHeaders(restResponse);
        } catch (MclException exception) {
            error = new MclError(exception);
        }
        return new MclUpdateLegalResponse(error, headers);
    }

    /**
     * Same flow as getLegal, but against /legal/notification with the request's applicationName as
     * the only query parameter, and the reply is parsed into an MclLegalNotification.
     */
    @Override
    public MclGetLegalNotificationResponse getLegalNotification(MclGetLegalNotificationRequest request) {
        MclLegalNotification response = null;
        MclError error = null;
        HashMap<String, String> headers = null;
        if (!request.isValid()) {
            error = new MclError(-1, "invalid request");
            headers = new HashMap<>();
            return new MclGetLegalNotificationResponse(response, error, headers);
        }
        try {
            // The query map is a new local on each call, so repeated or concurrent calls never
            // share parameters.
            final HashMap<String, String> queryParameters = new HashMap<>();
            queryParameters.put("applicationName", request.getApplicationName());
            final RestRequest restRequest = RestRequestFactory.createRestRequest(
                    getMethodType(LegalManager.class.getCanonicalName(), "getLegalNotification"), configuration,
                    request.getRequestId(), PATH + "/legal/notification", null, queryParameters, null, true);
            restRequest.addHeaders(request.getCustomHeaders());
            final RestResponse restResponse = restRequest.execute();
            if (!isSuccessStatus(restResponse.getStatusLine().getStatusCode(), LegalManager.class.getCanonicalName(), "getLegalNotification")) {
                throwIfError(restResponse);
            }
            response = MclLegalNotification.fromJson(readResponseBody(restResponse));
            headers = parseHeaders(restResponse);
        } catch (MclException exception) {
            error = new MclError(exception);
        }
        return new MclGetLegalNotificationResponse(response, error, headers);
    }

    /**
     * Writes an MclAcceptance to /legal/notification, the path getLegalNotification reads, but it
     * sends no applicationName query the way the read does.
     */
    @Override
    public MclUpdateLegalNotificationResponse updateLegalNotification(MclUpdateLegalNotificationRequest request) {
        MclError error = null;
        HashMap<String, String> headers = null;
        if (!request.isValid()) {
            error = new MclError(-1, "invalid request");
            headers = new HashMap<>();
            return new MclUpdateLegalNotificationResponse(error, headers);
        }
        try {
            final com.lorberix.mrs.client.sdk.legal.models.MclAcceptance acceptance = request.getAcceptance();
            final RestRequest restRequest = RestRequestFactory.createRestRequest(
                    getMethodType(LegalManager.class.getCanonicalName(), "updateLegalNotification"), configuration,
                    request.getRequestId(), PATH + "/legal/notification", null, null, acceptance, true);
            restRequest.addHeaders(request.getCustomHeaders());
            final RestResponse restResponse = restRequest.execute();
            // A non-success status is handled the same way as in every other method here:
            // throwIfError, then the catch.
            if (!isSuccessStatus(restResponse.getStatusLine().getStatusCode(), LegalManager.class.getCanonicalName(), "updateLegalNotification")) {
                throwIfError(restResponse);
            }
            readResponseBody(restResponse);
            headers = parseHeaders(restResponse);
        } catch (MclException exception) {
            error = new MclError(exception);
        }
        return new MclUpdateLegalNotificationResponse(error, headers);
    }

    /**
     * Reads /legal/notification/all for one applicationName and parses the result into an
     * MclLegalNotificationCollection. That is the same type updateLegalNotificationOutstanding
     * sends back to this path.
     */
    @Override
    public MclGetLegalNotificationAllResponse getLegalNotificationAll(MclGetLegalNotificationAllRequest request) {
        MclLegalNotificationCollection response = null;
        MclError error = null;
        HashMap<String, String> headers = null;
        if (!request.isValid()) {
            error = new MclError(-1, "invalid request");
            headers = new HashMap<>();
            return new MclGetLegalNotificationAllResponse(response, error, headers);
        }
        try {
            final HashMap<String, String> queryParameters = new HashMap<>();
            queryParameters.put("applicationName", request.getApplicationName());
            final RestRequest restRequest = RestRequestFactory.createRestRequest(
                    getMethodType(LegalManager.class.getCanonicalName(), "getLegalNotificationAll"), configuration,
                    request.getRequestId(), PATH + "/legal/notification/all", null, queryParameters, null, true);
            restRequest.addHeaders(request.getCustomHeaders());
            final RestResponse restResponse = restRequest.execute();
            if (!isSuccessStatus(restResponse.getStatusLine().getStatusCode(), LegalManager.class.getCanonicalName(), "getLegalNotificationAll")) {
                throwIfError(restResponse);
            }
            // Parsed with the collection parser, unlike the single-notification reads above; a
            // fromJson failure raised as MclException leaves response null.
            response = MclLegalNotificationCollection.fromJson(readResponseBody(restResponse));
            headers = parseHeaders(restResponse);
        } catch (MclException exception) {
            error = new MclError(exception);
        }
        return new MclGetLegalNotificationAllResponse(response, error, headers);
    }

    /**
     * Sends an MclLegalNotificationCollection as the body, where the other writes send an
     * MclAcceptance, to the same /legal/notification/all path the collection read uses.
     */
    @Override
    public MclUpdateLegalNotificationOutstandingResponse updateLegalNotificationOutstanding(MclUpdateLegalNotificationOutstandingRequest request) {
        MclError error = null;
        HashMap<String, String> headers = null;
        if (!request.isValid()) {
            error = new MclError(-1, "invalid request");
            headers = new HashMap<>();
            return new MclUpdateLegalNotificationOutstandingResponse(error, headers);
        }
        try {
            // The request's collection is passed to the factory as the body without any check
            // here, so an empty collection is still sent.
            final com.lorberix.mrs.client.sdk.legal.models.MclLegalNotificationCollection legalNotificationCollection = request.getLegalNotificationCollection();
            final RestRequest restRequest = RestRequestFactory.createRestRequest(
                    getMethodType(LegalManager.class.getCanonicalName(), "updateLegalNotificationOutstanding"), configuration,
                    request.getRequestId(), PATH + "/legal/notification/all", null, null, legalNotificationCollection, true);
            restRequest.addHeaders(request.getCustomHeaders());
            final RestResponse restResponse = restRequest.execute();
            if (!isSuccessStatus(restResponse.getStatusLine().getStatusCode(), LegalManager.class.getCanonicalName(), "updateLegalNotificationOutstanding")) {
                throwIfError(restResponse);
            }
            readResponseBody(restResponse);
            headers = parseHeaders(restResponse);
        } catch (MclException exception) {
            error = new MclError(exception);
        }
        return new MclUpdateLegalNotificationOutstandingResponse(error, headers);
    }

    /**
     * Reads /legal/smsOptIn for one applicationName and parses an MclSmsOptIn. As in the other
     * reads, response stays null when the status check or the body parse throws.
     */
    @Override
    public MclGetSmsOptInResponse getSmsOptIn(MclGetSmsOptInRequest request) {
        MclSmsOptIn response = null;
        MclError error = null;
        HashMap<String, String> headers = null;
        if (!request.isValid()) {
            error = new MclError(-1, "invalid request");
            headers = new HashMap<>();
            return new MclGetSmsOptInResponse(response, error, headers);
        }
        try {
            final HashMap<String, String> queryParameters = new HashMap<>();
            // The name is put into the map without a check here, so whatever isValid accepted is
            // what gets sent.
            queryParameters.put("applicationName", request.getApplicationName());
            final RestRequest restRequest = RestRequestFactory.createRestRequest(
                    getMethodType(LegalManager.class.getCanonicalName(), "getSmsOptIn"), configuration,
                    request.getRequestId(), PATH + "/legal/smsOptIn", null, queryParameters, null, true);
            restRequest.addHeaders(request.getCustomHeaders());
            final RestResponse restResponse = restRequest.execute();
            if (!isSuccessStatus(restResponse.getStatusLine().getStatusCode(), LegalManager.class.getCanonicalName(), "getSmsOptIn")) {
                throwIfError(restResponse);
            }
            response = MclSmsOptIn.fromJson(readResponseBody(restResponse));
            headers = parseHeaders(restResponse);
        } catch (MclException exception) {
            error = new MclError(exception);
        }
        return new MclGetSmsOptInResponse(response, error, headers);
    }

    /**
     * Writes an MclAcceptance to /legal/smsOptIn. Like the other writes, it shares its read's path
     * but sends no applicationName query.
     */
    @Override
    public MclUpdateSmsOptInResponse updateSmsOptIn(MclUpdateSmsOptInRequest request) {
        MclError error = null;
        HashMap<String, String> headers = null;
        if (!request.isValid()) {
            error = new MclError(-1, "invalid request");
            headers = new HashMap<>();
            return new MclUpdateSmsOptInResponse(error, headers);
        }
        try {
            final com.lorberix.mrs.client.sdk.legal.models.MclAcceptance acceptance = request.getAcceptance();
            final RestRequest restRequest = RestRequestFactory.createRestRequest(
                    getMethodType(LegalManager.class.getCanonicalName(), "updateSmsOptIn"), configuration,
                    request.getRequestId(), PATH + "/legal/smsOptIn", null, null, acceptance, true);
            restRequest.addHeaders(request.getCustomHeaders());
            final RestResponse restResponse = restRequest.execute();
            if (!isSuccessStatus(restResponse.getStatusLine().getStatusCode(), LegalManager.class.getCanonicalName(), "updateSmsOptIn")) {
                throwIfError(restResponse);
            }
            // As in the other writes, the body is consumed without being parsed into a model.
            readResponseBody(restResponse);
            headers = parseHeaders(restResponse);
        } catch (MclException exception) {
            error = new MclError(exception);
        }
        // When a failure was caught, headers are still null here, unlike the empty map from the
        // invalid-request branch, so callers checking headers should guard against both.
        return new MclUpdateSmsOptInResponse(error, headers);
    }
}
