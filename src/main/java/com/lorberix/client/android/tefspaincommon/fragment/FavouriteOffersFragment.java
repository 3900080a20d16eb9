/*
 * Lists the user's favourite offers under a header that shows their count, and handles removing
 * them. onCreate creates an empty OfferList, and onAttach creates the adapter and makes this
 * fragment its delete listener. onCreateView builds the header and list, and onResume subscribes
 * to OfferList updates with replay-last on and to DeleteOfferResponse events. A delete from the
 * adapter opens DeleteOfferDialogFragment, whose buttons call deleteOffer or restoreOffer.
 * deleteOffer records selectedOffer and sends a DeleteOfferRequest through the activity, and the
 * response handler changes the list only when the response's offer id matches selectedOffer.
 */
package com.lorberix.client.android.tefspaincommon.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.view.ViewCompat;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.TextAppearanceSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.lorberix.client.android.tefspaincommon.view.MessageDialogBuilder;
import com.lorberix.client.android.tefspaincommon.view.FavouritesOfferView;

import com.lorberix.client.android.tefspaincommon.network.Request;

import com.lorberix.client.android.tefspaincommon.R;

import com.lorberix.client.android.tefspaincommon.callback.ActivityRequestCallback;
import com.lorberix.client.android.tefspaincommon.callbacks.CallbackHost;

import com.lorberix.client.android.tefspaincommon.model.Offer;
import com.lorberix.client.android.tefspaincommon.model.OfferList;

import com.lorberix.client.android.tefspaincommon.adapter.OffersAdapter;

import com.lorberix.client.android.tefspaincommon.favourites.DeleteOfferResponse;

import android.animation.ObjectAnimator;

import java.util.ArrayList;

public class FavouriteOffersFragment extends BaseFragment implements FavouritesOfferView.OnOfferDeletedListener, CallbackHost {

	private static final String TAG = FavouriteOffersFragment.class.getSimpleName();

	/**
	 * Confirmation dialog shown in this fragment's child fragment manager, so getParentFragment()
	 * is the FavouriteOffersFragment. The offer is set by setOffer before show and is not saved in
	 * instance state, so after recreation it is null and the parent's deleteOffer and restoreOffer
	 * return early.
	 */
	public static class DeleteOfferDialogFragment extends DialogFragment{

		private Offer offer;

		public static DeleteOfferDialogFragment newInstance() {
			return new DeleteOfferDialogFragment();
		}

		public void setOffer(Offer offer) {
			this.offer = offer;
		}

