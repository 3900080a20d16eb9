/*
 * Lists the shops the user follows, each row with an image, a name and a favourite button that
 * unfollows the shop. A tap stores the row index and asks FollowShopManager to unfollow. When the
 * manager calls back, the index is looked up again and the row slides out before the store is
 * removed from the shared list. notifyDataSetChanged switches to the no-data view once the list is
 * empty.
 */
package com.lanrara.yaapshopping.adapters;

import android.app.Activity;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lanrara.yaapshopping.R;
import com.lanrara.yaapshopping.business.data.ListStore;
import com.lanrara.yaapshopping.managers.FollowShopManager;
import com.lanrara.yaapshopping.ui.UIUtils;
import com.lanrara.yaapshopping.utils.Constants;

import java.util.List;

public class MyShopAdapter extends BaseAdapter implements View.OnClickListener, FollowShopManager.FavouriteListener{
	private static final String TAG = MyShopAdapter.class.getSimpleName();
	
	private Activity mActivity;
	/**
	 * Backing list, null until updateList is called; getCount gives 0 while it is null.
	 */
	private List<ListStore> mList;
	private ListView mListView;
	private View mViewNoData;
	
	/**
	 * Index of the row being removed, set when that row's unfollow callback arrives.
	 */
	private int mShopIndexToDelete;
	
	public MyShopAdapter(Activity activity, ListView listView, View viewNoData){
		mActivity = activity;
		mListView = listView;
		mViewNoData = viewNoData;
	}

	
	@Override
	public int getCount() {
		return mList == null ? 0 : mList.size();
	}

	@Override
	public Object getItem(int position) {
		return (mList != null && mList.size() > position) ? mList.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mActivity.getLayoutInflater().inflate(R.layout.my_shops_item, parent, false);
		}
		
		ImageView imageView = (ImageView) convertView.findViewById(R.id.image);
		TextView tvName =  (TextView) convertView.findViewById(R.id.name);
		View favouriteButton = convertView.findViewById(R.id.favouriteButton);

		ListStore store = mList.get(position);
		
		UIUtils.loadImage(mActivity, store.getUrlImageLD(), imageView, Constants.DISPLAY_IMAGE_OPTIONS_ROUNDED);
		tvName.setText(store.getName());
		favouriteButton.setOnClickListener(this);
		// The position tag is how onClick finds the store; it is set on every bind because rows
		// are recycled.
		favouriteButton.setTag(position);
		
		return convertView;
	}

	
	public void updateList(List<ListStore> list) {
		mList = list;
		notifyDataSetChanged();
	}

	@Override
	public void onClick(View view) {
		mShopIndexToDelete = (Integer) view.getTag();
		final ListStore store = mList.get(mShopIndexToDelete);
		// The callback looks the store up again with indexOf because rows can shift between the
		// tap and the manager's answer. The store must still be in mList when the answer arrives,
		// or indexOf gives -1.
		FollowShopManager followShopManager = new FollowShopManager(mActivity, new FollowShopManager.FavouriteListener() {
			@Override
			public void onFavouriteStateChange(boolean isFavourite) {
				mShopIndexToDelete = mList.indexOf(store);
				MyShopAdapter.this.onFavouriteStateChange(isFavourite);
			}
		});
		followShopManager.unfollow(store);
	}

	/**
	 * Animates and removes the row at mShopIndexToDelete whatever isFavourite holds, so that index
	 * must be set before this runs.
	 */
	@Override
	public void onFavouriteStateChange(boolean isFavourite) {
		//Create out right animation
		Animation anim = AnimationUtils.loadAnimation(mActivity, android.R.anim.slide_out_right);
		anim.setDuration(500);
		
		//Start the animation on the deleted item (child index is relative to the first visible row)
		View deletedItemView = mListView.getChildAt(mShopIndexToDelete - mListView.getFirstVisiblePosition());
		// The store is captured now so the delayed removal below goes by object rather than by
		// index. A store removed by object is still the right one even if the list changes during
		// the delay.
		final ListStore storeToDelete = mList.get(mShopIndexToDelete);
		// A row scrolled off screen has no child view; only the animation is then skipped, and the
		// store is still removed.
		if (deletedItemView != null) {
			deletedItemView.startAnimation(anim);
		}
		
		
		//Remove the item when the animation is finished
		new Handler().postDelayed(new Runnable() {
			
			@Override
			public void run() {
				mList.remove(storeToDelete);
				notifyDataSetChanged();
			}
		}, anim.getDuration());
	}

	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
		
		// Only the empty case is handled; a non-empty list leaves both views as they are.
		if(mList == null || mList.size() == 0){
			mViewNoData.setVisibility(View.VISIBLE);
			mListView.setVisibility(View.GONE);
		}
		
	}
	
}
