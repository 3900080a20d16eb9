/*
 * Serializable pair of a label and a list of string values, kept in public fields.
 */
package com.lanrara.yaapshopping.business.data;

import java.io.Serializable;
import java.util.ArrayList;

public class StoreEnhance implements Serializable {

    public String label;
    public ArrayList<String> values;

    /**
     * Leaves both fields null until they are assigned.
     */
    public StoreEnhance() {
    }

    public StoreEnhance(String label, ArrayList<String> values) {
        this.label = label;
        this.values = values;
    }
}
