package com.lorberix.mrs.client.android.sdk.common.apiImpl;

import com.lorberix.mrs.client.android.sdk.common.dto.CustomerIdentifierDto;
import com.lorberix.mrs.client.android.sdk.common.generated.MclBaseObject;

/**
 * This class represents customer identifiers which can be any key / value pair.
 */
public class MclCustomerIdentifier implements MclBaseObject {

	/**
	 * The identifier key.
	 */
    private String key;
    
    /**
	 * The identifier value.
	 */
    private String value;

	/**
	 * Constructor.
	 * 
	 * @param key
	 *            is {@link MclCustomerIdentifier#key}
	 * @param value
	 *            is {@link MclCustomerIdentifier#value}
	 */
	public MclCustomerIdentifier(String key, String value) {
		this.key = key;
		this.value = value;
	}

	/**
	 * Constructor from a DTO.
	 * 
	 * @param dto
	 */
	public MclCustomerIdentifier(CustomerIdentifierDto dto) {
		// A null DTO leaves both key and value null.
		if (dto != null) {
			this.key = dto.getKey();
			this.value = dto.getValue();
		}
	}

	/**
	 * Converts the {@code MclCustomerIdentifier} object to its corresponding
	 * DTO.
	 * 
	 * @return {@link CustomerIdentifierDto} object
	 */
	public CustomerIdentifierDto toDto() {
		// Null key or value are copied unchanged.
		CustomerIdentifierDto dto = new CustomerIdentifierDto();
		dto.setKey(this.key);
		dto.setValue(this.value);
		return dto;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean isValid() {
		// Always reports invalid, whatever the key and value.
		return false;
	}
	
	/**
	 * Returns {@link #key}
	 */
	public String getKey() {
		return key;
	}

	/**
	 * Returns {@link #value}
	 */
	public String getValue() {
		return value;
	}
}
