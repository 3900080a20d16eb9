/*
 * Shows the redemption history of one consumed offer: a header, one row per transaction with its
 * date, amount and store, and an accumulator block. Loading is a chain of callbacks. onResume
 * subscribes to the transaction search result and to the summary keyed by the offer ID, and a
 * matching summary triggers the search. The search result triggers a shop details request for the
 * distinct shop codes, and both its success and its error end in populateViews. The summary, the
 * transaction array and the store map are fields shared along this chain, so populateViews relies
 * on the earlier steps having filled them.
 */
package com.lorberix.client.android.tefspaincommon.history;

import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorberix.client.android.tefspaincommon.dialogs.UserAckDialog;
import com.lorberix.client.android.tefspaincommon.fragment.BaseFragment;
import com.lorberix.client.android.tefspaincommon.fragment.ShopCodesRequest;
import com.lorberix.client.android.tefspaincommon.offers.AccumulatorBinder;
import com.lorberix.client.android.tefspaincommon.offers.AddressFormatter;
import com.lorberix.client.android.tefspaincommon.offers.OfferKey;
import com.lorberix.client.android.tefspaincommon.util.ProgressDisplay;
import com.lorberix.client.android.tefspaincommon.view.OfferView;
import com.lorberix.mrs.client.android.sdk.common.generated.MclException;
import com.lorberix.mrs.client.sdk.commerce.models.MclAddress;
import com.lorberix.mrs.client.sdk.commerce.models.MclRetailerStore;
import com.lorberix.mrs.client.sdk.commerce.models.MclShopDetails;
import com.lorberix.mrs.client.sdk.offer.models.MclConsumedOfferSummary;
import com.lorberix.mrs.client.sdk.offer.models.MclOfferPropositionEnum;
import com.lorberix.mrs.client.sdk.offer.models.MclSearchOfferTransactionsResponseModel;
import com.lorberix.mrs.client.sdk.offer.models.MclTransactionDetail;

import com.lorberix.client.android.tefspaincommon.requests.EventBus;
import com.lorberix.client.android.tefspaincommon.network.Request;
import com.lorberix.client.android.tefspaincommon.requests.ResponseListener;
import com.lorberix.client.android.tefspaincommon.R;
import com.lorberix.client.android.tefspaincommon.images.ImageLoader;
import com.lorberix.client.android.tefspaincommon.callback.ActivityRequestCallback;
import com.lorberix.client.android.tefspaincommon.callbacks.FlagCallback;
import com.lorberix.client.android.tefspaincommon.model.ConsumedOfferWrapper;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

