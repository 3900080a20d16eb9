/*
 * Carries an optional alias string and an optional boolean flag and converts them to and from JSON
 * text. The flag is a Boolean object, so null can mean the key was absent, apart from an explicit
 * false. Parsing runs from fromJson through the JSONObject constructor, output from toJson through
 * getDTOJSONObject, and null fields are left out of output.
 */
package com.lorberix.mrs.client.sdk.vault.models;

import com.lorberix.mrs.client.android.sdk.common.generated.MclBaseDto;
import com.lorberix.mrs.client.android.sdk.common.generated.MclException;

import org.json.JSONException;
import org.json.JSONObject;

public class MclBasicAccountDetail extends MclBaseDto {

    private String newAlias;

    /**
     * Null means no value was given; both true and false are written out.
     */
    private Boolean defaultAccount;

    public String getNewAlias() {
        return this.newAlias;
    }

    public Boolean getDefaultAccount() {
        return this.defaultAccount;
    }

    public void setNewAlias(String newAlias) {
        this.newAlias = newAlias;
    }

    public void setDefaultAccount(Boolean defaultAccount) {
        this.defaultAccount = defaultAccount;
    }

    public MclBasicAccountDetail() {

    }

    @Override
    public boolean isValid() {
        // Neither field is required, so every instance passes.
        return true;
    }

    public MclBasicAccountDetail(final JSONObject json) throws JSONException {
        this.newAlias = json.isNull("newAlias") ? null : json.getString("newAlias");
        // getBoolean accepts a JSON boolean or the string "true" or "false" in any case; any other
        // value throws a JSONException, which makes fromJson return null.
        this.defaultAccount = json.isNull("defaultAccount") ? null : Boolean.valueOf(json.getBoolean("defaultAccount"));
    }

    public JSONObject getDTOJSONObject() throws JSONException {
        final JSONObject json = new JSONObject();
        if (this.newAlias instanceof String) {
            json.put("newAlias", this.newAlias);
        }
        if (this.defaultAccount instanceof Boolean) {
            // booleanValue unboxes so the JSON gets a plain true or false; a null flag never
            // reaches this line, because instanceof is false for null.
            json.put("defaultAccount", this.defaultAccount.booleanValue());
        }
        return json;
    }

    @Override
    public String toJson() throws MclException {
        String json = null;
        try {
            // A JSONException is caught here and leaves json null, so a failure returns null
            // rather than throwing.
            json = getDTOJSONObject().toString();
        } catch (JSONException e) {
            // this should never happen
        }

        return json;
    }

    public static MclBasicAccountDetail fromJson(String json) throws MclException {
        MclBasicAccountDetail object = null;
        try {
            JSONObject dtoJSONObject = new JSONObject(json);
            object = new MclBasicAccountDetail(dtoJSONObject);
        } catch (JSONException e) {
            // invalid JSON yields null
        }

        return object;
    }

    /* overriden methods */

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((this.newAlias == null) ? 0 : this.newAlias.hashCode());
        // Boolean.hashCode is 1231 for true and 1237 for false, so with newAlias null this gives
        // 31*31 + 1231 = 2192 for true, 2198 for false and 961 for a null flag.
        result = prime * result + ((this.defaultAccount == null) ? 0 : this.defaultAccount.hashCode());

        return result;
    }

    @Override
    public boolean equals(final Object obj) {
        if (this == obj) {
            return true;
        }

        if (obj == null) {
            return false;
        }

        if (getClass() != obj.getClass()) {
            return false;
        }

        final MclBasicAccountDetail other = (MclBasicAccountDetail) obj;
        if (this.newAlias == null) {
            if (other.newAlias != null) {
                return false;
            }
        } else if (!this.newAlias.equals(other.newAlias)) {
            return false;
        }
        // A null flag equals only another null flag, so an instance read from JSON without the key
        // is not equal to one whose defaultAccount is false.
        if (this.defaultAccount == null) {
            if (other.defaultAccount != null) {
                return false;
            }
        } else if (!this.defaultAccount.equals(other.defaultAccount)) {
            return false;
        }

        return true;
    }

}
