/*
 * Offers three result orderings (newest first, expiring soon, nearest) as a single-choice list,
 * and reports the chosen field, direction and whether it is the distance sort to a listener when
 * OK is pressed. The option tables are static and filled once, by the first constructor given
 * Resources, and every instance reads them through its own selectedIndex. show() snapshots that
 * index, so Cancel or a back-press rolls a tentative pick back to the value the dialog was shown
 * with.
 */
package com.lorberix.client.android.tefspaincommon.dialogs;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;

import com.lorberix.client.android.tefspaincommon.view.MessageDialogBuilder;
import com.lorberix.mrs.client.sdk.offer.models.MclSearchResultsOrderEnum;
import com.lorberix.mrs.client.sdk.offer.models.MclSearchResultsReturnByEnum;

import com.lorberix.client.android.tefspaincommon.R;

@SuppressLint("ValidFragment")
public class OfferSortDialog extends DialogFragment {

	/**
	 * Shared by all instances; these stay null until the Resources constructor has run once, so
	 * the no-argument constructor on its own leaves them null.
	 */
	private static CharSequence sortTitle;
	private static CharSequence[] optionLabels;
	private static MclSearchResultsReturnByEnum[] optionReturnBys;
	private static MclSearchResultsOrderEnum[] optionOrders;

	/**
	 * Index into the three option arrays; 0 is newest first.
	 */
	private int selectedIndex = 0;
	/**
	 * Selection at the moment show() was called, which restoreSelection() puts back.
	 */
	private int savedIndex = selectedIndex;
	private SortSelectionListener listener;

	public OfferSortDialog() {
	}

	public OfferSortDialog(Resources res) {
		// The null check fills the tables only once, so later instances reuse the labels read from
		// the first Resources passed in.
		if (optionLabels == null) {
			sortTitle = res.getString(R.string.sort_by);
			optionReturnBys = new MclSearchResultsReturnByEnum[3];
			optionLabels = new CharSequence[3];
			optionOrders = new MclSearchResultsOrderEnum[3];
			addOption(0, res.getString(R.string.newest_first),
					MclSearchResultsReturnByEnum.VISIBILITY_START_DATE,
					MclSearchResultsOrderEnum.DESCENDING);
			addOption(1, res.getString(R.string.expiring_soon),
					MclSearchResultsReturnByEnum.EXPIRATION_DATE,
					MclSearchResultsOrderEnum.ASCENDING);
			addOption(2, res.getString(R.string.nearest),
					MclSearchResultsReturnByEnum.STORE_DISTANCE,
					MclSearchResultsOrderEnum.ASCENDING);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// One that the framework recreates (rotation, process restore) has lost its listener, and
		// its screen makes a new one, so it closes; the sort is chosen again.
		if (savedInstanceState != null) {
			setShowsDialog(false);
			dismissAllowingStateLoss();
		}
	}

	@Override
	public void show(FragmentManager manager, String tag) {
		super.show(manager, tag);
		// Taken after super.show() so a later cancel returns to this value; e.g. shown at 0, the
		// user taps 2 and then cancels, and selectedIndex goes back to 0.
		savedIndex = selectedIndex;
	}

	private void addOption(int index, String label,
			MclSearchResultsReturnByEnum returnBy,
			MclSearchResultsOrderEnum order) {
		optionLabels[index] = label;
		optionReturnBys[index] = returnBy;
		optionOrders[index] = order;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		MessageDialogBuilder builder = new MessageDialogBuilder(getActivity());
		builder.setDefaultStyle();
		builder.setTitle(sortTitle);
		// Taps change only selectedIndex and report nothing, so a pick stays tentative until OK.
		builder.setSingleChoiceItems(optionLabels, selectedIndex, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				selectedIndex = which;
				// A which of -1 falls back to the first option, which keeps the array lookups in
				// the getters in range.
				if (selectedIndex == -1) {
					selectedIndex = 0;
				}
			}
		});
		builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				restoreSelection();
				dialog.dismiss();
			}
		});
		builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				if(listener != null) {
					// All three values come from the same selectedIndex, so they always describe
					// one row; e.g. index 2 gives STORE_DISTANCE, ASCENDING and true.
					listener.onSortChosen(getReturnBy(), getOrder(), isNearest());
				}
			}
		});

		return builder.create();
	}

	public MclSearchResultsOrderEnum getOrder() {
		return optionOrders[selectedIndex];
	}

	public MclSearchResultsReturnByEnum getReturnBy() {
		return optionReturnBys[selectedIndex];
	}

	public void setListener(SortSelectionListener listener) {
		this.listener = listener;
	}
	
	public boolean isNearest() {
		// Index 2 is the row added for STORE_DISTANCE, so this is true only for the nearest sort.
		return selectedIndex == 2;
	}

	@Override
	public void onDetach() {
		super.onDetach();
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		super.onCancel(dialog);
		// A back-press or outside-touch cancel rolls back the selection the same way the Cancel
		// button does.
		restoreSelection();
	}

	public void restoreSelection() {
		selectedIndex = savedIndex;
	}

	public static interface SortSelectionListener {
		void onSortChosen(MclSearchResultsReturnByEnum returnBy, MclSearchResultsOrderEnum order, boolean isCurrentLocationSortEnabled);
	}
}
