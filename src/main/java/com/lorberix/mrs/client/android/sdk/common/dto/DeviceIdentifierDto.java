/*
 * Holds a device identifier's type and value and converts them to and from a JSON object with
 * fields "type" and "value"; MclDeviceIdentifier converts to and from this class. toJson writes
 * into a new or caller-supplied JSONStringer, and fromJson fills a new or caller-supplied
 * instance. JSON failures surface as MclException -9999.
 */
package com.lorberix.mrs.client.android.sdk.common.dto;

import com.lorberix.mrs.client.android.sdk.common.generated.MclBaseDto;
import com.lorberix.mrs.client.android.sdk.common.generated.MclException;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONStringer;

public class DeviceIdentifierDto extends MclBaseDto {
    private String type;
    private String value;
    
    public String getType(){
        return this.type;
    }
    
    public void setType( String type){
        this.type = type;
    }
    
    public String getValue(){
        return this.value;
    }
    
    public void setValue( String value){
        this.value = value;
    }
    
    @Override
    public String toJson() throws MclException {
        return DeviceIdentifierDto.this.toJson(null);
    }
    
    /**
     * A caller-supplied stringer receives this object in place, which is how a parent DTO nests
     * it. Null fields are skipped, so {"type":"x"} results when value is null.
     */
    public String toJson(JSONStringer stringer) throws MclException  {
        if (stringer == null) {
            stringer = new JSONStringer();
        }
        try {
            stringer.object();
            if (type != null) {
                stringer.key("type").value(type);
            }
            if (value != null) {
                stringer.key("value").value(value);
            }
            stringer.endObject();
        } catch (JSONException e) {
            throw new MclException(-9999, "Unknown error (JSONException)");
        }
        return stringer.toString();
    }
    
    public static DeviceIdentifierDto fromJson(String json) throws MclException {
        return DeviceIdentifierDto.fromJson(null, json);
    }
    
    /**
     * Null text returns null rather than an empty DTO. Keys missing from the JSON leave the
     * matching field untouched, so a reused instance keeps earlier values. Malformed text throws
     * MclException -9999 without the parser's message.
     */
    public static DeviceIdentifierDto fromJson(DeviceIdentifierDto deviceIdentifier, String json) throws MclException {
        if (json == null) {
            return null;
        }
        if (deviceIdentifier == null) {
            deviceIdentifier = new DeviceIdentifierDto();
        }
        try {
            JSONObject object = new JSONObject(json);
            if (object.has("type")) {
                deviceIdentifier.type = object.optString("type");
            }
            if (object.has("value")) {
                deviceIdentifier.value = object.optString("value");
            }
        } catch (JSONException e) {
            throw new MclException(-9999, "Unknown error (JSONException)");
        }
        return deviceIdentifier;
    }
    
    @Override
    public boolean isValid() {
        return true;
    }

}
