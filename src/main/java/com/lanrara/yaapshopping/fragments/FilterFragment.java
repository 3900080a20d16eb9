/*
 * Builds the shop filter screen, with a province spinner, a paged category carousel and three sort
 * tabs, and runs the search it describes. The search button and the filter menu item both call
 * filterShops. It turns the spinner, tab and selected categories into a SearchEvent and a
 * personalized offers request, then sends the request through WSConnection. onEvent later receives
 * the result and checks it step by step. On success it stores the shops in MasterData and pops
 * this screen. The static categoriesSelected list is shared with the static add/remove/query
 * helpers and is recreated on every onCreateView.
 */
package com.lanrara.yaapshopping.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Spinner;
import android.widget.TabHost;
import android.widget.TextView;

import com.pixplicity.multiviewpager.MultiViewPager;
import com.lanrara.yaapshopping.R;
import com.lanrara.yaapshopping.adapters.FilterCategoryAdapter;
import com.lanrara.yaapshopping.adapters.spinnersWithPrompt.ProvinceSpinnerAdapter;
import com.lanrara.yaapshopping.beans.CategoryType;
import com.lanrara.yaapshopping.beans.MasterData;
import com.lanrara.yaapshopping.beans.User;
import com.lanrara.yaapshopping.business.data.Category;
import com.lanrara.yaapshopping.business.data.Province;
import com.lanrara.yaapshopping.business.request.offer.GetPersonalizedOffersRequest;
import com.lanrara.yaapshopping.business.response.offer.GetPersonalizedOffersResponse;
import com.lanrara.yaapshopping.event.SearchEvent;
import com.lanrara.yaapshopping.event.WSConnectionEvent;
import com.lanrara.yaapshopping.event.YaapTagManager;
import com.lanrara.yaapshopping.ui.PagerAlphaTransformer;
import com.lanrara.yaapshopping.utils.Constants;
import com.lanrara.yaapshopping.utils.Utils;
import com.lanrara.yaapshopping.ws.ConnectionSendResult;
import com.lanrara.yaapshopping.ws.WSConnection;
import com.lanrara.yaapshopping.ws.WSType;

import java.util.ArrayList;
import java.util.List;

public class FilterFragment extends BaseFragment implements View.OnClickListener {

	private static final String TAG = FilterFragment.class.getSimpleName();
	FilterCategoryAdapter categoryAdapter;
	MultiViewPager mCategoryPager;
	TextView categoryCentered;
	TabHost tabHost;
	private Spinner mProvinceSpinner;
	String filterString;

	/**
	 * Static, so every instance and the static helpers below share one list. It is only created in
	 * onCreateView, so the helpers need a view to have been created first.
	 */
	private static List<CategoryType> categoriesSelected;
	/**
	 * Starts true so the spinner's first onItemSelected call, which reports its initial selection
	 * rather than a user choice, sends no tracking event.
	 */
	Boolean loading = true;

	SearchEvent searchEvent;


    @Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		loading = true;
		// Reset on every view creation, then seeded with the category passed under "from_ball" if
		// any. getArguments() must be non-null here.
		categoriesSelected = new ArrayList<>();
		SearchEvent searchFromBall = (SearchEvent) getArguments().getSerializable("from_ball");
		if (searchFromBall != null){
			categoriesSelected.add(CategoryType.parse(searchFromBall.getCategory().getIdentifier()));
		}

		rootView = inflater.inflate(R.layout.shop_list_filter, null);

