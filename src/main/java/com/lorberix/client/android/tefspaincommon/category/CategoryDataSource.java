/*
 * Holds the category items for the interests screen. The constructor builds one unselected item
 * for each OfferCategory marked as a category, with labels read from the resources. setItems can
 * replace that list with the user's own items, and getSelectedItems filters whichever list is
 * current.
 */
package com.lorberix.client.android.tefspaincommon.category;

import android.content.Context;

import com.lorberix.client.android.tefspaincommon.model.OfferCategory;

import java.util.ArrayList;
import java.util.List;

/**
 * The categories of interest: the app's offer categories, none chosen until setItems brings the
 * user's choice.
 */
public class CategoryDataSource {

    private List<CategoryItem> items;

    public CategoryDataSource(Context context) {
        items = new ArrayList<CategoryItem>();
        for (OfferCategory category : OfferCategory.values()) {
            if (category.isCategory()) {
                // The label is resolved once, at construction, so a later change of locale is not
                // reflected in these items.
                items.add(new CategoryItem(category.getCode(), category.getLabel(context.getResources())));
            }
        }
    }

    public List<CategoryItem> getItems() {
        return items;
    }

    public void setItems(List<CategoryItem> items) {
        // A null list becomes an empty one, so getSelectedItems never has to iterate null. A
        // non-null list is stored as passed, so later changes to it show up here.
        this.items = items == null ? new ArrayList<CategoryItem>() : items;
    }

    /** The items the user chose. */
    public List<CategoryItem> getSelectedItems() {
        // A new list is built on each call, and it is empty when nothing is selected.
        List<CategoryItem> selected = new ArrayList<CategoryItem>();
        for (CategoryItem item : items) {
            if (item.isSelected()) {
                selected.add(item);
            }
        }
        return selected;
    }
}
