/*
 * Holds the single application UUID exchanged with the service and converts it to and from JSON
 * with org.json. The JSONObject constructor and getDTOJSONObject are the two halves of the
 * mapping. fromJson and toJson wrap them and turn any JSONException into a null result. equals and
 * hashCode depend only on applicationUUID, so two instances agree on both exactly when their UUIDs
 * match.
 */
package com.lorberix.mrs.client.sdk.client.models;

import com.lorberix.mrs.client.android.sdk.common.generated.MclBaseDto;
import com.lorberix.mrs.client.android.sdk.common.generated.MclException;

import org.json.JSONException;
import org.json.JSONObject;

public class MclApplication extends MclBaseDto {

    private String applicationUUID;

    public String getApplicationUUID() {
        return this.applicationUUID;
    }

    public void setApplicationUUID(String applicationUUID) {
        this.applicationUUID = applicationUUID;
    }

    public MclApplication() {

    }

    /**
     * The object is valid once any UUID is set; an empty string still passes.
     */
    @Override
    public boolean isValid() {
        return applicationUUID != null;
    }

    public MclApplication(JSONObject jsonObject)
            throws JSONException {

        // A missing key and an explicit JSON null both leave the field null.
        this.applicationUUID = !jsonObject.isNull("applicationUUID") ?jsonObject.getString("applicationUUID") : null;

    }

    public JSONObject getDTOJSONObject()
            throws JSONException {

        JSONObject jsonObject = new JSONObject();

        // instanceof is false for null, so an unset UUID is omitted from the JSON rather than
        // written as null.
        if (this.applicationUUID instanceof String) {
            jsonObject.put("applicationUUID", this.applicationUUID);
        }

        return jsonObject;
    }

    @Override
    public String toJson() throws MclException {
        // A JSONException is swallowed here, and the method then returns null.
        String ret = null;
        try {
            ret = this.getDTOJSONObject().toString();
        }
        catch (JSONException e) {
        }
        return ret;
    }

    /**
     * Malformed input such as "not json" gives null rather than an exception, so callers must
     * check the result.
     */
    public static MclApplication fromJson(String json) throws MclException {
        MclApplication ret = null;
        try {
            JSONObject jsonObject = new JSONObject(json);
            ret = new MclApplication(jsonObject);
        }
        catch (JSONException e) {
        }
        return ret;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // With a null UUID this gives 31 * 1 + 0 = 31.
        result = prime * result + ((this.applicationUUID == null) ? 0 : this.applicationUUID.hashCode());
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
        // The exact class comparison means an instance of a subclass never equals an
        // MclApplication.
        if (this.getClass() != obj.getClass()) {
            return false;
        }
        MclApplication other = (MclApplication) obj;
        if (this.applicationUUID == null) {
            if (other.applicationUUID != null) {
                return false;
            }
        }
        else if (!this.applicationUUID.equals(other.applicationUUID)) {
            return false;
        }
        return true;
    }
}
