/*
 * Drives an offers screen by turning the chosen filters (category, area, offer type, search term
 * and sort) into an OfferSearchQuery, submitting it and rebuilding the filter spinners from the
 * OfferPage that comes back. onResume loads category options, area options and a default location
 * on demand. Spinners are built only once those three and a search summary are all present, as
 * isDataReady checks. The searching flag lets only one request run at a time, and filter controls
 * and menu items stay disabled until onLoadFinished clears it. The current page and the list/map
 * mode are kept across recreation through the saved-state bundle.
 */
package com.lorberix.client.android.tefspaincommon.fragment;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.internal.view.SupportMenuItem;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.SearchView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import com.lorberix.client.android.tefspaincommon.activity.ActivityDelegateImpl;
import com.lorberix.client.android.tefspaincommon.application.TelefonicaApplication;
import com.lorberix.client.android.tefspaincommon.dialogs.OfferSortDialog;
import com.lorberix.client.android.tefspaincommon.map.LocationProvider;
import com.lorberix.client.android.tefspaincommon.map.MapConfig;
import com.lorberix.client.android.tefspaincommon.offers.AreaOptions;
import com.lorberix.client.android.tefspaincommon.offers.CategoryOptions;
import com.lorberix.client.android.tefspaincommon.view.PullRefreshListView;
import com.lorberix.mrs.client.android.sdk.common.generated.MclException;
import com.lorberix.mrs.client.sdk.commerce.models.MclAreas;
import com.lorberix.mrs.client.sdk.commerce.responses.MclGetAccountDetailsResponse;
import com.lorberix.mrs.client.sdk.commerce.responses.MclGetCategoriesResponse;
import com.lorberix.mrs.client.sdk.offer.models.MclItemSummary;
import com.lorberix.mrs.client.sdk.offer.models.MclSearchResultsOrderEnum;
import com.lorberix.mrs.client.sdk.offer.models.MclSearchResultsReturnByEnum;
import com.lorberix.mrs.client.sdk.offer.models.MclSearchSummary;

import com.lorberix.client.android.tefspaincommon.requests.EventBus;
import com.lorberix.client.android.tefspaincommon.network.Request;

import com.lorberix.client.android.tefspaincommon.R;

import com.lorberix.client.android.tefspaincommon.callbacks.ActivityCallbacks;
import com.lorberix.client.android.tefspaincommon.callback.ActivityRequestCallback;
import com.lorberix.client.android.tefspaincommon.callbacks.FlagCallback;

import com.lorberix.client.android.tefspaincommon.model.FilterItem;
import com.lorberix.client.android.tefspaincommon.model.OfferCategory;
import com.lorberix.client.android.tefspaincommon.model.OfferPage;
import com.lorberix.client.android.tefspaincommon.model.OfferType;

import com.lorberix.client.android.tefspaincommon.analytics.Analytics;
import com.lorberix.client.android.tefspaincommon.analytics.AnalyticsEvent;

import java.util.Collections;
import java.util.List;

/**
 * Also acts as the pull-to-refresh listener, so a pull resubmits the current search and hides the
 * options menu while the header shows.
 */
