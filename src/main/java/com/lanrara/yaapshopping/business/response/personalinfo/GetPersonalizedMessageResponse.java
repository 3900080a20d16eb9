/*
 * Wraps the personalized messages of a JSON response in one list of PersonalizedMessage, next to
 * what JSONResponse holds, with the field marked @Expose for Gson.
 */
package com.lanrara.yaapshopping.business.response.personalinfo;

import com.google.gson.annotations.Expose;
import com.lanrara.yaapshopping.business.data.PersonalizedMessage;
import com.lanrara.yaapshopping.business.response.JSONResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * Clase response cuando se obtiene los mensajes personalizados
 */
public class GetPersonalizedMessageResponse extends JSONResponse {

    /**
     * Starts empty, so callers can iterate without a null check unless the setter was given null.
     */
    @Expose
    private List<PersonalizedMessage> personalizedMessages = new ArrayList<PersonalizedMessage>();

    /**
     *
     * @return
     * The personalizedMessages
     */
    public List<PersonalizedMessage> getPersonalizedMessages() {
        return personalizedMessages;
    }

    /**
     *
     * @param personalizedMessages
     * The personalizedMessages
     */
    public void setPersonalizedMessages(List<PersonalizedMessage> personalizedMessages) {
        // Keeps the caller's list itself rather than a copy.
        this.personalizedMessages = personalizedMessages;
    }


}
