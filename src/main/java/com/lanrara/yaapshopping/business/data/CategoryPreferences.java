package com.lanrara.yaapshopping.business.data;

import com.google.gson.annotations.Expose;

import java.util.List;

/**
 * One liked category (cat, a category code) with the liked subcategory codes (sub).
 */
public class CategoryPreferences {

    @Expose
    private String cat;
    @Expose
    private List<String> sub;

    public String getCat() {
        return cat;
    }

    public void setCat(String cat) {
        this.cat = cat;
    }

    public List<String> getSub() {
        return sub;
    }

    public void setSub(List<String> sub) {
        this.sub = sub;
    }
}
