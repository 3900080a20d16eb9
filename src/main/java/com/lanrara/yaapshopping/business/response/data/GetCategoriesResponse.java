package com.lanrara.yaapshopping.business.response.data;

import com.google.gson.annotations.Expose;
import com.lanrara.yaapshopping.business.data.Category;
import com.lanrara.yaapshopping.business.response.JSONResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * Shop categories with their subcategories.
 */
public class GetCategoriesResponse extends JSONResponse {

    /**
     * Starts as an empty list, so a payload without the key reads as empty.
     */
    @Expose
    private List<Category> categories = new ArrayList<>();

    public List<Category> getCategories() {
        return categories;
    }

}
