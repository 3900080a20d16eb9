/*
 * Sends the image string as its only parameter, "image"; left null, nothing is sent.
 */
package com.lanrara.yaapshopping.business.request.user;

import com.lanrara.yaapshopping.business.request.JSONRequest;

public class SetImageRequest extends JSONRequest {

    public String image;

    public SetImageRequest () {
        
    }
    
    public SetImageRequest (String image) {
        this.image = image;
    }
    
}
