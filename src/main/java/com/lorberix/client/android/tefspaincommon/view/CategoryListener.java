package com.lorberix.client.android.tefspaincommon.view;

/**
 * Taps on the city of CityLayout.
 */
public interface CategoryListener {

    /** The city itself was tapped (a signed-in user; the city can be changed). */
    void onCategoryClicked();

    /** A category bubble was tapped: its category name (OfferCategory.getName()). */
    void onCategoryClicked(String category);
}
