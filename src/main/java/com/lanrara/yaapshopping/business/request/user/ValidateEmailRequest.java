/*
 * Sends the verification code as the single parameter verificationCode; built empty, no parameter
 * is produced.
 */
package com.lanrara.yaapshopping.business.request.user;

import com.lanrara.yaapshopping.business.request.JSONRequest;

public class ValidateEmailRequest extends JSONRequest {

    public String verificationCode;

    public ValidateEmailRequest (String verificationCode) {
        this.verificationCode = verificationCode;
    }
    
    public ValidateEmailRequest () {
    }
    
}
