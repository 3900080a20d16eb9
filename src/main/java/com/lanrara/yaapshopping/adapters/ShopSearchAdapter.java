package com.lanrara.yaapshopping.adapters;

import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lanrara.yaapshopping.beans.SearchText;
import com.lanrara.yaapshopping.business.data.Category;
import com.lanrara.yaapshopping.business.data.ListStore;
import com.lanrara.yaapshopping.business.data.Subcategory;
import com.lanrara.yaapshopping.event.SearchEvent;
import com.lanrara.yaapshopping.fragments.ShopSearch;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

/**
 * Local matches of the shop search: Category, Pair of Subcategory and its Category, ListStore and
 * SearchText (keywords and previous searches) items. A tap on a row posts the matching
 * SearchEvent on the EventBus, which ShopSearch handles.
 */
public class ShopSearchAdapter extends BaseAdapter implements View.OnClickListener {

	private final ShopSearch mFragment;
	private ArrayList<Object> mItems;

	public ShopSearchAdapter(ShopSearch fragment, ArrayList<Object> items) {
		mFragment = fragment;
		mItems = items;
	}

	public void updateData(ArrayList<Object> items) {
		mItems = items;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mItems == null ? 0 : mItems.size();
	}

	@Override
	public Object getItem(int position) {
		return mItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	@SuppressWarnings("unchecked")
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView view = (TextView) convertView;
		if (view == null) {
			view = (TextView) LayoutInflater.from(mFragment.getActivity())
					.inflate(android.R.layout.simple_list_item_1, parent, false);
			view.setOnClickListener(this);
		}

		Object item = mItems.get(position);
		String text = null;
		int iconId = 0;
		if (item instanceof Category) {
			text = ((Category) item).getCategoryName();
		} else if (item instanceof Pair) {
			// The subcategory is shown with its category, for example "Zapatos (Moda)".
			Pair<Subcategory, Category> pair = (Pair<Subcategory, Category>) item;
			text = pair.first.getSubcategoryName() + " (" + pair.second.getCategoryName() + ")";
		} else if (item instanceof ListStore) {
			text = ((ListStore) item).getName();
		} else if (item instanceof SearchText) {
			SearchText searchText = (SearchText) item;
			text = searchText.getText();
			iconId = searchText.getType().getIconId();
		}
		view.setText(text);
		// Rows are reused, so the icon is always set, also to none.
		view.setCompoundDrawablesWithIntrinsicBounds(iconId, 0, 0, 0);
		view.setTag(item);

		return view;
	}

	@Override
	@SuppressWarnings("unchecked")
	public void onClick(View v) {
		Object item = v.getTag();
		SearchEvent event = null;
		if (item instanceof Category) {
			event = new SearchEvent((Category) item);
		} else if (item instanceof Pair) {
			event = new SearchEvent((Pair<Subcategory, Category>) item);
		} else if (item instanceof ListStore) {
			event = new SearchEvent((ListStore) item);
		} else if (item instanceof SearchText) {
			// Keywords and previous searches are both searched as text.
			event = new SearchEvent(((SearchText) item).getText());
		}

		if (event != null) {
			EventBus.getDefault().post(event);
		}
	}
}
