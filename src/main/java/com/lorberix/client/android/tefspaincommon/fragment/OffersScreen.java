package com.lorberix.client.android.tefspaincommon.fragment;

/**
 * The offers screen as its list child (OffersListFragment) sees its parent fragment.
 */
public interface OffersScreen {

    /** The list reached its end: ask for the next page of offers. */
    void loadNextPage();

    /** The list received and shows a page of offers. */
    void onLoadFinished();
}