		mProvinceSpinner = (Spinner) rootView.findViewById(R.id.spinnerProvince);
		ProvinceSpinnerAdapter provinceAdapter = new ProvinceSpinnerAdapter(getActivity() );
		mProvinceSpinner.setAdapter( provinceAdapter );
		mProvinceSpinner.setOnItemSelectedListener(new Spinner.OnItemSelectedListener(){
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id){
				if(!loading){
					// position indexes MasterData.provinces directly, so the spinner adapter's
					// rows must line up with that list, as filterShops also assumes.
					YaapTagManager.getInstance().sendButtonClick(getActivity(), YaapTagManager.filter_city+ MasterData.provinces.get(position).getProvinceName(), getScreenName());
				}
				loading = false;
			}
			public void onNothingSelected(AdapterView<?> parent){}
		});

		rootView.findViewById(R.id.buttonBuscar).setOnClickListener(this);

		// When the stored search was a text search, the screen name gets "_" plus the search text,
		// so tracking tells text-driven filters apart.
		searchEvent = User.getInstance(getActivity()).getSearchEvent();
		if(searchEvent != null && searchEvent.getType() == SearchEvent.Type.SEARCH_TEXT)
			setScreenName(YaapTagManager.shopFilter+"_"+searchEvent.getSearchText());
		else
			setScreenName(YaapTagManager.shopFilter);

		categoryCentered = (TextView) rootView.findViewById(R.id.categoryCentered);

		mCategoryPager = (MultiViewPager) rootView.findViewById(R.id.pagerCategory);

		//If the user clicked in a category
		if(searchFromBall != null)
			categoryAdapter = new FilterCategoryAdapter(getActivity(), searchFromBall.getCategory().getIdentifier(), false);
		else
			categoryAdapter = new FilterCategoryAdapter(getActivity(),true);

		mCategoryPager.setAdapter(categoryAdapter);
		// Keeps the label under the carousel in step with the centred page.
		mCategoryPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			// This method will be invoked when a new page becomes selected.
			@Override
			public void onPageSelected(int position) {
				Category category;
				// Pager positions map one-to-one onto MasterData.categories, so the adapter must
				// expose pages in that same order.
				category = MasterData.categories.get(position);
				categoryCentered.setText(category.getCategoryName());
			}

			// This method will be invoked when the current page is scrolled
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			// Called when the scroll state changes:
			// SCROLL_STATE_IDLE, SCROLL_STATE_DRAGGING, SCROLL_STATE_SETTLING
			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});
		// Starts the carousel at the middle category, for example 9 categories gives 9 / 2 = 4,
		// the fifth page. Integer division rounds down for even sizes.
		int widthPx = MasterData.categories.size() / 2;
		mCategoryPager.setCurrentItem(widthPx);

		//If the user clicked in a category, search the category in the list for set the pager
		if(searchFromBall != null){
			// A category preselected via "from_ball" overrides the middle position by matching
			// identifiers. If none matches, the pager stays in the middle.
			for (int i = 0; i<MasterData.categories.size(); i++){
				if(MasterData.categories.get(i).getIdentifier()
						.compareTo(searchFromBall.getCategory().getIdentifier()) == 0) {
					mCategoryPager.setCurrentItem(i);
					break;
				}
			}
		}

		// Sets the label directly from the current item so it matches the starting page without
		// relying on a page-selected callback.
		Category category = MasterData.categories.get(mCategoryPager.getCurrentItem());
		categoryCentered.setText(category.getCategoryName());
		// Keeps up to 10 pages on each side alive, so the neighbouring categories stay rendered
		// around the centred one.
		mCategoryPager.setOffscreenPageLimit(10);

		mCategoryPager.setPageTransformer(true, new PagerAlphaTransformer());

		// Set up the tabs
		tabHost = (TabHost) rootView.findViewById(R.id.tabHost);
		// setup() must run before addTab when the TabHost is obtained through findViewById.
		tabHost.setup();

		// The tab widget is passed only so the indicator gets proper layout params. addTab
		// attaches it later.
		View tabIndicatorRecommended = LayoutInflater.from(getActivity()).inflate(R.layout.tab_indicator_custom,
				tabHost.getTabWidget(), // tab widget is the parent
				false); // do not attach to the parent

		TextView titleRecommended = (TextView) tabIndicatorRecommended.findViewById(android.R.id.title);
		titleRecommended.setText(getString(R.string.filter_sort_by_recommended));

		// All three tabs share one content view. Only the tab index carries meaning: 0
		// recommended, 1 near me, 2 recent. The switches in the tab listener and in filterShops
		// depend on this order.
		TabHost.TabSpec tabSpec = tabHost.newTabSpec("tag1");
		tabSpec.setIndicator(tabIndicatorRecommended);
		tabSpec.setContent(android.R.id.tabcontent);

		tabHost.addTab(tabSpec);

		View tabIndicatorNearMe = LayoutInflater.from(getActivity()).inflate(R.layout.tab_indicator_custom,
				tabHost.getTabWidget(), // tab widget is the parent
				false); // do not attach to the parent

		TextView titleNearMe = (TextView) tabIndicatorNearMe.findViewById(android.R.id.title);
		titleNearMe.setText(getString(R.string.filter_sort_by_near_me));

		tabSpec = tabHost.newTabSpec("tag2");
		tabSpec.setIndicator(tabIndicatorNearMe);
		tabSpec.setContent(android.R.id.tabcontent);

		tabHost.addTab(tabSpec);

		View tabIndicatorRecent = LayoutInflater.from(getActivity()).inflate(R.layout.tab_indicator_custom,
				tabHost.getTabWidget(), // tab widget is the parent
				false); // do not attach to the parent

		TextView titleRecent = (TextView) tabIndicatorRecent.findViewById(android.R.id.title);
		titleRecent.setText(getString(R.string.filter_sort_by_recent));

		tabSpec = tabHost.newTabSpec("tag3");
		tabSpec.setIndicator(tabIndicatorRecent);
		tabSpec.setContent(android.R.id.tabcontent);

		tabHost.addTab(tabSpec);

		tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
			@Override
			public void onTabChanged(String tabId) {
				// Tab colours are reapplied on every change to reflect the new selection.
				Utils.setTabHostColors(getActivity(), tabHost);
				String selectedString = null;
				int selected = tabHost.getCurrentTab();
				// These tracking names are separate from the sort values sent to the server in
				// filterShops. Reordering the tabs means updating both switches.
				switch (selected) {
					case 0:
						selectedString = "suggest";
						break;
					case 1:
						selectedString = "nextToMe";
						break;
					case 2:
						selectedString = "recent";
						break;
				}
				YaapTagManager.getInstance().sendButtonClick(getActivity(), YaapTagManager.filter_order + selectedString, getScreenName());
			}
		});
		// Colours the initially selected tab, since the change listener does not run for it.
		Utils.setTabHostColors(getActivity(), tabHost);

		return rootView;
	}


	@Override
	public void sendCancelForm() {
		YaapTagManager.getInstance().sendButtonClick(getActivity(), YaapTagManager.filter_return, getScreenName());
	}

	/**
	 * Reads the current spinner, tab and category selections and sends the offers search. The
	 * response is handled asynchronously in onEvent. Null fields in the request mean that filter
	 * is not applied.
	 */
	private void filterShops() {
		int provinceIndex = mProvinceSpinner.getSelectedItemPosition();

		int tabSelected = tabHost.getCurrentTab();
		String sortBy = null;
		switch (tabSelected) {
			case 0:
				sortBy = "recomendado";
				break;
			case 1:
				sortBy = "cerca";
				break;
			case 2:
				sortBy = "reciente";
				break;
		}

		Integer provinceId = null;
		// Spinner position 0 means no province filter. For example, position 3 sends
		// MasterData.provinces.get(3).getIdentifier().
		if(provinceIndex != 0){
			Province province = MasterData.provinces.get(provinceIndex);
			provinceId = province.getIdentifier();
		}

		WSType wsType = WSType.OFFER_GET_PERSONALIZED_OFFERS;
		// Logged-in users get the registered variant of the service. onEvent handles both types
		// the same way.
		if(User.getInstance(getActivity()).isUserLogged())
			wsType = WSType.OFFER_GET_PERSONALIZED_OFFERS_REGISTERED;

		List<String> categories = null;
		// An empty selection sends null rather than an empty list, so no category filter is
		// applied.
		if(!categoriesSelected.isEmpty()){
			categories = new ArrayList<>(categoriesSelected.size());
			for (CategoryType categoryType : categoriesSelected)
				categories.add(categoryType.getIdentifier());
		}

		searchEvent = new SearchEvent(categories, provinceId, sortBy);
		// The new search is saved on the User before sending, so it stays stored even if the send
		// below throws.
		User.getInstance(getActivity()).setSearchEvent(searchEvent);

		GetPersonalizedOffersRequest request = new GetPersonalizedOffersRequest(MAX_SEARCH_RESULTS, 0, provinceId, null, null, null, null, categories, null, null, null, sortBy, null);

		// Only failures to send are handled here. Server answers arrive later through onEvent.
		try {
			WSConnection.send(wsType, getActivity(), request);
		} catch (Exception e) {
			Log.e(TAG, "Error sending get personalized offers request");
			Utils.showDialog(getActivity(), R.string.error, R.string.error_sending_data, R.string.button_accept, null);
		}
	}

	@Override
	public void onEvent(WSConnectionEvent event) {
		WSType eventType = event.getEventType();
		switch (eventType) {
			case OFFER_GET_PERSONALIZED_OFFERS:
			case OFFER_GET_PERSONALIZED_OFFERS_REGISTERED:
				ConnectionSendResult result = event.getSendResult();

				if (result != ConnectionSendResult.OK) {
					Log.i(TAG, "Error received: " + result);
					YaapTagManager.getInstance().sendServerResponse(getActivity(), YaapTagManager.filter_serverResponse, getScreenName(), "Apply_KO_" + result);
					Utils.showDialog(getActivity(), R.string.error, R.string.error_sending_data, R.string.button_accept, null);
				} else {
					Object responseObject = event.getResponse();

					if (!(responseObject instanceof GetPersonalizedOffersResponse)) {
						Log.e(TAG, "Response is not valid");
						YaapTagManager.getInstance().sendServerResponse(getActivity(), YaapTagManager.filter_serverResponse, getScreenName(), "Apply_KO_Response is not valid");
						Utils.showDialog(getActivity(), R.string.error, R.string.error_sending_data, R.string.button_accept, null);
					} else {
						GetPersonalizedOffersResponse response = (GetPersonalizedOffersResponse) responseObject;
						int responseCode = response.getResponseInfo().getCode();

						if (responseCode != 0) {
							Log.e(TAG, "ResponseInfo Code: " + responseCode);
							YaapTagManager.getInstance().sendServerResponse(getActivity(), YaapTagManager.filter_serverResponse, getScreenName(), "Apply_KO_" + responseCode);

							String errorMessage = WSConnection.getServiceErrorMessage(response, activity);
							Utils.showDialog(activity, R.string.error, errorMessage, R.string.button_accept, null);

						} else {
							YaapTagManager.getInstance().sendServerResponse(getActivity(), YaapTagManager.filter_serverResponse, getScreenName(), "Apply_OK");

							if (response.getListStores() == null
									|| response.getListStores().size() == 0) {
								Log.i(TAG, "No stores received");
								Utils.showDialog(getActivity(), R.string.filter_title, R.string.filter_no_data, R.string.button_accept, null);
							} else {
								// The stores are saved before popping, so the shop list screen
								// reached next can read them from MasterData.
								MasterData.setStores(response.getListStores(), response.getTotalResults());

								FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
								// The pop runs synchronously, so the tag lookup below sees the
								// back stack after this filter screen has been removed.
								fragmentManager.popBackStackImmediate();

								Fragment fragment = fragmentManager.findFragmentByTag(Constants.BackStackName.SHOP_LIST.toString());

								// A new shop list screen is created only when none is found after
								// the pop. Otherwise the existing one, with the refreshed
								// MasterData, is shown again.
								if (fragment == null) {

									Bundle bundle = new Bundle();
									bundle.putInt("fragment_title_id", R.string.mapview_title);
									bundle.putBoolean("is_back_enabled", false);
									bundle.putInt("menu_layout_id", R.layout.shop_list_menu);
									bundle.putString("screenName", filterString);

									fragment = BaseFragment.newInstance(ShopListFragment.class, bundle);

									FragmentTransaction ft = Utils.getFragmentTransaction(getActivity());

									ft.replace(R.id.frame, fragment, Constants.BackStackName.MAPS.toString());
									// Adding to the back stack lets Back leave the new shop list
									// screen.
									ft.addToBackStack(Constants.BackStackName.MAPS.toString());
									ft.commit();
								}
							}
						}
					}
				}

				break;
		}
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.buttonBuscar:
				// Same tracking event and search as the filter menu item.
				YaapTagManager.getInstance().sendButtonClick(getActivity(), YaapTagManager.filter_textSearch, getScreenName());
				filterShops();
				break;
		}
	}

	/**
	 * Allows duplicates. removeCategory removes one occurrence and isCategorySelected checks
	 * membership. All three operate on the shared static list.
	 */
	public static void addCategory(CategoryType categoryType){
		categoriesSelected.add(categoryType);
	}

	public static void removeCategory(CategoryType categoryType){
		categoriesSelected.remove(categoryType);
	}

	public static boolean isCategorySelected(CategoryType categoryType){
		return categoriesSelected.contains(categoryType);
	}



	/**
	 * Adds no menu items of its own.
	 */
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean response;

		switch (item.getItemId()) {
			// The filter item runs the same search as the search button. Other items go to the
			// base class.
			case R.id.filter:
				Log.i(TAG, "Click button Filter");
				YaapTagManager.getInstance().sendButtonClick(getActivity(), YaapTagManager.filter_textSearch, getScreenName());
				filterShops();
				response = true;
				break;
			default:
				response = super.onOptionsItemSelected(item);
		}

		return response;
	}
}
