/*
 * Supplies the pages of a ViewPager, one ball tile for each Ball in the list it is given.
 * instantiateItem inflates a tile, maps the ball's identifier to a BallType for its background,
 * title and icon, dims balls that are not visible, and sizes the tile to half the display width.
 * The page object it returns is the inflated view itself, so isViewFromObject compares by identity
 * and destroyItem simply removes that view from the container.
 */
package com.lanrara.yaapshopping.adapters;

import android.support.v4.app.FragmentActivity;
import android.support.v4.view.PagerAdapter;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanrara.yaapshopping.R;
import com.lanrara.yaapshopping.beans.BallType;
import com.lanrara.yaapshopping.business.data.Ball;
import com.lanrara.yaapshopping.utils.Constants;

import java.util.ArrayList;
import java.util.List;

public class BolasPagerAdapter extends PagerAdapter implements Constants {

	private static final String TAG = BolasPagerAdapter.class.getSimpleName(); 
	private FragmentActivity activity;

	private List<Ball> balls;

	public BolasPagerAdapter(final FragmentActivity activity,
			final List<Ball> balls) {
		
		this.activity = activity;
		this.balls = balls;
		
		// A null list is replaced by an empty one, so balls.get in instantiateItem never runs on
		// null.
		if (this.balls == null) {
			this.balls = new ArrayList<Ball>();
		}
	}


	@Override
	public int getCount() {
		return balls == null ? 0 : balls.size();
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
                    R.layout.bola, null);

            View bola = view.findViewById(R.id.bola);
            TextView text = (TextView) view.findViewById(R.id.text);
            ImageView icon = (ImageView) view.findViewById(R.id.icon);

            final Ball ball = balls.get(position);
            BallType ballType = BallType.parse(ball.getIdentifier());
            // An unsupported identifier is drawn with the LISTADO_ESTABLECIMIENTOS look and the
            // shared Ball object is marked not visible. Anything else holding the same Ball will
            // read it as hidden from then on.
            if (ballType == BallType.UNKNOWN)
            {
            	Log.w(TAG, "Ball type not supported: "+ball.getIdentifier());
            	ballType = BallType.LISTADO_ESTABLECIMIENTOS;
            	ball.setVisible(false);
            }
            // Hidden balls are drawn at half opacity and visible ones at full opacity, with alpha
            // set explicitly in both branches.
            if (!ball.isVisible())
            {
            	bola.setAlpha(0.5f);
            }
            else
            {
            	bola.setAlpha(1.0f);
            }
            bola.setBackgroundResource(ballType.getBackgroundId());
            text.setText(ballType.getBallTitleId());
            icon.setImageResource(ballType.getIconId());
        	container.addView(view);

            if (ball.isVisible()) {
			}
            
        	// The tile becomes a square half the display width, so a 1080-pixel-wide display gives
        	// 540 by 540. The cast assumes the tile's parent in R.layout.bola is a LinearLayout.
        	Display display = activity.getWindowManager().getDefaultDisplay();
        	final int margin = display.getWidth() / 20;
        	final LinearLayout.LayoutParams prms = (LinearLayout.LayoutParams) bola.getLayoutParams();
        	prms.width = display.getWidth()/2;
        	prms.height = display.getWidth()/2;
        	bola.setLayoutParams(prms);

			// The tag stores the page position on the view so code holding only the view can tell
			// which ball it shows.
			view.setTag(position);

		return view;

	}

}
