package com.lanrara.yaapshopping.ui.MultiInfiniteViewPager;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

/**
 * Wraps an adapter so that its pages repeat without end. Position p of this adapter shows page
 * p % getRealCount() of the wrapped one; InfiniteViewPager starts in the middle so the user can
 * also scroll to the left.
 */
public class InfinitePagerAdapter extends PagerAdapter {

	private final PagerAdapter adapter;

	public InfinitePagerAdapter(PagerAdapter adapter) {
		this.adapter = adapter;
	}

	/**
	 * Number of pages of the wrapped adapter.
	 */
	public int getRealCount() {
		return adapter.getCount();
	}

	@Override
	public int getCount() {
		// An empty adapter stays empty; otherwise the pages never end.
		return getRealCount() == 0 ? 0 : Integer.MAX_VALUE;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		return adapter.instantiateItem(container, position % getRealCount());
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		adapter.destroyItem(container, position % getRealCount(), object);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return adapter.isViewFromObject(view, object);
	}

	@Override
	public void startUpdate(ViewGroup container) {
		adapter.startUpdate(container);
	}

	@Override
	public void finishUpdate(ViewGroup container) {
		adapter.finishUpdate(container);
	}

	@Override
	public void setPrimaryItem(ViewGroup container, int position, Object object) {
		adapter.setPrimaryItem(container, position % getRealCount(), object);
	}

	@Override
	public float getPageWidth(int position) {
		return adapter.getPageWidth(position % getRealCount());
	}
}
