/*
 * Sends one parameter, emailAddress; the empty constructor leaves it null, and JSONRequest then
 * produces no parameters.
 */
package com.lanrara.yaapshopping.business.request.user;

import com.lanrara.yaapshopping.business.request.JSONRequest;

public class ResendEmailValidationRequest extends JSONRequest {

    public String emailAddress;

    public ResendEmailValidationRequest (String emailAddress) {
        this.emailAddress = emailAddress;
    }
    
    public ResendEmailValidationRequest () {
    }
    
}
