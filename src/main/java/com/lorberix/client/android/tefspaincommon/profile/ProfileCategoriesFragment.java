/*
 * Shows the user's interest categories as a list, each item marked selected or not, with a link to
 * the screen that edits them. onCreateView shows the data source's initial items. onResume
 * subscribes to the categories response and marks each known item selected when its code appears
 * in the response. It then replaces the list's adapter with one built from those marked items.
 */
package com.lorberix.client.android.tefspaincommon.profile;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.lorberix.client.android.tefspaincommon.activity.EditMyInterestsActivity;
import com.lorberix.client.android.tefspaincommon.fragment.BaseFragment;
import com.lorberix.mrs.client.sdk.commerce.models.MclConsumerCategory;
import com.lorberix.mrs.client.sdk.commerce.responses.MclGetCategoriesResponse;

import com.lorberix.client.android.tefspaincommon.network.Request;
import com.lorberix.client.android.tefspaincommon.R;
import com.lorberix.client.android.tefspaincommon.adapter.CategoryAdapter;
import com.lorberix.client.android.tefspaincommon.callback.ActivityRequestCallback;
import com.lorberix.client.android.tefspaincommon.category.CategoryDataSource;
import com.lorberix.client.android.tefspaincommon.category.CategoryItem;

import java.util.ArrayList;
import java.util.List;

public class ProfileCategoriesFragment extends BaseFragment {

    /**
     * Its items are reused on every response: their selected flags are rewritten in place, not
     * copied.
     */
    private CategoryDataSource categoryDataSource;
    private CategoryAdapter categoryAdapter;
    private ListView categoryList;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_profile_categories, container, false);

        TextView edit = (TextView) view.findViewById(R.id.edit_categories);
        edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), EditMyInterestsActivity.class);
                getActivity().startActivity(intent);
            }
        });


        categoryList = (ListView) view.findViewById(R.id.profile_categories_list);
        // The list first shows this data source's items before any categories response has
        // arrived.
        categoryDataSource = new CategoryDataSource(getActivity());
        categoryAdapter = new CategoryAdapter(getActivity(), categoryDataSource);
        categoryList.setAdapter(categoryAdapter);

        return view;

    }

    @Override
    public void onResume() {
        super.onResume();

        subscribeActivity(MclGetCategoriesResponse.class, new ActivityRequestCallback<MclGetCategoriesResponse>(getActivity(), true) {
            @Override
            public void onSuccess(Request request, MclGetCategoriesResponse response) {
                // This local data source shadows the field; it only carries the re-marked items
                // into the new adapter.
                CategoryDataSource categoryDataSource = new CategoryDataSource(getActivity());
                List<CategoryItem> items = new ArrayList<CategoryItem>();

                // If the response or either nested category list is null, nothing changes and the
                // previous adapter stays in place.
                if (response != null && response.getConsumerCategories() != null && response.getConsumerCategories().getConsumerCategories() != null) {

                    for (CategoryItem item : ProfileCategoriesFragment.this.categoryDataSource.getItems()) {
                        // Each item is reset first, so a category dropped since the last response
                        // ends up unselected.
                        item.setSelected(false);

                        // For example, items A, B and C with response codes C and A leave A and C
                        // selected and B not; the break stops at the first matching code.
                        for (MclConsumerCategory category : response.getConsumerCategories().getConsumerCategories()) {
                            if (item.getCode().equals(category.getCategoryCode())) {
                                item.setSelected(true);
                                break;
                            }
                        }
                        items.add(item);
                    }

                    categoryDataSource.setItems(items);
                    CategoryAdapter categoryAdapter = new CategoryAdapter(getActivity(), categoryDataSource);
                    // A new adapter replaces the old one on each successful response, so the list
                    // redraws with the updated selection.
                    categoryList.setAdapter(categoryAdapter);
                }
            }
        }, true);
    }
}
