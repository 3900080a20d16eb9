/*
 * Holds a store identifier and an interest flag, but does not extend JSONRequest, so none of the
 * reflective parameter building applies.
 */
package com.lanrara.yaapshopping.business.request.personalInfo;

public class SetInterestRequest {

    public float storeIdentifier;
    public boolean interest;
    
    public SetInterestRequest(float storeIdentifier, boolean interest) {
        this.storeIdentifier = storeIdentifier;
        this.interest = interest;
    }
    
    public SetInterestRequest() {
    }
}
