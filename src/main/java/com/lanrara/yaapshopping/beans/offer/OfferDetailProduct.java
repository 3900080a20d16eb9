/*
 * Builds the detail view of a purchasable product: image, end date, title, description, shop name,
 * old and current price, image count, a size spinner and a buy button. Clicks are wired to this
 * object's onClick, which tells the sources apart by view id. Buying runs through checkoutProduct,
 * which hands the product, store, chosen size and list position to BookingManager with this object
 * as listener. When a size is needed but none is picked, a purchase click sets mPurchaseClicked
 * and opens the size spinner. The spinner's selection callback then finishes the checkout once a
 * real size is chosen.
 */
package com.lanrara.yaapshopping.beans.offer;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;

import com.lanrara.yaapshopping.R;
import com.lanrara.yaapshopping.activities.ImageFullScreenActivity;
import com.lanrara.yaapshopping.activities.WebViewActivity;
import com.lanrara.yaapshopping.adapters.spinnersWithPrompt.SizeSpinnerAdapter;
import com.lanrara.yaapshopping.business.data.ListStore;
import com.lanrara.yaapshopping.business.data.Product;
import com.lanrara.yaapshopping.event.YaapTagManager;
import com.lanrara.yaapshopping.managers.BookingManager;
import com.lanrara.yaapshopping.managers.BookingManager.PurchaseListener;
import com.lanrara.yaapshopping.ui.FontsOverride;
import com.lanrara.yaapshopping.ui.TagActionBarActivity;
import com.lanrara.yaapshopping.ui.UIUtils;
import com.lanrara.yaapshopping.utils.Constants;
import com.lanrara.yaapshopping.utils.Utils;
import com.lanrara.yaapshopping.viewholders.offers.OfferProductViewHolder;

public class OfferDetailProduct implements OnClickListener, PurchaseListener {
	
	private static final String TAG = OfferDetailProduct.class.getSimpleName();
	
	private FragmentActivity mActivity;
	private ViewGroup mContainer;
	private View mRootView;
	private ListStore mStore;
	private OfferProductViewHolder mViewHolder;
	private Product mProduct;
	/**
	 * Passed unchanged to BookingManager.checkout.
	 */
	private int mPosition;
	/**
	 * Set by a purchase click that opened the spinner. Any selection that arrives with a view, and
	 * any nothing-selected event, clears it, so changing the size on its own never starts a
	 * checkout.
	 */
	private boolean mPurchaseClicked = false;

	public OfferDetailProduct(FragmentActivity pActivity, ViewGroup pContainer, ListStore pStore, Product pProduct, int pPosition) {
		mActivity = pActivity;
		mContainer = pContainer;
		mStore = pStore;
		mPosition = pPosition;
		mProduct = pProduct;
		setData();
	}
	
	public View getRootView() {
		return mRootView;
	}

	private void setData() {
		LayoutInflater inflater = LayoutInflater.from(mActivity);
		mRootView = inflater.inflate(R.layout.offer_detail_product, mContainer, false);
		mViewHolder = new OfferProductViewHolder(mRootView);		
		// For example, product id "42" tags the root view "RESERVE-42".
		String tag = "RESERVE-{offerId}".replace("{offerId}", mProduct.getIdentifier());
		mRootView.setTag(tag);
		// Only the first image is loaded; a null or empty list leaves the image view unloaded.
		if ( mProduct.getImages() != null && !mProduct.getImages().isEmpty() ) {		
			UIUtils.loadImage(mActivity, mProduct.getImages().get(0), mViewHolder.image, Constants.SHOP_DISPLAY_IMAGE_OPTIONS);
		}
		UIUtils.displayEndDate(mActivity, mProduct, mViewHolder.offerEndContainer, mViewHolder.offerEnd);
		mViewHolder.title.setText(mProduct.getTitle());
		mViewHolder.description.setText(mProduct.getDesc());			

		boolean shopAvailable = mStore.getIdentifier() != -1;
		// A missing store name is filled from the product by writing it into the store object the
		// caller passed in.
		if ( mStore.getName() == null ) {
			mStore.setName(mProduct.getStoreName());
		}
		// A store id of -1 shows the bare name without the resource text and, further down, gets
		// no click listener.
		String shopName = shopAvailable ? mActivity.getString(R.string.offer_detail_shop_name) : "{shopName}";
		shopName = shopName.replace("{shopName}", mStore.getName() == null ? "" : mStore.getName());
		mViewHolder.shopName.setText(Html.fromHtml(shopName));
		displayPrices();	
		// The count badge appears only for two or more images; for example, three images put "3"
		// into the number_of_images text.
		if (mProduct.getImages() != null && mProduct.getImages().size() > 1  ) {
			String numberOfImages = mActivity.getString(R.string.number_of_images);
			numberOfImages = numberOfImages.replace("{numberOfImages}", mProduct.getImages().size() + "");
			mViewHolder.numberOfImages.setText(numberOfImages);
			mViewHolder.numberOfImagesContainer.setVisibility(View.VISIBLE);
		} else {
			mViewHolder.numberOfImagesContainer.setVisibility(View.GONE);
		}
		setSizes();
		setPurchaseButton();
		if (shopAvailable) {
			mViewHolder.shopName.setOnClickListener(this);
		}
		mViewHolder.image.setOnClickListener(this);
		mViewHolder.purchaseConditions.setOnClickListener(this);
		
		FontsOverride.overrideFontsManualByStyle(mRootView);
	}
	
