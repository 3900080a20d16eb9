/*
 * Adds pull-to-refresh to a ListView by watching touch over-scroll past the top of the list. The
 * first downward pull saves the action bar's custom view, display options and navigation mode,
 * puts a text header in their place and slides it in. Accumulated pull distance becomes a progress
 * fraction of 150 dp, reported to a ProgressListener or otherwise drawn as a centred bar at the
 * top. At full progress the RefreshListener is told to refresh and the header is hidden a second
 * later, with hideHeader restoring the saved action bar state when its animation ends.
 * onRefreshComplete clears the refreshing state, and setActionBar must be called before pulls
 * affect the header.
 */
package com.lorberix.client.android.tefspaincommon.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v4.view.ViewCompat;
import android.support.v7.app.ActionBar;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.lorberix.client.android.tefspaincommon.R;

public class PullRefreshListView extends ListView {

    public interface ProgressListener {
    	void onRefreshTriggered();
    	void onRefreshReset();
        void setProgress(float p);
    }
	
	public interface RefreshListener {
		void onPullStarted();
		void onRefresh (PullRefreshListView view);
		void onHeaderHidden();
	};
	
	/**
	 * Fraction of pullDistancePx covered by the current pull; 1.0 or more triggers a refresh.
	 */
	private float pullProgress;
    private int pullOffset;
	private boolean refreshing;
	/**
	 * Threshold in pixels; at density 2.0 the 150 dp threshold becomes 300 px.
	 */
	private int pullDistancePx;
	private TextView headerText;
	private boolean headerShown;
	/**
	 * True while the hide animation runs; it blocks a second hide and a new header swap until the
	 * animation ends.
	 */
	private boolean hiding;
	private ActionBar actionBar;
	/**
	 * Action bar state captured when the header is shown, put back when the hide animation ends.
	 */
	private View savedCustomView;
	private RefreshListener refreshListener;
	
	private static final String TAG = PullRefreshListView.class.getSimpleName();
	private static int PULL_DISTANCE_DP = 150;
	private Rect indicatorRect;
	private boolean pulling;
	private int savedNavigationMode;
	private int savedDisplayOptions;
	private static int INDICATOR_HEIGHT_DP = 3;
	private Paint indicatorPaint;
	private ProgressListener progressListener;
	
	public PullRefreshListView(final Context context, final AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public PullRefreshListView(final Context context, final AttributeSet attrs, final int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public PullRefreshListView(final Context context) {
		super(context);
		init();
	}

	private void init() {
		final float density = getResources().getDisplayMetrics().density;
		pullDistancePx = (int) (density * PULL_DISTANCE_DP);
		pulling = false;
		indicatorRect = new Rect();
		pullProgress = 0;
		headerShown = false;
		hiding = false;
		indicatorPaint = new Paint();
		indicatorPaint.setStyle(Paint.Style.FILL);
		indicatorPaint.setColor(Color.parseColor("#008a71"));
		pullOffset = 0;
		headerText = new TextView(getContext());
		headerText.setBackgroundColor(Color.TRANSPARENT);
		headerText.setText(headerText.getContext().getResources().getString(R.string.swipe_down_to_refresh));
		headerText.setGravity(Gravity.CENTER);
		headerText.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.MATCH_PARENT));
	}
	
	
	@Override
	protected void dispatchDraw(final Canvas canvas) {

		super.dispatchDraw(canvas);

		// The bar is drawn only when no ProgressListener is set, since that listener receives the
		// progress instead.
		if (pulling) {
		    
		    if (this.progressListener ==null) {
    			// Bar width grows with progress, centred. For example, progress 0.5 on a 1080 px
    			// list gives a 540 px bar from 270 to 810, 3 dp tall (6 px at density 2.0).
    			final int width = (int) (pullProgress * getWidth());
    			final int left = (getWidth() / 2) - (width / 2);
    			final int right = (getWidth() / 2) + (width / 2);
    			indicatorRect.set(left, 0, right, (int)(INDICATOR_HEIGHT_DP* getResources().getDisplayMetrics().density));
    			canvas.drawRect(indicatorRect, indicatorPaint);
		    }
		}
	}

	@Override
	protected void onScrollChanged(final int l, final int t, final int oldl, final int oldt) { 
		super.onScrollChanged(l, t, oldl, oldt);
		// Any real scroll outside a refresh ends the pull, hiding the header and discarding the
		// accumulated distance.
		if (!refreshing) {
		    if (pulling) {
		        hideHeader();
		    }
		    pulling = false;
			pullOffset = 0;
		}
	}

