/*
 * Shows the images of an offer full screen in a swipeable pager. The "item" extra is either a
 * ListOffer, which supplies a single image URL, or a Product, which supplies its image list. Any
 * other value, no value, or a Product without images closes the activity. The inner adapter builds
 * one ImageFullScreenFragment per URL, and page changes that follow a scroll are reported to
 * YaapTagManager with the page index. The circle indicator is attached only when there is more
 * than one image.
 */
package com.lanrara.yaapshopping.activities;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;

import com.viewpagerindicator.CirclePageIndicator;
import com.lanrara.yaapshopping.R;
import com.lanrara.yaapshopping.business.data.ListOffer;
import com.lanrara.yaapshopping.business.data.Product;
import com.lanrara.yaapshopping.event.YaapTagManager;
import com.lanrara.yaapshopping.fragments.ImageFullScreenFragment;
import com.lanrara.yaapshopping.ui.TagActionBarActivity;
import com.lanrara.yaapshopping.utils.Utils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ImageFullScreenActivity extends TagActionBarActivity implements View.OnClickListener {
	
	private static final String TAG = ImageFullScreenActivity.class.getSimpleName();	
	
	/**
	 * Set by onPageScrolled and cleared when a selection is reported, so a page selection with no
	 * scroll before it is not reported.
	 */
	private Boolean mScrolling = false;
	/**
	 * Starts at -1, so the first reported selection always differs from it, whatever the page
	 * index.
	 */
	private int mSelectedPage = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);		
		setContentView(R.layout.offer_image_full_screen);
		
		Utils.setActionBar(this, null, false, 0);

		Serializable oItem = getIntent().getSerializableExtra("item");
		// The value under the "item_id" extra is used as the shop name; the ListOffer branch
		// overwrites it with the offer's store name.
		String shopName = getIntent().getStringExtra("item_id");
		// si no tenemos elementos salimos pitando
		if (oItem == null) {
			// finish() does not end onCreate; the rest of the setup is skipped only because it
			// sits in the else branch.
			finish();
		}
		else {
			String item_id;
			List<String> images = null;
			
			// Si nos llega serializado un ListOffer se transforma a cadena y se
			// añade en una lista
			if (oItem instanceof ListOffer) {
				ListOffer offer = (ListOffer)oItem;
				// The identifier is turned into a string by concatenation.
				item_id = "" + offer.getIdentifier();
				shopName = offer.getStoreName();
				// A one-element list lets both item types feed the same adapter.
				images = new ArrayList<String>(1);
				images.add(offer.getUrlImage());
				
			} else if (oItem instanceof Product) {
				Product offer = (Product) oItem;
				item_id = offer.getIdentifier();
				images = offer.getImages();
				if (images == null) {
					// The return is needed because finish() does not stop onCreate, and
					// images.size() further down would fail on null.
					finish();
					return;
				}
				
			} else {
				finish();
				return;
			}
			
			// EMMA BI
			String screenName = YaapTagManager.offer_image_screenName
					.replace("{offerId}", item_id).replace("{categoryId}",
							"null");
			// Example: with item_id "42" and no shop name, the {offerId}, {categoryId} and
			// {shopId} placeholders become "42", "null" and "null".
			screenName = screenName.replace("{shopId}", (shopName == null) ? "null" : shopName);
			setScreenName(screenName);
			// EMMA BI

			findViewById(R.id.back).setOnClickListener(this);
		
			
			// iniciamos el pageadapter con las imagenes recibidas
			ImageFullScreenPagerAdapter adapter = new ImageFullScreenPagerAdapter(
					getSupportFragmentManager(), images);
			
			// configuramos el view pager
			ViewPager pager = (ViewPager) findViewById(R.id.viewPager);
			
			pager.setAdapter(adapter);
			// A final copy is needed because the anonymous listener below can only capture final
			// locals.
			final String item_id_final = item_id;
			pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

				@Override
				public void onPageScrolled(int position,
						float positionOffset, int positionOffsetPixels) {
					// Marks that a scroll happened, which onPageSelected needs before it reports a
					// change.
					mScrolling = true;
				}

				@Override
				public void onPageSelected(int position) {

					// Example: swiping from page 0 to page 1 calls onPageScrolled, then
					// onPageSelected(1). Because -1 differs from 1 and mScrolling is true,
					// "{direction}" becomes "1" and the event is sent, then mSelectedPage becomes
					// 1. The "direction" value is the page index, not left or right.
					if (mSelectedPage != position && mScrolling) {
						mScrolling = false;
						// EMMA BI
						String paramDirection = "" + position;
						String screenName = YaapTagManager.offer_image_swipe
								.replace("{direction}", paramDirection);
						screenName = screenName.replace("{itemId}", item_id_final);
						YaapTagManager.getInstance().sendButtonClick(
								ImageFullScreenActivity.this, screenName,
								getScreenName());
						// EMMA BI
						mSelectedPage = position;
					}
				}

				@Override
				public void onPageScrollStateChanged(int state) {}
			});
			
			// en caso de que tengamos varias imagenes aparecera el el indicador
			// inferior
			if (images.size() > 1) {
				// actualizamos el indicadorViewPager
				CirclePageIndicator indicatorViewPager = (CirclePageIndicator) findViewById(R.id.indicatorViewPager);
				// With a single image the indicator is never bound to the pager.
				indicatorViewPager.setViewPager(pager);

				int color = getResources().getColor(android.R.color.white);
				// Fill and stroke use the same white, so the current dot differs from the others
				// only by being filled.
				indicatorViewPager.setFillColor(color);
				indicatorViewPager.setStrokeColor(color);

			}
		}		
	}

	@Override
	public void sendCancelForm() {
		// The back event is tagged with the current screen name as the source screen.
		YaapTagManager.getInstance().sendButtonClick(this,
				YaapTagManager.offer_image_return, getScreenName());
	}

	@Override
	public void onClick(View view) {
		Log.i(TAG, "Clicked " + view.getId());
		switch (view.getId()) {
		case R.id.back:
			finish();
			break;

		default:
			break;
		}
	}
	
	

	/**
	 * 
	 * FragmentStatePagerAdapter encargado de crear los fragment con el viewpager de las fotos
	 * 
	 */
	private class ImageFullScreenPagerAdapter extends
			FragmentStatePagerAdapter {
		/**
		 * The same list the activity built; its size sets the page count, and it is read by index
		 * in getItem.
		 */
		List<String> images;

		public ImageFullScreenPagerAdapter(FragmentManager fm, List<String> images) {
			super(fm);
			this.images = images;
		}

		@Override
		public Fragment getItem(int position) {
			// The URL is passed in the fragment's arguments under "item", because the state pager
			// adapter may destroy off-screen fragments and recreate them from their saved
			// arguments.
			Bundle bundle = new Bundle();
			
			// seteamos la imagen a la que corresponde
			bundle.putString("item", images.get(position));
			Fragment fragment = new ImageFullScreenFragment();
			fragment.setArguments(bundle);

			return fragment;
		}

		@Override
		public int getCount() {
			// cantidad de fotos que tenemos
			return images.size();
		}
	}
}