	private void setSizes() {
		// The spinner is used only when sizes exist, stock is above zero and the product is not
		// unique; otherwise the whole size area is hidden.
		if (mProduct.getSizes() != null && !mProduct.getSizes().isEmpty() && mProduct.getStock() != null && mProduct.getStock() > 0 && !mProduct.isUnique()) {
			SizeSpinnerAdapter sizesSpinnerAdapter = new SizeSpinnerAdapter(mActivity, mProduct.getSizes());
			mViewHolder.spSize.setAdapter(sizesSpinnerAdapter);
			mViewHolder.spSize.setOnItemSelectedListener(new OnItemSelectedListener() {

				@Override
				public void onItemSelected(AdapterView<?> pParent, View pView, int pPosition, long pId) {
					// A null view is only logged and leaves the flag untouched.
					if (pView == null) {
						Log.d(TAG, "View null");
					} else {
						// Position 0 is the spinner prompt, not a real size
						if ( mPurchaseClicked && pPosition != 0 ) {
							checkoutProduct();											
						}
						// The flag is cleared after every selection, so only the first real pick
						// after a purchase click can check out.
						mPurchaseClicked = false;
					}
				}

				@Override
				public void onNothingSelected(AdapterView<?> pParent) {
					Log.d(TAG, "Nothing selected");
					mPurchaseClicked = false;
				}
			});			
		} else {
			mViewHolder.viewSizeContainer.setVisibility(View.GONE);
		}
	}
	
	private void setPurchaseButton() {
		String text;
		int textColorId;
		int backgroundId;
		// Null or zero stock shows the out-of-stock text on a disabled-looking button and attaches
		// no listener.
		if ( mProduct.getStock() != null && mProduct.getStock() > 0 ) {
			text =  mActivity.getString(R.string.button_buy);
			textColorId = R.color.white;
			backgroundId = R.drawable.unfollow_2_selector;
			mViewHolder.purchase.setOnClickListener(this);
		} else {
			text = mActivity.getString(R.string.button_stock_empty);
			textColorId = R.color.grey_yaap_2;
			backgroundId = R.drawable.button_disabled;
		}
		mViewHolder.purchase.setText(text);
		mViewHolder.purchase.setTextColor(mActivity.getResources().getColor(textColorId));
		mViewHolder.purchase.setBackgroundResource(backgroundId);
	}
	
	private void displayImageFullScreen() {
		YaapTagManager.getInstance().sendButtonClick(mActivity, YaapTagManager.offer_viewImage, ((TagActionBarActivity) mActivity).getScreenName());
		Intent intent = new Intent(mActivity, ImageFullScreenActivity.class);
		intent.putExtra("item", mProduct);
		// The store id travels as "item_id" alongside the product in "item".
		intent.putExtra("item_id", mStore.getIdStore());
		mActivity.startActivity(intent);
	}
	
	private void displayPrices(){
		// Each price row hides on its own when its value is null or not above zero.
		if ( mProduct.getOldPrice() == null || mProduct.getOldPrice() <= 0 ) {
			mViewHolder.oldPriceContainer.setVisibility(View.GONE);							
		} else {
			mViewHolder.oldPriceContainer.setVisibility(View.VISIBLE);
			String price = Utils.getPriceString(mProduct.getOldPrice());			
			mViewHolder.oldPrice1.setText(price);
		}
	
		if ( mProduct.getPrice() == null || mProduct.getPrice() <= 0 ) {
			mViewHolder.priceContainer.setVisibility(View.GONE);
		} else {
			mViewHolder.priceContainer.setVisibility(View.VISIBLE);
			String price = Utils.getPriceString(mProduct.getPrice());			
			mViewHolder.price1.setText(price);
		}
	}
	
	@Override
	public void onClick(View pV) {
		switch (pV.getId()) {
		case R.id.image:
			Log.i(TAG, "Click Image");
			displayImageFullScreen();
			break;
		case R.id.purchase:
			Log.i(TAG, "Click purchase");
			YaapTagManager.getInstance().sendButtonClick(mActivity, YaapTagManager.booking_purchase, ((TagActionBarActivity) mActivity).getScreenName());
			// Position 0 is the prompt, so a non-unique product with no size chosen opens the
			// spinner instead of checking out; the spinner listener completes the purchase later.
			if ( !mProduct.isUnique() && mViewHolder.spSize.getSelectedItemPosition() == 0 ) {
				mPurchaseClicked = true;
				mViewHolder.spSize.performClick();								
			} else {
				checkoutProduct();				
			}
			break;
		case R.id.shopName:
			Log.i(TAG, "Click Shop name");
			YaapTagManager.getInstance().sendButtonClick(mActivity, YaapTagManager.offer_return, ((TagActionBarActivity) mActivity).getScreenName());
			mActivity.getSupportFragmentManager().popBackStackImmediate();
			break;
		case R.id.purchaseConditions:
			Log.i(TAG, "Click Purchase Conditions");
			// Opens the purchase conditions page in the in-app web view, with a title resource and
			// back navigation enabled.
			String url = "https://www.shopping.example/terminos-condiciones/terminos-condiciones-compra-mobile.html";
			Intent intent = new Intent(mActivity, WebViewActivity.class);
			intent.putExtra("url", url);
			intent.putExtra("fragment_title_id", R.string.title_purchase_conditions);
			intent.putExtra("is_back_enabled", true);
			mActivity.startActivity(intent);
			break;
		default:
			break;
		}
	}
	
	private void checkoutProduct() {
		String size = null;
		// Unique products, and a spinner still on its prompt, send a null size.
		if ( !mProduct.isUnique() && mViewHolder.spSize.getSelectedItemPosition() > 0 ) {
			size = mViewHolder.spSize.getSelectedItem().toString();				
		}
		// A new manager is made per checkout and reports back to this object as its
		// PurchaseListener.
		BookingManager bookingManager = new BookingManager(mActivity, this );								
		bookingManager.checkout(mProduct, mStore, size, mPosition);		
	}	
}
