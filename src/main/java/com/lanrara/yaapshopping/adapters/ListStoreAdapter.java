/*
 * Shows a list of stores, each row with an image, the first offer's discount, a formatted
 * distance, a category chip coloured by CategoryType, and the store name. updateStores replaces
 * the list reference and redraws, and the adapter keeps the caller's list rather than a copy. The
 * context must be an Activity, because getView casts it to inflate rows.
 */
package com.lanrara.yaapshopping.adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanrara.yaapshopping.R;
import com.lanrara.yaapshopping.beans.CategoryType;
import com.lanrara.yaapshopping.business.data.Category;
import com.lanrara.yaapshopping.business.data.ListOffer;
import com.lanrara.yaapshopping.business.data.ListStore;
import com.lanrara.yaapshopping.ui.UIUtils;
import com.lanrara.yaapshopping.utils.Utils;

import java.util.List;

public class ListStoreAdapter extends BaseAdapter {

    private static final String TAG = ListStoreAdapter.class.getSimpleName();
    private Context mContext;
    private List<ListStore> list;

    public ListStoreAdapter(final Context context, List<ListStore> data){
        mContext = context;
        list = data;
    }

    public void updateStores(final List<ListStore> data) {
            list = data;
            notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View view;

        if (convertView == null) {
            LayoutInflater inflater = ((Activity) mContext).getLayoutInflater();

            view = inflater.inflate(R.layout.shop_list_item, parent, false);
        } else {
            view = convertView;
        }

        ListStore listStore = list.get(position);

        ImageView ivBackground = (ImageView) view.findViewById(R.id.background);
        TextView tvDiscount = (TextView) view.findViewById(R.id.discount);
        TextView tvDistance = (TextView) view.findViewById(R.id.distance);
        TextView tvCategory = (TextView) view.findViewById(R.id.category);
        TextView tvTitle = (TextView) view.findViewById(R.id.title);

        // The placeholder is set first, so a recycled row does not keep showing the previous
        // store's image while the new one loads.
        ivBackground.setImageResource(R.drawable.avatar);
        UIUtils.loadImage(mContext, listStore.getUrlImageHD(), ivBackground, null);
        List<ListOffer> offers = listStore.getListOffers();
        // Index 0 means only the first offer in the store's list is shown as the discount.
        Utils.displayOffer(tvDiscount, offers, 0);

        if (listStore.getDistance() != null){
        	String distance;
        	// Values below 1.0 are multiplied by 1000 and rounded with the metres suffix, so
        	// 0.3456 shows 346. Larger values keep two decimals, so 2.5 shows "2.50", using the
        	// default locale's decimal separator.
        	if (listStore.getDistance() < 1.0)
        	{
        		distance = mContext.getString(R.string.shop_list_distance_prefix);
	        	distance += " "+Math.round(listStore.getDistance() * 1000d);
	        	distance += " "+mContext.getString(R.string.shop_list_distance_suffix_meters);
        	} else
        	{
        		distance = mContext.getString(R.string.shop_list_distance_prefix);
        		distance += " "+String.format("%.2f",listStore.getDistance());
	        	distance += " "+mContext.getString(R.string.shop_list_distance_suffix);
        	}
            tvDistance.setText(distance);
        } else {
            // A store with no distance clears the text, so a recycled row does not show another
            // store's distance.
            tvDistance.setText("");
        }
        
        
        Category category = listStore.getCategory();
        if (category == null) {
            tvCategory.setVisibility(View.GONE);
        } else {
        // The chip background must be a GradientDrawable for this cast, and CategoryType.parse
        // must succeed for getColorId. A store without a category hides the chip with GONE.
        final CategoryType ct = CategoryType.parse(category.getIdentifier());
        tvCategory.setVisibility(View.VISIBLE);
        tvCategory.setText(category.getCategoryName());
        ((GradientDrawable)tvCategory.getBackground()).setColor(mContext.getResources().getColor(ct.getColorId()));
        }

        tvTitle.setText(listStore.getName());
        return view;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        // getItem always returns null and the id is just the position, so listeners work from the
        // position and the list they passed in.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

}