public class OffersControllerFragment extends BaseFragment implements OffersScreen,
		PullRefreshListView.RefreshListener {
	protected final static String TAG = OffersControllerFragment.class.getSimpleName();

	/**
	 * Selected offer type; its ordinal is also the position in the type spinner.
	 */
	protected OfferType offerType;
	/**
	 * Selected area; null means no default has been loaded yet, while an empty string means one
	 * was looked up and none was found.
	 */
	protected CharSequence location;
	private PullRefreshListView refreshList;
	private boolean menuEnabled;
	/**
	 * Holds the last results and the request that produced them; requestOffers compares new
	 * queries against it to skip repeats.
	 */
	private OfferPage offerPage;
	protected OfferSortDialog sortDialog;
	protected boolean listMode = true;
	protected AreaOptions areaOptions;
	protected OfferCategory category;
	private CharSequence searchTerm;
	private ActivityCallbacks callbacks;
	private boolean searching;
	/**
	 * Summary of the last search result; spinner contents are derived from it, so it must be set
	 * before refreshSpinners builds anything.
	 */
	protected MclSearchSummary searchSummary;
	private CategoryOptions categoryOptions;

	/**
	 * True when filters came from a saved bundle, which makes onResume resubmit the search instead
	 * of only rebuilding spinners.
	 */
	private boolean restoredState;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setHasOptionsMenu(true);
		// Cleared while a pull-to-refresh header is visible, which leaves the options menu empty.
		menuEnabled = true;

		ActionBar actionBar = getActionBarCompat();
		if (actionBar != null) {
			actionBar.setDisplayShowTitleEnabled(false);
			actionBar.setNavigationMode(1);
			actionBar.setIcon(R.drawable.ic_shopin_logo);
			actionBar.setDisplayShowHomeEnabled(true);
			actionBar.setDisplayHomeAsUpEnabled(true);
		}

		// Created here, before any view exists, because buildSearchRequest reads the sort choice
		// from it on every request.
		sortDialog = new OfferSortDialog(getActivity().getResources());
		configureSortDialog(sortDialog);
	}

	/**
	 * Sets the listener on the sort dialog. Can be overridden in subclasses to customize the behavior of the sort dialog.
	 * @param sortDialog The sort dialog to configure.
	 */
	protected void configureSortDialog(OfferSortDialog sortDialog) {
		sortDialog.setListener(new SortChangeListener());
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		return getLayoutInflater(savedInstanceState).inflate(
				R.layout.fragment_offers_controller, container, false);
	}

	@Override
	public void onViewCreated(View v, Bundle savedInstanceState) {
		super.onViewCreated(v, savedInstanceState);

		findView(R.id.offer_sort).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				sortDialog.show(getFragmentManager(), "");
			}
		});

		restoredState = false;

		// Skipped when this instance still holds all loaded data, so existing filters are kept as
		// they are.
		if (!isDataReady()) {
			if (savedInstanceState != null && savedInstanceState.containsKey("key.offerpage")) {
				restoredState = true;

				// Filters are rebuilt from the request that produced the saved page, so the
				// restored spinners match the restored results.
				offerPage = (OfferPage) savedInstanceState.getSerializable("key.offerpage");
				listMode = savedInstanceState.getBoolean("key.list.map.alt");
				MapItem q = offerPage.getCurrentRequest();
				category = OfferCategory.fromCode(q.getCategoryCode());
				offerType = OfferType.fromCode(q.getOfferTypeCode());
				location = q.getLocation();
				searchTerm = q.getSearchTerm();
			} else {
				resetFilters();
			}
		}
		// A freshly created view has no request in flight, so the controls are treated as idle.
		searching = false;
	}

	/**
	 * Clears every loaded option so onResume reloads categories, areas and the default location
	 * and then runs a new search.
	 */
	protected void resetFilters() {
		offerPage = new OfferPage(Collections.emptyList());
		location = null;
		offerType = OfferType.ALL_TYPES;

		searchTerm = getArgument("SEARCH_TERM");
		Analytics.trackSearch(searchTerm);
		if (!TextUtils.isEmpty(searchTerm)) {
			// A screen opened with a search term hides the navigation.
			setNavigationVisible(false);
		}

		String categoryCode = getArgument("CATEGORY");

		// Without a category argument the category stays as it is; loadCategories picks a default
		// once options arrive if it is still null.
		if (categoryCode != null) {
			category = OfferCategory.fromCode(categoryCode);
		}

		categoryOptions = null;
		searchSummary = null;
		areaOptions = null;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);

		outState.putSerializable("key.offerpage", offerPage);
		outState.putBoolean("key.list.map.alt", listMode);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		callbacks = new ActivityDelegateImpl(this);
	}

	@Override
	public void onDetach() {
		super.onDetach();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// This amounts to "recreated, or data not ready", so a fragment that kept its data and has
		// no bundle does not rebuild the list or map child.
		if (savedInstanceState != null || (!isDataReady() && savedInstanceState == null)) {
			showOffersList(listMode);
		}
	}

	protected void showOffersList(boolean list) {
		Bundle args = new Bundle();
		args.putParcelable("merchantshoplocations", new MapConfig(MapConfig.MapScreen.OFFERS_LIST,
				MapConfig.MarkerMode.ENCLOSE_MARKERS));
		ActivityDelegateImpl.showListOrMap(getActivity(),
				getChildFragmentManager(),
				null,
				list,
				args);
	}

	@Override
	public void onPause() {
		super.onPause();
		// Stops OfferPage results while paused; onResume subscribes again before anything can
		// issue a request.
		EventBus.getInstance().unregister(OfferPage.class);
	}


	@Override
	public void onResume() {
		super.onResume();

		subscribeOfferPage();

		if (categoryOptions == null) {
			loadCategories();
		}

		if (areaOptions == null) {
			loadAreas();
		}

		// loadDefaultLocation ends by calling requestOffers, so only the other branch needs to
		// start a search itself.
		if (location == null) {
			loadDefaultLocation();
		} else {
			// submitCurrentSearch bypasses the isNewQuery check, which a restored page needs
			// because its own request would otherwise count as already done.
			if (restoredState || searchSummary == null) {
				submitCurrentSearch();
			} else {
				refreshSpinners();
			}
		}
	}

	protected void subscribeOfferPage() {
		subscribeActivity(OfferPage.class, new ActivityRequestCallback<OfferPage>(getActivity()) {
			@Override
			public void onSuccess(Request<OfferPage> request, OfferPage response) {
				// An empty summary stands in for a missing one so isDataReady can still become
				// true and the spinners get built.
				searchSummary = response.getSearchSummary();

				if (searchSummary == null) {
					searchSummary = new MclSearchSummary();
				}

				offerPage = response;
				// Records the request on the page so later isNewQuery and next-page checks compare
				// against what was actually loaded.
				offerPage.setRequest(request);
				refreshSpinners();
				queryPending = false;
			}
		});
	}

	protected void loadAreas() {
		subscribeActivity(MclAreas.class, new ActivityRequestCallback(
				getActivity()) {
			@Override
			public void onSuccess(Request request, Object response) {
				onAreasLoaded((MclAreas) response);
			}

			public void onAreasLoaded(MclAreas areas) {
				areaOptions = new AreaOptions(areas);
				// Does nothing until categories, location and a search summary are also present.
				refreshSpinners();
			}
		}, null, true);
	}

	/**
	 * Falls back to the built-in category definitions instead of the server's.
	 */
	private void applyDefaultCategories() {
		// Passing null leaves only the built-in categories; used when the session is lost or the
		// server call fails.
		categoryOptions = new CategoryOptions(null);
		if (category == null) {
			category = OfferCategory.ALL_CATEGORIES;
		}

		refreshSpinners();
		// Also starts the search, since requestOffers can now read a category.
		requestOffers();
	}

	protected void loadCategories() {
		if (TelefonicaApplication.getInstance().isSessionLost()) {
			applyDefaultCategories();
		} else {
			subscribeActivity(MclGetCategoriesResponse.class, new ActivityRequestCallback(
					getActivity()) {
				@Override
				public void onSuccess(Request request, Object response) {
					onCategoriesLoaded((MclGetCategoriesResponse) response);
				}

				public void onCategoriesLoaded(MclGetCategoriesResponse response) {
					categoryOptions = new CategoryOptions(response.getConsumerCategories());

					// Arguments or restored state take priority; otherwise the example is a user
					// with saved categories starting on MY_CATEGORIES, and anyone else on
					// ALL_CATEGORIES.
					if (category == null) {
						if (categoryOptions.hasUserCategories()) {
							category = OfferCategory.MY_CATEGORIES;
						} else {
							category = OfferCategory.ALL_CATEGORIES;
						}
					}

					refreshSpinners();
					requestOffers();
				}

				@Override
				public void onError(Request request, MclException e) {
					applyDefaultCategories();
				}
			}, null, true);
		}
	}

	protected void loadDefaultLocation() {
		TelefonicaApplication app = TelefonicaApplication.getInstance();

		// With no session the stored area is used, or an empty string when none is stored; either
		// way location becomes non-null, so this lookup will not repeat on the next resume.
		if (app.isSessionLost()) {
			if (app.getPasswordStore().getArea() != null) {
				location = app.getPasswordStore().getArea();
			} else {
				location = "";
			}
			requestOffers();
		} else {
			subscribe(MclGetAccountDetailsResponse.class,
					new FlagCallback(false) {

						@Override
						public void onSuccess(Request request, Object response) {
							onAccountDetailsLoaded((MclGetAccountDetailsResponse) response);
						}

						public void onAccountDetailsLoaded(MclGetAccountDetailsResponse accountDetails) {
							String area = accountDetails.getConsumerAccountSettings()
									.getArea();
							// If getArea() returns null, "" is used rather than a null location.
							location = area != null ? area : "";

							requestOffers();
						}

						@Override
						public void onError(Request request, MclException e) {
							super.onError(request, e);

							// A failed lookup still runs a search, with no area filter value.
							location = "";
							requestOffers();
						}

					}, null, true);
		}
	}

	private boolean isDataReady() {
		return areaOptions != null && searchSummary != null && location != null && categoryOptions != null;
	}

	/**
	 * Rebuilds all three spinners from scratch each time, and returns without doing anything until
	 * isDataReady holds.
	 */
	private synchronized void refreshSpinners() {
		if (isDataReady()) {
			Resources res = getActivity().getResources();
			List<FilterItem> categoryItems = categoryOptions.buildItems(res, searchSummary.getCategorySummary());
			List<FilterItem> areaItems = buildAreaItems(res, searchSummary.getAreaSummary());

			setupCategorySpinner(categoryItems);
			setupLocationSpinner(areaItems, location);

			List<String> typeItems = OfferType.getLabels(res);
			ArrayAdapter<String> typeAdapter = new ArrayAdapter<String>(
					getActivity(),
					R.layout.spinner_item,
					typeItems);
			typeAdapter.setDropDownViewResource(R.layout.custom_spinner_dropdown_item);

			final Spinner displayTypeSpinner = (Spinner) findView(R.id.offer_type_spinner);
			displayTypeSpinner.setAdapter(typeAdapter);
			// Selection works by ordinal and the listener reads OfferType.values()[i], so
			// getLabels must list labels in enum declaration order.
			displayTypeSpinner.setSelection(offerType.ordinal(), false);
			displayTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
				@Override
				public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
					final OfferType newOfferType = OfferType.values()[i];

					// An event for the type already selected, such as the one raised when the
					// adapter is set, does nothing; only a real change clears queryPending and
					// searches.
					if (newOfferType == null || newOfferType != offerType) {
						offerType = newOfferType;
						queryPending = false;
						updateTitle();
						requestOffers();

						// Analytics failures are swallowed so they never block the search started
						// above.
						try {
							AnalyticsEvent.OFFER_TYPE.track(newOfferType);
						} catch (Exception e) {
							// do nothing
						}
					}
				}

				@Override
				public void onNothingSelected(AdapterView<?> adapterView) {
					// do nothing
				}
			});

			updateTitle();
		}
	}

	/**
	 * Matches the loaded area options against the current search summary's area summary.
	 */
	protected List<FilterItem> buildAreaItems(Resources res, MclItemSummary areaSummary) {
		return areaOptions.buildItems(searchSummary.getAreaSummary());
	}

	/**
	 * Sets up the category spinner in the action bar. Can be overridden in subclasses
	 * to use a different layout for the spinner entries.
	 * @param categoryItems The list of category filter items to adapt to the
	 *                      appropriate view displayed in the spinner.
	 */
	protected void setupCategorySpinner(List<FilterItem> categoryItems) {
		ArrayAdapter<FilterItem> categoryAdapter = new ArrayAdapter<FilterItem>(
				getActivity(),
				R.layout.subtitled_spinner_item,
				android.R.id.text1,
				categoryItems);

		categoryAdapter.setDropDownViewResource(R.layout.custom_spinner_dropdown_item);

		final ActionBar actionBar = getActionBarCompat();
		// The action bar custom view is replaced on every refresh, so the category spinner and its
		// listener are created anew each time.
		actionBar.setCustomView(R.layout.custom_actionbar_spinner);
		actionBar.setDisplayShowCustomEnabled(true);

		Spinner categoryDropDown = (Spinner) actionBar.getCustomView().findViewById(R.id.spinner);
		categoryDropDown.setBackgroundResource(R.drawable.actionbar_selection_bg);
		categoryDropDown.setAdapter(categoryAdapter);

		int checkedIndex = categoryOptions.indexOf(categoryItems, category.getCode());

		// A category missing from the items, such as one not in the current summary, falls back to
		// the first entry.
		if (checkedIndex != -1) {
			categoryDropDown.setSelection(checkedIndex, false);
		} else {
			categoryDropDown.setSelection(0, false);
		}

		categoryDropDown.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> adapterView, View item, int index, long id) {
				FilterItem newSelectedCategoryItem = (FilterItem) adapterView.getItemAtPosition(index);
				OfferCategory newCategory = OfferCategory.fromCode(newSelectedCategoryItem.getValue());

				if (category == null || category != newCategory) {
					category = newCategory;
					AnalyticsEvent.CATEGORY.track(String.valueOf(category));
					queryPending = false;
					updateTitle();
					requestOffers();
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> adapterView) {
				// do nothing
			}
		});
	}

	protected Spinner setupLocationSpinner(List<FilterItem> locationItems, CharSequence defaultLocation) {
		ArrayAdapter<FilterItem> locationAdapter = new ArrayAdapter<FilterItem>(getActivity(),
				R.layout.spinner_item,
				android.R.id.text1,
				locationItems);
		locationAdapter.setDropDownViewResource(R.layout.custom_spinner_dropdown_item);

		final Spinner locationDropDown = (Spinner) findView(R.id.offer_location_spinner);
		locationDropDown.setAdapter(locationAdapter);

		// If defaultLocation is not among the items, no selection is set and the spinner keeps the
		// one it chose when the adapter was set.
		int checkedIndex = areaOptions.indexOf(locationItems, defaultLocation);

		if (checkedIndex != -1) {
			locationDropDown.setSelection(checkedIndex, false);
		}

		locationDropDown.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> adapterView, View item, int index, long id) {
				FilterItem newFilterLocation = (FilterItem) adapterView.getItemAtPosition(index);
				String newLocationString = newFilterLocation.getValue();

				// Same rule as the other spinners: only a different area value clears
				// queryPending, updates the title and searches.
				if (location == null || !location.equals(newLocationString)) {
					location = newLocationString;
					AnalyticsEvent.LOCATION.track(String.valueOf(location));
					queryPending = false;
					updateTitle();
					requestOffers();
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> adapterView) {
				// do nothing
			}
		});

		return locationDropDown;
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public ActivityCallbacks getPresenter() {
		return callbacks;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		if (id == android.R.id.home) {
			// Going home also drops any search term and searches again with the remaining filters.
			getTopLevelActivity().setHomeNavigation(true);
			searchTerm = null;
			requestOffers();
		} else if (id == R.id.action_map_list_toggle) {
			// showMap gets the mode before it flips, and MAP_VIEW is tracked only on a switch from
			// list to map.
			getPresenter().showMap(listMode);

			if (listMode) {
				AnalyticsEvent.MAP_VIEW.track();
			}

			listMode = !listMode;
		} else {
			return super.onOptionsItemSelected(item);
		}

		return true;
	}

	protected void inflateMenu(Menu menu, MenuInflater menuInflater, boolean listMode) {
		// The menu resource depends on the mode, and the sort button is shown only in list mode.
		menuInflater.inflate(listMode ? R.menu.offers_list_actions : R.menu.offers_map_actions, menu);
		updateSortButton(listMode);
	}

	protected void updateSortButton(boolean list) {
		setSortButtonVisible(list);
	}

	protected void setSortButtonVisible(boolean visible) {
		if (visible) {
			findView(R.id.offer_sort).setVisibility(View.VISIBLE);
		} else {
			// INVISIBLE rather than GONE, so the button still takes its space in the layout.
			findView(R.id.offer_sort).setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Flag to indicate there is a pending query by using the search text box
	 */
	boolean queryPending;

	@Override
	@TargetApi(14)
	public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
		super.onCreateOptionsMenu(menu, menuInflater);

		// The menu is rebuilt on every invalidation, so old items are removed first.
		menu.clear();

		if (!menuEnabled) {
			return;
		}

		inflateMenu(menu, menuInflater, listMode);

		SupportMenuItem menuItem = (SupportMenuItem) menu.findItem(R.id.action_search);

		SearchView search = (SearchView) MenuItemCompat.getActionView(menuItem);
		search.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
			@Override
			public boolean onQueryTextSubmit(String s) {
				// Returning false lets SearchView carry out its own submit handling after the
				// search starts.
				searchTerm = s;
				queryPending = true;
				requestOffers();

				return false;
			}

			@Override
			public boolean onQueryTextChange(String s) {
				return false;
			}
		});

		if (Build.VERSION.SDK_INT >= 14) {
			MenuItemCompat.setOnActionExpandListener(menuItem, new MenuItemCompat.OnActionExpandListener() {
				@Override
				public boolean onMenuItemActionExpand(MenuItem item) {
					// While a submitted query is pending the expand is refused and the navigation
					// is hidden.
					if (queryPending) {
						setNavigationVisible(false);
					}

					return !queryPending;
				}

				@Override
				public boolean onMenuItemActionCollapse(MenuItem item) {
					return true;
				}
			});
		} else {
			// On API levels below 14, closing the search view hides the navigation instead.
			search.setOnCloseListener(new SearchView.OnCloseListener() {
				@Override
				public boolean onClose() {
					setNavigationVisible(false);

					return false;
				}
			});
		}
	}

	@Override
	public void onPrepareOptionsMenu(Menu menu) {
		// Every item is disabled while a request runs; setControlsEnabled invalidates the menu so
		// this runs again when loading ends.
		for (int i = 0; i < menu.size(); ++i) {
			menu.getItem(i).setEnabled(!searching);
		}

		super.onPrepareOptionsMenu(menu);
	}

	@Override
	public void loadNextPage() {
		// Does nothing while a request runs or when the page reports no further page; the page
		// number is tracked only when a request is sent.
		if (!searching && offerPage.hasNextPage()) {
			MapItem q = offerPage.getNextPageRequest();
			submitOfferRequest(q);
			AnalyticsEvent.NEXT_PAGE.track(String.valueOf(q.getPageNumber()));
		}
	}

	@Override
	public void onLoadFinished() {
		searching = false;
		setControlsEnabled(true);

		// refreshList is set only after a pull, so ordinary loads have no header to close.
		if (refreshList != null) {
			refreshList.onRefreshComplete();
		}
	}

	protected OfferSearchQuery buildSearchRequest() {
		// Filter by category
		String selectedCategory = category != null && category.getCode() != null ? category.getCode() : null;

		// Filter by offer type
		String ot = offerType.getCode() != null ? offerType.getCode() : null;

		OfferSearchQuery searchRequest = new OfferSearchQuery(selectedCategory, ot, location, searchTerm);

		searchRequest.setReturnBy(sortDialog.getReturnBy());

		// With "nearest" sorting and no known position the request is sent with coordinates 0.0,
		// 0.0; without it the coordinates are null.
		if (sortDialog.isNearest()) {
			LocationProvider lp = LocationProvider.getInstance(getActivity());
			if (lp.getLastLocation() != null) {
				searchRequest.setLocation(lp.getLastLocation());
			} else {
				searchRequest.setLatitude(0.0);
				searchRequest.setLongitude(0.0);
			}
		} else {
			searchRequest.setLatitude(null);
			searchRequest.setLongitude(null);
		}

		searchRequest.setOrder(sortDialog.getOrder());
		return searchRequest;
	}


	public void requestOffers() {
		OfferSearchQuery request = buildSearchRequest();
		// Invalid queries and queries that match the current page are dropped; changing a spinner
		// back and forth therefore only searches when the result would differ.
		if (request.isValid()) {
			if (offerPage.isNewQuery(request)) {
				submitOfferRequest(new MapItem(request));
			}
		}
	}

	final void updateTitle() {
		// With a search term the title is left as it is and only the screen is tracked under that
		// term.
		if (TextUtils.isEmpty(searchTerm)) {
			getActivity().setTitle(R.string.title_offers);
		} else {
			trackScreen(String.valueOf(searchTerm));
		}

	}

	private void submitOfferRequest(MapItem request) {
		// A request made while another is running is dropped, not queued, so a filter change made
		// during loading may need a new request once loading ends.
		if (!searching) {
			searching = true;
			setControlsEnabled(false);

			// The page keeps the request as pending until the subscription returns a new page for
			// it.
			offerPage.setPendingRequest(request);
			subscribeWith(OfferPage.class, request);
		}
	}

	/**
	 * Skips isValid and isNewQuery, so pull-to-refresh and restore always reload even when the
	 * filters have not changed.
	 */
	public void submitCurrentSearch() {
		MapItem request = new MapItem(buildSearchRequest());
		submitOfferRequest(request);
	}

	/**
	 * Enables or disables the filter controls, so the user cannot pick another option whilst loading.
	 *
	 * @param enabled true to enable the controls
	 */
	private void setControlsEnabled(boolean enabled) {
		setViewEnabled(R.id.offer_location_spinner, enabled);
		setViewEnabled(R.id.offer_type_spinner, enabled);

		ActionBar actionBar = getActionBarCompat();
		if (actionBar != null) {
			View contentView = actionBar.getCustomView();

			if (contentView != null) {
				setSpinnerEnabled((Spinner) contentView.findViewById(R.id.spinner), enabled);
			}
		}

		findView(R.id.offer_sort).setEnabled(enabled);

		ActivityCompat.invalidateOptionsMenu(getActivity());
	}

	private void setViewEnabled(int id, boolean enabled) {
		setSpinnerEnabled((Spinner) findView(id), enabled);
	}

	private void setSpinnerEnabled(Spinner spinner, boolean enabled) {
		if (spinner != null) {
			spinner.setEnabled(enabled);

			// The selected item view is disabled too so it looks greyed out, not just the spinner.
			View selected = spinner.getSelectedView();
			if (selected != null) {
				selected.setEnabled(enabled);
			}
		}
	}

	@Override
	public void onPullStarted() {
		menuEnabled = false;
		getActivity().supportInvalidateOptionsMenu();
	}

	@Override
	public void onHeaderHidden() {
		menuEnabled = true;
		getActivity().supportInvalidateOptionsMenu();
	}

	@Override
	public void onRefresh(PullRefreshListView listView) {
		this.refreshList = listView;

		submitCurrentSearch();
	}


	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	protected class SortChangeListener implements OfferSortDialog.SortSelectionListener {

		@Override
		public void onSortChosen(MclSearchResultsReturnByEnum returnByEnum,
								 MclSearchResultsOrderEnum orderEnum, boolean nearest) {
			try {
				AnalyticsEvent.SORT.track(returnByEnum);
			} catch (Exception e) {
				//Do nothing
			}

			// Choosing "nearest" with no current location reverts the dialog to its earlier choice
			// and skips the search; any other choice searches at once.
			if (nearest
				&& LocationProvider.getCurrentLocation(getActivity()) == null) {
				//user wants a search on location, but we don't have a location
				//restore the previous value
				sortDialog.restoreSelection();
			} else {
				requestOffers();
			}

		}
	}
}
