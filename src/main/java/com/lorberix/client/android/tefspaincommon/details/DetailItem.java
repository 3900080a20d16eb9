package com.lorberix.client.android.tefspaincommon.details;

import com.lorberix.mrs.client.sdk.commerce.models.MclConsumerPersonalSettings;

/**
 * A row of the profile's details tab: a labelled value of the personal settings, each row saying
 * how to read its value. Every personal detail can be edited.
 */
public abstract class DetailItem {

    public enum FieldType {
        NAME, DATE, EMAIL, TELEPHONE, MARKETING
    }

    private final FieldType type;
    private final String label;

    public DetailItem(FieldType type, String label) {
        this.type = type;
        this.label = label;
    }

    /** The value shown under the label (null for none). */
    public abstract String getValue(MclConsumerPersonalSettings settings);

    public FieldType getType() {
        return type;
    }

    public String getLabel() {
        return label;
    }

    public boolean isEditable() {
        return true;
    }
}