	@Override
	public boolean onTouchEvent(final MotionEvent ev) {
		// Lifting the finger before the threshold cancels the pull in the same way.
		if (!refreshing && ev.getAction() == MotionEvent.ACTION_UP) {
		    if (pulling) {
    			hideHeader();
		    }
			pulling = false;
			pullOffset = 0;
		}
		return super.onTouchEvent(ev);
	}

    
    private synchronized void hideHeader() {
    	// Guards against restarting the animation while one runs or when no header was swapped in.
    	if (headerShown && !hiding) {
    	    final int headerHeight = headerText.getHeight();
    	    hiding = true;
    
    	    headerText.clearAnimation();
    	    // Slides the header up by its own height while fading it out over 200 ms.
    	    final TranslateAnimation transAnimation = new TranslateAnimation(0, 0, 0, -headerHeight);
    	    final AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.0f);
    	    final AnimationSet animationSet = new AnimationSet(true);
    	    animationSet.addAnimation(alphaAnimation);
    	    animationSet.addAnimation(transAnimation);
    	    animationSet.setDuration(200);
    	    animationSet.setAnimationListener(new Animation.AnimationListener() {
    
                @Override
                public void onAnimationStart(final Animation animation) {
                }
    
                @Override
                public void onAnimationRepeat(final Animation animation) {
                }
    
                @Override
                public void onAnimationEnd(final Animation animation) {
                    headerShown = false;
                    // Restoring here rather than at the start keeps the header visible throughout
                    // the animation.
                    actionBar.setCustomView(savedCustomView);
                    actionBar.setDisplayOptions(savedDisplayOptions);
                    actionBar.setNavigationMode(savedNavigationMode);
                    refreshListener.onHeaderHidden();
                    if (progressListener !=null) {
                        progressListener.setProgress(0);
                    }
                    hiding = false;
                }
            });
    	    headerText.startAnimation(animationSet);
    	}
    }

	public void setActionBar(final ActionBar actionBar, final RefreshListener listener) {
	    this.refreshListener = listener;
		this.actionBar = actionBar;
	}

	public void onRefreshComplete() {
		headerText.setText(headerText.getContext().getResources().getString(R.string.swipe_down_to_refresh));
		refreshing = false;
		if (progressListener != null) {
            progressListener.setProgress(0);
            progressListener.onRefreshReset();
		}
		// If the delayed hide already ran, hideHeader finds headerShown false and does nothing.
		hideHeader();
	}
	
	@Override
	protected boolean overScrollBy(final int deltaX, final int deltaY, final int scrollX, final int scrollY, final int scrollRangeX, final int scrollRangeY, final int maxOverScrollX,
			final int maxOverScrollY, final boolean isTouchEvent) {

	    int val = deltaY;
	    boolean result;
		// Positive deltaY moves away from the top, so only downward over-scroll counts as pulling.
		if (deltaY>0) {
		    result = super.overScrollBy(deltaX, val, scrollX, scrollY, scrollRangeX, scrollRangeY, maxOverScrollX, maxOverScrollY, isTouchEvent);
		} else if (!refreshing && isTouchEvent) {
			// The header is swapped in once per pull, only when an action bar was given and no
			// hide is in progress. refreshListener is assumed set together with actionBar.
			if (!pulling && actionBar !=null && !hiding) {
				refreshListener.onPullStarted();
			    headerShown = true;
				savedCustomView = actionBar.getCustomView();
				savedDisplayOptions = actionBar.getDisplayOptions();
				actionBar.setDisplayOptions(16);
			    headerText.clearAnimation();
				actionBar.setCustomView(headerText);
				savedNavigationMode = actionBar.getNavigationMode();
				actionBar.setNavigationMode(0);

				final TranslateAnimation transAnimation = new TranslateAnimation(0, 0, -actionBar.getHeight(), 0);
				final AlphaAnimation alphaAnimation = new AlphaAnimation(0.0f, 1.0f);
				final AnimationSet animationSet = new AnimationSet(true);
				animationSet.addAnimation(alphaAnimation);
				animationSet.addAnimation(transAnimation);
				animationSet.setDuration(200);
				headerText.startAnimation(animationSet);
			}
			// deltaY is negative while pulling down. For example, deltaY -20 with scrollY 0 adds
			// 20 px, so 15 such moves reach the 300 px threshold at density 2.0.
			pullOffset  = pullOffset - (deltaY + scrollY);
			pullProgress =(float) pullOffset / pullDistancePx;

			if (progressListener !=null) {
			    progressListener.setProgress(pullProgress);
			}
			pulling = true;
			// Resetting before notifying means a new pull after the refresh starts from zero.
			if (pullProgress >= 1.0f) {
			    pullProgress = 0f;
			    pullOffset = 0;
				if (refreshListener !=null) {
				    refreshListener.onRefresh(this);
				}
				// The header is hidden one second after triggering, independently of when
				// onRefreshComplete arrives.
				ViewCompat.postOnAnimationDelayed(this, new Runnable() {
				    @Override
				    public void run() {
					    hideHeader();
				    }
				}, 1000);
				refreshing = true;
				if (progressListener !=null) {
				    progressListener.onRefreshTriggered();
				}
				headerText.setText("Loading");
				pulling = false;
			}
			// Redraws only the indicator strip at the top rather than the whole list.
			invalidate (0, 0, getWidth (), (int)(INDICATOR_HEIGHT_DP* getResources().getDisplayMetrics().density));
			result = super.overScrollBy(deltaX, val, scrollX, scrollY, scrollRangeX, scrollRangeY, maxOverScrollX, maxOverScrollY, isTouchEvent);
		} else {
		    result = super.overScrollBy(deltaX, val, scrollX, scrollY, scrollRangeX, scrollRangeY, maxOverScrollX, maxOverScrollY, isTouchEvent);
		}
		return result;
	}

    public void setProgressListener(final ProgressListener listener) {
        this.progressListener = listener;
    }
}
