/*
 * Lists categories and, when one is tapped, opens ProfileMyLikesFragmentSelection for that
 * category. Before navigating, the click handler counts how many subcategories the user has
 * already picked in that category, using the preferences in the stored UserInfo, and includes that
 * count in the analytics label.
 */
package com.lanrara.yaapshopping.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.lanrara.yaapshopping.R;
import com.lanrara.yaapshopping.adapters.CategoriesAdapter;
import com.lanrara.yaapshopping.beans.User;
import com.lanrara.yaapshopping.business.data.Category;
import com.lanrara.yaapshopping.business.data.CategoryPreferences;
import com.lanrara.yaapshopping.event.YaapTagManager;
import com.lanrara.yaapshopping.utils.Constants;
import com.lanrara.yaapshopping.utils.Utils;

import java.util.List;

public class ProfileMyLikesFragment extends BaseFragment implements Constants {
    private static final String TAG = ProfileMyLikesFragment.class
            .getSimpleName();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {

        // The screen name is set here, before the view exists, so it is already in place when
        // sendCancelForm and the click handler read it.
        setScreenName(YaapTagManager.profileMyTastes);

        return inflater.inflate(R.layout.profile_my_likes, null);
    }

    @Override
    public void sendCancelForm() {
        YaapTagManager.getInstance().sendButtonClick(getActivity(), YaapTagManager.profile_return, getScreenName());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Declared final so the anonymous click listener can use it to map a clicked position back
        // to its Category.
        final CategoriesAdapter adapter = new CategoriesAdapter(getActivity());
        ListView listView = (ListView) view.findViewById(R.id.list);

        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view,
                    int position, long id) {

                Category category = (Category) adapter.getItem(position);

                int numSelected = 0;
                List<CategoryPreferences> categoriesSelected = null;

                // Preferences may be null, and so may the category list inside them; either case
                // leaves numSelected at 0.
                if (User.getInstance(null).getUserInfo().getPreferences() != null) {
                    categoriesSelected = User.getInstance(null).getUserInfo().getPreferences().getCategories();
                }

                // Number of subcategories the user has selected in this category
                if(categoriesSelected != null) {
                    // Finds the preference entry whose cat equals the category identifier and
                    // takes the size of its sub list; the first match wins. For example, an entry
                    // for this category with three subcategories gives 3.
                    for (CategoryPreferences categoryPref : categoriesSelected) {
                        String cat = categoryPref.getCat();
                        if (cat.equals(category.getIdentifier())) {
                            numSelected = categoryPref.getSub().size();
                            break;
                        }
                    }
                }

                // The label is myTastes_edit, then the category name, "_" and the count, so it
                // ends in "_3" for the case above or "_0" when nothing is selected.
                YaapTagManager.getInstance().sendButtonClick(
                        getActivity(),
                        YaapTagManager.myTastes_edit
                                + category.getCategoryName() + "_"
                                + numSelected, getScreenName());

                Bundle bundle = new Bundle();
                bundle.putInt("fragment_title_id", R.string.profile_my_likes);
                bundle.putBoolean("is_back_enabled", true);
                // The category identifier and three display flags travel in the arguments bundle
                // together with the title and back flag.
                bundle.putString("item_id", category.getIdentifier());

                bundle.putBoolean("show_next", false);
                bundle.putBoolean("show_finish", true);
                bundle.putBoolean("start_selection", true);

                Fragment fragment = BaseFragment.newInstance(
                        ProfileMyLikesFragmentSelection.class, bundle);

                FragmentTransaction ft = Utils
                        .getFragmentTransaction(getActivity());
                // The fragment is replaced and pushed under MY_LIKES_EDITION, so popping that
                // entry returns to this list.
                ft.replace(R.id.frame, fragment,
                        BackStackName.MY_LIKES_EDITION.toString());

                ft.addToBackStack(BackStackName.MY_LIKES_EDITION.toString());
                ft.commit();
            }
        });
    }

}
