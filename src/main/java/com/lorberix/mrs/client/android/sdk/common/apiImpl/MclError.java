/*
 * Carries an integer error code, a message and optional key-value parameters for that message. It
 * is built either from raw values or from an MclException, whose list of KeyValuePairTypeDto
 * entries is turned into an MclKeyValuePair array in the same order.
 */
package com.lorberix.mrs.client.android.sdk.common.apiImpl;

import com.lorberix.mrs.client.android.sdk.common.dto.KeyValuePairTypeDto;
import com.lorberix.mrs.client.android.sdk.common.generated.MclException;

import java.util.ArrayList;

public class MclError {

    private int code;
    private String message;
    private MclKeyValuePair[] errorMessageParameters;

    /**
     * Leaves errorMessageParameters null, so callers of the getter must handle null until the
     * setter is used.
     */
    public MclError(int code, String message) {
        super();
        this.code = code;
        this.message = message;
    }

    public MclError(int code, String message, MclKeyValuePair[] errorMessageParameters) {
        super();
        this.code = code;
        this.message = message;
        this.errorMessageParameters = errorMessageParameters;
    }

    public MclError(MclException e) {
        super();
        this.code = e.getCode();
        this.message = e.getMessage();
        ArrayList<KeyValuePairTypeDto> msgListDto = e.getProviderErrorMsgParameters();
        // A null list keeps the array null, while an empty list gives a zero-length array. For two
        // DTO entries the array gets length 2 and is filled at index 0, then 1.
        if(msgListDto!=null) {
            this.errorMessageParameters = new MclKeyValuePair[msgListDto.size()];
            int i=0;
            for(KeyValuePairTypeDto msg:msgListDto) {
                this.errorMessageParameters[i++] = new MclKeyValuePair(msg.getKey(),msg.getValue());
            }
        }
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public MclKeyValuePair[] getErrorMessageParameters() {
        return errorMessageParameters;
    }

    public void setErrorMessageParameters(MclKeyValuePair[] errorMessageParameters) {
        this.errorMessageParameters = errorMessageParameters;
    }

}
