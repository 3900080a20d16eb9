/*
 * Pairs a device identifier type with its value, and converts it to and from DeviceIdentifierDto.
 * Either constructor fills the two fields, toDto copies them back into a new DTO, and isValid
 * reports whether both are set.
 */
package com.lorberix.mrs.client.android.sdk.common.apiImpl;

import com.lorberix.mrs.client.android.sdk.common.dto.DeviceIdentifierDto;
import com.lorberix.mrs.client.android.sdk.common.generated.MclBaseObject;

public class MclDeviceIdentifier implements MclBaseObject {

    private String type;
    private String value;

    public MclDeviceIdentifier(String type, String value) {
        super();
        this.type = type;
        this.value = value;
    }
    
    /**
     * A null DTO leaves both fields null, so the object is built but isValid returns false.
     */
    public MclDeviceIdentifier(DeviceIdentifierDto deviceIdentifierDto) {
        super();
        if(deviceIdentifierDto!=null){
        this.type = deviceIdentifierDto.getType();
        this.value = deviceIdentifierDto.getValue();
        }
        
    }
    
    public DeviceIdentifierDto toDto(){
        DeviceIdentifierDto dto = new DeviceIdentifierDto();
        dto.setType(type);
        dto.setValue(value);
        return dto;
    }

    @Override
    public boolean isValid() {
        // Both parts are required; an empty string still counts as present.
        return type!=null && value!=null;
    }

    public String getType() {
        return type;
    }

    public String getValue() {
        return value;
    }

  
}
