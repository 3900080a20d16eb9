/*
 * Variant of the type E transaction screen that lists redeemable items and their redemptions
 * instead of transaction records. It keeps the base chain of summary, item request and shop
 * details, but asks for purchased offers by redemption code and keeps only the items with that
 * code. It collects store codes from their redemptions and builds one row per redemption, or one
 * row for an item that has none. The accumulator block is left untouched, and the header also
 * shows the merchant name.
 */
package com.lorberix.client.android.tefspaincommon.history;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorberix.mrs.client.sdk.offer.models.MclRedeemableItemDetails;
import com.lorberix.mrs.client.sdk.offer.models.MclRedemption;
import com.lorberix.mrs.client.sdk.offer.models.MclRedemptionList;
import com.lorberix.mrs.client.sdk.offer.responses.MclListRedeemableItemsResponse;

import com.lorberix.client.android.tefspaincommon.network.Request;
import com.lorberix.client.android.tefspaincommon.R;
import com.lorberix.client.android.tefspaincommon.callback.ActivityRequestCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

public class TypeFTxFragment extends TypeETxFragment {
	private static final String TAG = TypeETxFragment.class.getSimpleName();
	private DateFormatter redemptionFormatter;
	private MclRedeemableItemDetails[] redeemableItems;
	private Drawable refundIcon;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Loaded once and reused as the leading icon of every cancelled redemption row.
		refundIcon = getActivity().getResources().getDrawable(R.drawable.ic_history_refund);
		redemptionFormatter = new DateFormatter(getActivity().getResources());
	}
	
	@Override
	protected int getLayoutId() {
		return R.layout.fragment_tx_type_f;
	}

	@Override
	public void onResume() {
		super.onResume();
		// The base onResume runs first and registers the summary listener that sends this list
		// request through loadTransactionsFor.
		subscribeActivity(MclListRedeemableItemsResponse.class,
				new ActivityRequestCallback(getActivity(), this, MclListRedeemableItemsResponse.class) {
			@Override
			public void onSuccess(Request tag, Object response) {
				MclListRedeemableItemsResponse transactions = (MclListRedeemableItemsResponse) response;
				onListResponse(transactions);
			}
			
			public void onListResponse(MclListRedeemableItemsResponse response) {
				redeemableItems = response.getListRedeemableItemsResponseModel()
						.getRedeemableItemDetails();
				loadShopDetails();
			}
		});
	}

	@Override
	protected synchronized void loadShopDetails() {
		// Filtering happens here, before the base method calls collectShopCodes, so stores are
		// requested only for the items that are kept.
		filterRedeemableItems(offerSummary.getSummary().getRedemptionItemCode());
		super.loadShopDetails();
	}
	
	@Override
	protected void loadTransactionsFor(String redemptionItemCode) {
		// Replaces the base transaction search, so the summary callback asks for redeemable items
		// instead.
		subscribeFromActivity(MclListRedeemableItemsResponse.class, new PurchasedOfferRequest(redemptionItemCode), false);
	}
	
	// Keeps only the items whose redemption code matches the given one
	protected void filterRedeemableItems(String redemptionItemCode) {
		// A null code leaves the list as received. For example, items with codes A, B, A and the
		// code A keep the first and third items in order; items with a null code are dropped.
		if (redemptionItemCode != null) {
			List<MclRedeemableItemDetails> items = new ArrayList<MclRedeemableItemDetails>();
			for (MclRedeemableItemDetails detail : redeemableItems) {
				if (detail.getRedemptionCodeValue() != null &&
						detail.getRedemptionCodeValue().contentEquals(redemptionItemCode)) {
					items.add(detail);
				}
			}
			// The kept items are copied into a new array of exactly their count, which replaces
			// the field.
			MclRedeemableItemDetails[] newList = new MclRedeemableItemDetails[items.size()];
			items.toArray(newList);
			redeemableItems = newList;
		}
	}

	@Override
	protected Set<String> collectShopCodes() {
		Set<String> shopCodes = new TreeSet<String>();
		// An empty item list gives an empty set, so the base method fills the screen without a
		// shop request.
		if (redeemableItems.length == 0) {
			return shopCodes;
		}
		
		for (MclRedeemableItemDetails item : redeemableItems) {
			MclRedemptionList redemptionList = item.getRedemptions();
			if (redemptionList != null && redemptionList.getRedemption() != null) {
				// Two redemptions at the same store add one code, because the set ignores
				// duplicates.
				for (MclRedemption redemption : redemptionList.getRedemption()) {
					if (redemption.getStoreCode() != null) {
						shopCodes.add(redemption.getStoreCode());
					}
				}
			}
		}
		return shopCodes;
	}

	/**
	 * Left empty, so the accumulator holder keeps whatever state the type F layout gives it.
	 */
	@Override
	protected void populateAccumulator(Resources res, LayoutInflater inflater) {}
	
	@Override
	protected void bindHeader() {
		// The merchant name is set after the base header is bound.
		super.bindHeader();
		((TextView) findView(R.id.tv_merchant_name)).setText(offerSummary.getMerchantName());
	}
	
	private View buildRedemptionRow(MclRedeemableItemDetails item, MclRedemption redemption, LayoutInflater inflater) {
		View row = inflater.inflate(R.layout.transaction_type_f, null);
		TextView redeemStatus = (TextView) row.findViewById(R.id.tv_redeem_status);
		String storeCode = null;
		// Without a redemption, the row shows the item's formatted state and storeCode stays null,
		// so bindStore hides the store views.
		if (redemption == null) {
			redeemStatus.setText(redemptionFormatter.format(item));
		} else {
			// A cancelled redemption shows the refund icon to the left of its cancellation date
			// instead of the item's state.
			if (redemption.getIsCancelled()) {
				redeemStatus.setCompoundDrawablesWithIntrinsicBounds(refundIcon, null, null, null);
				redeemStatus.setText(redemptionFormatter.formatCancelled(redemption.getCancellationDate()));
			} else {
				redeemStatus.setText(redemptionFormatter.format(item));
			}
			storeCode = redemption.getStoreCode();
		}
		bindStore(row, storeCode);
		return row;
	}

	@Override
	protected void populateTransactions(Resources res, LayoutInflater inflater) {
		ViewGroup holder = (ViewGroup) findView(R.id.ll_transactions);
		// Cleared first, so running populateViews again does not duplicate rows.
		holder.removeAllViews();
		for (MclRedeemableItemDetails item : redeemableItems) {
			MclRedemptionList redemptions = item.getRedemptions();
			// An item whose redemption list is null, missing or empty still gets one row, built
			// with a null redemption. For example, an item with three redemptions and one with
			// none give four rows.
			if (redemptions == null || redemptions.getRedemption() == null
					|| redemptions.getRedemption().length == 0) {
				holder.addView(buildRedemptionRow(item, null, inflater));
				continue;
			}
			
			for (MclRedemption redemption : redemptions.getRedemption()) {
				holder.addView(buildRedemptionRow(item, redemption, inflater));
			}
		}
		holder.setVisibility(View.VISIBLE);
	}
}
