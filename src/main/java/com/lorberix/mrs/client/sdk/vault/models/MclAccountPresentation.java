/*
 * Holds three optional strings and converts them to and from JSON text under the same key names as
 * the fields. fromJson parses the text into a JSONObject and passes it to the JSONObject
 * constructor, while toJson renders the object built by getDTOJSONObject. A null field is written
 * as an absent key, and an absent or JSON-null key is read back as null, so values survive a round
 * trip unchanged. equals and hashCode use all three fields and treat null as a value of its own.
 */
package com.lorberix.mrs.client.sdk.vault.models;

import com.lorberix.mrs.client.android.sdk.common.generated.MclBaseDto;
import com.lorberix.mrs.client.android.sdk.common.generated.MclException;

import org.json.JSONException;
import org.json.JSONObject;

public class MclAccountPresentation extends MclBaseDto {

    private String textColour;

    private String backgroundColour;

    private String iconUrl;

    public String getTextColour() {
        return this.textColour;
    }

    public String getBackgroundColour() {
        return this.backgroundColour;
    }

    public String getIconUrl() {
        return this.iconUrl;
    }

    public void setTextColour(String textColour) {
        this.textColour = textColour;
    }

    public void setBackgroundColour(String backgroundColour) {
        this.backgroundColour = backgroundColour;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public MclAccountPresentation() {

    }

    /**
     * No field is required here, so every instance passes, including one with all three fields
     * null.
     */
    @Override
    public boolean isValid() {
        return true;
    }

    /**
     * isNull is true both for a missing key and for an explicit JSON null, so either case leaves
     * the field null; a JSONException from getString propagates to the caller.
     */
    public MclAccountPresentation(final JSONObject json) throws JSONException {
        this.textColour = json.isNull("textColour") ? null : json.getString("textColour");
        this.backgroundColour = json.isNull("backgroundColour") ? null : json.getString("backgroundColour");
        this.iconUrl = json.isNull("iconUrl") ? null : json.getString("iconUrl");
    }

    /**
     * instanceof String is false for null, so a null field is skipped rather than written as JSON
     * null; with only iconUrl set, the result has just the "iconUrl" key.
     */
    public JSONObject getDTOJSONObject() throws JSONException {
        final JSONObject json = new JSONObject();
        if (this.textColour instanceof String) {
            json.put("textColour", this.textColour);
        }
        if (this.backgroundColour instanceof String) {
            json.put("backgroundColour", this.backgroundColour);
        }
        if (this.iconUrl instanceof String) {
            json.put("iconUrl", this.iconUrl);
        }
        return json;
    }

    @Override
    public String toJson() throws MclException {
        String json = null;
        try {
            // A JSONException here is caught and leaves json null, so callers get null instead of
            // an exception.
            json = getDTOJSONObject().toString();
        } catch (JSONException e) {
            // this should never happen
        }

        return json;
    }

    /**
     * Callers must check for null: malformed text, or a field that getString rejects, leaves
     * object unset.
     */
    public static MclAccountPresentation fromJson(String json) throws MclException {
        MclAccountPresentation object = null;
        try {
            JSONObject dtoJSONObject = new JSONObject(json);
            object = new MclAccountPresentation(dtoJSONObject);
        } catch (JSONException e) {
            // invalid JSON yields null
        }

        return object;
    }

    /* overriden methods */

    @Override
    public int hashCode() {
        // A null field adds 0, and the running value is multiplied by 31 once per field, so an
        // instance with all three fields null hashes to 31*31*31 = 29791.
        final int prime = 31;
        int result = 1;
        result = prime * result + ((this.textColour == null) ? 0 : this.textColour.hashCode());
        result = prime * result + ((this.backgroundColour == null) ? 0 : this.backgroundColour.hashCode());
        result = prime * result + ((this.iconUrl == null) ? 0 : this.iconUrl.hashCode());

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

        // Comparing exact classes means an instance of a subclass never equals this one, which
        // keeps equals symmetric.
        if (getClass() != obj.getClass()) {
            return false;
        }

        final MclAccountPresentation other = (MclAccountPresentation) obj;
        // Two nulls count as equal; otherwise String.equals decides, in line with hashCode, where
        // null contributes 0.
        if (this.textColour == null) {
            if (other.textColour != null) {
                return false;
            }
        } else if (!this.textColour.equals(other.textColour)) {
            return false;
        }
        if (this.backgroundColour == null) {
            if (other.backgroundColour != null) {
                return false;
            }
        } else if (!this.backgroundColour.equals(other.backgroundColour)) {
            return false;
        }
        if (this.iconUrl == null) {
            if (other.iconUrl != null) {
                return false;
            }
        } else if (!this.iconUrl.equals(other.iconUrl)) {
            return false;
        }

        return true;
    }

}
