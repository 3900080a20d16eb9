/*
 * Wraps a single InternalErrorDto under the JSON key "error" and converts the wrapper to and from
 * JSON text. Serialization hands its own stringer to the nested DTO, so the inner object is
 * written in place. Parsing takes the nested object and re-serializes it to text for
 * InternalErrorDto.fromJson.
 */
package com.lorberix.mrs.client.android.sdk.common.dto;

import com.lorberix.mrs.client.android.sdk.common.generated.MclBaseDto;
import com.lorberix.mrs.client.android.sdk.common.generated.MclException;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONStringer;

public class ErrorDto extends MclBaseDto {
    private InternalErrorDto error;
    
    public InternalErrorDto getError(){
        return this.error;
    }
    
    public void setError( InternalErrorDto error){
        this.error = error;
    }
    
    @Override
    public String toJson() throws MclException {
        return ErrorDto.this.toJson(null);
    }
    
    public String toJson(JSONStringer stringer) throws MclException  {
        if (stringer == null) {
            stringer = new JSONStringer();
        }
        try {
            stringer.object();
            if (error != null) {
                // The key must be written before the nested call, which then opens and closes the
                // inner object on this same stringer; the nested call's return value is not
                // needed.
                stringer.key("error");
                error.toJson(stringer);
            }
            stringer.endObject();
        } catch (JSONException e) {
            throw new MclException(-9999, "Unknown error (JSONException)");
        }
        return stringer.toString();
    }
    
    public static ErrorDto fromJson(String json) throws MclException {
        return ErrorDto.fromJson(null, json);
    }
    
    public static ErrorDto fromJson(ErrorDto errorDto, String json) throws MclException {
        if (json == null) {
            return null;
        }
        if (errorDto == null) {
            errorDto = new ErrorDto();
        }
        try {
            JSONObject object = new JSONObject(json);
            // An "error" value that is not an object, such as a string or JSON null, is skipped
            // and leaves the field unchanged.
            if (object.has("error") && object.optJSONObject("error") != null) {
                errorDto.error = InternalErrorDto.fromJson(null, object.optJSONObject("error").toString());
            }
        } catch (JSONException e) {
            throw new MclException(-9999, "Unknown error (JSONException)");
        }
        return errorDto;
    }
    
    @Override
    public boolean isValid() {
        return true;
    }

}
