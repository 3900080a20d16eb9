/*
 * Builds and runs the detail card for one store. onCreateView reads a serialized ListStore from
 * the arguments and derives the category color. setScreenData then fills the header, promotions,
 * extra attributes, description keywords, map, timetable and conditions from that object. The
 * like, check-in and rate icons send web service requests through WSConnection, and onEvent routes
 * the asynchronous replies to the process methods; these update the icons and the shared fields
 * favourite, checked and ratingStoreUser only after a successful reply. onResume re-evaluates the
 * login and card state to toggle the matching sections when the user comes back from the login,
 * registration or add-card screens.
 */
package com.lanrara.yaapshopping.fragments;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.GoogleMapOptions;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.lanrara.yaapshopping.R;
import com.lanrara.yaapshopping.activities.CreditCardAdd;
import com.lanrara.yaapshopping.activities.LoginActivity;
import com.lanrara.yaapshopping.activities.RegisterActivity;
import com.lanrara.yaapshopping.activities.WebViewActivity;
import com.lanrara.yaapshopping.beans.CategoryType;
import com.lanrara.yaapshopping.beans.OfferTypeOLD;
import com.lanrara.yaapshopping.beans.User;
import com.lanrara.yaapshopping.business.data.Category;
import com.lanrara.yaapshopping.business.data.ListOffer;
import com.lanrara.yaapshopping.business.data.ListStore;
import com.lanrara.yaapshopping.business.data.StoreEnhance;
import com.lanrara.yaapshopping.business.data.Timetable;
import com.lanrara.yaapshopping.business.request.personalInfo.SetCheckingRequest;
import com.lanrara.yaapshopping.business.request.personalInfo.SetFavouriteRequest;
import com.lanrara.yaapshopping.business.request.personalInfo.SetRatingRequest;
import com.lanrara.yaapshopping.business.response.personalinfo.GetRatingResponse;
import com.lanrara.yaapshopping.business.response.personalinfo.SetCheckingResponse;
import com.lanrara.yaapshopping.business.response.personalinfo.SetFavouriteResponse;
import com.lanrara.yaapshopping.business.response.personalinfo.SetRatingResponse;
import com.lanrara.yaapshopping.event.WSConnectionEvent;
import com.lanrara.yaapshopping.event.YaapTagManager;
import com.lanrara.yaapshopping.ui.UIUtils;
import com.lanrara.yaapshopping.utils.Utils;
import com.lanrara.yaapshopping.ws.ConnectionSendResult;
import com.lanrara.yaapshopping.ws.WSConnection;
import com.lanrara.yaapshopping.ws.WSType;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ShopCardFragment extends BaseFragment implements OnClickListener{

	// Constants
	private static final String TAG = ShopCardFragment.class.getSimpleName();
	// Attributes
	private ListStore store; 
	/**
	 * Category parsed from the store's category identifier, falling back to DEFAULT when parsing
	 * yields null, so icons and colors always have a value.
	 */
	private CategoryType categoryType;
	/**
	 * Resolved color value of the category (not a resource id), used to tint names, texts, rating
	 * stars and keyword bubbles.
	 */
	private int colorId;
	/**
	 * Header icons for rating, check-in and favourite; their drawables reflect the state fields
	 * below and are swapped when a request succeeds.
	 */
	private ImageView rate;
	private ImageView check;
	private ImageView like;
	/**
	 * True once a check-in request has succeeded in this view; getPersonalInfo resets it to false.
	 */
	private boolean checked;
	/**
	 * Current favourite state; onClick sends its negation and processPersonalinfoSetFavourite
	 * flips it only after the server accepts.
	 */
	private boolean favourite;
	/**
	 * User's rating for this store, 0 meaning no rating; the rating dialog writes the rounded star
	 * count here and the dismiss listener sends it.
	 */
	private int ratingStoreUser;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {

		super.onCreateView(inflater, container, savedInstanceState);
		// Clears the static store id shared with MainFragment; this card sets it only right before
		// opening login or registration.
		MainFragment.shopCard_id = null;
		// Inflated with no parent, so layout attributes on the root element are not applied; the
		// other methods find their views through rootView.
		rootView=inflater.inflate(R.layout.shop_card, null);
		
		// The arguments must hold a ListStore under "shop_card"; without it the next line fails
		// with a NullPointerException on store.
		store = (ListStore) getArguments().getSerializable("shop_card");
		
		//Tag manager
		this.setScreenName(YaapTagManager.shopDetail+store.getIdStore());
		
		// The subcategory dimension is sent as "<categoryIdentifier>_<subcategory>", e.g. "food_3"
		// for identifier "food" and subcategory 3.
		YaapTagManager.getInstance().push(getActivity(), YaapTagManager.cd_subcat, store.getCategory().getIdentifier()+"_"+store.getSubcategory());
		YaapTagManager.getInstance().push(getActivity(), YaapTagManager.cd_distance, store.getDistance());
		// The first offer's award value is pushed as the discount dimension only when the list
		// holds more than one offer.
		if(store.getListOffers() != null && store.getListOffers().size()>1)
			YaapTagManager.getInstance().push(getActivity(), YaapTagManager.cd_discount, store.getListOffers().get(0).getAwardValue());
		
		// "shop_position" yields 0 when absent, as Bundle.getInt does.
		YaapTagManager.getInstance().push(getActivity(), YaapTagManager.cd_personalized_position, getArguments().getInt("shop_position"));
		
		rate = (ImageView) rootView.findViewById(R.id.rate);
		rate.setOnClickListener(this);
		check = (ImageView) rootView.findViewById(R.id.check);
		check.setOnClickListener(this);
		like = (ImageView) rootView.findViewById(R.id.like);
		like.setOnClickListener(this);
		
		//Not logged layout
		View footer = rootView.findViewById(R.id.notLogged1);		
		// Both not-logged blocks use the same button ids, so onClick tells them apart by tag: the
		// first block's buttons have no tag, the second's carry "footer".
		Button bLogin = (Button) footer.findViewById(R.id.shop_card_iniciar_sesion);
		Button bRegister= (Button) footer.findViewById(R.id.shop_card_registarse);
		bLogin.setOnClickListener(this);
		bRegister.setOnClickListener(this);
		
		footer = rootView.findViewById(R.id.notLogged2);
		Button bLogin_footer = (Button) footer.findViewById(R.id.shop_card_iniciar_sesion);
		Button bRegister_footer= (Button) footer.findViewById(R.id.shop_card_registarse);
		bLogin_footer.setTag("footer");
		bRegister_footer.setTag("footer");
		bLogin_footer.setOnClickListener(this);
		bRegister_footer.setOnClickListener(this);

		//No cards layout
		footer = rootView.findViewById(R.id.noCards1).findViewById(R.id.shop_card_add_card);		
		// Same split for add-card: the view in noCards1 is untagged and the one in noCards2 is
		// tagged "footer".
		footer.setOnClickListener(this);
		footer = rootView.findViewById(R.id.noCards2).findViewById(R.id.shop_card_add_card);
		footer.setTag("footer");
		footer.setOnClickListener(this);
		
		// categoryType and colorId must be set before setScreenData, which reads both.
		categoryType=CategoryType.parse(store.getCategory().getIdentifier());
		if(categoryType==null){
			categoryType=CategoryType.DEFAULT;
		}		
		colorId = getResources().getColor(categoryType.getColorId());
		
		
		// Builds every section; the map itself is added later through a child fragment transaction
		// and filled when the map is ready.
		setScreenData();
		return rootView;
	}

	@Override
	public void sendCancelForm() {
		
		// Sends only an analytics click for the return action; no state changes.
		YaapTagManager.getInstance().sendButtonClick(getActivity(), YaapTagManager.shopCard_return, getScreenName());
	}
	
	@Override
	public void onClick(View v) {

		// Header icons, both prompt blocks and the add-card views all route here by id; any other
		// id only logs an error.
		switch (v.getId()) {
		
			case R.id.like:
				
				Log.i(TAG, "Click like ");
				
				// Prepare the request object
				SetFavouriteRequest request_favourite = new SetFavouriteRequest(store.getIdStore(), null, !favourite);
								
				// Send request
				try {
					// Requests the toggled state; the favourite flag and heart icon change only in
					// processPersonalinfoSetFavourite once the reply arrives, so a second tap
					// before then sends the same value again.
					WSConnection.send(WSType.PERSONALINFO_SET_FAVOURITE, activity, request_favourite);
				} 
				catch (Exception e) {
					// A send failure only logs and shows an error dialog; no state has changed, so
					// nothing needs rolling back.
					Log.w(TAG, "Error sending set checking request", e);
					Utils.showDialog(activity, R.string.error, R.string.error_sending_add_card_request, R.string.button_accept, null);
				}
				
				
				break;
				
			case R.id.check:
				
				YaapTagManager.getInstance().sendButtonClick(getActivity(), YaapTagManager.shopCard_checkin, getScreenName());
				Log.i(TAG, "Click check ");
				// Prepare the request object
				SetCheckingRequest request_checking = new SetCheckingRequest(store.getIdStore(), "");
				
				// Send request
				try {
					// The check-in carries the store id and an empty second argument; the icon and
					// checked flag change only after a successful reply.
					WSConnection.send(WSType.PERSONALINFO_SET_CHECKING, activity, request_checking);
				} 
				catch (Exception e) {
					Log.w(TAG, "Error sending set checking request", e);
					Utils.showDialog(activity, R.string.error, R.string.error_sending_add_card_request, R.string.button_accept, null);
				}
				
				break;
				
			case R.id.rate:

				Log.i(TAG, "Click rate ");
				YaapTagManager.getInstance().sendButtonClick(getActivity(), YaapTagManager.shopCard_ratings, getScreenName());
				// showDialogRating has already shown the dialog; the listener attached here fires
				// on any dismissal, including the accept button and back, and sends whatever
				// ratingStoreUser holds then. Example: a dialog opened with 3 stars and closed
				// untouched sends 3 again.
				Dialog dialog = showDialogRating();
				dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
	                @Override
	                public void onDismiss(DialogInterface dialog) {
	    				SetRatingRequest request_rating = new SetRatingRequest(store.getIdStore(), null, ratingStoreUser,"");
	    				
	    				try {
	    					WSConnection.send(WSType.PERSONALINFO_SET_RATING, activity, request_rating);
	    				} 
	    				catch (Exception e) {
	    					Log.w(TAG, "Error sending set rating request", e);
	    					Utils.showDialog(activity, R.string.error, R.string.error_sending_add_card_request, R.string.button_accept, null);
	    				}
	                }
	            });
				
				break;
				
			case R.id.shop_card_add_card:
				
				// A "footer" tag marks the lower block and adds a "_footer" suffix to the click
				// name; an untagged view has a null tag and uses the plain name.
				if(((String)v.getTag())!=null && ((String)v.getTag()).compareTo("footer")==0){
					YaapTagManager.getInstance().sendButtonClick(getActivity(), YaapTagManager.shopCard_addcard+"_footer", getScreenName());
				}
				else{
					YaapTagManager.getInstance().sendButtonClick(getActivity(), YaapTagManager.shopCard_addcard, getScreenName());
				}
				
				Bundle bundle = new Bundle();
		        // CreditCardAdd receives "credit_card_fragment" = true in its extras.
		        bundle.putBoolean("credit_card_fragment", true);
		        Intent intent = new Intent(getActivity(), CreditCardAdd.class);
		        intent.putExtras(bundle);
		        startActivity(intent);
				
				break;
				
			case R.id.shop_card_iniciar_sesion:
				
				if(((String)v.getTag())!=null && ((String)v.getTag()).compareTo("footer")==0){
					YaapTagManager.getInstance().sendButtonClick(getActivity(), YaapTagManager.shopCard_login+"_footer", getScreenName());
				}
				else{
					YaapTagManager.getInstance().sendButtonClick(getActivity(), YaapTagManager.shopCard_login, getScreenName());
				}
				// Stores this card's id in the static field before leaving for login; onResume and
				// onCreateView clear it again when this card is shown.
				MainFragment.shopCard_id = store.getIdStore();
				intent = new Intent(activity, LoginActivity.class);
	            startActivity(intent);
	            
				break;
				
			case R.id.shop_card_registarse:
				
				if(((String)v.getTag())!=null && ((String)v.getTag()).compareTo("footer")==0){
					YaapTagManager.getInstance().sendButtonClick(getActivity(), YaapTagManager.shopCard_register+"_footer", getScreenName());
				}
				else{
					YaapTagManager.getInstance().sendButtonClick(getActivity(), YaapTagManager.shopCard_register, getScreenName());
				}
				// Same handoff as login: the store id stays in MainFragment.shopCard_id until this
				// card resumes.
				MainFragment.shopCard_id = store.getIdStore();
				intent = new Intent(activity, RegisterActivity.class);
	        	startActivity(intent);
	        	
				break;
				
			default:
				
				Log.e(TAG, "Click not processed");
				break;
		}
	}

	private void setScreenData() {
		
		// Set the background image
		ImageView ivBackground = (ImageView) rootView.findViewById(R.id.background);
		// The background uses the store's HD image URL with SHOP_DISPLAY_IMAGE_OPTIONS.
		UIUtils.loadImage(getActivity(), store.getUrlImageHD(), ivBackground, SHOP_DISPLAY_IMAGE_OPTIONS);
		
		
		List<ListOffer> offers = store.getListOffers();
		TextView tvDiscount1 = (TextView) rootView.findViewById(R.id.discount1);
		TextView tvDiscount2 = (TextView) rootView.findViewById(R.id.discount2);
		TextView tvDiscount3 = (TextView) rootView.findViewById(R.id.discount3);
		
		// Fills up to three discount labels with the offers at positions 0, 1 and 2 of the same
		// list, which Utils.displayOffer receives as is even when null or shorter.
		Utils.displayOffer(tvDiscount1, offers, 0);
		Utils.displayOffer(tvDiscount2, offers, 1);
		Utils.displayOffer(tvDiscount3, offers, 2);
		
		setShopBasicInfo();
		
		// Personal info is read only for a logged user; for others the icons keep their layout
		// drawables and personalInfo is hidden below.
		if(User.getInstance(getActivity()).isUserLogged())
			getPersonalInfo();
			
		setShopPromotions();
		setShopOffers();
		setShopDescriptionAndKeyword();
		setShopLocation();
		setShopConditions();
		
		// Logged-out users see both login prompts and no personal icons; logged users without
		// cards see both add-card prompts. onResume re-runs the same checks and can also hide them
		// again.
		if(!User.getInstance(getActivity()).isUserLogged()){
			rootView.findViewById(R.id.notLogged1).setVisibility(View.VISIBLE);
			rootView.findViewById(R.id.notLogged2).setVisibility(View.VISIBLE);
			rootView.findViewById(R.id.personalInfo).setVisibility(View.GONE);
		}
		else if(!User.getInstance(getActivity()).hasCards()){
			rootView.findViewById(R.id.noCards1).setVisibility(View.VISIBLE);
			rootView.findViewById(R.id.noCards2).setVisibility(View.VISIBLE);
		}

	}

	private void setShopBasicInfo() {
		
		// Set the category icon
		ImageView ivIconCategory = (ImageView) rootView.findViewById(R.id.iconCategory);
		ivIconCategory.setImageResource(categoryType.getSmallIconId());

		// Set the shop name
		TextView tvShopName = (TextView) rootView.findViewById(R.id.shopName);
		tvShopName.setTextColor(colorId);
		tvShopName.setText(store.getName());
		
		// Set the shop address
		TextView tvAddress = (TextView) rootView.findViewById(R.id.addressBasic);
		tvAddress.setText(store.getAddress());
		
		// Set the slogan
		TextView tvSlogan = (TextView) rootView.findViewById(R.id.slogan);
		// An empty or null tagline hides the whole tagline row, though the text view still
		// receives the value.
		tvSlogan.setTypeface(Typeface.SANS_SERIF, Typeface.ITALIC);
		if(store.getTagline()==null || store.getTagline().equals("")){
			(rootView.findViewById(R.id.shop_card_tagLine)).setVisibility(View.GONE);
		}
		tvSlogan.setText(store.getTagline());
		
		// A null rating leaves the bar untouched and sends no rating dimension.
		if(store.getRating()!=null){
			
			YaapTagManager.getInstance().push(getActivity(), YaapTagManager.cd_rating, store.getRating());
			// Set the rating
			RatingBar ratingBar = (RatingBar) rootView.findViewById(R.id.rating);
			// intValue drops any fraction, e.g. 3.8 shows as 3 stars.
			ratingBar.setRating(store.getRating().intValue());
			LayerDrawable stars = (LayerDrawable) ratingBar.getProgressDrawable();
			// Tints layer 2 of the bar's layer drawable with the category color; SRC_ATOP keeps
			// the star shapes and replaces their color.
			stars.getDrawable(2).setColorFilter(colorId, PorterDuff.Mode.SRC_ATOP);
		}
		
	}
	
	private void setShopPromotions() {
		
		// Check if there are promotions to be displayed
		if(store.getListOffers() != null && !store.getListOffers().isEmpty()) {
			
			// One view is inflated per supported offer and appended to the promotions container,
			// with a divider between consecutive promotions but none before the first; a null or
			// empty list hides the container instead.
			LinearLayout promotionsContainer = (LinearLayout) rootView.findViewById(R.id.promotions);
			LayoutInflater inflater = LayoutInflater.from(activity);
			View promotionView;
			TextView tvTitlePromotions;
			TextView tvDescriptionPromotions;
			View dividerView;
			// Becomes true after the first promotion is added, so dividers go only between items.
			boolean displayPromotionDivider = false;
			
			// Promotions to be displayed
			for(ListOffer offer : store.getListOffers()) {
				
				// Reset on each pass so an unsupported or skipped offer leaves null and is not
				// added.
				promotionView = null;
				
				// Check the offer type
				OfferTypeOLD offerType = OfferTypeOLD.parse(offer.getOfferType());
				
				// DESCUENTO and PREMIO produce views; SEIS and any other type only log.
				switch(offerType) {
				
				case DESCUENTO:
					
					// The pushed value has the form "discount(10)_discount" for an award value of
					// 10.
					YaapTagManager.getInstance().push(getActivity(), YaapTagManager.cd_discount, "discount("+offer.getAwardValue()+")_discount");
					// Inflate the view
					promotionView = inflater.inflate(R.layout.shop_card_promotion_item_type_basic, null, true);
					
					break;
					
				case PREMIO:
					
					// Discount awards have any of the following kinds: null; true; false
					Boolean isMoneyReplay = offer.getMoneyReplay();
					
					// A null moneyReplay gives the plain layout; true gives a progress bar; false
					// gives a row of bag icons.
					if(isMoneyReplay == null) {
						
						YaapTagManager.getInstance().push(getActivity(), YaapTagManager.cd_discount, "discount("+offer.getAwardValue()+")_present");
						
						// This is like a basic promotion and a basic text view will be displayed
						// Inflate the view
						promotionView = inflater.inflate(R.layout.shop_card_promotion_item_type_basic, null, true);
					}
					else if(isMoneyReplay) {
						
						// Both counters must be present and total must be at least current;
						// otherwise the offer is skipped with a warning.
						if(offer.getTotalReplays() == null || offer.getCurrentReplays() == null || offer.getTotalReplays() < offer.getCurrentReplays()) {
							Log.w(TAG, "Total or current replays received are not valid");
							continue;
						}
						
						YaapTagManager.getInstance().push(getActivity(), YaapTagManager.cd_discount, "discount("+offer.getAwardValue()+")_repetition");
						// This is the progress bar type
						// Inflate the view
						promotionView = inflater.inflate(R.layout.shop_card_promotion_item_type_progress, null, true);
						
						// Set the progress bar progress
						ProgressBar progressBar = (ProgressBar) promotionView.findViewById(R.id.progressBar);
						// Example: 10 total and 4 current fills the bar to 40%.
						progressBar.setMax(offer.getTotalReplays());
						progressBar.setProgress(offer.getCurrentReplays());
					}
					else {
						
						// Same validity rule as the progress case; here it also keeps emptyBags
						// from going negative, which the loops below rely on to end.
						if(offer.getTotalReplays() == null || offer.getCurrentReplays() == null || offer.getTotalReplays() < offer.getCurrentReplays()) {
							Log.w(TAG, "Total or current replays received are not valid");
							continue;
						}
						YaapTagManager.getInstance().push(getActivity(), YaapTagManager.cd_discount, "discount("+offer.getAwardValue()+")_repetition");
						// This is the bags type
						// Inflate the view
						promotionView = inflater.inflate(R.layout.shop_card_promotion_item_type_bags, null, true);
						
						LinearLayout bagsContainerView = (LinearLayout) promotionView.findViewById(R.id.bagsContainer);
						boolean displayBagDivider = false;
						
						// Check how much bags to be displayed we have
						int totalBags = offer.getTotalReplays();
						int fullBags = offer.getCurrentReplays();
						int emptyBags = totalBags - fullBags;
						
						// At most six bags are drawn: the full count is scaled to six with integer
						// division and the rest are empty. Example: 10 total, 4 current gives
						// 4*6/10 = 2 full and 4 empty; 5 total, 2 current stays at 2 full and 3
						// empty.
						if(totalBags > 6) {
							// Scale the values
							// Full bags/Total bags = X/6
							fullBags = (fullBags*6)/totalBags;
							emptyBags = 6 - fullBags;
						}
						
						View fullBagView;
						View emptyBagView;
						
						// Full bags first
						while(fullBags != 0) {
							// Before every bag except the first, an invisible copy of the bag item
							// is added as a spacer, so n bags produce 2n-1 children.
							if(displayBagDivider) {
								dividerView = inflater.inflate(R.layout.shop_card_promotion_item_type_bags_item, null, true);
								dividerView.setVisibility(View.INVISIBLE);
								bagsContainerView.addView(dividerView);
							}
							else {
								displayBagDivider = true;
							}
							
							// Full bags keep the layout's default image.
							fullBagView = inflater.inflate(R.layout.shop_card_promotion_item_type_bags_item, null, true);
							bagsContainerView.addView(fullBagView);
							fullBags--;
						}
						
						// Empty bags next
						while(emptyBags != 0) {
							if(displayBagDivider) {
								dividerView = inflater.inflate(R.layout.shop_card_promotion_item_type_bags_item, null, true);
								dividerView.setVisibility(View.INVISIBLE);
								bagsContainerView.addView(dividerView);
							}
							else {
								displayBagDivider = true;
							}
							
							emptyBagView = inflater.inflate(R.layout.shop_card_promotion_item_type_bags_item, null, true);
							ImageView imageView = (ImageView) emptyBagView.findViewById(R.id.imageView);
							
							// Empty bags swap in icon_bolsa.
							imageView.setImageResource(R.drawable.icon_bolsa);
							bagsContainerView.addView(emptyBagView);
							
							emptyBags--;
						}
					}
					
					break;
					
				case SEIS:
					
					Log.w(TAG, "Offer type 6 not supported");
					break;
					
				default:
					
					Log.w(TAG, "Offer type not supported: " + offer.getOfferType());
					break;
				}
				
				// Offers that produced no view are skipped here, so they add no divider either.
				if(promotionView == null)
					continue;
				
				// Set title and description
				tvTitlePromotions = (TextView) promotionView.findViewById(R.id.title);
				tvDescriptionPromotions = (TextView) promotionView.findViewById(R.id.subtitle);
				
				// Every promotion layout must contain title and subtitle views, since findViewById
				// results are used without a null check.
				tvTitlePromotions.setText(offer.getTitle());
				tvDescriptionPromotions.setText(offer.getDescription());
				
				// Add the divider
				if(displayPromotionDivider) {
					dividerView = inflater.inflate(R.layout.shop_card_promotions_divider, null, true);
					promotionsContainer.addView(dividerView);
				}
				else {
					displayPromotionDivider = true;
				}
				
				// Add the promotion view
				promotionsContainer.addView(promotionView);
			}
		}
		else {
			Log.i(TAG, "No offers to display as promotions");
			
			rootView.findViewById(R.id.promotions).setVisibility(View.GONE);
		}
	}
	
	private void setShopDescriptionAndKeyword() {

		// The whole description card is hidden only when both the description and the keywords are
		// missing or empty; otherwise each part is handled on its own.
		if(TextUtils.isEmpty(store.getDescription()) && (store.getKeywords() == null || store.getKeywords().isEmpty())) {
			Log.i(TAG, "Description section will be hidden");
			rootView.findViewById(R.id.cardDescription).setVisibility(View.GONE);
			return;
		}
		
		// Set description and keyword
		TextView tvDescription = (TextView) rootView.findViewById(R.id.shop_card_text_description);
		
		// Check if description is available
		if(store.getDescription() != null && !store.getDescription().isEmpty()) {
			tvDescription.setText(store.getDescription());
		}
		else {
			// An empty description hides only its text view and leaves the keywords.
			tvDescription.setVisibility(View.GONE);
		}
		
		// Transform the ArrayList<String> to List<String>
		List<String> keywords = new ArrayList<String>();
		
		// Check if keywords are available
		if(store.getKeywords() != null) {
			// Copies the keywords into a new list; a null keyword list yields an empty one, which
			// displayBubbles turns into no rows.
			for(int i = 0; i<store.getKeywords().size(); i++)
				keywords.add(store.getKeywords().get(i));
		}
		
		// Display the keywords
		displayBubbles(keywords);
	}
	
	private void setShopLocation() {
		
		// Lite-mode map with scroll and zoom gestures off; the toolbar flag is set twice and the
		// later false applies.
		GoogleMapOptions gmo = new GoogleMapOptions()
		.mapToolbarEnabled(true)
		.scrollGesturesEnabled(false)
		.zoomGesturesEnabled(false)
		.liteMode(true)
		.mapToolbarEnabled(false);
		
		// Create GoogleMap Fragment
		SupportMapFragment mapFragment = SupportMapFragment.newInstance(gmo);
		// Runs once the map is ready, after this method has returned: places a marker titled with
		// the store name at its coordinates with the category POI icon, and moves the camera there
		// at zoom 14.6.
		mapFragment.getMapAsync(new OnMapReadyCallback() {
			
            @Override
            public void onMapReady(GoogleMap googleMap) {
                
            	MarkerOptions opt = new MarkerOptions();
            	opt.position(new LatLng(store.getLocationLat(), store.getLocationLong()));
            	opt.title(store.getName());
            	
            	Category category = store.getCategory();
            	// The category is parsed again here, with the same DEFAULT fallback as in
            	// onCreateView.
            	CategoryType categoryType=CategoryType.parse(category.getIdentifier());
            	if(categoryType==null){
            		categoryType=CategoryType.DEFAULT;
            	}
                opt.icon(BitmapDescriptorFactory.fromResource(categoryType.getPoiIconId()));
            	
                googleMap.addMarker(opt);
                googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(store.getLocationLat(), store.getLocationLong()), 14.6f));
            }
        });
		
		// Added through the child fragment manager into shop_card_mapFragment, so the map lives
		// and is destroyed with this fragment.
		FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
		fragmentTransaction.add(R.id.shop_card_mapFragment, mapFragment);
		fragmentTransaction.commit();
		
		// Set address
		TextView tvShopDirection = (TextView) rootView.findViewById(R.id.shop_card_text_direccion);
		tvShopDirection.setTextColor(colorId);
		// A null or empty address hides the address row; setText still runs with that value.
		if(store.getAddress() == null || store.getAddress().isEmpty()) {
			tvShopDirection.setVisibility(View.GONE);
			rootView.findViewById(R.id.shop_card_direccion).setVisibility(View.GONE);
		}
		tvShopDirection.setText(store.getAddress());
		
		// Set phone number
		TextView tvPhone = (TextView) rootView.findViewById(R.id.shop_card_text_telefono);
		// The number is trimmed and a blank one is treated as absent, which hides the phone row;
		// e.g. "  " becomes null.
		String phoneNumber = store.getPhoneNumber() == null ? null : store.getPhoneNumber().trim();
		if("".equals(phoneNumber))
			phoneNumber = null;
		
		if(phoneNumber != null) {
			tvPhone.setTextColor(colorId);
			tvPhone.setText(phoneNumber);
			tvPhone.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					
					try {
						// ACTION_DIAL opens the dialer with the number filled in without placing
						// the call; if no activity handles the intent, the exception is only
						// logged.
						Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + store.getPhoneNumber()));
						startActivity(intent);
					} catch(Exception e) {
						Log.d(TAG, "Cannot process the call to: "+ store.getPhoneNumber());
					}
				}
			});
		}
		else {
			tvPhone.setVisibility(View.GONE);
			rootView.findViewById(R.id.shop_card_telefono).setVisibility(View.GONE);
		}
		
		// Set the timetable
		ArrayList<Timetable> timetableArray = store.getTimetable();
		
		// A null timetable hides the section; an empty one hides it too, and the loop below then
		// adds nothing.
		if(timetableArray!=null){	
			if(timetableArray.isEmpty()){
				rootView.findViewById(R.id.shop_card_horario).setVisibility(View.GONE);
			}
			
			LinearLayout contenedor =  (LinearLayout) rootView.findViewById(R.id.shop_card_text_horario);
			
			LayoutInflater inflater = LayoutInflater.from(activity);
	
			for(int i= 0;i < timetableArray.size(); i++) {
				
				Timetable timetable = timetableArray.get(i);
				
				// A row is inflated for every entry but attached only when the entry has non-empty
				// days and times.
				View laViewInflada = inflater.inflate(R.layout.shop_card_location_timetable, null, true);
				
				TextView tvTimeTableDays = (TextView) laViewInflada.findViewById(R.id.textViewTimeTableDays);
				TextView tvTimeTableHours = (TextView) laViewInflada.findViewById(R.id.textViewTimeTableHours);
	
				if(timetable!=null && timetable.getDays()!=null && timetable.getTime()!=null &&  !timetable.getDays().isEmpty() && !timetable.getTime().isEmpty()){
					
					contenedor.addView(laViewInflada);
	        	
					String sDays = "";
					String sHours   = "";
					
					// Two or more days running from "1" without gaps show as a range, e.g. "1" to
					// "5" becomes "<day 1> <shop_card_horario_a> <day 5>"; every other list is
					// spelled out.
					if(isConsecutive(timetable.getDays()) && timetable.getDays().size()!=1){
	
						sDays = chooseDay(timetable.getDays().get(0)) + " " +  getResources().getString(R.string.shop_card_horario_a)
								+ " " + chooseDay((timetable.getDays().get(timetable.getDays().size()-1)));
						tvTimeTableDays.setText(sDays);
					}
					else{	
						// Joins the first day, then ", " before each middle day and the
						// shop_card_horario_y word before the last; e.g. "1","3","6" gives "<day
						// 1>, <day 3> <y> <day 6>", and a single day shows alone.
						for(int intValues=0; intValues<timetable.getDays().size(); intValues++) {
							
							if(intValues == 0)
								sDays= sDays + chooseDay(timetable.getDays().get(intValues));
							
							else if(intValues == timetable.getDays().size()-1){
								sDays= sDays + " " +  getString(R.string.shop_card_horario_y) + " " + chooseDay(timetable.getDays().get(intValues));
							}
							else{
								sDays= sDays + ", " + chooseDay(timetable.getDays().get(intValues));
							}	
						}
						tvTimeTableDays.setText(sDays);
					}
					tvTimeTableDays.setTextColor(colorId);
					
					// Each time slot is followed by a newline, so every slot gets its own line,
					// with a trailing break after the last.
					for(int intValues=0; intValues<timetable.getTime().size(); intValues++) 
						sHours= sHours + timetable.getTime().get(intValues) + "\n";
		        
					tvTimeTableHours.setText(sHours);
					tvTimeTableHours.setTextColor(colorId);
				
				} else {
					Log.d(TAG, "Day or hours null");
				}
			}
		}
		else{
			rootView.findViewById(R.id.shop_card_horario).setVisibility(View.GONE);
		}
		
		// Configure the navigation
		TextView tvNavigation = (TextView) rootView.findViewById(R.id.navigation);
		// The directions link opens a map URL through ACTION_VIEW, with the store's latitude and
		// longitude as the destination.
		tvNavigation.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				YaapTagManager.getInstance().sendButtonClick(getActivity(), "Directions", getScreenName());
				Intent intent = new Intent(android.content.Intent.ACTION_VIEW, 
			    Uri.parse("http://maps.google.com/maps?daddr="+store.getLocationLat()+","+store.getLocationLong()));
				startActivity(intent);
			}
		});
	}
	
	private void setShopOffers() {
		
		List<StoreEnhance> storeEnhances = store.getStoreEnhance();
		
		// A label/value row is appended for each store enhance; a null or empty list hides the
		// offers card.
		if(storeEnhances != null && !storeEnhances.isEmpty()) {

			LinearLayout contenedor =  (LinearLayout) rootView.findViewById(R.id.ll_contenedor);
		
			LayoutInflater inflater = LayoutInflater.from(activity);
		
			for(int i= 0;i < storeEnhances.size(); i++) {
				
				View laViewInflada = inflater.inflate(R.layout.shop_card_offer_storeenhance, null, true);
				TextView tvLabel1 = (TextView) laViewInflada.findViewById(R.id.textViewLabel1);
				TextView tvValue1 = (TextView) laViewInflada.findViewById(R.id.textViewValues1);
				
				// Rows are attached before being filled, which keeps them in list order.
				contenedor.addView(laViewInflada);
				
				StoreEnhance storeEnhance = storeEnhances.get(i);
				tvLabel1.setText(storeEnhance.label+":");
				
				// Values are joined with ", " and end with a period, e.g. ["Wifi","Terrace"] gives
				// "Wifi, Terrace."; an empty list gives "".
				String sValues= "";
				for(int intValues=0; intValues<storeEnhance.values.size(); intValues++){
					if(intValues == 0)
						sValues= sValues + storeEnhance.values.get(intValues);
					else
						sValues= sValues + ", " + storeEnhance.values.get(intValues);
				}
				if(!sValues.isEmpty())
					sValues= sValues + ".";
				tvValue1.setText(sValues);
				tvValue1.setTextColor(colorId);
				
				// A row with no values or an empty label keeps its place but hides both texts.
				if(sValues.isEmpty() || storeEnhance.label.isEmpty()){
					tvValue1.setVisibility(View.GONE);
					tvLabel1.setVisibility(View.GONE);
				}
			}
		}
		else {
			Log.i(TAG, "No store enhances received");
			
			rootView.findViewById(R.id.cardOffers).setVisibility(View.GONE);
		}
	}
	
	private void setShopConditions() {
			
		// Check if there are offers to display
		List<ListOffer> offers = store.getListOffers();
		
		// Only the first offer's conditions and end date are shown; with no offers the section
		// fields stay as in the layout.
		if(offers != null && !offers.isEmpty()) {
			
			ListOffer offer = offers.get(0);
			
			
			TextView tvConditions = (TextView) rootView.findViewById(R.id.shop_card_section_paragraph_conditions);
			TextView tvDoc = (TextView) rootView.findViewById(R.id.shop_card_section_paragraph_doc);
			
			
			// Null or empty conditions hide the text, the document link and the terms paragraph.
			if(TextUtils.isEmpty(offer.getConditions())){
				tvConditions.setVisibility(View.GONE);
				tvDoc.setVisibility(View.GONE);
				rootView.findViewById(R.id.shop_card_section_paragraph_terms).setVisibility(View.GONE);
			} else {
				tvConditions.setText(offer.getConditions());
			}
			
			// The link opens WebViewActivity with a fixed terms page URL and the terms title
			// resource id.
			tvDoc.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Log.i(TAG, "Click Terms and Conditions");
					
					String url = "https://www.shopping-app.example/terminos-condiciones/terminos-condiciones-mobile.html";
					Intent intent = new Intent(activity,WebViewActivity.class);
					intent.putExtra("fragment_title_id", R.string.title_terms_and_conditions);
					intent.putExtra("url", url);
					startActivity(intent);
					
				}
			});
			
			TextView tvFecha_disponible = (TextView) rootView.findViewById(R.id.shop_card_section_paragraph_conditions_until);
			try {
				// The end date is turned into text before parsing, so a null date becomes "null",
				// fails to parse and hides the line; on success the {date} placeholder in
				// shop_card_until is replaced with the display-formatted date.
				Date endDate = SIMPLE_DATE_FORMAT_WS.parse("" + offer.getEndDate());
				tvFecha_disponible.setText(getString(R.string.shop_card_until).replace("{date}", SIMPLE_DATE_FORMAT_DISPLAY.format(endDate)));
				
			} catch (ParseException e1) {
				Log.e(TAG, "Error parsing offer end date: " + offer.getEndDate());
				tvFecha_disponible.setVisibility(View.GONE);
			}
		}
		else {
			Log.i(TAG, "No offers received");
		}
	}
	
	/**
	 * Reads the user's rating and favourite from the store object rather than from the server;
	 * called from setScreenData for logged users and from onResume after a login.
	 */
	private void getPersonalInfo(){
		ratingStoreUser=store.getUserRating();
		// A rating of 0 shows icon_estrella_sel and any other value shows icon_estrella; the
		// rating reply handlers use the same mapping.
		if(ratingStoreUser==0)
			rate.setImageDrawable(getResources().getDrawable(R.drawable.icon_estrella_sel));
		else rate.setImageDrawable(getResources().getDrawable(R.drawable.icon_estrella));	
		// checked always restarts as false here, so the check icon always starts as
		// icon_visto_sel.
		checked=false;
		if(checked)
			check.setImageDrawable(getResources().getDrawable(R.drawable.icon_visto));
		else check.setImageDrawable(getResources().getDrawable(R.drawable.icon_visto_sel));
		favourite=store.isFavorite();
		// A favourite shows icon_corazon and a non-favourite icon_corazon_sel, matching
		// processPersonalinfoSetFavourite.
		if(favourite)
			like.setImageDrawable(getResources().getDrawable(R.drawable.icon_corazon));
		else like.setImageDrawable(getResources().getDrawable(R.drawable.icon_corazon_sel));
		
	}
	/**
	 * Lays out keywords as rounded, category-colored bubbles in rows that wrap at 85% of the
	 * display width.
	 */
	private void displayBubbles(List<String> keywords){
		Display display = getActivity().getWindowManager().getDefaultDisplay();
		// Spacing unit from the display width: a 1080 px display gives a margin of 27.
		final int margin =display.getWidth()/40;
		LinearLayout.LayoutParams llprms = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		llprms.setMargins(0, margin, 0, 0);
		
		String keyword;
		// ac sums the widths of the bubbles in the current row.
		int ac=0;
		LinearLayout ll = UIUtils.createLayoutForBubbles(getActivity());
		LinearLayout llTags = (LinearLayout) rootView.findViewById(R.id.keywords);
		
		for(int index = 0; index < keywords.size(); index += 1) {
			
			keyword = keywords.get(index);
			TextView tv = new TextView(getActivity());
			tv.setTextColor(Color.WHITE);
			tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
			tv.setLines(1);
			tv.setGravity(Gravity.CENTER);
			tv.setPadding(margin, margin, margin, margin);
			
			Rect r = UIUtils.getTextSize(tv, keyword);
			
			// Text measured wider than 85% of the display is shortened one character at a time
			// until it fits; on a 1080 px display that limit is 918 px.
			if(r.width() > display.getWidth()*0.85f) {
				// If the text is too long, we have to cut it
				do {
					keyword = keyword.substring(0, keyword.length() - 1);
					r = UIUtils.getTextSize(tv, keyword);
				}
				while(r.width() > display.getWidth()*0.85f);
			}

			tv.setText(keyword);
			
			// Copies for the click listener, which puts the index and the possibly shortened
			// keyword into the event name.
			final int tmpIndex=index;
			final String tmpKeyword=keyword;
			tv.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
					YaapTagManager.getInstance().sendButtonClick(
							getActivity(), YaapTagManager.shopCard_keyword+tmpIndex+"_Name_"+tmpKeyword,
							getScreenName());
				}
			});
			
			// The corner radius is the text height plus the margin, applied to all eight radii of
			// a rounded rectangle filled with the category color.
			int radius = r.height()+ margin;
 	        float[] outerR = new float[] { radius, radius, radius, radius, radius, radius, radius, radius };
 	        ShapeDrawable sp = new ShapeDrawable(new RoundRectShape(outerR, null, null));
            sp.getPaint().setColor(colorId);
            
    		tv.setBackgroundDrawable(sp);
    		// Each bubble is the text width plus 2.5 margins wide, e.g. 200 px of text with margin
    		// 27 gives 267 px; its side margins are half a margin each.
    		LinearLayout.LayoutParams prms = new LinearLayout.LayoutParams((int)(r.width() + margin * 2.5),
    				LinearLayout.LayoutParams.WRAP_CONTENT);
    		prms.setMargins(margin/2, 0, margin/2, 0);
    		
    		ac=ac+ (int)(r.width() + margin * 2.5);
    		// Once the running width reaches the limit, the filled row is attached and a new row
    		// starts with this bubble, whose width becomes the new total. With a 918 px limit,
    		// three 267 px bubbles total 801 and share a row; a fourth brings 1068 and starts row
    		// two.
    		if(ac < display.getWidth()*0.85f)
    			ll.addView(tv, prms);
    		else{
    			llTags.addView(ll,llprms);
    			ll = UIUtils.createLayoutForBubbles(getActivity());
        		ll.addView(tv, prms);
        		ac=(int)(r.width() + margin * 2.5);
    		}
    		
    		// The row in progress is attached after the last keyword; an empty list adds no row.
    		if(index==keywords.size()-1)
    			llTags.addView(ll, llprms);
		}
	}
	
	private Dialog showDialogRating(){

		// Full-screen translucent dialog without a title; it is shown before returning, so the
		// caller attaches its dismiss listener to a visible dialog.
		Dialog dialog = new Dialog(activity,android.R.style.Theme_Translucent_NoTitleBar);
		dialog.setContentView(R.layout.dialog_rating);
		TextView tvTitle = (TextView) dialog.findViewById(R.id.title);
		tvTitle.setText(activity.getString(R.string.shop_card_dialog_titleRating));
		
		RatingBar userRating = (RatingBar) dialog.findViewById(R.id.userRating);
		// Starts from the current ratingStoreUser, so 0 shows no stars.
		userRating.setRating(ratingStoreUser);
		LayerDrawable stars = (LayerDrawable) userRating.getProgressDrawable();
		stars.getDrawable(2).setColorFilter(colorId, PorterDuff.Mode.SRC_ATOP);
		
		Button button = (Button) dialog.findViewById(R.id.button);
		
		userRating.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
            	// Rounded to whole stars, e.g. 3.5 becomes 4; the value is stored right away and
            	// sent only when the dialog is dismissed.
            	ratingStoreUser=Math.round(rating);
            }
        });
		
		button.setText(activity.getString(R.string.button_accept));
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The accept button only dismisses; the request is sent by the listener set in
				// onClick.
				dialog.dismiss();
			}
		});
		// The animation style is set on the window attributes before show.
		dialog.getWindow().getAttributes().windowAnimations = R.style.dialog_animation;
		dialog.show();
		
		Log.d(TAG, "width " + dialog.getWindow().getDecorView().getWidth());
		return dialog;
	}

	@Override
	public void onEvent(WSConnectionEvent event) {
		
		WSType eventType = event.getEventType();
		
		Log.i(TAG, "Event Received: " + eventType.toString());
		
		// Dispatches web service replies by type to the matching handler; other types are logged
		// and ignored.
		switch(eventType) {
		
		case PERSONALINFO_GET_RATING:
			processPersonalinfoGetRating(event);
			break;
			
		case PERSONALINFO_SET_RATING:
			processPersonalinfoSetRating(event);
			break;
			
		case PERSONALINFO_SET_FAVOURITE:
			processPersonalinfoSetFavourite(event);
			break;
			
		case PERSONALINFO_SET_CHECKING:
			processPersonalinfoSetChecking(event);
			break;
		
		default:
			Log.i(TAG, "Event not processed: " + eventType.toString());
			break;
		}
	}

	/**
	 * Each process method checks, in order, that the send succeeded, that the response has the
	 * expected class and that its response code is 0; the first failure shows an error dialog and
	 * returns.
	 */
	public void processPersonalinfoGetRating(WSConnectionEvent event) {
		
		// Get the result of the operation
		ConnectionSendResult result = event.getSendResult();
		
		if(result != ConnectionSendResult.OK) {
			Log.i(TAG, "Error received: "+ result);
			Utils.showDialog(activity, R.string.error, R.string.error_requesting_card, R.string.button_accept, null);
			
			return;
		}
		
		Object responseObject = event.getResponse();
		
		// Check if the response is valid
		if(!(responseObject instanceof GetRatingResponse)) {
			Log.e(TAG, "Response is not valid");
			Utils.showDialog(activity, R.string.error, R.string.error_requesting_card, R.string.button_accept, null);
			
			return;
		}
		
		GetRatingResponse response = (GetRatingResponse) responseObject;
		
		// Process the response info
		int responseCode = response.getResponseInfo().getCode();
		
		if(responseCode != 0) {
			Log.e(TAG, "ResponseInfo Code: " + responseCode);
			
			String errorMessage = WSConnection.getServiceErrorMessage(response, activity);
			Utils.showDialog(activity, R.string.error, errorMessage, R.string.button_accept, null);
			
			return;
		}
		
		// Adopts the server's rating and updates the star icon with the same 0 rule as
		// getPersonalInfo.
		ratingStoreUser = response.getRating();
		if(ratingStoreUser==0)
			rate.setImageDrawable(getResources().getDrawable(R.drawable.icon_estrella_sel));
		else rate.setImageDrawable(getResources().getDrawable(R.drawable.icon_estrella));	
		
	}
	
	public void processPersonalinfoSetRating(WSConnectionEvent event) {
		
		// Get the result of the operation
		ConnectionSendResult result = event.getSendResult();
		
		if(result != ConnectionSendResult.OK) {
			Log.i(TAG, "Error received: "+ result);
			Utils.showDialog(activity, R.string.error, R.string.error_requesting_card, R.string.button_accept, null);
			
			return;
		}
		
		Object responseObject = event.getResponse();
		
		// Check if the response is valid
		if(!(responseObject instanceof SetRatingResponse)) {
			Log.e(TAG, "Response is not valid");
			Utils.showDialog(activity, R.string.error, R.string.error_requesting_card, R.string.button_accept, null);
			
			return;
		}
		
		SetRatingResponse response = (SetRatingResponse) responseObject;
		
		// Process the response info
		int responseCode = response.getResponseInfo().getCode();
		
		if(responseCode != 0) {
			Log.e(TAG, "ResponseInfo Code: " + responseCode);
			
			String errorMessage = WSConnection.getServiceErrorMessage(response, activity);
			Utils.showDialog(activity, R.string.error, errorMessage, R.string.button_accept, null);
			
			return;
		}
		
		// After the server confirms, the icon follows the rating chosen in the dialog, which
		// ratingStoreUser still holds.
		if(ratingStoreUser==0)
			rate.setImageDrawable(getResources().getDrawable(R.drawable.icon_estrella_sel));
		else rate.setImageDrawable(getResources().getDrawable(R.drawable.icon_estrella));
	}
	
	public void processPersonalinfoSetFavourite(WSConnectionEvent event) {
		
		// Get the result of the operation
		ConnectionSendResult result = event.getSendResult();
		
		if(result != ConnectionSendResult.OK) {
			Log.i(TAG, "Error received: "+ result);
			Utils.showDialog(activity, R.string.error, R.string.error_requesting_card, R.string.button_accept, null);
			// Every outcome of the favourite request is reported: "Add_KO_" plus the send result,
			// the invalid-response text or the service message, or else "Add_OK".
			YaapTagManager.getInstance().sendServerResponse(getActivity(), YaapTagManager.shopCard_addfavorite, getScreenName(), "Add_KO_"+result);
			
			return;
		}
		
		Object responseObject = event.getResponse();
		
		// Check if the response is valid
		if(!(responseObject instanceof SetFavouriteResponse)) {
			Log.e(TAG, "Response is not valid");
			Utils.showDialog(activity, R.string.error, R.string.error_requesting_card, R.string.button_accept, null);
			YaapTagManager.getInstance().sendServerResponse(getActivity(), YaapTagManager.shopCard_addfavorite, getScreenName(), "Add_KO_Response is not valid");
			return;
		}
		
		SetFavouriteResponse response = (SetFavouriteResponse) responseObject;
		
		// Process the response info
		int responseCode = response.getResponseInfo().getCode();
		
		if(responseCode != 0) {
			Log.e(TAG, "ResponseInfo Code: " + responseCode);
			
			String errorMessage = WSConnection.getServiceErrorMessage(response, activity);
			YaapTagManager.getInstance().sendServerResponse(getActivity(), YaapTagManager.shopCard_addfavorite, getScreenName(), "Add_KO_"+errorMessage);
			Utils.showDialog(activity, R.string.error, errorMessage, R.string.button_accept, null);
			
			return;
		}
		YaapTagManager.getInstance().sendServerResponse(getActivity(), YaapTagManager.shopCard_addfavorite, getScreenName(), "Add_OK");
		// Flips the flag only now, mirroring the !favourite value sent in onClick, and swaps the
		// heart icon.
		if(favourite){
			favourite=false;
			like.setImageDrawable(getResources().getDrawable(R.drawable.icon_corazon_sel));
		}
		else {
			favourite=true;
			like.setImageDrawable(getResources().getDrawable(R.drawable.icon_corazon));
		}
	}
	
	public void processPersonalinfoSetChecking(WSConnectionEvent event) {
		
		// Get the result of the operation
		ConnectionSendResult result = event.getSendResult();
		
		if(result != ConnectionSendResult.OK) {
			Log.i(TAG, "Error received: "+ result);
			Utils.showDialog(activity, R.string.error, R.string.error_requesting_card, R.string.button_accept, null);
			
			return;
		}
		
		Object responseObject = event.getResponse();
		
		// Check if the response is valid
		if(!(responseObject instanceof SetCheckingResponse)) {
			Log.e(TAG, "Response is not valid");
			Utils.showDialog(activity, R.string.error, R.string.error_requesting_card, R.string.button_accept, null);
			
			return;
		}
		
		SetCheckingResponse response = (SetCheckingResponse) responseObject;
		
		// Process the response info
		int responseCode = response.getResponseInfo().getCode();
		
		if(responseCode != 0) {
			Log.e(TAG, "ResponseInfo Code: " + responseCode);
			
			String errorMessage = WSConnection.getServiceErrorMessage(response, activity);
			Utils.showDialog(activity, R.string.error, errorMessage, R.string.button_accept, null);
			
			return;
		}
		// The first success sets checked, shows icon_visto and removes the click listener, so this
		// view cannot check in again; later replies change nothing.
		if(!checked){
			checked=true;
			check.setImageDrawable(getResources().getDrawable(R.drawable.icon_visto));
			check.setOnClickListener(null);
		}
	}
	/**
	 * Maps "1" through "7" to the matching day-name string resource; other values are logged and
	 * returned unchanged, and a null day throws from the string switch.
	 */
	public String chooseDay(String day){
		
		switch(day){
		
			case "1":
				day = getResources().getString(R.string.lunes);
				break;
				
			case "2":
				day = getResources().getString(R.string.martes);
				break;
				
			case "3":
				day = getResources().getString(R.string.miercoles);
				break;
				
			case "4":
				day = getResources().getString(R.string.jueves);
				break;
				
			case "5":
				day = getResources().getString(R.string.viernes);
				break;
				
			case "6":
				day = getResources().getString(R.string.sabado);
				break;
				
			case "7":
				day = getResources().getString(R.string.domingo);
				break;
			
			default:
				Log.i(TAG, "Day not Processed");
		}
		
		return day;
	}
	/**
	 * True only when the list is exactly "1","2",...,n with no gaps: ["1","2","3"] is true, but
	 * ["2","3"] is false because the first value must be 1. An empty list returns true, and a
	 * non-numeric entry throws NumberFormatException.
	 */
	public Boolean isConsecutive(ArrayList<String> arrayList){
		 
	   int prev = 0;
	   Boolean b = true;  
	   for(int i=0; i<arrayList.size(); i++){

		   if(Integer.parseInt(arrayList.get(i)) != prev+1){  
			   b = false;
	           break;
		   }
		   prev = Integer.parseInt(arrayList.get(i));
	   }
	   return b;
	}
	@Override
	public void onResume() {
		super.onResume();
		// Clears the shared store id, so it survives only while the login or registration screen
		// opened from this card is in front.
		MainFragment.shopCard_id = null;
		if(!User.getInstance(getActivity()).isUserLogged()){
			rootView.findViewById(R.id.notLogged1).setVisibility(View.VISIBLE);
			rootView.findViewById(R.id.notLogged2).setVisibility(View.VISIBLE);
			rootView.findViewById(R.id.personalInfo).setVisibility(View.GONE);
		}
		else{
			rootView.findViewById(R.id.notLogged1).setVisibility(View.GONE);
			rootView.findViewById(R.id.notLogged2).setVisibility(View.GONE);
			// personalInfo is GONE only if the user was logged out when the card was built;
			// showing it again also loads personal info once, for example after logging in from
			// this card.
			if(rootView.findViewById(R.id.personalInfo).getVisibility()==View.GONE){
				rootView.findViewById(R.id.personalInfo).setVisibility(View.VISIBLE);
				getPersonalInfo();
			}
    		// The add-card prompts follow hasCards on every resume, so they hide once hasCards
    		// reports true.
    		if(!User.getInstance(getActivity()).hasCards()){
    			rootView.findViewById(R.id.noCards1).setVisibility(View.VISIBLE);
    			rootView.findViewById(R.id.noCards2).setVisibility(View.VISIBLE);
    		}
    		else{
    			rootView.findViewById(R.id.noCards1).setVisibility(View.GONE);
    			rootView.findViewById(R.id.noCards2).setVisibility(View.GONE);
    		}			
		}
	}
}
