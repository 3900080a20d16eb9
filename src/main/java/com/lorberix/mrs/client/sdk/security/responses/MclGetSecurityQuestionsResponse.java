/*
 * Attaches an MclQuestions payload to the error and headers stored by MclBaseResponse. The
 * constructor sets the superclass fields and then the questions, which a getter exposes.
 */
package com.lorberix.mrs.client.sdk.security.responses;

import com.lorberix.mrs.client.android.sdk.common.apiImpl.MclBaseResponse;
import com.lorberix.mrs.client.android.sdk.common.apiImpl.MclError;
import com.lorberix.mrs.client.sdk.security.models.MclQuestions;

import java.util.HashMap;

/**
 * Represents the response to the get security questions request
 */
public class MclGetSecurityQuestionsResponse extends MclBaseResponse {

    /**
     * Assigned only in the constructor; whatever the caller passes, null included, is kept.
     */
    private MclQuestions questions;

    public MclQuestions getQuestions() {
        return questions;
    }

    public MclGetSecurityQuestionsResponse(MclQuestions questions, MclError error, HashMap headers) {
        super(headers, error);
        this.questions = questions;
    }

    /**
     * Only superclass state is compared, so responses with different questions can still be equal.
     */
    public boolean equals(MclBaseResponse o) {
        return super.equals(o);
    }

    /**
     * Matches equals in ignoring the questions.
     */
    @Override
    public int hashCode() {
        return super.hashCode();
    }
}
