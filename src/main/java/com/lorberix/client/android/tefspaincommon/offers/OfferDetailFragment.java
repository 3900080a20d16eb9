/*
 * Android fragment that shows one offer's details, its stores and a favourite toggle. In onResume
 * it subscribes to four response types: accounts, the offer, the consumed-offer wrapper with its
 * shop details, and favourite add/delete. It also resets the fields those callbacks fill. The
 * accounts flag (hasAccount), the wrapper (offerDetails) and the shop details (shopDetails) are
 * shared gates: updateUi renders the full screen only once all three are non-null, and before that
 * it only refreshes the bottom bar. The favourite menu item either sends the user to sign-in or
 * issues add/delete requests. Returning from sign-in sets a flag that makes the next complete
 * updateUi add the offer to favourites.
 */
package com.lorberix.client.android.tefspaincommon.offers;

import com.lorberix.client.android.tefspaincommon.accounts.AccountsRequest;
import com.lorberix.client.android.tefspaincommon.accounts.AccountsResponse;
import com.lorberix.client.android.tefspaincommon.adapter.StoreListAdapter;
import com.lorberix.client.android.tefspaincommon.analytics.Analytics;
import com.lorberix.client.android.tefspaincommon.analytics.AnalyticsEvent;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.lorberix.client.android.tefspaincommon.activity.AddCardActivity;
import com.lorberix.client.android.tefspaincommon.activity.PayNowActivity;
import com.lorberix.client.android.tefspaincommon.activity.SignInActivity;
import com.lorberix.client.android.tefspaincommon.application.TelefonicaApplication;
import com.lorberix.client.android.tefspaincommon.fragment.AddFavouriteRequest;
import com.lorberix.client.android.tefspaincommon.fragment.BaseFragment;
import com.lorberix.client.android.tefspaincommon.fragment.MerchantDetailsRequest;
import com.lorberix.client.android.tefspaincommon.fragment.DeleteOfferRequest;
import com.lorberix.client.android.tefspaincommon.fragment.ShopCodesRequest;
import com.lorberix.client.android.tefspaincommon.util.ImageSize;
import com.lorberix.client.android.tefspaincommon.util.ProgressDisplay;
import com.lorberix.client.android.tefspaincommon.view.LoadingDialog;
import com.lorberix.client.android.tefspaincommon.view.ScrollViewWithChangeListener;
import com.lorberix.mrs.client.android.sdk.common.generated.MclException;
import com.lorberix.mrs.client.sdk.commerce.models.MclMerchantDetails;
import com.lorberix.mrs.client.sdk.commerce.models.MclRetailerStore;
import com.lorberix.mrs.client.sdk.commerce.models.MclShopDetails;
import com.lorberix.mrs.client.sdk.offer.models.MclOfferStoreInfo;

import com.lorberix.client.android.tefspaincommon.favourites.AddFavouriteResponse;
import com.lorberix.client.android.tefspaincommon.favourites.DeleteOfferResponse;
import com.lorberix.client.android.tefspaincommon.callback.ActivityRequestCallback;
import com.lorberix.client.android.tefspaincommon.callbacks.FlagCallback;
import com.lorberix.client.android.tefspaincommon.model.ConsumedOfferWrapper;
import com.lorberix.client.android.tefspaincommon.model.DiscountOffer;
import com.lorberix.client.android.tefspaincommon.model.Offer;
import com.lorberix.client.android.tefspaincommon.requests.EventBus;
import com.lorberix.client.android.tefspaincommon.network.Request;
import com.lorberix.client.android.tefspaincommon.requests.ResponseListener;
import com.lorberix.client.android.tefspaincommon.R;

/**
 * The callbacks below all run on this instance and read and write the same fields, so the order in
 * which responses arrive decides which branch of updateUi runs.
 */
@SuppressWarnings({ "unchecked", "rawtypes" })
public class OfferDetailFragment extends BaseFragment {

	private static final String TAG = OfferDetailFragment.class.getSimpleName();

