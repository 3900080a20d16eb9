/*
 * Sends the four client operations over REST and folds every outcome into a response object
 * instead of throwing. Each method follows the same path: it checks request.isValid and builds a
 * RestRequest through RestRequestFactory, using the verb looked up from the ClientManager
 * interface. It then adds the caller's custom headers, executes the request, checks the status
 * against the declared success code, and parses the body and headers. Both validation failures and
 * MclExceptions end up as an MclError inside the returned response. The inherited configuration is
 * handed to the factory on every call.
 */
package com.lorberix.mrs.client.sdk.client;

import com.lorberix.mrs.client.android.sdk.common.network.RestResponse;

import com.lorberix.mrs.client.android.sdk.common.apiImpl.MclBaseManager;
import com.lorberix.mrs.client.android.sdk.common.apiImpl.MclConfiguration;
import com.lorberix.mrs.client.android.sdk.common.apiImpl.MclError;
import com.lorberix.mrs.client.android.sdk.common.generated.MclException;
import com.lorberix.mrs.client.android.sdk.common.network.RestRequest;
import com.lorberix.mrs.client.android.sdk.common.network.RestRequestFactory;
import com.lorberix.mrs.client.sdk.client.models.MclApplication;
import com.lorberix.mrs.client.sdk.client.models.MclDeviceInformation;
import com.lorberix.mrs.client.sdk.client.models.MclUpgrade;
import com.lorberix.mrs.client.sdk.client.requests.MclCreateDeviceInformationRequest;
import com.lorberix.mrs.client.sdk.client.requests.MclGetClientUpgradeRequest;
import com.lorberix.mrs.client.sdk.client.requests.MclUpdateDeviceInformationForApplicationUUIDRequest;
import com.lorberix.mrs.client.sdk.client.requests.MclUpdateDeviceInformationRequest;
import com.lorberix.mrs.client.sdk.client.responses.MclCreateDeviceInformationResponse;
import com.lorberix.mrs.client.sdk.client.responses.MclGetClientUpgradeResponse;
import com.lorberix.mrs.client.sdk.client.responses.MclUpdateDeviceInformationForApplicationUUIDResponse;
import com.lorberix.mrs.client.sdk.client.responses.MclUpdateDeviceInformationResponse;

import java.util.HashMap;

public class MclClientManager extends MclBaseManager implements ClientManager {
    /**
     * The configuration is handed to MclBaseManager, and every method below reads it back through
     * the inherited configuration field.
     */
    public MclClientManager(MclConfiguration configuration) {
        super(configuration);
    }

    @Override
    public MclGetClientUpgradeResponse getClientUpgrade(MclGetClientUpgradeRequest request) {
        MclUpgrade dto = null;
        MclError error = null;
        HashMap<String, String> responseHeaders = null;
        // A failed isValid check short-circuits with code -1 and an empty header map, so no
        // request is sent and the dto stays null.
        if (!request.isValid()) {
            error = new MclError(-1, "invalid request");
            responseHeaders = new HashMap<String, String>();
            return new MclGetClientUpgradeResponse(dto, error, responseHeaders);
        }

        try {
            // The four request values travel as query parameters, since this GET passes null as
            // its body argument.
            HashMap<String, String> query = new HashMap<String, String>();
            query.put("clientVersion", request.getClientVersion());
            query.put("clientType", request.getClientType());
            query.put("applicationName", request.getApplicationName());
            query.put("applicationUUID", request.getApplicationUUID());
            // getMethodType and isSuccessStatus are keyed by the interface's fully qualified name
            // and the method name as plain strings, so renaming either in ClientManager must be
            // mirrored in these literals.
            RestRequest restRequest = RestRequestFactory.createRestRequest(getMethodType("com.lorberix.mrs.client.sdk.client.ClientManager", "getClientUpgrade"), configuration, request.getRequestId(), "/mrs/3/client/upgrade", null, query, null, true);
            restRequest.addHeaders(request.getCustomHeaders());

            RestResponse restResponse = restRequest.execute();
            // A status other than the declared one goes to throwIfError; any MclException it
            // raises is caught below, leaving dto and responseHeaders null.
            if (!isSuccessStatus(restResponse.getStatus().getCode(), "com.lorberix.mrs.client.sdk.client.ClientManager", "getClientUpgrade")) {
                throwIfError(restResponse);
            }
            // MclUpgrade.fromJson swallows JSON errors and returns null, so an unparseable 200
            // body yields a response with neither a dto nor an error.
            dto = MclUpgrade.fromJson(readResponseBody(restResponse));
            responseHeaders = parseHeaders(restResponse);
        }
        catch (MclException ex) {
            error = new MclError(ex);
        }

        return new MclGetClientUpgradeResponse(dto, error, responseHeaders);
    }

