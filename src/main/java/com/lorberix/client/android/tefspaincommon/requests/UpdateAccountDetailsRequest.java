/*
 * Copies the constructor's fields and the two passwords set afterwards onto one
 * MclConsumerAccountSettings, sends it as an MclUpdateAccountDetailsRequest through a new
 * MclCommerceManager, and on return clears the event bus's account-details entry. The setters must
 * run before execute() and before key() is taken, since both read the two mutable password fields.
 */
package com.lorberix.client.android.tefspaincommon.requests;

import com.lorberix.client.android.tefspaincommon.network.Request;
import com.lorberix.mrs.client.android.sdk.common.generated.MclException;
import com.lorberix.mrs.client.sdk.commerce.MclCommerceManager;
import com.lorberix.mrs.client.sdk.commerce.models.MclConsumerAccountSettings;
import com.lorberix.mrs.client.sdk.commerce.requests.MclUpdateAccountDetailsRequest;
import com.lorberix.mrs.client.sdk.commerce.responses.MclGetAccountDetailsResponse;
import com.lorberix.mrs.client.sdk.commerce.responses.MclUpdateAccountDetailsResponse;

/**
 * Saves the consumer's account details: alias, photo, area, language and, when a password is given,
 * a new password together with the current one and its confirmation
 * (CommerceManager.updateAccountDetails).
 */
public class UpdateAccountDetailsRequest extends Request<MclUpdateAccountDetailsResponse> {

    private final String alias;
    private final String profilePhotoUrl;
    private final String area;
    private final String language;
    private final String newPassword;
    /**
     * Boxed, so a null version number reaches the settings unchanged.
     */
    private final Long versionNumber;
    /**
     * Not final and not in the constructor: stays null unless setCurrentPassword is called, and
     * null is then sent.
     */
    private String currentPassword;
    private String confirmPassword;

    public UpdateAccountDetailsRequest(String alias, String profilePhotoUrl, String area, String language,
            String newPassword, Long versionNumber) {
        this.alias = alias;
        this.profilePhotoUrl = profilePhotoUrl;
        this.area = area;
        this.language = language;
        this.newPassword = newPassword;
        this.versionNumber = versionNumber;
    }

    public void setCurrentPassword(String currentPassword) {
        this.currentPassword = currentPassword;
    }

    public void setConfirmPassword(String confirmPassword) {
        this.confirmPassword = confirmPassword;
    }

    @Override
    public MclUpdateAccountDetailsResponse execute() throws MclException {
        MclConsumerAccountSettings settings = new MclConsumerAccountSettings();
        settings.setAlias(alias);
        settings.setProfilePhotoUrl(profilePhotoUrl);
        settings.setArea(area);
        settings.setLanguage(language);
        // The three password values are always set together on the same settings object, each
        // possibly null.
        settings.setNewPassword(newPassword);
        settings.setCurrentPassword(currentPassword);
        settings.setConfirmPassword(confirmPassword);
        settings.setVersionNumber(versionNumber);
        MclUpdateAccountDetailsRequest request = new MclUpdateAccountDetailsRequest();
        request.setConsumerAccountSettings(settings);
        MclUpdateAccountDetailsResponse response =
                checked(new MclCommerceManager(getConfiguration()).updateAccountDetails(request));
        // Runs only once the update call and checked(...) have returned, so a failed save leaves
        // the bus's MclGetAccountDetailsResponse entries in place.
        EventBus.getInstance().clear(MclGetAccountDetailsResponse.class);
        return response;
    }

    @Override
    protected Object[] key() {
        // All eight values, including the two set by the setters, so calling a setter changes the
        // key.
        return new Object[] {alias, profilePhotoUrl, area, language, newPassword, versionNumber, currentPassword,
                confirmPassword};
    }
}
