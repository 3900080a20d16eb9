package com.lorberix.client.android.tefspaincommon.category;

/**
 * A category of interest: its code, its name and whether the user chose it.
 */
public class CategoryItem {

    private final String code;
    private final String name;
    private boolean selected;

    public CategoryItem(String code, String name) {
        this.code = code;
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    @Override
    public String toString() {
        return name;
    }
}