	// Null until the details request for offerId succeeds, and cleared again in every onResume.
	// Favourite callbacks and menu handling dereference it.
	protected ConsumedOfferWrapper offerDetails;
	// Read from the "ID" argument. It keys the offer, details and merchant requests and the
	// analytics events.
	protected String offerId;

	// Used here only to format the offer's start/end date range in bindOfferViews.
	private OfferFormatter imageSizes;

	// ----------------------------------- Lifecycle Methods
	// -----------------------------------

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// getArguments() returns null when no arguments bundle was set, so the fragment must be
		// created with one containing "ID" or this line throws.
		offerId = getArguments().getString("ID");
		setHasOptionsMenu(true);
		imageSizes = OfferFormatter.forResources(getActivity().getResources());
		AnalyticsEvent.offerViewed.track(offerId);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		final View v = inflater.inflate(R.layout.fragment_offer_detail, container, false);
		// Reset so that, until the Offer listener binds the views, updateUi binds them itself from
		// the wrapper.
		detailsLoaded = false;
		// setupButtons hides this dialog, so setupButtons must not run before onCreateView has
		// created it.
		loadingDialog = new LoadingDialog(getActivity());

		return v;
	}

	@Override
	public void onPause() {
		super.onPause();
		// Clears the activity spinner that onRegistered turns on for favourite requests, so it
		// does not stay visible after leaving.
		getActivity().setProgressBarIndeterminateVisibility(false);
	}

	@Override
	public void onActivityCreated(final Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

	}

	// Null until loaded; loadShopDetails sets an empty instance when the offer lists no stores, so
	// that isDataMissing can still pass.
	private MclShopDetails shopDetails;
	// True once the Offer listener has bound views and image, letting updateUi skip rebinding them
	// from the wrapper.
	private boolean detailsLoaded;
	// Tri-state: null means accounts not yet known, otherwise whether at least one account exists.
	Boolean hasAccount;
	private LoadingDialog loadingDialog;

	@Override
	public void onResume() {
		super.onResume();

		// Clear show bottom layout
		OfferDetailBottomView offerBottomView = (OfferDetailBottomView) findView(R.id.offerDetailBottomView);
		// Stays hidden until updateBottomView decides what the bar should show for the current
		// session and account state.
		offerBottomView.setVisibility(View.GONE);

		// Resetting all three gates makes updateUi wait for fresh responses after every resume
		// rather than rendering stale data.
		hasAccount = null;
		offerDetails = null;
		shopDetails = null;

		subscribeActivity(AccountsResponse.class, new ActivityRequestCallback(getActivity()) {

			public void handleAccounts(AccountsResponse response) {
				// The count of account details decides the flag, e.g. an empty array gives length
				// 0 and hasAccount false.
				int accountCount = response.getAccountsModel().getAccountList().getAccountDetail().length;
				hasAccount = accountCount > 0;
				updateUi();
			}

			@Override
			public void onSuccess(final Request request, final Object result) {
				handleAccounts((AccountsResponse) result);
			}

		}, new AccountsRequest(), true);

		subscribeOffer();

		subscribeActivity(DeleteOfferResponse.class,
				new ActivityRequestCallback<DeleteOfferResponse>(getActivity(), false) {

					@Override
					public void onError(final Request<DeleteOfferResponse> request) {

						// A delete is only issued from onOptionsItemSelected when offerDetails is
						// non-null, and favouriteMenuItem is set there, so both are available
						// here.
						offerDetails.setPending(false);
						getActivity().setProgressBarIndeterminateVisibility(Boolean.FALSE);
						getActivity().supportInvalidateOptionsMenu();
						favouriteMenuItem.setEnabled(true);
						DeleteOfferRequest r = (DeleteOfferRequest) request;
						AnalyticsEvent.removeFavouriteFailed.track(r.getOfferId());
					}

					@Override
					public void onSuccess(final Request<DeleteOfferResponse> request, final DeleteOfferResponse response) {

						//check id to see which request this response is for
						DeleteOfferRequest removeRequest = (DeleteOfferRequest) request;
						// Responses for other offers share this subscription; comparing the
						// request's offer id with the current wrapper ignores them and also
						// ignores late responses after onResume cleared offerDetails.
						if (offerDetails != null && removeRequest.getOfferId().contentEquals(offerDetails.getOfferId())) {
							if (response.isSuccess()) {
								isFavourite = false;
								offerDetails.setFavourite(isFavourite);
								offerDetails.setPending(false);
								Toast.makeText(getApp(), getActivity().getResources().getString(R.string.fav_removed_from_favourites),
										Toast.LENGTH_LONG).show();
							}
							getActivity().supportInvalidateOptionsMenu();
						}
					}
				});

		subscribeActivity(AddFavouriteResponse.class, new ActivityRequestCallback(getActivity(), false) {

			public void handleAddFavourite(AddFavouriteResponse response) {
				if (response.isSuccess()) {
					isFavourite = true;
					offerDetails.setFavourite(isFavourite);
					offerDetails.setPending(false);
					// Cleared so that later updateUi calls do not add the favourite a second time.
					returnedFromSignIn = false;
					Toast.makeText(getApp(), getActivity().getResources().getString(R.string.fav_added_to_favourites), Toast.LENGTH_LONG)
							.show();
				}
				getActivity().supportInvalidateOptionsMenu();
			}

			@Override
			public void onSuccess(final Request request, final Object result) {
				handleAddFavourite((AddFavouriteResponse) result);
			}

			@Override
			public void onError(Request request) {
				offerDetails.setPending(false);
				getActivity().setProgressBarIndeterminateVisibility(Boolean.FALSE);
				favouriteMenuItem.setEnabled(true);
				getActivity().supportInvalidateOptionsMenu();
				AddFavouriteRequest r = (AddFavouriteRequest) request;
				AnalyticsEvent.addFavouriteFailed.track(r.getOfferId());
				// Cleared on failure too, so a failed automatic add after sign-in is not retried
				// on every later updateUi.
				returnedFromSignIn = false;
			}

			@Override
			public void onError(Request request, MclException exception) {
				// Runs the base error handling, then records a separate analytics event from the
				// request-only failure path above.
				super.onError(request, exception);
				AnalyticsEvent.addFavouriteError.track();
			}

		});
	}

	// Registers the Offer listener on the EventBus before starting the details load, so both
	// streams can feed views and updateUi independently.
	protected void subscribeOffer() {

		EventBus.getInstance().register(Offer.class, this, new ResponseListener<Offer>() {

			public void handleOffer(Offer offer) {

				// A null offer is ignored, leaving the progress view in place.
				if (offer != null) {
					bindOfferViews(offer);
					setupButtons(offer);

					showScrollView();

					loadOfferImage(offer);

					// request the shop details

					if (offer.getStores() != null) {

						// A second route to shop details; whichever response arrives sets
						// shopDetails and calls updateUi.
						loadShopDetails(offer.getStores());
					}
					// From here on, updateUi skips loadOfferImage and bindOfferViews for the
					// wrapper.
					detailsLoaded = true;
				}
			}

			@Override
			public void onSuccess(Request request, Offer offer) {
				handleOffer(offer);
			}

			@Override
			public void onStart(Request request) {
			}

			@Override
			public void onError(Request<Offer> request, MclException exception) {
			}

			@Override
			public void onError(Request<Offer> request) {
			}

		}, new OfferRequest(offerId), false);
		loadOfferDetails(offerId);
	}

	// Loads the consumed-offer wrapper for the given id and either fetches shop details or
	// renders, depending on whether they are already known.
	protected void loadOfferDetails(final String offerId2) {

		// Kept so onSuccess can accept only responses whose request equals this one, filtering out
		// wrappers requested for other ids.
		final OfferDetailsRequest validator = new OfferDetailsRequest(offerId2);
		subscribe(ConsumedOfferWrapper.class, new FlagCallback<ConsumedOfferWrapper>(false) {

			@Override
			public void onSuccess(final Request<ConsumedOfferWrapper> request, final ConsumedOfferWrapper wrapper) {
				if (validator.equals(request)) {
					offerDetails = wrapper;
					updateFavouriteIcon();

					// When shop details are still unknown, loading them ends in updateUi.
					// Otherwise everything but accounts may already be present, so updateUi is
					// called directly.
					if (shopDetails == null) {
						loadShopDetails(offerDetails.getStores());
					} else {
						updateUi();
					}
				}
			}

			@Override
			public void onError(final Request<ConsumedOfferWrapper> request, final MclException exception) {
				super.onError(request, exception);
				// Change bottom button depending on the hasAccount value
				if (hasAccount != null && hasAccount == true) {
					OfferDetailBottomView offerBottomView = (OfferDetailBottomView) findView(R.id.offerDetailBottomView);
					offerBottomView.setVisibility(View.VISIBLE);

					final LinearLayout bottomView = (LinearLayout) offerBottomView.findViewById(R.id.bottom_view);
					// Clearing first keeps repeated errors from stacking several bars.
					bottomView.removeAllViews();
					View bottomViewBar = LayoutInflater.from(getActivity()).inflate(R.layout.offer_detail_bar_text, offerBottomView, false);
					TextView tv = (TextView) bottomViewBar.findViewById(R.id.tv_detail_bar);
					tv.setText(getString(R.string.premia_t_down));
					bottomView.addView(bottomViewBar);
				}
			}

		}, validator, false);

	}

	// A null or empty store array never issues a request. An empty MclShopDetails is stored
	// instead so the shopDetails gate opens at once.
	protected void loadShopDetails(final MclOfferStoreInfo[] shops) {

		if (shops == null || shops.length == 0) {
			shopDetails = new MclShopDetails();
			updateUi();
		} else {

			subscribeActivity(MclShopDetails.class, new ActivityRequestCallback(getActivity()) {

				public void handleShopDetails(MclShopDetails m) {
					shopDetails = m;
					updateUi();
				}

				@Override
				public void onSuccess(Request request, Object result) {
					handleShopDetails((MclShopDetails) result);
				}

			}, new ShopCodesRequest(shops));
		}
	}

	// With no session the bar is shown with hasAccount treated as false. With a session it waits
	// until accounts are known, leaving the bar hidden by onResume until then.
	protected void updateBottomView(ConsumedOfferWrapper wrapper) {
		if (!TelefonicaApplication.getInstance().hasSession()) {

			OfferDetailBottomView offerBottomView = (OfferDetailBottomView) findView(R.id.offerDetailBottomView);
			offerBottomView.setUserStatusAndOfferType(wrapper, false);
			setupButtons(wrapper);
			offerBottomView.setVisibility(View.VISIBLE);
		} else if (hasAccount != null) {

			OfferDetailBottomView offerBottomView = (OfferDetailBottomView) findView(R.id.offerDetailBottomView);
			offerBottomView.setUserStatusAndOfferType(wrapper, hasAccount);
			setupButtons(wrapper);
			offerBottomView.setVisibility(View.VISIBLE);
		}
	}

	// Any of the three gates still null means updateUi must not render the full screen.
	protected boolean isDataMissing() {
		return hasAccount == null || offerDetails == null || shopDetails == null;
	}

	// Set in onActivityResult after a successful sign-in, and consumed by updateUi once all data
	// is present.
	private boolean returnedFromSignIn = false;
	private final int mode = 1;

	// Reached from several asynchronous callbacks. A partial state only refreshes the bottom bar
	// when the wrapper is known; a complete state renders everything.
	protected synchronized void updateUi() {
		if (isDataMissing()) {

			//Update bottom view
			if (offerDetails != null) {
				updateBottomView(offerDetails);
			}

		} else {

			// The wrapper is the source of truth for the favourite state each time the screen is
			// rendered.
			isFavourite = offerDetails.isFavourite();
			//favorite the offer if the user has returned from sign in screen
			if (returnedFromSignIn && !isFavourite) {
				addToFavourites();
			}
			updateFavouriteIcon();

			if (getActivity() != null) {
				getActivity().supportInvalidateOptionsMenu();
			}

			// The wrapper is passed as an Offer, so it can bind the same views when the Offer
			// listener has not done so.
			if (!detailsLoaded) {
				loadOfferImage(offerDetails);
				bindOfferViews(offerDetails);
			}

			// The current scroll position is captured and re-applied on every scroll change, so
			// the list and adapter changes below do not make the page jump. restoreScrollListener
			// later removes the listener.
			final ScrollViewWithChangeListener scrollView = (ScrollViewWithChangeListener) findView(R.id.scrView);
			final int scrollX = scrollView.getScrollX();
			final int scrollY = scrollView.getScrollY();

			scrollView.setOnChangeListener(new ScrollViewWithChangeListener.ScrollChangeListener() {
				@Override
				public void onScrolled() {
					scrollView.scrollTo(scrollX, scrollY);
				}
			});

			final MclRetailerStore[] retailerStore = shopDetails.getRetailerStore();

			if (retailerStore != null) {

				View storesLayout = findView(R.id.inc_offer_middle_bit);
				final ListView locations = (ListView) storesLayout.findViewById(R.id.lv_locations);

				// Collapsed state shows only the first store. For example, with three stores the
				// list starts with one row and the header toggles between one and three.
				MclRetailerStore[] stores = new MclRetailerStore[0];

				if (retailerStore != null && retailerStore.length > 0) {
					stores = new MclRetailerStore[] {retailerStore[0]};
				}

				locations.setAdapter(new StoreListAdapter(getActivity(), stores));
				locations.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
						MclRetailerStore store = (MclRetailerStore) adapterView.getItemAtPosition(i);
						getPresenter().openStore(store.getStoreCode(), offerId);
					}
				});

				View header = storesLayout.findViewById(R.id.rl_locations_top_line);
				final ImageView arrow = (ImageView) header.findViewById(R.id.iv_expand_collapse);
				arrow.setImageResource(R.drawable.ic_action_expand);

				// Expanding only makes sense with more than one store; otherwise the arrow is
				// hidden and the header has no click action.
				if (retailerStore != null && retailerStore.length > 1) {
					header.setOnClickListener(new View.OnClickListener() {
						// Per-listener state. A new listener is attached on each updateUi, so
						// every render starts collapsed.
						boolean expand = false;

						@Override
						public void onClick(View view) {
							expand = !expand;
							MclRetailerStore[] stores;
							if (expand) {
								stores = retailerStore;
								arrow.setImageResource(R.drawable.ic_action_collapse);
							} else {
								stores = new MclRetailerStore[] {retailerStore[0]};
								arrow.setImageResource(R.drawable.ic_action_expand);
							}

							StoreListAdapter adapter = new StoreListAdapter(getActivity(), stores);
							locations.setAdapter(adapter);

							//Fix height of list
							ListAdapter listAdapter = locations.getAdapter();
							// The list sits inside a scroll view, so its height is set to the sum
							// of its rows plus dividers. For example, three 100 px rows with a 2
							// px divider give 300 + 2 × 2 = 304 px.
							int totalHeight = 0;
							int mCount = listAdapter.getCount();
							for (int i = 0; i < mCount; i++) {
								View listItem = listAdapter.getView(i, null, locations);
								// measure(0, 0) passes MeasureSpec UNSPECIFIED for both axes, so
								// each row reports its natural height.
								listItem.measure(0, 0);
								totalHeight += listItem.getMeasuredHeight();
							}

							ViewGroup.LayoutParams params = locations.getLayoutParams();
							params.height = totalHeight + (locations.getDividerHeight() * (listAdapter.getCount() - 1));
							locations.setLayoutParams(params);
							locations.requestLayout();
						}
					});
				} else {
					arrow.setVisibility(View.GONE);
				}
			}

			// Runs after the list update so the bar reflects the now complete session and account
			// state.
			updateBottomView(offerDetails);

			showScrollView();

			// Must come after the bottom bar update, since it checks the bar's visibility to
			// decide when the scroll pin can be released.
			restoreScrollListener(scrollView);
		}
	}

	// Besides the offer picture, this requests merchant details so the merchant logo can be loaded
	// at list-thumbnail size.
	protected void loadOfferImage(Offer offer) {
		ImageView imageView = (ImageView) findView(R.id.iv_offer_img);
		loadImage(imageView, offer.getImageUri(getActivity(), ImageSize.DETAIL));

		//loadMerchant Image
		subscribe(MclMerchantDetails.class, new FlagCallback() {
			@Override
			public void onSuccess(Request request, Object result) {
				MclMerchantDetails merchantDetails = (MclMerchantDetails) result;
				ImageView merchantIcon = (ImageView) findView(R.id.iv_merchant_logo);
				loadImage(merchantIcon, ImageSize.LIST_THUMB.getUri(getActivity(), merchantDetails.getRetailerImageUrl()));
			}
		}, new MerchantDetailsRequest(offer.getMerchantId()), false);

	}

	@Override
	protected void loadImage(ImageView imageView, Uri uri) {
		// A null Uri leaves the ImageView unchanged rather than loading anything.
		if (uri != null) {

			TelefonicaApplication.getImageLoader().load(uri).into(imageView);
		}
	}

	protected void showScrollView() {
		// Only switches when the scroll view is not yet visible, so repeated calls from the Offer
		// listener and updateUi swap the progress view once.
		final boolean switchScrollViewOn = ((ScrollView) findView(R.id.scrView)).getVisibility() != View.VISIBLE;
		if (switchScrollViewOn) {
			new ProgressDisplay(R.id.scrView).show(getView(), R.id.progress, R.id.scrView);
		}
	}

	// Releases the scroll pin set in updateUi. If the bottom bar is already visible this happens
	// at once; otherwise it happens when ProgressDisplay reports its switch.
	protected void restoreScrollListener(final ScrollViewWithChangeListener scrollView) {
		final boolean switchBottomOn = findView(R.id.offerDetailBottomView).getVisibility() != View.VISIBLE;
		if (switchBottomOn) {
			final ProgressDisplay progressDisplay = new ProgressDisplay(R.id.offerDetailBottomView);
			progressDisplay.setOnSwitchListener(new ProgressDisplay.OnSwitchListener() {
				@Override
				public void onSwitch() {
					scrollView.setOnChangeListener(null);
				}
			});
			progressDisplay.show(getView(), R.id.progress);
		} else {
			scrollView.setOnChangeListener(null);
		}
	}

	// Either button may be absent from the layout, in which case findView gives null and that
	// button is skipped. The loading dialog is hidden at the end either way.
	private void setupButtons(Offer offer) {

		final Button buyItBtn = (Button) findView(R.id.btnBuyIt);
		if (buyItBtn != null) {
			final String id = offer.getOfferId();
			buyItBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(getActivity(), PayNowActivity.class);
					intent.putExtra("ID", id);
					startActivity(intent);
				}
			});
		}

		final Button addDetailBtn = (Button) findView(R.id.bt_add_card);
		if (addDetailBtn != null) {
			addDetailBtn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					Intent intent = new Intent(getActivity(), AddCardActivity.class);
					Bundle bundle = new Bundle();

					bundle.putBoolean("ShowRegistrationGreetings", false);

					// Payment extras are added only for a payable wrapper. Otherwise
					// AddCardActivity receives just the greetings flag.
					if (offerDetails != null && offerDetails.isPayable()) {
						boolean offerExpired = !OfferFormatter.isValidDate(offerDetails.getStartDate());

						bundle.putBoolean("MakePaymentAfterAddCard", offerExpired);
						bundle.putString("MakePaymentForRetailerOfferId", offerDetails.getRetailerOfferId());
						bundle.putString("MakePaymentOfferTitle", offerDetails.getTitle());
						bundle.putString("MakePaymentMerchantName", offerDetails.getMerchantName());
						bundle.putString("MakePaymentOfferPrice",
								AddressFormatter.format(offerDetails.getPrice()) + "€");
					}

					intent.putExtras(bundle);
					getActivity().startActivity(intent);
				}
			});
		}
		loadingDialog.hide();
	}

	// Fills the header, merchant, conditions, dates and price views from the offer, then tracks
	// it. The offer must be a DiscountOffer because of the cast below.
	private void bindOfferViews(final Offer offer) {
		TextView descriptionTxt = (TextView) findView(R.id.tv_offer_desc);
		ImageView typeView = (ImageView) findView(R.id.iv_offer_type_bubble);
		TextView merchantNameTxt = (TextView) findView(R.id.tv_merchant_name);
		TextView durationTxt = (TextView) findView(R.id.tv_offer_duration);
		TextView offerTitleTxt = (TextView) findView(R.id.tv_offer_title);
		TextView condition = (TextView) findView(R.id.tv_condition_details);

		LinearLayout merchantClick = (LinearLayout) findView(R.id.inc_merchant);
		merchantClick.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				getPresenter().openMerchant(offer.getMerchantId());
			}
		});

		//TODO make more performant
		offerTitleTxt.setText(offer.getTitle());
		merchantNameTxt.setText(offer.getMerchantName());
		condition.setText(offer.getConditions());
		typeView.setImageResource(offer.getType().getIconRes());

		String dateRange = imageSizes.formatDateRange(offer.getStartDate(), offer.getEndDate());
		durationTxt.setText(dateRange);

		descriptionTxt.setText(offer.getDescription());
		DiscountOffer discountOffer = (DiscountOffer) offer;
		View priceMatrix = findView(R.id.inc_price_matrix_2);
		TextView discountTxt = (TextView) findView(R.id.tv_discount_text);
		// The offer type picks the layout: TYPE_F shows the price matrix, the two discount types
		// show styled discount text, and a free gift shows the discount view without setting new
		// text.
		OfferType offerType = OfferType.fromOffer(discountOffer);
		CharSequence costTxt = discountOffer.getDiscountText(offerType);

		switch (offerType) {
			case TYPE_F:
				AddressFormatter.bindPriceMatrix(priceMatrix, discountOffer);
				priceMatrix.setVisibility(View.VISIBLE);
				discountTxt.setVisibility(View.GONE);
				break;

			case TYPE_E_DISCOUNT_AMOUNT:
				PriceTextFormatter formatter;

				final double discount = 0.38;
				formatter = new PriceTextFormatter(getActivity(), R.style.title_txt_massive_medium_green, R.style.title_txt_big_medium_dark_green);

				costTxt = formatter.format(costTxt, discount);

				discountTxt.setText(costTxt);
				priceMatrix.setVisibility(View.GONE);
				discountTxt.setVisibility(View.VISIBLE);
				break;

			case TYPE_E_DISCOUNT_PERCENT:
				formatter = new PriceTextFormatter(getActivity(), R.style.title_txt_massive_medium_green, R.style.title_txt_big_medium_dark_green);

				final double percentage = 0;
				costTxt = formatter.format(costTxt, percentage);

				discountTxt.setText(costTxt);
				priceMatrix.setVisibility(View.GONE);
				discountTxt.setVisibility(View.VISIBLE);
				break;
			case TYPE_E_FREE_GIFT:
				priceMatrix.setVisibility(View.GONE);
				discountTxt.setVisibility(View.VISIBLE);
				break;
		}
		Analytics.trackOffer(offer);
	}

	@Override
	protected void navigateToOffers() {

	}

	// ----------------------------------- Menu & Favourites
	// -----------------------------------

	MenuItem favouriteMenuItem;
	// Mirrors the wrapper's favourite flag, and is forced to false when there is no session.
	boolean isFavourite;

	@Override
	public void onCreateOptionsMenu(final Menu menu, final MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
		inflater.inflate(R.menu.offer_detail_actions, menu);
	}

	// No session shows the unselected icon. A known wrapper shows the icon for isFavourite. While
	// the wrapper is unknown the icon is cleared. Nothing happens before the menu has been
	// prepared.
	protected void updateFavouriteIcon() {
		if (favouriteMenuItem != null) {

			if (!TelefonicaApplication.getInstance().hasSession()) {
				//test if we have a user
				isFavourite = false;
				favouriteMenuItem.setIcon(isFavourite ? R.drawable.ic_favourite_pressed : R.drawable.ic_favourite);
			} else if (offerDetails != null) {
				favouriteMenuItem.setIcon(isFavourite ? R.drawable.ic_favourite_pressed : R.drawable.ic_favourite);
			} else {
				favouriteMenuItem.setIcon(null);
			}
		}
	}

	@Override
	public void onPrepareOptionsMenu(Menu menu) {
		super.onPrepareOptionsMenu(menu);
		// Null until the menu is first prepared, so callers reached before that see
		// updateFavouriteIcon do nothing.
		favouriteMenuItem = menu.findItem(R.id.action_save_favourite);
		updateFavouriteIcon();
	}

	private static final int REQUEST_CODE_SIGN_IN = 1;

	// Disables the item until a response arrives; the error path re-enables it. offerDetails and
	// favouriteMenuItem must both be non-null here.
	private void addToFavourites() {
		favouriteMenuItem.setEnabled(false);
		AddFavouriteRequest request = new AddFavouriteRequest(offerDetails.getOfferId());
		subscribeFromActivity(AddFavouriteResponse.class, request, false);
	}

	@Override
	public boolean onOptionsItemSelected(final MenuItem item) {
		final int itemId = item.getItemId();
		if (itemId == android.R.id.home) {
			getActivity().onBackPressed();
		} else if (itemId == R.id.action_save_favourite) {

			// Without a session the user is sent to sign-in, and the favourite is added later
			// through returnedFromSignIn.
			if (!TelefonicaApplication.getInstance().hasSession()) {
				//test if we have a user
				Intent intent = new Intent(getActivity(), SignInActivity.class);
				startActivityForResult(intent, REQUEST_CODE_SIGN_IN);
			} else if (offerDetails != null) {

				// Pending is set before either request; the add/delete callbacks clear it on
				// success or error.
				offerDetails.setPending(true);
				favouriteMenuItem = item; // save off the item variable
				if (!isFavourite) {
					addToFavourites();
				} else {
					favouriteMenuItem.setEnabled(false);
					DeleteOfferRequest request = new DeleteOfferRequest(offerDetails.getOfferId());
					subscribeFromActivity(DeleteOfferResponse.class, request, false);
				}
			}
		}

		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only a successful sign-in arms the automatic favourite. Any other result leaves the flag
		// unchanged.
		if (requestCode == REQUEST_CODE_SIGN_IN) {
			if (resultCode == Activity.RESULT_OK) {
				returnedFromSignIn = true;
			}
		} else {
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	public void onUnregistered(Class<?> requestClass) {
		// Spinner and menu are refreshed only for the favourite response types, not for the data
		// loads.
		if (requestClass.equals(AddFavouriteResponse.class) || requestClass.equals(DeleteOfferResponse.class)) {
			getActivity().setProgressBarIndeterminateVisibility(false);
			getActivity().supportInvalidateOptionsMenu();
		}
	}

	@Override
	public void onRegistered(Class<?> requestClass) {
		if (requestClass.equals(AddFavouriteResponse.class) || requestClass.equals(DeleteOfferResponse.class)) {
			getActivity().setProgressBarIndeterminateVisibility(true);
			getActivity().supportInvalidateOptionsMenu();
		}
	}
}
