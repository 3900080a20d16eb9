package com.lanrara.yaapshopping.business.data;

import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.List;

/**
 * The identifier is a category code such as FDDK or BEAU (see CategoryType). Serializable because
 * ListStore and SearchEvent hold it.
 */
public class Category implements Serializable {

    @Expose
    private String identifier;
    @Expose
    private String categoryName;
    @Expose
    private List<Subcategory> subcategory;

    public String getIdentifier() {
        return identifier;
    }

    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public List<Subcategory> getSubcategory() {
        return subcategory;
    }
}
