/*
 * Describes the upgrade advice returned by getClientUpgrade: an upgrade path and an optional
 * unsupported date. The path is mapped between JSON strings and the shared MclUpgradePathEnum
 * constants, while the date stays a raw string and is never parsed. The JSON constructor and
 * getDTOJSONObject do the mapping. fromJson and toJson return null instead of passing JSON errors
 * on.
 */
package com.lorberix.mrs.client.sdk.client.models;

import com.lorberix.mrs.client.android.sdk.common.generated.MclBaseDto;
import com.lorberix.mrs.client.android.sdk.common.generated.MclException;

import org.json.JSONException;
import org.json.JSONObject;

public class MclUpgrade extends MclBaseDto {

    private MclUpgradePathEnum path;

    /**
     * Stored exactly as received; nothing in this class checks its format.
     */
    private String unsupportedDate;

    public MclUpgradePathEnum getPath() {
        return this.path;
    }

    public String getUnsupportedDate() {
        return this.unsupportedDate;
    }

    public void setPath(MclUpgradePathEnum path) {
        this.path = path;
    }

    public void setUnsupportedDate(String unsupportedDate) {
        this.unsupportedDate = unsupportedDate;
    }

    public MclUpgrade() {

    }

    /**
     * Only path is required, so an unknown path value, which the JSON constructor turns into null,
     * makes the object invalid.
     */
    @Override
    public boolean isValid() {
        return path != null ;
    }

    public MclUpgrade(JSONObject jsonObject)
            throws JSONException {

        // getInstance returns null for any string outside the five known values, so an unexpected
        // path is dropped rather than failing the parse.
        this.path = !jsonObject.isNull("path") ? MclUpgradePathEnum.getInstance(jsonObject.getString("path")) : null;

        this.unsupportedDate = !jsonObject.isNull("unsupportedDate") ?jsonObject.getString("unsupportedDate") : null;

    }

    public JSONObject getDTOJSONObject()
            throws JSONException {

        JSONObject jsonObject = new JSONObject();

        // A null path is omitted; otherwise its underlying string is written, so a parsed object
        // round-trips to the same path text.
        if (this.path instanceof MclUpgradePathEnum) {
            jsonObject.put("path", this.path.getUpgradePathEnum());
        }

        if (this.unsupportedDate instanceof String) {
            jsonObject.put("unsupportedDate", this.unsupportedDate);
        }

        return jsonObject;
    }

    @Override
    public String toJson() throws MclException {
        String ret = null;
        try {
            ret = this.getDTOJSONObject().toString();
        }
        catch (JSONException e) {
        }
        return ret;
    }

    /**
     * Invalid JSON yields null rather than an exception.
     */
    public static MclUpgrade fromJson(String json) throws MclException {
        MclUpgrade ret = null;
        try {
            JSONObject jsonObject = new JSONObject(json);
            ret = new MclUpgrade(jsonObject);
        }
        catch (JSONException e) {
        }
        return ret;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // With both fields null this gives 31 * (31 * 1 + 0) + 0 = 961.
        result = prime * result + ((this.path == null) ? 0 : this.path.hashCode());
        result = prime * result + ((this.unsupportedDate == null) ? 0 : this.unsupportedDate.hashCode());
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
        if (this.getClass() != obj.getClass()) {
            return false;
        }
        MclUpgrade other = (MclUpgrade) obj;
        if (this.path == null) {
            if (other.path != null) {
                return false;
            }
        }
        else if (!this.path.equals(other.path)) {
            // path.equals is the identity check inherited from Object, so it passes only when both
            // sides hold the same constant; values obtained through getInstance always do.
            return false;
        }
        if (this.unsupportedDate == null) {
            if (other.unsupportedDate != null) {
                return false;
            }
        }
        else if (!this.unsupportedDate.equals(other.unsupportedDate)) {
            return false;
        }
        return true;
    }
}