		@Override
		public Dialog onCreateDialog(Bundle savedInstanceState) {
			String title = getResources().getString(R.string.fav_dialog_title);
			String message = getResources().getString(R.string.fav_dialog_message);
			MessageDialogBuilder builder = new MessageDialogBuilder(getActivity());
			builder.setDefaultStyle();
			builder.setTitle(title);
			builder.setMessage(message);

			builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					((FavouriteOffersFragment) getParentFragment()).deleteOffer(offer);
					// Confirming only sends the delete request; the card stays until a successful
					// response arrives.
					dismiss();
				}
			});

			builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					((FavouriteOffersFragment) getParentFragment()).restoreOffer(offer);
					dismiss();
				}
			});

			Dialog dialog = builder.create();
			dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

				@Override
				public void onCancel(DialogInterface dialog) {
					((FavouriteOffersFragment) getParentFragment()).restoreOffer(offer);
				}
			});
			return dialog;
		}

		@Override
		public void onPause() {
			super.onPause();
			((FavouriteOffersFragment) getParentFragment()).restoreOffer(offer);
		}

		@Override
		public void onCancel(DialogInterface dialog) {
			super.onCancel(dialog);
			((FavouriteOffersFragment) getParentFragment()).restoreOffer(offer);
		}
	}

	private ListView listView;
	OffersAdapter adapter;
	OfferList offers;
	private TextView headerView;

	Offer selectedOffer;

	private void refreshOffers(boolean animate) {

		final View listView = findView(R.id.list);
		// The animated path waits 800 ms, then fades the list from alpha 0 to 1 over 500 ms; it
		// reads offers when the runnable runs, not when it was posted. Both paths show the empty
		// view for zero offers and hide the progress view.
		if(animate){
			ViewCompat.postOnAnimationDelayed(listView, new Runnable() {

				@Override
				public void run() {
					listView.setVisibility(View.VISIBLE);
					ObjectAnimator cvAnim = ObjectAnimator.ofFloat(listView, "alpha", new float[]{0f, 1f});
					cvAnim.setDuration(500);
					cvAnim.start();
					if(offers.size() == 0){
						FavouriteOffersFragment.this.getView().findViewById(R.id.empty_view)
						.setVisibility(View.VISIBLE);
					}else{
						getView().findViewById(R.id.empty_view)
						.setVisibility(View.GONE);
					}
					findView(R.id.cv_favs_progress).setVisibility(View.GONE);
				}
			}, 800);			
		}else{
			listView.setVisibility(View.VISIBLE);
			if(offers.size() == 0){
				FavouriteOffersFragment.this.getView().findViewById(R.id.empty_view)
				.setVisibility(View.VISIBLE);
			}else{
				getView().findViewById(R.id.empty_view)
				.setVisibility(View.GONE);
			}
			findView(R.id.cv_favs_progress).setVisibility(View.GONE);
		}
		// Header and adapter are updated at once, even while the animated fade is still pending.
		updateHeader(offers.size());
		adapter.clear();
		adapter.setOffers(offers.getOffers());
		// Each offer that is both favourite and removable triggers deleteOffer. Each call replaces
		// selectedOffer, so only a response whose offer id matches the last one changes the list.
		for (Offer offer : offers.getOffers()) {
			if (offer.isFavourite()) {
				if (offer.isRemovable()) {
					deleteOffer(offer);
				}
			}
		}
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Starts empty so the header can be built before any list arrives, and the first non-empty
		// OfferList then counts as empty-to-filled and animates in.
		offers = new OfferList(new ArrayList<Offer>());
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Created on attach so it exists before onCreateView sets it on the list; this fragment
		// receives the adapter's delete events through onOfferDeleted.
		adapter = new OffersAdapter(activity, new ArrayList<Offer>());
		adapter.setListener(this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		ViewGroup view = (ViewGroup) inflater.inflate(R.layout.favs_offers_list, container, false);
		Context context = container.getContext();
		// The header is a plain TextView padded left, top and right with spacer_medium and zero at
		// the bottom.
		headerView = new TextView(context);
		int padding = ( int ) getResources().getDimension(R.dimen.spacer_medium);
		headerView.setPadding(padding, padding, padding, 0);
		headerView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);

		listView = (ListView) view.findViewById(R.id.list);
		updateHeader(offers.size());
		// Added as a non-selectable header before setAdapter; it takes list position 0, so
		// position 3 maps to adapter item 2 in the click handler.
		listView.addHeaderView(headerView, null, false);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (position != 0) { // position 0 is the header view
					final Offer offer = (Offer) adapter.getItem(position - 1); // -1 to compensate for header view
					if (offer != null) {
						getPresenter().openOffer(offer.getId());
					}
				}
			}
		});

		listView.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				if (adapter != null) {
					adapter.onScrolled();
				}
			}
		});


		return view;
	}

	private void updateHeader(int currentNumberOfFavs) {

		// The first row is formatted with the count and the second with the max-elements string,
		// and two spans style them separately. For rows of 10 and 20 characters the text is 31
		// long: the first span covers 0 to 11, including the newline, and the second covers 11 to
		// 31.
		if(currentNumberOfFavs > 0){
			final String firstRow = getResources().getString(R.string.fav_header_first_row, 
					currentNumberOfFavs);
			final String maxElements = getResources().getString(R.string.favorite_max_elements);
			final String secondRow = String.format(getResources()
					.getString(R.string.fav_header_second_row), 
					maxElements);
			final int firstRowLength = firstRow.length();
			final int secondRowLength = secondRow.length();

			final String headerText = firstRow + "\n" + secondRow;

			SpannableString ss = new SpannableString(headerText);
			// listView must already be set; onCreateView assigns it before its first call to
			// updateHeader.
			final TextAppearanceSpan firstSpan = new TextAppearanceSpan(listView.getContext(), R.style.section_title_txt_large_bright_green);

			ss.setSpan(firstSpan, 0, firstRowLength+1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

			final int fontSize = ( int ) getActivity().getResources().getDimension(R.dimen.font_size_large);
			ColorStateList list =
					getResources().getColorStateList(R.color.secondary_dark_gray);
			final TextAppearanceSpan secondSpan = new TextAppearanceSpan("sans-serif-light",
					android.R.style.TextAppearance_Medium,
					fontSize, list, list);

			ss.setSpan(secondSpan, firstRowLength+1, secondRowLength+firstRowLength+1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

			headerView.setText(ss);
		}else{
			// With no favourites the header is emptied, and the empty view is shown if the layout
			// exists yet.
			headerView.setText("");
			if(findView(R.id.empty_view) != null){
				findView(R.id.empty_view).setVisibility(View.VISIBLE);
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// remember is true and is passed as the replay-last flag; BaseFragment unregisters on
		// pause, so this subscription is renewed on each resume.
		subscribeActivity(OfferList.class, new ActivityRequestCallback( getActivity(), this, OfferList.class, true ) {

			@Override
			public void onSuccess(Request request, Object t) {
				handleOffers(( OfferList ) t);
			}

			private void handleOffers(OfferList offerList) {
				// Animates only for the first list or on going from empty to non-empty: 0 then 5
				// offers animates, 3 then 5 does not.
				boolean animate = offers == null || ( offers.size() == 0 && offerList.size() > 0 );
				offers = offerList;
				refreshOffers(animate);
			}
		}, true);

		// Registered through subscribeActivityOnce, so the replay-last flag is false for delete
		// responses.
		subscribeActivityOnce( DeleteOfferResponse.class,
				new ActivityRequestCallback<DeleteOfferResponse>( getActivity(), false ) {

			@Override
			public void onSuccess( Request<DeleteOfferResponse> request, DeleteOfferResponse response ) {
				DeleteOfferRequest req = ( DeleteOfferRequest ) request;
				// Responses for any offer other than selectedOffer are ignored.
				if ( selectedOffer != null
						&& req.getOfferId().contentEquals(selectedOffer.getId())){
					// The favourite flag is cleared whether or not the response reports success.
					// Only success removes the card and updates the header from the adapter count,
					// and the options menu is invalidated in both cases.
					selectedOffer.setFavourite(false);
					if ( response.isSuccess() ) {
						selectedOffer.setFavouriteStatus(Boolean.valueOf(false));
						// removes card
						adapter.remove(selectedOffer);
						updateHeader(adapter.getCount());
						adapter.notifyDataSetChanged();
					} 
					getActivity().supportInvalidateOptionsMenu();
				}
			}

			@Override
			public void onStart(Request<DeleteOfferResponse> request) {
				// The progress view stays visible for the request's duration and is hidden in
				// onFinish.
				findView(R.id.cv_favs_progress).setVisibility(View.VISIBLE);
			}

			@Override
			public void onFinish(Request<DeleteOfferResponse> request) {
				findView(R.id.cv_favs_progress).setVisibility(View.GONE);
			}
		} );
	}

	@Override
	public void onOfferDeleted(Offer offer) {
		// Shown under the tag DIALOG in the child fragment manager, so the dialog reaches this
		// fragment through getParentFragment().
		DeleteOfferDialogFragment fg = DeleteOfferDialogFragment.newInstance();
		fg.setOffer(offer);
		fg.show(getChildFragmentManager(), "DIALOG");
	}

	public void deleteOffer(Offer offer) {
		if (offer == null) {
			return;
		}
		selectedOffer = offer;
		// Passes replaceOldCallbacks as false; the result arrives through the DeleteOfferResponse
		// subscription made in onResume.
		subscribeFromActivity( DeleteOfferResponse.class, new DeleteOfferRequest( selectedOffer.getId() ) , false);
	}

	protected void restoreOffer(Offer offer){
		if (offer == null) {
			return;
		}
		// Clears the favourite flag and redraws; the offer stays in the adapter.
		offer.setFavourite(false);
		adapter.notifyDataSetChanged();
	}
}
