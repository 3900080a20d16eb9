package com.lanrara.yaapshopping.business.response;

import com.lanrara.yaapshopping.business.data.ResponseInfo;

/**
 * Base of every response here. The field is package-private, and the subclasses live in other
 * packages, so they must use the accessors.
 */
public class JSONResponse {

    ResponseInfo responseInfo;

    /**
     * @return the responseInfo
     */
    public ResponseInfo getResponseInfo() {
        return responseInfo;
    }

    /**
     * Setter for responseInfo.
     * @param responseInfoIn the responseInfo to set
     */
    public void setResponseInfo(ResponseInfo responseInfoIn) {
        this.responseInfo = responseInfoIn;
    }

}
