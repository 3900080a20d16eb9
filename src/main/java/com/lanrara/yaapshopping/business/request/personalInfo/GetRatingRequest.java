/*
 * Holds store and offer identifiers as primitive floats, so they are never dropped as null and are
 * written in decimal form: 5 becomes "5.0".
 */
package com.lanrara.yaapshopping.business.request.personalInfo;

import com.lanrara.yaapshopping.business.request.JSONRequest;

public class GetRatingRequest extends JSONRequest {

    public float storeIdentifier;
    public float offerIdentifier;

    public GetRatingRequest(float storeIdentifier, float offerIdentifier) {
        this.storeIdentifier = storeIdentifier;
        this.offerIdentifier = offerIdentifier;
    }

}
