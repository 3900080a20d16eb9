/*
 * Carries the device details a client reports to the service and maps them to and from JSON with
 * org.json. Seven optional fields travel as strings, except rooted, which goes through
 * MclRootDetectionStatusEnum in both directions. The JSON constructor reads each key, and
 * getDTOJSONObject writes back only the fields that are set. toJson and fromJson wrap those two
 * and return null when org.json throws. MclClientManager sends instances as the body of the create
 * and update requests.
 */
package com.lorberix.mrs.client.sdk.client.models;

import com.lorberix.mrs.client.android.sdk.common.generated.MclBaseDto;
import com.lorberix.mrs.client.android.sdk.common.generated.MclException;
import com.lorberix.mrs.client.sdk.common.models.MclRootDetectionStatusEnum;

import org.json.JSONException;
import org.json.JSONObject;

public class MclDeviceInformation extends MclBaseDto {

    private String pushToken;

    private String deviceAlias;

    private String clientType;

    private String simId;

    private String providerName;

    /**
     * Held as the shared status type rather than as a string; its wire form comes from
     * getRootDetectionStatusEnum.
     */
    private MclRootDetectionStatusEnum rooted;

    /**
     * Kept as a string, not a boolean, both in this object and in the JSON.
     */
    private String gpsEnabled;

    public String getPushToken() {
        return this.pushToken;
    }

    public String getDeviceAlias() {
        return this.deviceAlias;
    }

    public String getClientType() {
        return this.clientType;
    }

    public String getSimId() {
        return this.simId;
    }

    public String getProviderName() {
        return this.providerName;
    }

    public MclRootDetectionStatusEnum getRooted() {
        return this.rooted;
    }

    public String getGpsEnabled() {
        return this.gpsEnabled;
    }

    public void setPushToken(String pushToken) {
        this.pushToken = pushToken;
    }

    public void setDeviceAlias(String deviceAlias) {
        this.deviceAlias = deviceAlias;
    }

    public void setClientType(String clientType) {
        this.clientType = clientType;
    }

    public void setSimId(String simId) {
        this.simId = simId;
    }

    public void setProviderName(String providerName) {
        this.providerName = providerName;
    }

    public void setRooted(MclRootDetectionStatusEnum rooted) {
        this.rooted = rooted;
    }

    public void setGpsEnabled(String gpsEnabled) {
        this.gpsEnabled = gpsEnabled;
    }

    /**
     * The no-argument constructor leaves every field null, so the object fails isValid until
     * clientType is set.
     */
    public MclDeviceInformation() {

    }

    /**
     * clientType is the only required field; all the others may stay null.
     */
    @Override
    public boolean isValid() {
        return clientType != null;
    }

    public MclDeviceInformation(JSONObject jsonObject)
            throws JSONException {

        // Each key that is absent or JSON null maps to a null field.
        this.pushToken = !jsonObject.isNull("pushToken") ?jsonObject.getString("pushToken") : null;

        this.deviceAlias = !jsonObject.isNull("deviceAlias") ?jsonObject.getString("deviceAlias") : null;

        this.clientType = !jsonObject.isNull("clientType") ?jsonObject.getString("clientType") : null;

        this.simId = !jsonObject.isNull("simId") ?jsonObject.getString("simId") : null;

        this.providerName = !jsonObject.isNull("providerName") ?jsonObject.getString("providerName") : null;

        // The raw string is handed to MclRootDetectionStatusEnum.getInstance, and whatever that
        // returns becomes the field.
        this.rooted = !jsonObject.isNull("rooted") ? MclRootDetectionStatusEnum.getInstance(jsonObject.getString("rooted")) : null;

        this.gpsEnabled = !jsonObject.isNull("gpsEnabled") ?jsonObject.getString("gpsEnabled") : null;

    }

