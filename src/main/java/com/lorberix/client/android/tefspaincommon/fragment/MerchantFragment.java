/*
 * Shows a merchant's details in two tabs: its shops and its offers. onResume starts two requests,
 * one for merchant details and one for an offer search keyed on the merchant id, both using the
 * last known location. Each callback fills its own tab, sets its loaded flag and calls
 * showContentIfReady, which swaps the progress view for the content only once both flags are set.
 * contentShown is reset in onCreateView, so each new view hierarchy is revealed once. Shop rows
 * open a store through the presenter, and a leading "view on map" row opens the map activity for
 * this merchant.
 */
package com.lorberix.client.android.tefspaincommon.fragment;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import com.lorberix.client.android.tefspaincommon.activity.OpenMapActivity;
import com.lorberix.client.android.tefspaincommon.application.TelefonicaApplication;
import com.lorberix.client.android.tefspaincommon.dialogs.UserAckDialog;
import com.lorberix.client.android.tefspaincommon.map.LocationProvider;
import com.lorberix.client.android.tefspaincommon.map.MapConfig;
import com.lorberix.client.android.tefspaincommon.offers.AddressFormatter;
import com.lorberix.client.android.tefspaincommon.offers.OfferItemClickListener;
import com.lorberix.client.android.tefspaincommon.util.ImageSize;
import com.lorberix.client.android.tefspaincommon.util.ProgressDisplay;
import com.lorberix.mrs.client.sdk.commerce.models.MclAddress;
import com.lorberix.mrs.client.sdk.commerce.models.MclCoordinate;
import com.lorberix.mrs.client.sdk.commerce.models.MclMerchantDetails;
import com.lorberix.mrs.client.sdk.commerce.models.MclRetailerStore;
import com.lorberix.mrs.client.sdk.offer.models.MclSearchResultsOrderEnum;
import com.lorberix.mrs.client.sdk.offer.models.MclSearchResultsReturnByEnum;

import com.lorberix.client.android.tefspaincommon.network.Request;
import com.lorberix.client.android.tefspaincommon.R;
import com.lorberix.client.android.tefspaincommon.adapter.OffersAdapter;
import com.lorberix.client.android.tefspaincommon.callback.ActivityRequestCallback;
import com.lorberix.client.android.tefspaincommon.model.OfferPage;
import com.lorberix.client.android.tefspaincommon.tracking.Tracker;
import com.lorberix.client.android.tefspaincommon.analytics.Analytics;
import com.lorberix.client.android.tefspaincommon.analytics.AnalyticsEvent;

import java.util.List;

/**
 * Merchant details fragment
 * 
 */
public class MerchantFragment extends BaseFragment {
	private static final String		TAG	= MerchantFragment.class.getSimpleName();

	String merchantId;

	private boolean detailsLoaded;
	private boolean offersLoaded;
	private boolean contentShown;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle args = getArguments();
		// Requires an arguments bundle with the merchant id under "ID". A missing bundle throws
		// here.
		merchantId = args.getString("ID");

		tracker = Tracker.getInstance(this.getActivity());
		detailsLoaded = false;
		offersLoaded = false;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		contentShown = false;
		return inflater.inflate(R.layout.fragment_merchant, container, false);

	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		// Tab tags are localized strings, so the change listener compares against the same string
		// resources.
		TabHost tabHost = (TabHost)findView(R.id.tabHost);
		// Setup the Tabhost
		tabHost.setup();

		TabHost.TabSpec spec1 = tabHost.newTabSpec(getString(R.string.tab_shops));
		spec1.setIndicator(getString(R.string.tab_shops));
		spec1.setContent(R.id.tab1);

		TabHost.TabSpec spec2 = tabHost.newTabSpec(getString(R.string.tab_offers));
		spec2.setIndicator(getString(R.string.tab_offers));
		spec2.setContent(R.id.tab2);

		tabHost.addTab(spec1);
		tabHost.addTab(spec2);
		// The shops tab is selected first, and every other tab id is tracked as the offers tab.
		tabHost.setCurrentTabByTag(getString(R.string.tab_shops));

		tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
			@Override
			public void onTabChanged(String tabId) {
				if (tabId.equals(getString(R.string.tab_shops))) {
					AnalyticsEvent.SHOPS_TAB.track();
				} else {
					AnalyticsEvent.OFFERS_TAB.track();
				}
			}
		});

		// Styling runs after both tabs are added, because styleTabs walks the widget's current
		// children.
		styleTabs(tabHost.getTabWidget());

	}

	@Override
	public void onResume() {
		super.onResume();

		// Both requests are rebuilt on every resume, so data is reloaded each time the fragment
		// returns to the foreground.
		MerchantDetailsRequest request = new MerchantDetailsRequest(merchantId);
		LocationProvider locationProvider = LocationProvider.getInstance((Context) getActivity());

		request.setLocation(locationProvider.getLastLocation());

		subscribeActivity(MclMerchantDetails.class, new ActivityRequestCallback(getActivity(), true) {
			@Override
			public void onSuccess(Request request, Object result) {
				onDetailsLoaded((MclMerchantDetails) result);
			}

			public void onDetailsLoaded(MclMerchantDetails details) {
				detailsLoaded = true;
				LayoutInflater inflater = LayoutInflater.from(getActivity());
				LinearLayout parentOfShops = (LinearLayout)findView(R.id.tab1_list);
				// Clears earlier rows so a reload on a later resume does not duplicate the shop
				// list.
				parentOfShops.removeAllViews();
				if (details != null) {
					TextView txtDetail = (TextView)findView(R.id.tv_merchant_name);
					txtDetail.setText(details.getRetailerName());

					ImageView merchantImage = (ImageView)findView(R.id.iv_merchant_main_img);
					loadImage(merchantImage, ImageSize.DETAIL.getUri(getActivity(), details.getRetailerImageUrl()));

					// When there are no stores, a notice dialog appears and the tab is left empty,
					// without even the map row.
					if (details.getRetailerStores() == null || details.getRetailerStores().length == 0) {
						UserAckDialog.createWithResId(R.string.merchant_has_no_shops).show(getFragmentManager(), "");
					} else {

						// The map row goes first, then one row per store in the order the stores
						// were returned.
						View item = inflater.inflate(R.layout.view_on_map, null);
						item.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								Intent intent = new Intent(getActivity(), OpenMapActivity.class);
								Bundle bundle = new Bundle();
								// The map screen receives only the merchant id in a MapConfig and
								// does not receive the store list.
								MapConfig config = new MapConfig(MapConfig.MapScreen.MERCHANT, merchantId);
								bundle.putParcelable("merchantshoplocations", config);
								intent.putExtras(bundle);
								startActivity(intent);
								AnalyticsEvent.MAP_OPEN.track();
								Analytics.trackViewOnMap();
							}
						});

						parentOfShops.addView(item);

						for (final MclRetailerStore store : details.getRetailerStores()) {
							item = inflater.inflate(R.layout.shop_item, null);
							item.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									getPresenter().openStore(store.getStoreCode());
								}
							});

							MclAddress address = store.getStoreAddress();
							TextView storeName = (TextView)item.findViewById(R.id.tv_add_line_1);
							storeName.setText(store.getStoreName());
							TextView storeAddress = (TextView)item.findViewById(R.id.tv_add_line_2);
							storeAddress.setText(AddressFormatter.format(address, "\n"));
							TextView storeDistance = (TextView)item.findViewById(R.id.tv_distance);
							MclCoordinate storeLocation = store.getStoreLocation();
							// A missing location or distance passes null to setDistanceText, which
							// decides how to show an unknown distance.
							if (storeLocation == null || storeLocation.getDistance() == null) {
								AddressFormatter.setDistanceText(storeDistance, (Double)null);
							} else {
								AddressFormatter.setDistanceText(storeDistance, store.getStoreLocation().getDistance());
							}

							parentOfShops.addView(item);
						}
					}

					// Analytics are recorded only when details are non-null. The loaded flag is
					// set either way, so a null result still lets the content appear.
					Analytics.trackMerchantDetails(details);
				}

				showContentIfReady();
			}
		}, request);

		// Asks for offers matching the merchant id, ordered by start date ascending and near the
		// last known location.
		OfferSearchQuery asyncRequest = new OfferSearchQuery();
		asyncRequest.setQuery(merchantId);
		asyncRequest.setReturnBy(MclSearchResultsReturnByEnum.START_DATE);
		asyncRequest.setOrder(MclSearchResultsOrderEnum.ASCENDING);
		asyncRequest.setLocation(locationProvider.getLastLocation());

		MapItem searchRequest = new MapItem(asyncRequest);
		subscribeActivity(OfferPage.class, new ActivityRequestCallback(getActivity(), true) {
			@Override
			public void onSuccess(Request request, Object result) {
				onOffersLoaded((OfferPage) result);
			}

			public void onOffersLoaded(OfferPage offerPage) {
				offersLoaded = true;
				List offers = offerPage.getOffers();
				ListView list = (ListView)findView(R.id.tab2_list);
				list.setAdapter(new OffersAdapter(getActivity(), offers));
				list.setOnItemClickListener(new OfferItemClickListener(getPresenter()));
				// An empty offer list still installs the adapter and then shows a notice dialog.
				if (offers.size() == 0) {
					UserAckDialog.createWithResId(R.string.no_merchant_offers_found).show(getFragmentManager(), "");
				}

				showContentIfReady();
			}
		}, searchRequest);

	}
	
	/**
	 * Gives every tab the same background, text color and a vertically centred title that may
	 * wrap. The height and width are written straight into the title's existing layout params
	 * object.
	 */
	public static void styleTabs(TabWidget tabwidget){
	    for (int i=0;i<tabwidget.getTabCount();i++){
	    	final int tabIdx = i;
	    	tabwidget.getChildAt(tabIdx).setBackgroundResource(R.drawable.tab_indicator_ab_telef);
	        
	        TextView t = (TextView) tabwidget.getChildAt(tabIdx).findViewById(android.R.id.title); 
            t.setTextColor(tabwidget.getContext().getResources().getColorStateList(R.color.secondary_dark_gray));
	        t.setGravity(Gravity.CENTER_VERTICAL);
	        t.setSingleLine(false);
            ViewGroup.LayoutParams lp = t.getLayoutParams();
            lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
            lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            
	    }
	}

	@Override
	protected void loadImage(ImageView view, Uri uri) {
		// A null uri is skipped, so the view keeps whatever it showed before.
		if (uri != null) {
			TelefonicaApplication.getImageLoader().load(uri).into(view);
		}
	}

	protected void showContentIfReady(){
		// Both loads must have finished. Because contentShown is checked, the swap runs once even
		// though both callbacks call this method.
		if (detailsLoaded && offersLoaded && !contentShown){
			ProgressDisplay progressDisplay = new ProgressDisplay(R.id.ll_merchant, R.id.tabHost); 
	        progressDisplay.show(getView(), R.id.cv_merchant_progress);
	        contentShown = true;
		}
	}

}
