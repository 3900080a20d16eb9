/*
 * Declares the client operations of the remote service: fetching upgrade advice for a client
 * version, and creating or updating device information. Each method carries an HTTP verb
 * annotation and an expected success status. Each returns a typed response object, and
 * MclClientManager implements all four methods.
 */
package com.lorberix.mrs.client.sdk.client;

import com.lorberix.mrs.client.android.sdk.common.generated.MclException;
import com.lorberix.mrs.client.android.sdk.common.generated.request.Get;
import com.lorberix.mrs.client.android.sdk.common.generated.request.Post;
import com.lorberix.mrs.client.android.sdk.common.generated.request.Put;
import com.lorberix.mrs.client.android.sdk.common.generated.request.SuccessStatus;
import com.lorberix.mrs.client.sdk.client.requests.MclCreateDeviceInformationRequest;
import com.lorberix.mrs.client.sdk.client.requests.MclGetClientUpgradeRequest;
import com.lorberix.mrs.client.sdk.client.requests.MclUpdateDeviceInformationForApplicationUUIDRequest;
import com.lorberix.mrs.client.sdk.client.requests.MclUpdateDeviceInformationRequest;
import com.lorberix.mrs.client.sdk.client.responses.MclCreateDeviceInformationResponse;
import com.lorberix.mrs.client.sdk.client.responses.MclGetClientUpgradeResponse;
import com.lorberix.mrs.client.sdk.client.responses.MclUpdateDeviceInformationForApplicationUUIDResponse;
import com.lorberix.mrs.client.sdk.client.responses.MclUpdateDeviceInformationResponse;

public interface ClientManager {
/**
 * The implementation's request paths begin with this prefix but spell it out as literals, so
 * changing the value here does not move them.
 */
public static final String PATH = "/mrs/3/client";
    /**
     * The GET answered with 200 is the only call here expected to return a body to parse; the two
     * PUTs below expect 204.
     */
    @Get
    @SuccessStatus(200)
    MclGetClientUpgradeResponse getClientUpgrade(MclGetClientUpgradeRequest request) throws MclException;

    @Post
    @SuccessStatus(200)
    MclCreateDeviceInformationResponse createDeviceInformation(MclCreateDeviceInformationRequest request) throws MclException;

    /**
     * This method and the next share verb and status; they differ in whether an application UUID
     * is sent alongside the device information.
     */
    @Put
    @SuccessStatus(204)
    MclUpdateDeviceInformationResponse updateDeviceInformation(MclUpdateDeviceInformationRequest request) throws MclException;

    @Put
    @SuccessStatus(204)
    MclUpdateDeviceInformationForApplicationUUIDResponse updateDeviceInformationForApplicationUUID(MclUpdateDeviceInformationForApplicationUUIDRequest request) throws MclException;
}
