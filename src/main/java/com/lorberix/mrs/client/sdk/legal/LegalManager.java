/*
 * Declares the legal-consent calls of the client as eight request/response pairs: four reads
 * tagged @Get that expect status 200 and return a payload, and four writes tagged @Put that expect
 * 204. Every call declares MclException, and each takes its own request type and returns its own
 * response type.
 */
package com.lorberix.mrs.client.sdk.legal;

import com.lorberix.mrs.client.android.sdk.common.generated.MclException;
import com.lorberix.mrs.client.android.sdk.common.generated.request.Get;
import com.lorberix.mrs.client.android.sdk.common.generated.request.Put;
import com.lorberix.mrs.client.android.sdk.common.generated.request.SuccessStatus;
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

public interface LegalManager {

    /**
     * Base prefix shared by every endpoint; the implementation appends sub-paths such as
     * /legal/notification to it, so changing it moves all eight calls at once.
     */
    String PATH = "/mrs/3";

    /**
     * Reads expect 200 and return a typed result.
     */
    @Get
    @SuccessStatus(200)
    MclGetLegalResponse getLegal(MclGetLegalRequest request) throws MclException;

    /**
     * Writes expect 204, so their response types carry no payload.
     */
    @Put
    @SuccessStatus(204)
    MclUpdateLegalResponse updateLegal(MclUpdateLegalRequest request) throws MclException;

    @Get
    @SuccessStatus(200)
    MclGetLegalNotificationResponse getLegalNotification(MclGetLegalNotificationRequest request) throws MclException;

    @Put
    @SuccessStatus(204)
    MclUpdateLegalNotificationResponse updateLegalNotification(MclUpdateLegalNotificationRequest request) throws MclException;

    /**
     * Reads the same /legal/notification/all path that updateLegalNotificationOutstanding writes
     * to.
     */
    @Get
    @SuccessStatus(200)
    MclGetLegalNotificationAllResponse getLegalNotificationAll(MclGetLegalNotificationAllRequest request) throws MclException;

    @Put
    @SuccessStatus(204)
    MclUpdateLegalNotificationOutstandingResponse updateLegalNotificationOutstanding(MclUpdateLegalNotificationOutstandingRequest request) throws MclException;

    /**
     * Reads and writes SMS opt-in state on its own sub-path, separate from the notification calls.
     */
    @Get
    @SuccessStatus(200)
    MclGetSmsOptInResponse getSmsOptIn(MclGetSmsOptInRequest request) throws MclException;

    @Put
    @SuccessStatus(204)
    MclUpdateSmsOptInResponse updateSmsOptIn(MclUpdateSmsOptInRequest request) throws MclException;
}