public class TypeETxFragment extends BaseFragment {
	private static final String TAG = TypeETxFragment.class.getSimpleName();
	protected AmountFormatter amountFormatter;
	protected ConsumedOfferWrapper offerSummary;
	/**
	 * Stores from the shop details response, keyed by store code; bindStore reads it, and a code
	 * missing here hides that row's store views.
	 */
	protected Map<String, MclRetailerStore> storesByCode;
	protected MclTransactionDetail[] transactionDetails;
	protected String offerId;
	protected boolean viewReady;
	/**
	 * Reset in each onCreateView and set by showProgress, so the progress display is switched at
	 * most once per created view.
	 */
	protected boolean progressShown;
	private ImageLoader imageLoader;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		storesByCode = new HashMap<String, MclRetailerStore>();
		// The offer ID argument keys the OfferKey that selects this offer's summary from the event
		// bus, so the fragment must be created with arguments holding it.
		offerId = getArguments().getString("ID");
		imageLoader = new ImageLoader(getActivity());
		amountFormatter = new AmountFormatter(getActivity().getResources());
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The layout comes from getLayoutId, so a subclass can swap it while keeping all the
		// binding code.
		View root = inflater.inflate(getLayoutId(), null);
		// Reset here because a newly created view has not yet had its progress display switched.
		progressShown = false;
		viewReady = true;
		return root;
	}
	
	protected int getLayoutId() {
		return R.layout.fragment_tx_type_e;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Runs on every resume, so the whole loading chain is set up again each time the fragment
		// comes back.
		loadTransactions();
	}

	protected void loadTransactions() {
		final OfferKey offerKey = new OfferKey(offerId);
		// Only the callback is set up here; the search itself is sent from loadTransactionsFor,
		// which runs after offerSummary is assigned, and populateViews relies on that order.
		subscribeActivity(MclSearchOfferTransactionsResponseModel.class,
				new ActivityRequestCallback(getActivity()) {
			@Override
			public void onSuccess(Request tag, Object response) {
				MclSearchOfferTransactionsResponseModel transactions = (MclSearchOfferTransactionsResponseModel) response;
				onSearchResponse(transactions);
			}
			
			public void onSearchResponse(MclSearchOfferTransactionsResponseModel response) {
				// When this array has no entries, loadShopDetails finds no shop codes and
				// populates straight away.
				transactionDetails = response.getTransactionDetails();
				loadShopDetails();
			}
		});
		
		EventBus.getInstance().register(MclConsumedOfferSummary.class, this, new ResponseListener<MclConsumedOfferSummary>() {
			@Override
			public void onStart(Request<MclConsumedOfferSummary> tag) {
			}

			@Override
			public void onSuccess(Request<MclConsumedOfferSummary> tag,
					MclConsumedOfferSummary summary) {
				OfferKey actualTag = (OfferKey) tag;
				// The bus can deliver summaries for other offers; only the one whose tag equals
				// this fragment's OfferKey is handled.
				if (actualTag == null || !offerKey.equals(actualTag)) {
					return;
				}
				if (summary == null) {
					// Without a summary the screen cannot be shown, so the user is told and the activity closes
					UserAckDialog dialog = UserAckDialog.createWithResId(R.string.unable_to_load_redemption);
					dialog.setClickListener(new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							getActivity().finish();
						}
					});
					dialog.show(getActivity().getSupportFragmentManager(), "");
				} else {
					offerSummary = new ConsumedOfferWrapper(summary);
					// offerSummary must be stored before the search is requested, because the shop
					// loading and binding steps read it.
					loadTransactionsFor(offerSummary.getRedemptionItemCode());
				}
			}

			@Override
			public void onError(Request<MclConsumedOfferSummary> tag,
					MclException error) {
			}

			@Override
			public void onFinish(Request<MclConsumedOfferSummary> tag) {
			}
		}, offerKey, false);
	}

	protected void loadTransactionsFor(String redemptionItemCode) {
		// Its result reaches the MclSearchOfferTransactionsResponseModel callback subscribed in
		// loadTransactions.
		subscribeFromActivity(MclSearchOfferTransactionsResponseModel.class, new TransactionsByCodeRequest(redemptionItemCode), false);
	}
	
	/**
	 * Asks for details only of the shop codes found in the loaded data; with none to ask for, it
	 * fills the screen at once without a request.
	 */
	protected synchronized void loadShopDetails() {
		Set<String> shopCodesToLoad = collectShopCodes();
		if (shopCodesToLoad.size() == 0) {
			populateViews();
			return;
		}
		
		Class<MclShopDetails> clazz = MclShopDetails.class;
		ShopCodesRequest requestBody = new ShopCodesRequest(shopCodesToLoad);
		subscribe(clazz, new FlagCallback(true) {
			@Override
			public void onSuccess(Request tag, Object response) {
				MclShopDetails details = (MclShopDetails) response;
				onShopDetailsLoaded(details);
			}
			
			public void onShopDetailsLoaded(MclShopDetails details) {
				for (MclRetailerStore store : details.getRetailerStore()) {
					// A later store with the same code replaces an earlier one in the map.
					storesByCode.put(store.getStoreCode(), store);
				}
				populateViews();				
			}

			@Override
			public void onError(Request tag, MclException error) {
				// A failed lookup still shows the screen; the rows then find no store and hide
				// their store views.
				populateViews();
			}
		}, requestBody);
	}

	/**
	 * Runs at the end of the loading chain and rebuilds every part of the screen each time it is
	 * called.
	 */
	protected void populateViews() {
		Resources res = getActivity().getResources();
		LayoutInflater inflater = LayoutInflater.from(getActivity());
		bindHeader();
		populateTransactions(res, inflater);
		populateAccumulator(res, inflater);
		// Comes after all binding, so the display switch happens once the content is filled.
		showProgress();
	}
	
	protected void bindHeader() {
		TextView shortDesc = (TextView) findView(R.id.tv_short_desc);
		// The short description is the summary formatted by amountFormatter.
		shortDesc.setText(amountFormatter.format(offerSummary.getSummary()));
		
		OfferView offerView = (OfferView) findView(R.id.inc_offer);
		// Tapping the offer card is handled by HistoryItemClickListener, which gets the presenter
		// and this summary.
		offerView.setOnClickListener(new HistoryItemClickListener(
				getPresenter(), offerSummary));
		offerView.bind(offerSummary);
		ImageView iconView = offerView.getImageView();
		imageLoader.load(iconView, offerSummary);
	}

	protected void populateAccumulator(Resources res, LayoutInflater inflater) {
		LinearLayout accumHolder = (LinearLayout) findView(R.id.ll_accum_holder);
		// The binder reports whether it bound anything; when it did not, the holder is hidden so
		// the empty block takes no space.
		if (new AccumulatorBinder(res, inflater).bind(accumHolder, offerSummary)) {
			accumHolder.setVisibility(View.VISIBLE);
		} else {
			accumHolder.setVisibility(View.GONE);
		}
	}

	protected void populateTransactions(Resources res, LayoutInflater inflater) {
		ViewGroup holder = (ViewGroup) findView(R.id.ll_transactions);
		// Cleared first, because populateViews runs again on a later resume and would otherwise
		// append duplicate rows.
		holder.removeAllViews();
		DateFormatter formatter = new DateFormatter(res);
		for (MclTransactionDetail transactionDetail : transactionDetails) {
			View txItem = inflater.inflate(R.layout.transaction_type_e, null);
			TextView date = (TextView) txItem.findViewById(R.id.tv_transaction_date);
			TextView amount = (TextView) txItem.findViewById(R.id.tv_tx_amount);
			
			date.setText(formatter.format(transactionDetail, offerSummary));
			// Only a PERCENT_DISCOUNT proposition makes the formatter treat the amount as a
			// percentage value; every other proposition passes false.
			boolean isPercentValue = offerSummary.getProposition() == MclOfferPropositionEnum.PERCENT_DISCOUNT;
			amount.setText(amountFormatter.format(transactionDetail, isPercentValue, offerSummary.getCurrency()));
			// A null shop code, or one the shop lookup did not return, hides this row's store text
			// and icon.
			bindStore(txItem, transactionDetail.getShopCode());
			holder.addView(txItem);
		}
		holder.setVisibility(View.VISIBLE);
	}

	protected void bindStore(View txItem, String shopCode) {
		TextView purchaseDetails = (TextView) txItem.findViewById(R.id.tv_store);
		ImageView addressBook = (ImageView) txItem.findViewById(R.id.iv_shop_address);
		MclRetailerStore store = storesByCode.get(shopCode);
		if (store != null) {
			MclAddress address = store.getStoreAddress();
			StringBuilder sb = new StringBuilder();
			// Store name on the first line, then the address parts joined with ", " on the second.
			sb.append(store.getStoreName()).append("\n");
			sb.append(AddressFormatter.format(address, ", "));
			purchaseDetails.setText(sb.toString());
		} else {
			// Both views are hidden, so a row without a known store shows only its date and
			// amount.
			purchaseDetails.setVisibility(View.GONE);
			addressBook.setVisibility(View.GONE);
		}
	}
	
	protected Set<String> collectShopCodes() {
		// The TreeSet removes duplicates, so each shop is requested once. Null codes are skipped,
		// as natural ordering does not accept them.
		Set<String> shopCodes = new TreeSet<String>();
		for (MclTransactionDetail txDetail: transactionDetails) {
			if (txDetail.getShopCode() != null) {
				shopCodes.add(txDetail.getShopCode());
			}
		}
		return shopCodes;
	}
	
	protected void showProgress() {
		if (!progressShown) {
			ProgressDisplay display = new ProgressDisplay(R.id.sc_transaction);
			display.show(getView(), R.id.cv_transaction_progress, R.id.sc_transaction);
			progressShown = true;
		}
	}
}
