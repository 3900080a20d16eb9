/*
 * Sends an email address as the single parameter "emailAddress"; built empty, it yields no
 * parameters at all.
 */
package com.lanrara.yaapshopping.business.request.user;

import com.lanrara.yaapshopping.business.request.JSONRequest;

public class ForgotPasswordRequest extends JSONRequest {

    public String emailAddress;

    public ForgotPasswordRequest () {
        
    }
    
    public ForgotPasswordRequest (String emailAddress) {
        this.emailAddress = emailAddress;
    }
    
}
