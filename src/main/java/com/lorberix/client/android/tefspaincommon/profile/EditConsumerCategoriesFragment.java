/*
 * Lets the user pick interest categories and sends the selection as an update. onResume registers
 * two callbacks: one fills categoryList from the categories response, and the other closes the
 * screen after the update and re-enables save. onClick turns the adapter's selected categories
 * into an UpdateCategoriesRequest and disables save while that request runs.
 */
package com.lorberix.client.android.tefspaincommon.profile;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.lorberix.client.android.tefspaincommon.fragment.BaseFragment;
import com.lorberix.mrs.client.sdk.commerce.models.MclConsumerCategory;
import com.lorberix.mrs.client.sdk.commerce.responses.MclGetCategoriesResponse;
import com.lorberix.mrs.client.sdk.commerce.responses.MclUpdateCategoriesResponse;

import com.lorberix.client.android.tefspaincommon.adapter.CategorySelectionAdapter;
import com.lorberix.client.android.tefspaincommon.request.UpdateCategoriesRequest;
import com.lorberix.client.android.tefspaincommon.R;

import java.util.Map;

public class EditConsumerCategoriesFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Package-visible so the callbacks can set its adapter. It is null until onCreateView.
     */
    ListView categoryList;
    View saveButton;

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
            final Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_edit_my_interests, container, false);

        categoryList = (ListView) view.findViewById(R.id.edit_category);

        View cancelBtn = view.findViewById(R.id.cancel_btn);
        cancelBtn.setOnClickListener(this);

        saveButton = view.findViewById(R.id.save_btn);
        saveButton.setOnClickListener(this);

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Both callbacks are registered on every resume and reach back into this fragment's
        // fields.
        subscribeActivity(MclGetCategoriesResponse.class, new EditConsumerCategoriesFragment$1(this, getActivity(), true), true);

        subscribeActivity(MclUpdateCategoriesResponse.class, new EditConsumerCategoriesFragment$2(this, getActivity(), false));
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.save_btn) {
            MclConsumerCategory[] cats = {  };
            UpdateCategoriesRequest updateCats = new UpdateCategoriesRequest(cats);

            // No adapter means the categories have not arrived yet, so nothing is sent and save
            // stays enabled.
            if (categoryList.getAdapter() == null) {
                return;
            }
            Map catsMap = ((CategorySelectionAdapter)categoryList.getAdapter()).getSelectedCategories();
            int selectedCats = catsMap.size();

            // With no selection, the request keeps the empty array it was built with. Example:
            // three selected entries give an array of length 3, filled from the map's values.
            if(selectedCats > 0) {
                MclConsumerCategory[] arr = new MclConsumerCategory[selectedCats];
                catsMap.values().toArray(arr);
                updateCats.setConsumerCategories(arr);
            }

            // Stays disabled until the update callback's onFinish re-enables it.
            saveButton.setEnabled(false);
            subscribeFromActivity(MclUpdateCategoriesResponse.class, updateCats, false);
        } else if (id == R.id.cancel_btn) {
            getActivity().onBackPressed();
        }

    }
}
