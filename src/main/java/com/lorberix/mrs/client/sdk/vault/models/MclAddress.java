/*
 * Holds six optional strings (four address lines, a post code and a country code) and converts
 * them to and from JSON text under the same key names as the fields. isValid is the only content
 * rule: address1, postCode and countryISOCode must be present. fromJson parses text into a
 * JSONObject for the JSONObject constructor, and toJson renders what getDTOJSONObject builds,
 * leaving null fields out. equals and hashCode cover all six fields in the same order and treat
 * null as a value of its own.
 */
package com.lorberix.mrs.client.sdk.vault.models;

import com.lorberix.mrs.client.android.sdk.common.generated.MclBaseDto;
import com.lorberix.mrs.client.android.sdk.common.generated.MclException;

import org.json.JSONException;
import org.json.JSONObject;

public class MclAddress extends MclBaseDto {

    private String address1;

    private String address2;

    private String address3;

    private String address4;

    private String postCode;

    private String countryISOCode;

    public String getAddress1() {
        return this.address1;
    }

    public String getAddress2() {
        return this.address2;
    }

    public String getAddress3() {
        return this.address3;
    }

    public String getAddress4() {
        return this.address4;
    }

    public String getPostCode() {
        return this.postCode;
    }

    public String getCountryISOCode() {
        return this.countryISOCode;
    }

    public void setAddress1(String address1) {
        this.address1 = address1;
    }

    public void setAddress2(String address2) {
        this.address2 = address2;
    }

    public void setAddress3(String address3) {
        this.address3 = address3;
    }

    public void setAddress4(String address4) {
        this.address4 = address4;
    }

    public void setPostCode(String postCode) {
        this.postCode = postCode;
    }

    public void setCountryISOCode(String countryISOCode) {
        this.countryISOCode = countryISOCode;
    }

    public MclAddress() {

    }

    @Override
    public boolean isValid() {
        // Only non-null is checked, so an empty string passes and address2 to address4 may all be
        // null; for example, address1 "1 Main St", postCode "" and countryISOCode "GB" is valid,
        // but the same address without countryISOCode is not.
        return (this.address1 != null && this.postCode != null && this.countryISOCode != null);
    }

    /**
     * Each absent or JSON-null key gives a null field; isValid is not called here, so an instance
     * built from incomplete JSON must be checked by the caller.
     */
    public MclAddress(final JSONObject json) throws JSONException {
        this.address1 = json.isNull("address1") ? null : json.getString("address1");
        this.address2 = json.isNull("address2") ? null : json.getString("address2");
        this.address3 = json.isNull("address3") ? null : json.getString("address3");
        this.address4 = json.isNull("address4") ? null : json.getString("address4");
        this.postCode = json.isNull("postCode") ? null : json.getString("postCode");
        this.countryISOCode = json.isNull("countryISOCode") ? null : json.getString("countryISOCode");
    }

    /**
     * Null fields are skipped rather than written as JSON null, so an address with only address1
     * and postCode set gives an object with exactly those two keys, and reading it back restores
     * the other four as null.
     */
    public JSONObject getDTOJSONObject() throws JSONException {
        final JSONObject json = new JSONObject();
        if (this.address1 instanceof String) {
            json.put("address1", this.address1);
        }
        if (this.address2 instanceof String) {
            json.put("address2", this.address2);
        }
        if (this.address3 instanceof String) {
            json.put("address3", this.address3);
        }
        if (this.address4 instanceof String) {
            json.put("address4", this.address4);
        }
        if (this.postCode instanceof String) {
            json.put("postCode", this.postCode);
        }
        if (this.countryISOCode instanceof String) {
            json.put("countryISOCode", this.countryISOCode);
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

    /**
     * A parse failure gives null, and a returned object is not validated, so isValid may still be
     * false for it.
     */
    public static MclAddress fromJson(String json) throws MclException {
        MclAddress object = null;
        try {
            JSONObject dtoJSONObject = new JSONObject(json);
            object = new MclAddress(dtoJSONObject);
        } catch (JSONException e) {
            // invalid JSON yields null
        }

        return object;
    }

    /* overriden methods */

    @Override
    public int hashCode() {
        // With all fields null, the six multiplications by 31 give 31^6 = 887503681; each non-null
        // field adds its String hash after the running value is multiplied, so its position gives
        // it its own weight.
        final int prime = 31;
        int result = 1;
        result = prime * result + ((this.address1 == null) ? 0 : this.address1.hashCode());
        result = prime * result + ((this.address2 == null) ? 0 : this.address2.hashCode());
        result = prime * result + ((this.address3 == null) ? 0 : this.address3.hashCode());
        result = prime * result + ((this.address4 == null) ? 0 : this.address4.hashCode());
        result = prime * result + ((this.postCode == null) ? 0 : this.postCode.hashCode());
        result = prime * result + ((this.countryISOCode == null) ? 0 : this.countryISOCode.hashCode());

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

        // The exact class check keeps subclass instances unequal, so equals stays symmetric.
        if (getClass() != obj.getClass()) {
            return false;
        }

        final MclAddress other = (MclAddress) obj;
        // Fields are compared in declaration order and the first mismatch returns false; null
        // equals only null.
        if (this.address1 == null) {
            if (other.address1 != null) {
                return false;
            }
        } else if (!this.address1.equals(other.address1)) {
            return false;
        }
        if (this.address2 == null) {
            if (other.address2 != null) {
                return false;
            }
        } else if (!this.address2.equals(other.address2)) {
            return false;
        }
        if (this.address3 == null) {
            if (other.address3 != null) {
                return false;
            }
        } else if (!this.address3.equals(other.address3)) {
            return false;
        }
        if (this.address4 == null) {
            if (other.address4 != null) {
                return false;
            }
        } else if (!this.address4.equals(other.address4)) {
            return false;
        }
        if (this.postCode == null) {
            if (other.postCode != null) {
                return false;
            }
        } else if (!this.postCode.equals(other.postCode)) {
            return false;
        }
        if (this.countryISOCode == null) {
            if (other.countryISOCode != null) {
                return false;
            }
        } else if (!this.countryISOCode.equals(other.countryISOCode)) {
            return false;
        }

        return true;
    }

}
