/*
 * Gson-filled pair of a subcategory identifier and display name; with no setters, both values come
 * only from deserialization.
 */
package com.lanrara.yaapshopping.business.data;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * Serializable because SearchEvent and Category hold it.
 */
public class Subcategory implements Serializable {

    /**
     * Kept as a String, so any identifier format in the JSON is carried unchanged.
     */
    @Expose
    private String identifier;
    @Expose
    private String subcategoryName;

    public String getIdentifier() {
        return identifier;
    }

    public String getSubcategoryName() {
        return subcategoryName;
    }
}
