/*
 * Wraps a consumer registration model as a request. The caller stores it with setRegisterConsumer,
 * and isValid asks the model whether it is complete.
 */
package com.lorberix.mrs.client.sdk.commerce.requests;

import com.lorberix.mrs.client.android.sdk.common.apiImpl.MclBaseRequest;
import com.lorberix.mrs.client.sdk.commerce.models.MclRegisterConsumer;

public class MclRegisterConsumerRequest extends MclBaseRequest {
    /**
     * Null until setRegisterConsumer runs, and the getter may return null before then.
     */
    private MclRegisterConsumer registerConsumer;

    public MclRegisterConsumer getRegisterConsumer() {
        return registerConsumer;
    }

    public void setRegisterConsumer(MclRegisterConsumer registerConsumer) {
        this.registerConsumer = registerConsumer;
    }

    /**
     * The registration model is not compared, so MclBaseRequest alone decides equality and hash.
     */
    @Override
    public boolean equals(MclBaseRequest request) {
        return super.equals(request);
    }

    @Override
    public int hashCode() {
        return super.hashCode();
    }

    /**
     * Delegates to the registration model; setRegisterConsumer must run first, or a null model
     * makes the request invalid.
     */
    @Override
    public boolean isValid() {
        return registerConsumer != null && registerConsumer.isValid();
    }
}