    @Override
    public MclCreateDeviceInformationResponse createDeviceInformation(MclCreateDeviceInformationRequest request) {
        MclApplication dto = null;
        MclError error = null;
        HashMap<String, String> responseHeaders = null;
        if (!request.isValid()) {
            error = new MclError(-1, "invalid request");
            responseHeaders = new HashMap<String, String>();
            return new MclCreateDeviceInformationResponse(dto, error, responseHeaders);
        }

        try {
            MclDeviceInformation dtoIn;
            dtoIn = request.getDeviceInformation();
            // The device information is the request body, with no path or query parameters. It
            // goes to the same /device path that updateDeviceInformation uses, so the two calls
            // are told apart only by the method name passed to getMethodType.
            RestRequest restRequest = RestRequestFactory.createRestRequest(getMethodType("com.lorberix.mrs.client.sdk.client.ClientManager", "createDeviceInformation"), configuration, request.getRequestId(), "/mrs/3/client/device", null, null, dtoIn, true);
            restRequest.addHeaders(request.getCustomHeaders());

            RestResponse restResponse = restRequest.execute();
            if (!isSuccessStatus(restResponse.getStatus().getCode(), "com.lorberix.mrs.client.sdk.client.ClientManager", "createDeviceInformation")) {
                throwIfError(restResponse);
            }
            // The reply is parsed as an MclApplication, which carries the applicationUUID back to
            // the caller; it is null when the body is not valid JSON.
            dto = MclApplication.fromJson(readResponseBody(restResponse));
            responseHeaders = parseHeaders(restResponse);
        }
        catch (MclException ex) {
            error = new MclError(ex);
        }

        return new MclCreateDeviceInformationResponse(dto, error, responseHeaders);
    }

    @Override
    public MclUpdateDeviceInformationResponse updateDeviceInformation(MclUpdateDeviceInformationRequest request) {
        MclError error = null;
        HashMap<String, String> responseHeaders = null;
        if (!request.isValid()) {
            error = new MclError(-1, "invalid request");
            responseHeaders = new HashMap<String, String>();
            return new MclUpdateDeviceInformationResponse(error, responseHeaders);
        }

        try {
            MclDeviceInformation dtoIn;
            dtoIn = request.getDeviceInformation();
            RestRequest restRequest = RestRequestFactory.createRestRequest(getMethodType("com.lorberix.mrs.client.sdk.client.ClientManager", "updateDeviceInformation"), configuration, request.getRequestId(), "/mrs/3/client/device", null, null, dtoIn, true);
            restRequest.addHeaders(request.getCustomHeaders());

            RestResponse restResponse = restRequest.execute();
            if (!isSuccessStatus(restResponse.getStatus().getCode(), "com.lorberix.mrs.client.sdk.client.ClientManager", "updateDeviceInformation")) {
                throwIfError(restResponse);
            }
            // The 204 reply body is read and dropped, because this response type carries only the
            // error and the headers.
            readResponseBody(restResponse);
            responseHeaders = parseHeaders(restResponse);
        }
        catch (MclException ex) {
            error = new MclError(ex);
        }

        return new MclUpdateDeviceInformationResponse(error, responseHeaders);
    }

    @Override
    public MclUpdateDeviceInformationForApplicationUUIDResponse updateDeviceInformationForApplicationUUID(MclUpdateDeviceInformationForApplicationUUIDRequest request) {
        MclError error = null;
        HashMap<String, String> responseHeaders = null;
        if (!request.isValid()) {
            error = new MclError(-1, "invalid request");
            responseHeaders = new HashMap<String, String>();
            return new MclUpdateDeviceInformationForApplicationUUIDResponse(error, responseHeaders);
        }

        try {
            MclDeviceInformation dtoIn;
            dtoIn = request.getDeviceInformation();
            HashMap<String, String> query = new HashMap<String, String>();
            query.put("applicationUUID", request.getApplicationUUID());
            // The UUID map goes into the argument slot before the query slot, the one
            // getClientUpgrade leaves null, and pairs with the {applicationUUID} placeholder in
            // the path. The device information is still sent as the body.
            RestRequest restRequest = RestRequestFactory.createRestRequest(getMethodType("com.lorberix.mrs.client.sdk.client.ClientManager", "updateDeviceInformationForApplicationUUID"), configuration, request.getRequestId(), "/mrs/3/client/device/{applicationUUID}", query, null, dtoIn, true);
            restRequest.addHeaders(request.getCustomHeaders());

            RestResponse restResponse = restRequest.execute();
            if (!isSuccessStatus(restResponse.getStatus().getCode(), "com.lorberix.mrs.client.sdk.client.ClientManager", "updateDeviceInformationForApplicationUUID")) {
                throwIfError(restResponse);
            }
            readResponseBody(restResponse);
            responseHeaders = parseHeaders(restResponse);
        }
        catch (MclException ex) {
            error = new MclError(ex);
        }

        return new MclUpdateDeviceInformationForApplicationUUIDResponse(error, responseHeaders);
    }

}
