/*
 * Holds session values as a DTO: timeout, last login text, unread message count, account count and
 * a nested MclTermsAndConditions. JSON comes in through the JSONObject constructor, which passes
 * the nested object to MclTermsAndConditions' own constructor. It goes out through
 * getDTOJSONObject, which asks the nested object for its JSON. Only timeout is needed for isValid,
 * and the other fields may stay null.
 */
package com.lorberix.mrs.client.sdk.security.models;

import com.lorberix.mrs.client.android.sdk.common.generated.MclBaseDto;
import com.lorberix.mrs.client.android.sdk.common.generated.MclException;

import org.json.JSONException;
import org.json.JSONObject;

public class MclInternalSession extends MclBaseDto {

    /**
     * The one field isValid requires; all the others are optional.
     */
    private Integer timeout;
    private String lastLogin;
    private Integer unreadMessages;
    private Integer numOfAccounts;
    private MclTermsAndConditions termsAndConditions;

    public Integer getTimeout() {
        return timeout;
    }

    public String getLastLogin() {
        return lastLogin;
    }

    public Integer getUnreadMessages() {
        return unreadMessages;
    }

    public Integer getNumOfAccounts() {
        return numOfAccounts;
    }

    public MclTermsAndConditions getTermsAndConditions() {
        return termsAndConditions;
    }

    
    
    public void setTimeout(Integer timeout) {
        this.timeout = timeout;
    }

    public void setLastLogin(String lastLogin) {
        this.lastLogin = lastLogin;
    }

    public void setUnreadMessages(Integer unreadMessages) {
        this.unreadMessages = unreadMessages;
    }

    public void setNumOfAccounts(Integer numOfAccounts) {
        this.numOfAccounts = numOfAccounts;
    }

    public void setTermsAndConditions(MclTermsAndConditions termsAndConditions) {
        this.termsAndConditions = termsAndConditions;
    }
    
    public MclInternalSession() { 
    }
    
    @Override
    public boolean isValid() {
        return this.timeout != null;
    }
    
    public MclInternalSession(JSONObject sourceObj) throws JSONException {
        super();
        // Integer fields are read with getInt only when present and not null, so a missing key and
        // an explicit JSON null both give null.
        this.timeout = (!sourceObj.isNull("timeout") ? sourceObj.getInt("timeout") : null);
        this.lastLogin = (!sourceObj.isNull("lastLogin") ? sourceObj.getString("lastLogin") : null);
        this.unreadMessages = (!sourceObj.isNull("unreadMessages") ? sourceObj.getInt("unreadMessages") : null);
        this.numOfAccounts = (!sourceObj.isNull("numOfAccounts") ? sourceObj.getInt("numOfAccounts") : null);
        // Handling objects
        if (!sourceObj.isNull("termsAndConditions") && sourceObj.getJSONObject("termsAndConditions") instanceof JSONObject) {
            JSONObject jo = sourceObj.getJSONObject("termsAndConditions");
            // Parsing of the nested object is handed off, and when the key is missing the field
            // keeps its default null.
            termsAndConditions = new MclTermsAndConditions(jo);
        }
    }

    public JSONObject getDTOJSONObject() throws JSONException {
        JSONObject destinationObj = new JSONObject();
        // These Integer puts are unconditional, but org.json drops a key whose value is null, so a
        // null timeout, unreadMessages or numOfAccounts does not appear in the output.
        destinationObj.put("timeout", this.timeout);
        if (this.lastLogin instanceof String ) {
            destinationObj.put("lastLogin", this.lastLogin);
        }
        destinationObj.put("unreadMessages", this.unreadMessages);
        destinationObj.put("numOfAccounts", this.numOfAccounts);
        // The nested object is serialized through its own getDTOJSONObject and embedded as a JSON
        // object, not as a string.
        if (termsAndConditions instanceof MclTermsAndConditions) {
            destinationObj.put("termsAndConditions", this.termsAndConditions.getDTOJSONObject());
        }
        return destinationObj;
    }

    @Override
    public String toJson() throws MclException {
        String response = null;
        try {
            response = this.getDTOJSONObject().toString();
        } catch (JSONException exception) {

        }
        return response;
    }

    /**
     * Returns null when the text is not a JSON object or a field cannot be read, including a
     * termsAndConditions value that is not an object.
     */
    public static MclInternalSession fromJson(String json) throws MclException {
        MclInternalSession response = null;
        try {
            JSONObject sourceObj = new JSONObject(json);
            response = new MclInternalSession(sourceObj);
        } catch (JSONException exception) {

        }
        return response;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // Fields are folded in declaration order with multiplier 31 and 0 for null. For timeout 30
        // with all else null: 31+30 = 61, then 61*31^4 = 56334781.
        result = prime * result + ((timeout == null) ? 0 : timeout.hashCode());
        result = prime * result + ((lastLogin == null) ? 0 : lastLogin.hashCode());
        result = prime * result + ((unreadMessages == null) ? 0 : unreadMessages.hashCode());
        result = prime * result + ((numOfAccounts == null) ? 0 : numOfAccounts.hashCode());
        // Depends on MclTermsAndConditions.hashCode agreeing with its equals, which the equals
        // below also uses.
        result = prime * result + ((termsAndConditions == null) ? 0 : termsAndConditions.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        // Same field order and null handling as hashCode, so equal instances get equal hashes.
        MclInternalSession other = (MclInternalSession) obj;
        if (timeout == null) {
            if (other.timeout != null) {
                return false;
            }
        } else if (!timeout.equals(other.timeout)) {
            return false;
        }
        if (lastLogin == null) {
            if (other.lastLogin != null) {
                return false;
            }
        } else if (!lastLogin.equals(other.lastLogin)) {
            return false;
        }
        if (unreadMessages == null) {
            if (other.unreadMessages != null) {
                return false;
            }
        } else if (!unreadMessages.equals(other.unreadMessages)) {
            return false;
        }
        if (numOfAccounts == null) {
            if (other.numOfAccounts != null) {
                return false;
            }
        } else if (!numOfAccounts.equals(other.numOfAccounts)) {
            return false;
        }
        if (termsAndConditions == null) {
            if (other.termsAndConditions != null) {
                return false;
            }
        } else if (!termsAndConditions.equals(other.termsAndConditions)) {
            return false;
        }
        return true;
    }

}
