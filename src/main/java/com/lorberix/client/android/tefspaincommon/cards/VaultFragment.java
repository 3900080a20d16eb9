/*
 * Shows the user's stored cards in a carousel and sends them to adding, editing or validating a
 * card. onCreate makes the adapter once, and onCreateView wires it into the CollectionView. Each
 * onResume requests the account list again, and the response fills the adapter. initialSelect is
 * shared state: when true, the next list response selects the default card. It is set by clicks on
 * the add button and by a deleted-card result, and cleared when a card is opened. Cards are opened
 * with request code REQCODE, and onActivityResult reads the result codes 3 and 100 that
 * ValidateCardFragment sets.
 */
package com.lorberix.client.android.tefspaincommon.cards;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorberix.client.android.tefspaincommon.activity.AddCardActivity;
import com.lorberix.client.android.tefspaincommon.activity.EditCardActivity;
import com.lorberix.client.android.tefspaincommon.activity.ValidateCardActivity;
import com.lorberix.client.android.tefspaincommon.fragment.BaseFragment;
import com.lorberix.client.android.tefspaincommon.history.HistoryActivity;
import com.lorberix.client.android.tefspaincommon.view.CarouselIndicator;
import com.lorberix.client.android.tefspaincommon.view.CollectionView;
import com.lorberix.mrs.client.sdk.vault.models.MclAccountDetail;
import com.lorberix.mrs.client.sdk.vault.models.MclStatusEnum;

import com.lorberix.client.android.tefspaincommon.network.Request;

import com.lorberix.client.android.tefspaincommon.R;

import com.lorberix.client.android.tefspaincommon.adapter.CardAdapter;

import com.lorberix.client.android.tefspaincommon.callback.ActivityRequestCallback;
import com.lorberix.client.android.tefspaincommon.callbacks.CallbackHost;

import com.lorberix.client.android.tefspaincommon.accounts.AccountsRequest;
import com.lorberix.client.android.tefspaincommon.accounts.AccountsResponse;

import com.lorberix.client.android.tefspaincommon.analytics.Analytics;

/**
 * Card portfolio fragment screen.
 *
 */
