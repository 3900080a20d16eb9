package com.lanrara.yaapshopping.ui.MultiInfiniteViewPager;

import android.content.Context;
import android.graphics.Point;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

/**
 * FrameLayout around a ViewPager narrower than the screen, so that the neighbouring pages show
 * at both sides. Children are not clipped, and touches on the visible neighbours are passed to
 * the pager.
 */
public class PagerContainer extends FrameLayout implements ViewPager.OnPageChangeListener {

	private ViewPager mPager;
	private final Point mInitialTouch = new Point();

	public PagerContainer(Context context) {
		super(context);
		init();
	}

	public PagerContainer(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public PagerContainer(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		// The pages outside the pager's bounds must be drawn.
		setClipChildren(false);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// The pager is the first ViewPager among the children.
		for (int i = 0; i < getChildCount() && mPager == null; i++) {
			if (getChildAt(i) instanceof ViewPager) {
				mPager = (ViewPager) getChildAt(i);
				mPager.addOnPageChangeListener(this);
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (mPager == null) {
			return super.onTouchEvent(ev);
		}
		// The event is moved as if the gesture had started at the centre of the pager, keeping the
		// movement since the first touch, so a swipe on a neighbour page scrolls the pager.
		switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				mInitialTouch.x = (int) ev.getX();
				mInitialTouch.y = (int) ev.getY();
				// Falls through: the first touch is moved as well.
			default:
				ev.offsetLocation(mPager.getWidth() / 2 - mInitialTouch.x, mPager.getHeight() / 2 - mInitialTouch.y);
				break;
		}
		return mPager.dispatchTouchEvent(ev);
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		// The neighbours are outside the pager, so they are redrawn while it scrolls.
		if (positionOffset != 0) {
			invalidate();
		}
	}

	@Override
	public void onPageSelected(int position) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		// While the pager is still, the views outside the pager are not redrawn by it.
		if (state == ViewPager.SCROLL_STATE_IDLE) {
			invalidate();
		}
	}
}
