package com.lanrara.yaapshopping.ui.MultiInfiniteViewPager;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * ViewPager for an InfinitePagerAdapter. Item numbers given to setCurrentItem are pages of the
 * wrapped adapter (taken modulo its size) and are moved to the nearest copy of that page; the pager
 * starts on the middle copy, so it can be scrolled to both sides. getCurrentItem keeps returning the pager's own position;
 * callers reduce it modulo the number of pages.
 */
public class InfiniteViewPager extends ViewPager {

	/**
	 * Copies of the real pages left on each side of the starting one.
	 */
	private static final int CYCLES = 100;

	public InfiniteViewPager(Context context) {
		super(context);
	}

	public InfiniteViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void setAdapter(PagerAdapter adapter) {
		super.setAdapter(adapter);
		// Starts on the first real page of the middle copy.
		super.setCurrentItem(getRealCount() * CYCLES, false);
	}

	@Override
	public void setCurrentItem(int item) {
		setCurrentItem(item, false);
	}

	@Override
	public void setCurrentItem(int item, boolean smoothScroll) {
		int realCount = getRealCount();
		if (realCount > 0) {
			int current = getCurrentItem();
			int offset = ((item - current) % realCount + realCount) % realCount;
			if (offset * 2 > realCount || (offset * 2 == realCount && item < current)) {
				offset -= realCount;
			}
			item = current + offset;
		}
		super.setCurrentItem(item, smoothScroll);
	}

	private int getRealCount() {
		PagerAdapter adapter = getAdapter();
		if (adapter instanceof InfinitePagerAdapter) {
			return ((InfinitePagerAdapter) adapter).getRealCount();
		}
		return 0;
	}
}
