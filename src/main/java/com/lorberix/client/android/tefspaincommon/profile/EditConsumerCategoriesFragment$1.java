/*
 * Request callback that fills the owning fragment's category list once the consumer categories
 * response arrives. It writes the fragment's categoryList field directly, so the fragment's view
 * must already be built.
 */
package com.lorberix.client.android.tefspaincommon.profile;

import android.support.v4.app.FragmentActivity;

import com.lorberix.mrs.client.sdk.commerce.responses.MclGetCategoriesResponse;

import com.lorberix.client.android.tefspaincommon.network.Request;

import com.lorberix.client.android.tefspaincommon.adapter.CategorySelectionAdapter;

import com.lorberix.client.android.tefspaincommon.callback.ActivityRequestCallback;

final class EditConsumerCategoriesFragment$1 extends ActivityRequestCallback {
    /**
     * Gives access to the package-visible categoryList and activity of the fragment that created
     * this callback.
     */
    final EditConsumerCategoriesFragment fragment;

    EditConsumerCategoriesFragment$1(EditConsumerCategoriesFragment fragment, FragmentActivity fragmentactivity, boolean flag) {
    	super(fragmentactivity, flag);
    	this.fragment = fragment;
    }
    @Override
    public void onSuccess(Request requestToken, Object response) {
        showCategories((MclGetCategoriesResponse) response);
    }

	public void showCategories(MclGetCategoriesResponse response) {
        // A null at any level of the response yields an adapter built with null instead of the
        // category array, so the list gets a new adapter either way.
        if ((response != null) && (response.getConsumerCategories() != null) && (response.getConsumerCategories().getConsumerCategories() != null)) {
        	fragment.categoryList.setAdapter(new CategorySelectionAdapter(fragment.getActivity(), response.getConsumerCategories().getConsumerCategories()));
        } else {
        	fragment.categoryList.setAdapter(new CategorySelectionAdapter(fragment.getActivity(), null));
        }
    }
}
