/*
 * Carries the new password under the parameter name "password"; the empty constructor leaves it
 * null, so no parameter is produced.
 */
package com.lanrara.yaapshopping.business.request.user;

import com.lanrara.yaapshopping.business.request.JSONRequest;

public class ChangePasswordRequest extends JSONRequest {

    public String password;

    public ChangePasswordRequest () {
        
    }
    
    public ChangePasswordRequest (String newPassword) {
        this.password = newPassword;
    }
    
}
