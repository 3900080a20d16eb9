/*
 * Mutable key-value pair whose equality and hash depend on both strings, with null allowed in
 * either; isValid always reports true.
 */
package com.lorberix.mrs.client.android.sdk.common.apiImpl;

import com.lorberix.mrs.client.android.sdk.common.generated.MclBaseObject;

public class MclKeyValuePair implements MclBaseObject {
	private String key;
	private String value;
	
	public MclKeyValuePair(String key, String value) {
		super();
		this.key = key;
		this.value = value;
	}
	
	public String getKey() {
		return key;
	}
	
	public void setKey(String key) {
		this.key = key;
	}
	
	public String getValue() {
		return value;
	}
	
	public void setValue(String value) {
		this.value = value;
	}

	@Override
	public boolean isValid() {
		return true;
	}

	@Override
	public int hashCode() {
		// With both fields null the hash is 31 * (31 * 1 + 0) + 0 = 961. Because the setters
		// change these fields, a pair held in a hash-based collection must not be modified while
		// it is there.
		final int prime = 31;
		int result = 1;
		result = prime * result + ((key == null) ? 0 : key.hashCode());
		result = prime * result + ((value == null) ? 0 : value.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// Exact class comparison means a subclass instance never equals a plain MclKeyValuePair.
		if (getClass() != obj.getClass())
			return false;
		MclKeyValuePair other = (MclKeyValuePair) obj;
		if (key == null) {
			if (other.key != null)
				return false;
		} else if (!key.equals(other.key))
			return false;
		if (value == null) {
			if (other.value != null)
				return false;
		} else if (!value.equals(other.value))
			return false;
		return true;
	}

}
