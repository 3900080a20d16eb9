package com.lorberix.client.android.tefspaincommon.adapter;

import com.lorberix.mrs.client.sdk.commerce.models.MclConsumerAccountSettings;

/**
 * A row of the profile's account tab: a labelled value of the account settings. Each row says how
 * to read its value. The cancel-account row is not an editable field: the adapter's cancel
 * listener handles it.
 */
public abstract class AccountItem {

    public enum ItemType {
        ALIAS, LOCATION, PASSWORD, CANCEL_ACCOUNT, IMAGE
    }

    private final ItemType type;
    private final String label;

    public AccountItem(ItemType type, String label) {
        this.type = type;
        this.label = label;
    }

    /** The value shown under the label (null for none). */
    public abstract String getValue(MclConsumerAccountSettings settings);

    public ItemType getType() {
        return type;
    }

    public String getLabel() {
        return label;
    }

    /** Tapping the row edits its value (every row but cancel-account). */
    public boolean isClickable() {
        return type != ItemType.CANCEL_ACCOUNT;
    }
}