public class VaultFragment
        extends BaseFragment
        implements View.OnClickListener,
        CollectionView.OnItemClickedListener, CollectionView.OnItemSelectedListener,
        CallbackHost {

    /**
     * Request code for both EditCardActivity and ValidateCardActivity; onActivityResult treats
     * only this code specially.
     */
    private static final int REQCODE = 2;
    CardAdapter adapter;
    CollectionView collectionView;
    /**
     * When true, the next account list response selects the default card in the carousel;
     * otherwise the current selection is kept.
     */
    boolean initialSelect = true;

    CarouselIndicator indicator;

    TextView positionText;

    /**
     * Instantiates a new vault fragment.
     */
    public VaultFragment() {
        super();
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        // For this request code, result 3 means a card was deleted and 100 means history was
        // chosen. Any other code is passed to the superclass.
        if (requestCode == REQCODE) {
            // Only the deletion result is forwarded to the superclass for this request code.
            if (resultCode == 3) { // card deleted
                initialSelect = true;
                super.onActivityResult(requestCode, resultCode, data);
            } else if (resultCode != Activity.RESULT_CANCELED) {
                // Results other than 100 that are not cancelled are ignored, and the list is
                // reloaded anyway in onResume.
                if (resultCode == 100) {
                    startActivity(new Intent(getActivity(), HistoryActivity.class));
                }
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created once per fragment, so it outlives view recreation and is rebound to each new
        // carousel in onCreateView.
        adapter = new CardAdapter();
    }

    @Override
    public void onResume() {

        super.onResume();

        // On resume with an existing view, shows the progress view in place of the carousel until
        // the fresh account list arrives.
        if (getView() != null) {
            findView(R.id.carousel).setVisibility(
                    View.GONE);
            findView(R.id.progress).setVisibility(
                    View.VISIBLE);
        }

        subscribeActivity(AccountsResponse.class,
                new ActivityRequestCallback(getActivity(), this, true) {

                    @Override
                    public void onSuccess(final Request request, final Object response) {

                        handleAccountList((AccountsResponse) response);
                    }

                    /**
                     * handle Account list.
                     *
                     * @param response the response
                     */
                    private void handleAccountList(final AccountsResponse response) {
                        final MclAccountDetail[] accountDetail =
                                response.getAccountsModel().getAccountList().getAccountDetail();

                        // Picks the last card flagged as default, or the last card if none is
                        // flagged. With three cards and none default it selects index 2; with the
                        // default at index 0 it selects 0.
                        if (initialSelect) {
                            if (accountDetail.length > 0) {
                                int selIndex = accountDetail.length - 1;
                                for (int i = 0; i < accountDetail.length; i++) {
                                    if (accountDetail[i].getDefaultAccount()) {
                                        selIndex = i;
                                    }
                                }
                                collectionView.setSelected(selIndex);
                            }
                            // Cleared even for an empty list, so a later reload keeps whatever the
                            // user has selected.
                            initialSelect = false;
                        }

                        adapter.setItems(accountDetail);

                        findView(R.id.carousel).setVisibility(View.VISIBLE);
                        findView(R.id.progress).setVisibility(View.GONE);

                        // The position indicator and "n/total" text appear only when there is more
                        // than one card.
                        if (indicator != null) {
                            if (adapter.getCount() > 1) {
                                indicator.setVisibility(View.VISIBLE);
                                positionText.setVisibility(View.VISIBLE);
                                indicator.setNumberOfSegments(adapter.getCount());
                            } else {
                                indicator.setVisibility(View.GONE);
                                positionText.setVisibility(View.GONE);
                            }
                        }
                        Analytics.trackAccountCount(accountDetail.length);
                    }

                }, new AccountsRequest());
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
            final Bundle savedInstanceState) {

        final View view = inflater.inflate(R.layout.fragment_vault, container, false);

        // Starts with the carousel hidden and progress shown; handleAccountList reverses this once
        // accounts load.
        view.findViewById(R.id.carousel).setVisibility(
                View.GONE);
        view.findViewById(R.id.progress).setVisibility(
                View.VISIBLE);
        view.findViewById(R.id.add_card).setOnClickListener(this);
        collectionView =
                (CollectionView) view.findViewById(R.id.carousel);
        collectionView.setItemClickedListener(this);
        // The carousel shows this view when the adapter holds no cards.
        collectionView.setEmptyView(inflater.inflate(R.layout.vault_empty_view, null));
        collectionView.setCarouselAdapter(adapter);

        indicator =
                (CarouselIndicator) view.findViewById(R.id.VaultCurrentPositionIndicator);
        positionText =
                (TextView) view.findViewById(R.id.VaultCurrentPositionIndicatorText);

        collectionView.setItemSelectedListener(this);

        return view;
    }

    @Override
    public void onClick(final View v) {
        // Any click resets initialSelect, so coming back from the add flow reselects the default
        // card.
        initialSelect = true;

        if (v.getId() == R.id.add_card) {
            final Intent intent = new Intent(getActivity(), AddCardActivity.class);
            final Bundle extras = new Bundle();
            extras.putBoolean("ShowRegistrationGreetings", false);
            extras.putBoolean("FROMVAULT", true);
            intent.putExtras(extras);
            // Started without a result code, so its return is handled only by the reload in
            // onResume.
            getActivity().startActivity(intent);
        }
    }

    @Override
    public void onItemClicked(final int position) {
        // Keeps the current carousel position when the list reloads after returning from the
        // opened card.
        initialSelect = false;
        final MclAccountDetail item = (MclAccountDetail) adapter.getItem(position);
        // Active cards open the edit screen; any other status opens the validation screen. Both
        // get the same extras.
        if (item.getAccountStatus().equals(MclStatusEnum.ACTIVE)) {
            final Intent intent = new Intent(getActivity(), EditCardActivity.class);
            intent.putExtra("alias", item.getAlias());
            intent.putExtra("expiryDate", item.getCardExpiryDate());
            intent.putExtra("nameOnCard", item.getNameOnCard());
            intent.putExtra("isDefault", item.getDefaultAccount());
            // False only for PENDING; any other status counts as validated.
            intent.putExtra("isValidated",
                    !item.getAccountStatus().equals(MclStatusEnum.PENDING));
            // True when the carousel holds exactly one card, which chooses the last-card delete
            // message.
            intent.putExtra("isLast", adapter.getCount() == 1);
            intent.putExtra("Pan", item.getPan4());
            startActivityForResult(intent, REQCODE);
        } else {
            final Intent intent = new Intent(getActivity(), ValidateCardActivity.class);
            intent.putExtra("alias", item.getAlias());
            intent.putExtra("expiryDate", item.getCardExpiryDate());
            intent.putExtra("nameOnCard", item.getNameOnCard());
            intent.putExtra("isDefault", item.getDefaultAccount());
            intent.putExtra("isValidated",
                    !item.getAccountStatus().equals(MclStatusEnum.PENDING));
            intent.putExtra("Pan", item.getPan4());
            intent.putExtra("isLast", adapter.getCount() == 1);
            startActivityForResult(intent, REQCODE);
        }
    }

    @Override
    public void onItemSelected(final int position) {
        if (positionText != null) {
            // The position is zero-based, so the third of five cards shows "3/5". The null check
            // covers calls made before onCreateView has run.
            positionText.setText((position + 1) + "/" + adapter.getCount());
            indicator.setSelectedSegment(position);
        }
    }

}