    public JSONObject getDTOJSONObject()
            throws JSONException {

        JSONObject jsonObject = new JSONObject();

        // Null fields fail instanceof and are left out. A partly filled object therefore
        // serializes to fewer keys, not to JSON nulls: with only clientType set, the output has
        // just that one key.
        if (this.pushToken instanceof String) {
            jsonObject.put("pushToken", this.pushToken);
        }

        if (this.deviceAlias instanceof String) {
            jsonObject.put("deviceAlias", this.deviceAlias);
        }

        if (this.clientType instanceof String) {
            jsonObject.put("clientType", this.clientType);
        }

        if (this.simId instanceof String) {
            jsonObject.put("simId", this.simId);
        }

        if (this.providerName instanceof String) {
            jsonObject.put("providerName", this.providerName);
        }

        // rooted is written as the string its status object reports, the counterpart of the
        // getInstance lookup in the JSON constructor.
        if (this.rooted instanceof MclRootDetectionStatusEnum) {
            jsonObject.put("rooted", this.rooted.getRootDetectionStatusEnum());
        }

        if (this.gpsEnabled instanceof String) {
            jsonObject.put("gpsEnabled", this.gpsEnabled);
        }

        return jsonObject;
    }

    @Override
    public String toJson() throws MclException {
        // A JSONException is swallowed, and null is returned in its place.
        String ret = null;
        try {
            ret = this.getDTOJSONObject().toString();
        }
        catch (JSONException e) {
        }
        return ret;
    }

    /**
     * Unparseable text returns null, not an exception.
     */
    public static MclDeviceInformation fromJson(String json) throws MclException {
        MclDeviceInformation ret = null;
        try {
            JSONObject jsonObject = new JSONObject(json);
            ret = new MclDeviceInformation(jsonObject);
        }
        catch (JSONException e) {
        }
        return ret;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // Fields are folded in declaration order with 31 as the multiplier. When all seven are
        // null, the result is 31^7 wrapped to int, which is 1742810335.
        result = prime * result + ((this.pushToken == null) ? 0 : this.pushToken.hashCode());
        result = prime * result + ((this.deviceAlias == null) ? 0 : this.deviceAlias.hashCode());
        result = prime * result + ((this.clientType == null) ? 0 : this.clientType.hashCode());
        result = prime * result + ((this.simId == null) ? 0 : this.simId.hashCode());
        result = prime * result + ((this.providerName == null) ? 0 : this.providerName.hashCode());
        result = prime * result + ((this.rooted == null) ? 0 : this.rooted.hashCode());
        result = prime * result + ((this.gpsEnabled == null) ? 0 : this.gpsEnabled.hashCode());
        return result;
    }

	/**
	 * Compares the seven fields one by one, in the same order as hashCode, with a null-safe check
	 * for each. Objects of any other class, subclasses included, are unequal.
	 */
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
        MclDeviceInformation other = (MclDeviceInformation) obj;
        if (this.pushToken == null) {
            if (other.pushToken != null) {
                return false;
            }
        }
        else if (!this.pushToken.equals(other.pushToken)) {
            return false;
        }
        if (this.deviceAlias == null) {
            if (other.deviceAlias != null) {
                return false;
            }
        }
        else if (!this.deviceAlias.equals(other.deviceAlias)) {
            return false;
        }
        if (this.clientType == null) {
            if (other.clientType != null) {
                return false;
            }
        }
        else if (!this.clientType.equals(other.clientType)) {
            return false;
        }
        if (this.simId == null) {
            if (other.simId != null) {
                return false;
            }
        }
        else if (!this.simId.equals(other.simId)) {
            return false;
        }
        if (this.providerName == null) {
            if (other.providerName != null) {
                return false;
            }
        }
        else if (!this.providerName.equals(other.providerName)) {
            return false;
        }
        // rooted is compared with the status type's own equals.
        if (this.rooted == null) {
            if (other.rooted != null) {
                return false;
            }
        }
        else if (!this.rooted.equals(other.rooted)) {
            return false;
        }
        if (this.gpsEnabled == null) {
            if (other.gpsEnabled != null) {
                return false;
            }
        }
        else if (!this.gpsEnabled.equals(other.gpsEnabled)) {
            return false;
        }
        return true;
    }
}
