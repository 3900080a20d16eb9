package com.lanrara.yaapshopping.business.request.user;

import com.lanrara.yaapshopping.business.request.JSONRequest;

public class CheckEmailRequest extends JSONRequest {

    /**
     * A null address is left out of the parameters.
     */
    public String emailAddress;

    public CheckEmailRequest(String emailAddress) {
        this.emailAddress = emailAddress;
    }

}
