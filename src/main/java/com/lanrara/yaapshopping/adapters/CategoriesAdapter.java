/*
 * Shows every master category from MasterData in its own row, with the category's small icon, its
 * name and a badge. The badge counts how many subcategories the user picked in that category. The
 * user's preferences are read once, in the constructor, from the User singleton, so changes made
 * later appear only in a newly built adapter. getView reuses convertView rows, so each branch sets
 * or clears every view it touches.
 */
package com.lanrara.yaapshopping.adapters;

import android.app.Activity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanrara.yaapshopping.R;
import com.lanrara.yaapshopping.beans.CategoryType;
import com.lanrara.yaapshopping.beans.MasterData;
import com.lanrara.yaapshopping.beans.User;
import com.lanrara.yaapshopping.business.data.Category;
import com.lanrara.yaapshopping.business.data.CategoryPreferences;

import java.util.List;

public class CategoriesAdapter extends BaseAdapter {


    Activity activity;
    List<Category> masterCategories;
    List<CategoryPreferences> userCategories;

    private static final String TAG = CategoriesAdapter.class.getSimpleName();

    /**
     * userCategories stays null when the user has no preferences, and then every badge is hidden.
     * getUserInfo is called without a null check, so user info must already be loaded when this
     * adapter is built.
     */
    public CategoriesAdapter(Activity activity)
    {
        this.activity = activity;
        masterCategories = MasterData.categories;
        if (User.getInstance(null).getUserInfo().getPreferences() != null) {
            userCategories = User.getInstance(null).getUserInfo().getPreferences().getCategories();
        }
    }

    @Override
    public int getCount() {
        return masterCategories == null ? 0 : masterCategories.size();
    }

    @Override
    public Object getItem(int position) {
        return masterCategories.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View view;

        if (convertView == null) {
            LayoutInflater inflater = activity.getLayoutInflater();

            view = inflater.inflate(R.layout.profile_my_likes_item, parent, false);
        }else
            view = convertView;

        ImageView ivIcon=(ImageView)view.findViewById(R.id.icon);

        TextView tvName=(TextView)view.findViewById(R.id.name);
        TextView tvCount = (TextView)view.findViewById(R.id.count);

        Category category = masterCategories.get(position);
        CategoryType categoryType = CategoryType.parse(category.getIdentifier());
        // When CategoryType cannot parse the identifier, the row still shows the name but clears
        // the icon and hides the badge. Clearing matters because a recycled row may still show
        // another category's icon and count.
        if (categoryType == null)
        {
            Log.e(TAG, "Error parsing category type "+category.getIdentifier());
            ivIcon.setImageDrawable(null);
            tvName.setText(category.getCategoryName());
            tvCount.setVisibility(View.INVISIBLE);
            return view;
        }

        ivIcon.setImageResource(categoryType.getSmallIconId());
        tvName.setText(category.getCategoryName());

        int countTmp = 0;
        if (userCategories != null)
        {
            // This is a linear search for the first preference whose cat equals the row's
            // identifier; its sub list size becomes the count. For example, a preference with cat
            // "X" and three sub entries shows "3" on row X.
            for (CategoryPreferences preference : userCategories)
            {
                String categoryIdentifier = preference.getCat();
                if (categoryIdentifier.equals(category.getIdentifier()))
                {
                    countTmp = preference.getSub().size();
                    break;
                }
            }
        }

        final int countToShow = countTmp;
        // A zero count uses INVISIBLE rather than GONE, so the badge keeps its space and rows stay
        // aligned.
        if (countToShow == 0)
        {
            tvCount.setVisibility(View.INVISIBLE);
        }
        else
        {
            tvCount.setVisibility(View.VISIBLE);
            tvCount.setText(""+countToShow);
            // The badge background comes from the category type, so each category's count is drawn
            // in that category's style.
            tvCount.setBackgroundResource(categoryType.getCountBackgroundId());
        }
        return view;
    }
}
