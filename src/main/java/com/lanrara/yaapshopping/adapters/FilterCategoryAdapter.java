/*
 * Pages through large category icons for the filter screen. Selection state lives in static
 * methods on FilterFragment, so every instance of this adapter reads and writes the same shared
 * selection. The first constructor shows all master categories, and the second shows only those
 * whose identifier equals the given id. When selectable is true, tapping an icon toggles its
 * selection and highlight, and a tag event is sent only when selecting.
 */
package com.lanrara.yaapshopping.adapters;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lanrara.yaapshopping.R;
import com.lanrara.yaapshopping.beans.CategoryType;
import com.lanrara.yaapshopping.beans.MasterData;
import com.lanrara.yaapshopping.business.data.Category;
import com.lanrara.yaapshopping.event.YaapTagManager;
import com.lanrara.yaapshopping.fragments.FilterFragment;
import com.lanrara.yaapshopping.ui.TagActionBarActivity;
import com.lanrara.yaapshopping.utils.Constants;

import java.util.ArrayList;

public class FilterCategoryAdapter extends PagerAdapter implements Constants {

	private static final String TAG = FilterCategoryAdapter.class.getSimpleName(); 
	Context mContext;
	ArrayList<Category> categories;
	Boolean selectable;

	public FilterCategoryAdapter(final Context mContext, final Boolean selectable) {
		this.mContext = mContext;
		this.selectable = selectable;
		// The cast requires MasterData.categories to be an ArrayList, and the adapter shares that
		// list instead of copying it.
		categories = (ArrayList<Category>) MasterData.categories;
	}
	
	public FilterCategoryAdapter(final Context mContext, final String id, final Boolean selectable) {
		this.mContext = mContext;
		this.selectable = selectable;
		categories = new ArrayList<Category>();
		// compareTo returning zero means the identifiers are equal, so every category with exactly
		// this id is kept. With no match the pager is empty.
		for (Category cat: MasterData.categories) {
			if (cat.getIdentifier().compareTo(id) == 0)
				categories.add(cat);			
		}
	}

	@Override
	public int getCount() {
		return categories == null ? 0 : categories.size();
	}

	@Override
	public boolean isViewFromObject(final View view, final Object object) {
		return view == object;
	}


	@Override
	public void destroyItem(final ViewGroup container, final int position,
			final Object object) {
		container.removeView((View) object);
	}

	@Override
	public Object instantiateItem(final ViewGroup container,
			final int position) {

            View view;
            view = LayoutInflater.from(container.getContext()).inflate(
                    R.layout.shop_list_filter_category, null);

            final ImageView icon = (ImageView) view.findViewById(R.id.icon);

        	final Category category = categories.get(position);
			final CategoryType categoryType = CategoryType.parse(category.getIdentifier());
			// A category whose identifier does not parse gets no view, and null is returned as its
			// page object.
			if (categoryType == null)
			{
				Log.e(TAG, "Error getting category type!!!");
				return null;
			}
            icon.setImageResource(categoryType.getBigIconId());
        	container.addView(view);

        	final View iconLayout = view.findViewById(R.id.iconLayout);
        	// The starting highlight is read from the shared selection, so a page rebuilt after
        	// scrolling away still shows choices made earlier.
        	if (FilterFragment.isCategorySelected(categoryType)) {
        		iconLayout.setBackgroundResource(R.drawable.filter_category_selected);
        	}
        	else {
        		iconLayout.setBackgroundResource(0);
        	}

        	// selectable is a Boolean object, so a null passed to a constructor would throw here
        	// when it is unboxed.
        	if (selectable) {
        		icon.setOnClickListener(new View.OnClickListener() {
        			@Override
        			public void onClick(View v){
        				if (FilterFragment.isCategorySelected(categoryType)) {
        					iconLayout.setBackgroundResource(0);
        					FilterFragment.removeCategory(categoryType);
        				}
        				else {
        					// Casting mContext to TagActionBarActivity requires the adapter to be
        					// built with such an activity. The click event is sent only when a
        					// category is selected, never when it is removed.
        					YaapTagManager.getInstance().sendButtonClick(mContext, YaapTagManager.filter_category  + category.getCategoryName(), ((TagActionBarActivity)mContext).getScreenName());
        					iconLayout.setBackgroundResource(R.drawable.filter_category_selected);        					
        					FilterFragment.addCategory(categoryType);
        				}
        			}
        		});
        	}

			return view;


	}

}
