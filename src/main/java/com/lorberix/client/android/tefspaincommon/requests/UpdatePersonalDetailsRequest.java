/*
 * Copies the eight constructor values onto one MclConsumerPersonalSettings, sends it as an
 * MclUpdatePersonalDetailsRequest through a new MclCommerceManager built from the request's
 * configuration, and after checked(...) returns clears what the event bus holds for
 * MclPersonalDetailsResponse. All fields are final, so the key and the sent model always match the
 * constructor's arguments.
 */
package com.lorberix.client.android.tefspaincommon.requests;

import com.lorberix.client.android.tefspaincommon.network.Request;
import com.lorberix.mrs.client.android.sdk.common.generated.MclException;
import com.lorberix.mrs.client.sdk.commerce.MclCommerceManager;
import com.lorberix.mrs.client.sdk.commerce.models.MclConsumerPersonalSettings;
import com.lorberix.mrs.client.sdk.commerce.requests.MclUpdatePersonalDetailsRequest;
import com.lorberix.mrs.client.sdk.commerce.responses.MclPersonalDetailsResponse;
import com.lorberix.mrs.client.sdk.commerce.responses.MclUpdatePersonalDetailsResponse;

/**
 * Saves the consumer's personal details (CommerceManager.updatePersonalDetails). The version number
 * is the one of the details read before; the server refuses a change made from an older copy.
 */
public class UpdatePersonalDetailsRequest extends Request<MclUpdatePersonalDetailsResponse> {

    private final String title;
    private final String firstName;
    private final String lastName;
    private final String dateOfBirth;
    private final String email;
    private final String msisdn;
    /**
     * Boxed like versionNumber: null is passed through to the settings unchanged rather than
     * becoming false.
     */
    private final Boolean marketingOptIn;
    private final Long versionNumber;

    public UpdatePersonalDetailsRequest(String title, String firstName, String lastName, String dateOfBirth,
            String email, String msisdn, Boolean marketingOptIn, Long versionNumber) {
        this.title = title;
        this.firstName = firstName;
        this.lastName = lastName;
        this.dateOfBirth = dateOfBirth;
        this.email = email;
        this.msisdn = msisdn;
        this.marketingOptIn = marketingOptIn;
        this.versionNumber = versionNumber;
    }

    @Override
    public MclUpdatePersonalDetailsResponse execute() throws MclException {
        MclConsumerPersonalSettings settings = new MclConsumerPersonalSettings();
        settings.setTitle(title);
        settings.setFirstName(firstName);
        settings.setLastName(lastName);
        settings.setDateOfBirth(dateOfBirth);
        settings.setEmail(email);
        settings.setMsisdn(msisdn);
        settings.setMarketingOptIn(marketingOptIn);
        settings.setVersionNumber(versionNumber);
        MclUpdatePersonalDetailsRequest request = new MclUpdatePersonalDetailsRequest();
        request.setConsumerPersonalSettings(settings);
        MclUpdatePersonalDetailsResponse response =
                checked(new MclCommerceManager(getConfiguration()).updatePersonalDetails(request));
        // Reached only when the update did not throw, so a failed save leaves the bus's
        // MclPersonalDetailsResponse entries in place.
        EventBus.getInstance().clear(MclPersonalDetailsResponse.class);
        return response;
    }

    @Override
    protected Object[] key() {
        // Every field sent, in constructor order, so two requests give equal keys only when every
        // detail, the version number included, is equal.
        return new Object[] {title, firstName, lastName, dateOfBirth, email, msisdn, marketingOptIn, versionNumber};
    }
}
