package com.lorberix.client.android.tefspaincommon.history;

/**
 * The two histories: discounts enjoyed (TYPE_E) and offers bought (TYPE_F).
 */
public enum HistoryType {
    TYPE_E,
    TYPE_F;

    /** The offer type the consumed-offers search filters by ("TYPE_E" or "TYPE_F"). */
    public String getCode() {
        return name();
    }
}
