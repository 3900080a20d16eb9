/*
 * Shows purchase history across three tabs backed by a ViewFlipper: a summary, other offers
 * (TYPE_E) and purchases (TYPE_F). On resume without a pending request it first requests the
 * accounts. AccountStatusCallback then either shows the card-not-validated dialog or calls
 * loadHistory, which fetches the first page of both history types and the saved total. Results
 * return through the two search callbacks to showOffers, which stores pagination on the request,
 * keeps up to two items per type for the summary and fills the matching list. pendingRequest
 * carries a request restored in onActivityResult through to the next onResume.
 */
package com.lorberix.client.android.tefspaincommon.history;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.lorberix.client.android.tefspaincommon.dialogs.UserAckDialog;
import com.lorberix.client.android.tefspaincommon.fragment.BaseFragment;
import com.lorberix.client.android.tefspaincommon.view.EndlessScrollListener;
import com.lorberix.mrs.client.sdk.offer.models.MclConsumedOfferSummary;
import com.lorberix.mrs.client.sdk.offer.models.MclSearchConsumedOffersResponseModel;
import com.lorberix.mrs.client.sdk.offer.responses.MclSearchConsumedOffersResponse;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import com.lorberix.client.android.tefspaincommon.requests.EventBus;
import com.lorberix.client.android.tefspaincommon.R;
import com.lorberix.client.android.tefspaincommon.accounts.AccountsResponse;
import com.lorberix.client.android.tefspaincommon.savings.SavedTotalResponse;
import com.lorberix.client.android.tefspaincommon.accounts.AccountsRequest;
import com.lorberix.client.android.tefspaincommon.navigation.Destination;
import com.lorberix.client.android.tefspaincommon.network.Request;
import com.lorberix.client.android.tefspaincommon.adapters.ItemAdapter;

/**
 * Fragment that displays the History of other offers and purchases
 */
public class HistoryFragment extends BaseFragment {

    private static final String TAG = HistoryFragment.class.getSimpleName();
    /**
     * Loader for the TYPE_E other-offers tab; purchasesLoader is the same class built for TYPE_F.
     * Each holds the current HistoryRequest for its list and supplies that list's header view.
     */
    OtherOffersLoader otherOffersLoader;
    OtherOffersLoader purchasesLoader;
    /**
     * Hold up to two items per type for the summary tab. null means that type's first page has not
     * arrived; an empty array means it arrived with no records, which triggers the empty-tab
     * dialogs.
     */
    MclConsumedOfferSummary[] typeFSummaries;
    MclConsumedOfferSummary[] typeESummaries;

    private ListView summaryList;
    private ListView otherOffersList;
    private PurchasesAdapter.Listener itemListener;
    private ListView purchasesList;
    private View progressView;
    private ViewFlipper tabFlipper;
    TextView savingText;

    /**
     * Request to rerun on the next onResume instead of reloading everything. Only onActivityResult
     * sets it; onCreateView, onStop, showOffers and showSummaries clear it.
     */
    HistoryRequest pendingRequest = null;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        otherOffersLoader = new OtherOffersLoader(HistoryType.TYPE_E);
        // Shared by both loaders. When a loader reports a changed, incomplete request, the cursor
        // and page token are cleared so the search is not continued from an earlier page's
        // position.
        OtherOffersLoader.Listener loaderListener = new OtherOffersLoader.Listener() {
            @Override
            public void onChanged(HistoryRequest historyRequest) {
                if (!historyRequest.isComplete()) {
                    historyRequest.setCursor(null);
                    historyRequest.setPageToken(null);
                    startRequest(historyRequest);
                }
            }
        };
        otherOffersLoader.setListener(loaderListener);

        purchasesLoader = new OtherOffersLoader(HistoryType.TYPE_F);
        purchasesLoader.setListener(loaderListener);

        itemListener = new PurchasesAdapter.Listener() {
            @Override
            public void onItemSelected(String offerId, boolean isPurchase) {
                // One listener serves both lists and the summary adapters, forwarding the offer id
                // and purchase flag to the presenter.
                getPresenter().select(offerId, isPurchase);
            }
        };
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_history, null);
        // A fresh view has empty adapters and no summary, so any earlier pending request is
        // dropped and onResume reloads through the accounts check.
        pendingRequest = null;

        this.progressView = view.findViewById(R.id.cv_history_progress);
        HistoryItemClickListener itemClickListener = new HistoryItemClickListener(getPresenter());

        otherOffersList = (ListView) view.findViewById(R.id.lv_other_deals);
        // Adding a header before setAdapter makes the ListView wrap its adapter in a
        // HeaderViewListAdapter, which adapterFor depends on when it unwraps the list's adapter.
        otherOffersList.addHeaderView(otherOffersLoader.createHeaderView(inflater, getActivity()));
        otherOffersList.setOnItemClickListener(itemClickListener);
        OtherOffersAdapter otherOffersAdapter = new OtherOffersAdapter(getActivity(), new ArrayList<MclConsumedOfferSummary>());
        otherOffersAdapter.setListener(itemListener);
        otherOffersList.setAdapter(otherOffersAdapter);
        otherOffersList.setOnScrollListener(
                new EndlessScrollListener(new EndlessScrollListener.Callback() {
                    @Override
                    public void onLoadMore() {
                        // Another page is fetched only while the request is incomplete and has
                        // more results. advancePage moves the request forward, and the scroll flag
                        // tells fetchPage not to clear the list first.
                        HistoryRequest request = otherOffersLoader.getRequest();
                        if (!request.isComplete() && request.hasMore()) {
                            progressView.setVisibility(View.VISIBLE);
                            request.advancePage();
                            request.setLoading(true);
                            fetchPage(request, true);
                        }
                    }

                    @Override
                    public void onIdle() {
                    }
                }));

        purchasesList = (ListView) view.findViewById(R.id.lv_purchases);
        purchasesList.addHeaderView(purchasesLoader.createHeaderView(inflater, getActivity()));
        purchasesList.setOnItemClickListener(itemClickListener);
        PurchasesAdapter purchasesAdapter = new PurchasesAdapter(getActivity(), new ArrayList<MclConsumedOfferSummary>());
        purchasesAdapter.setListener(itemListener);
        purchasesList.setAdapter(purchasesAdapter);
        purchasesList.setOnScrollListener(
                new EndlessScrollListener(new EndlessScrollListener.Callback() {
                    @Override
                    public void onLoadMore() {
                        // Same paging logic as the other-offers list, applied to the purchases
                        // loader's request.
                        HistoryRequest request = purchasesLoader.getRequest();
                        if (!request.isComplete() && request.hasMore()) {
                            progressView.setVisibility(View.VISIBLE);
                            request.advancePage();
                            request.setLoading(true);
                            fetchPage(request, true);
                        }
                    }

                    @Override
                    public void onIdle() {
                    }
                }));

        summaryList = (ListView) view.findViewById(R.id.lv_summary_list);
        summaryList.setOnItemClickListener(itemClickListener);
        View header = inflater.inflate(R.layout.summary_header, null);
        // savingText sits in the summary header and is filled later by SavedTotalCallback.
        savingText = (TextView) header.findViewById(R.id.tv_saving);
        summaryList.addHeaderView(header);
        this.tabFlipper = (ViewFlipper) view.findViewById(R.id.vf_tab_flipper);
        return view;
    }

    @Override
    public void onViewCreated(View v, Bundle savedState) {
        super.onViewCreated(v, savedState);
    }


    /**
     * Keeps the flipper in step with the action bar tabs, whose positions match the flipper's
     * children: 0 summary, 1 other offers (TYPE_E), 2 purchases (TYPE_F). Switching to a type tab
     * whose summaries have loaded but came back empty shows an acknowledgement dialog; while that
     * data is still null, nothing is shown.
     */
    private final class TabSelectionListener implements ActionBar.TabListener {

        @Override
        public void onTabSelected(ActionBar.Tab tab, FragmentTransaction ft) {
            resetNavigation();
            int displayedChild = tab.getPosition();
            // Reselecting the child already displayed does nothing beyond resetNavigation, so the
            // empty dialogs appear only on an actual change.
            if(tabFlipper.getDisplayedChild() != displayedChild)
            {
                tabFlipper.setDisplayedChild(displayedChild);
                if(tabFlipper.getDisplayedChild() == 2 && typeFSummaries != null && typeFSummaries.length == 0)
                {
                    UserAckDialog.createWithTitleAndResId(R.string.title_no_type_f_purchases, R.string.no_type_f_purchases)
                            .show(getActivity().getSupportFragmentManager(), null);
                }
                else if(tabFlipper.getDisplayedChild() == 1 && typeESummaries != null && typeESummaries.length == 0)
                {
                    UserAckDialog.createWithTitleAndResId(R.string.title_no_type_e_purchases, R.string.no_type_e_purchases)
                            .show(getActivity().getSupportFragmentManager(), null);
                }
            }
        }

        @Override
        public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction ft) {
        }

        @Override
        public void onTabReselected(ActionBar.Tab tab, FragmentTransaction ft) {
        }
    }

    @Override
    public void onActivityCreated(Bundle savedState) {
        super.onActivityCreated(savedState);

        ActionBar actionBar = getActionBarCompat();
        actionBar.setDisplayShowTitleEnabled(true);
        // tab navigation mode
        actionBar.setNavigationMode(2);
        actionBar.setIcon(R.drawable.ic_shopin_logo);
        actionBar.setDisplayShowHomeEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);
        // Existing tabs are removed first so that a repeated onActivityCreated does not add a
        // second set.
        actionBar.removeAllTabs();

        TabSelectionListener listener = new TabSelectionListener();

        // The loop index is the tab position, and through the third argument it selects only the
        // first tab, the summary.
        int offsetTagId = 0;
        int[] tabs = new int[]{R.string.tab_summary, R.string.tab_other_offers, R.string.tab_purchases};
        for(int t : tabs)
        {
            ActionBar.Tab tab = actionBar.newTab();
            tab.setText(t);
            tab.setTabListener(listener);
            actionBar.addTab(tab, offsetTagId, offsetTagId == 0);
            offsetTagId++;
        }

    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
        // onActivityResult runs before onResume when returning from a launched activity, so this
        // clearing happens earlier and does not discard a request set there.
        pendingRequest = null;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Handlers are subscribed before any request is issued below, so the responses to those
        // requests have somewhere to go.
        subscribeActivity(AccountsResponse.class, new AccountStatusCallback(this, getActivity()));

        subscribeActivity(SearchOffersResponse.class,
                new SearchOffersCallback(this, getActivity(), this, SearchOffersResponse.class));
        subscribeActivity(MclSearchConsumedOffersResponse.class,
                new ConsumedOffersCallback(this, getActivity(), this, MclSearchConsumedOffersResponse.class));
        subscribe(SavedTotalResponse.class,
                new SavedTotalCallback(this, false));
        // Without a pending request the screen starts over. Both summaries go back to null so that
        // loadHistory's guard passes, and the tabs stay hidden behind the progress view until
        // showSummaries makes them visible.
        if (pendingRequest == null) {
            typeFSummaries = null;
            typeESummaries = null;
            tabFlipper.setVisibility(View.INVISIBLE);
            progressView.setVisibility(View.VISIBLE);
            subscribeFromActivity(AccountsResponse.class, new AccountsRequest(), false);
        } else {
            // Returning with an edited range reruns only that one list's request and keeps the
            // rest of the loaded data.
            startRequest(pendingRequest);
        }
    }

    /**
     * Called by AccountStatusCallback when an account is not validated. The dialog's button sends
     * the user to the payment destination instead of the history.
     */
    protected void showCardNotValidated() {
        UserAckDialog dialog = UserAckDialog.createWithTitleAndResId(R.string.card_not_validated, R.string.history_not_viewable);
        dialog.setClickListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                getPresenter().navigateTo(Destination.PAYMENT);
            }
        });
        dialog.show(getActivity().getSupportFragmentManager(), null);
    }

    /**
     * Loads both history lists and the saved total, unless the summaries are already loaded.
     */
    void loadHistory() {
        // The guard prevents a second full load once both types have arrived; onResume resets the
        // summaries to null before the next one.
        if (summariesMissing()) {
            EventBus.clear();
            // Both first pages are non-scroll fetches, so each list is cleared before its request
            // goes out. The saved total is requested with a null Request.
            fetchPage(purchasesLoader.getRequest(), false);
            fetchPage(otherOffersLoader.getRequest(), false);
            subscribeFromActivity(SavedTotalResponse.class,
                    (Request) null, false);
        }
    }

    void showOffers(MclSearchConsumedOffersResponseModel responseModel, HistoryRequest request) {
        pendingRequest = null;
        // A record index of 0 is replaced by 1 before the pagination is stored on the request, so
        // the request never holds a zero index.
        if (responseModel.getPaginationResult().getRecordIndex() == 0) {
            responseModel.getPaginationResult().setRecordIndex(1);
        }

        if (request.getType() == HistoryType.TYPE_F) {
            request.setPagination(responseModel.getPaginationResult());
            // Only the first page of each type feeds the summary. showSummaries does nothing until
            // both types are present: if purchases arrive first it returns, and the later
            // other-offers page builds the summary list.
            if (typeFSummaries == null) {
                typeFSummaries = firstTwoSummaries(responseModel);
                showSummaries();
            }
            // The loader keeps the updated request, so its next onLoadMore reads this page's
            // pagination.
            purchasesLoader.setRequest(request);
            updateSummaries(responseModel.getOfferSummary(), request);
        } else if (request.getType() == HistoryType.TYPE_E) {
            request.setPagination(responseModel.getPaginationResult());
            if (typeESummaries == null) {
                typeESummaries = firstTwoSummaries(responseModel);
                showSummaries();
            }
            otherOffersLoader.setRequest(request);
            updateSummaries(responseModel.getOfferSummary(), request);
        }
        // Runs for every type, including one that is neither TYPE_E nor TYPE_F, which otherwise
        // leaves the lists untouched.
        request.setLoading(false);
    }


    /**
     * Keeps at most two items. With five results it returns a new array of items 0 and 1; with two
     * or fewer it returns the response's own array.
     */
    private MclConsumedOfferSummary[] firstTwoSummaries(MclSearchConsumedOffersResponseModel responseModel) {
        MclConsumedOfferSummary[] summaryModels;
        if (responseModel.getOfferSummary().length > 2) {
            summaryModels =
                    new MclConsumedOfferSummary[]{
                            responseModel.getOfferSummary()[0],
                            responseModel.getOfferSummary()[1]
                    };
        } else {
            summaryModels = responseModel.getOfferSummary();
        }
        return summaryModels;
    }

    private boolean summariesMissing() {
        return typeFSummaries == null || typeESummaries == null;
    }

    /**
     * With both types present, it shows the no-purchases dialog when both are empty, or otherwise
     * builds a SummaryAdapter with purchases before other offers. In either case the tabs become
     * visible and any pending request is cleared.
     */
    final void showSummaries() {
        if (!summariesMissing()) {
            if (typeFSummaries.length == 0 && typeESummaries.length == 0) {
                UserAckDialog
                        .createWithTitleAndResId(R.string.no_recorded_purchases,
                                R.string.no_summaryinfo)
                        .show(getActivity()
                                .getSupportFragmentManager(), null);
            } else {
                SummaryAdapter summaryAdapter = new SummaryAdapter();
                List<MclConsumedOfferSummary> typeF = Arrays.asList(typeFSummaries);
                List<MclConsumedOfferSummary> typeE = Arrays.asList(typeESummaries);
                PurchasesAdapter purchasesAdapter = new PurchasesAdapter(getActivity(), typeF);
                OtherOffersAdapter otherOffersAdapter = new OtherOffersAdapter(getActivity(), typeE);
                otherOffersAdapter.setListener(itemListener);
                purchasesAdapter.setListener(itemListener);
                summaryAdapter.addAdapter(purchasesAdapter);
                summaryAdapter.addAdapter(otherOffersAdapter);
                summaryList.setAdapter(summaryAdapter);
            }
            pendingRequest = null;
            tabFlipper.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Picks the list by request type, TYPE_E to other offers and anything else to purchases, then
     * unwraps the HeaderViewListAdapter that the header view caused.
     */
    private ItemAdapter<MclConsumedOfferSummary> adapterFor(HistoryRequest request) {
        ListView list = request.getType() == HistoryType.TYPE_E
                ? otherOffersList : purchasesList;
        HeaderViewListAdapter adapter = (HeaderViewListAdapter) list.getAdapter();
        return (ItemAdapter<MclConsumedOfferSummary>) adapter.getWrappedAdapter();

    }

    private void updateSummaries(MclConsumedOfferSummary[] offers, HistoryRequest request) {
        ItemAdapter<MclConsumedOfferSummary> adapter = adapterFor(request);
        // The list shows only this response's items. The progress view is hidden only once both
        // types have loaded, so it stays visible after the first type's page.
        adapter.replaceAll(Arrays.asList(offers));
        adapter.notifyDataSetChanged();

        if (!summariesMissing()) {
            progressView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result other than a cancel is treated as an edited date range. The otherOffers extra
        // decides which loader restores its request from the extras, and that request waits in
        // pendingRequest for onResume.
        if (resultCode != Activity.RESULT_CANCELED) {
            Bundle result = data.getExtras();
            if (result.getBoolean("otherOffers")) {
                otherOffersLoader.restore(result);
                pendingRequest = otherOffersLoader.getRequest();
            } else {
                purchasesLoader.restore(result);
                pendingRequest = purchasesLoader.getRequest();
            }
        }
    }

    private void startRequest(HistoryRequest request) {
        // A complete request is skipped. Otherwise the list is cleared and refetched, and the tabs
        // are made visible before the results arrive.
        if (!request.isComplete()) {
            progressView.setVisibility(View.VISIBLE);
            request.setLoading(true);
            fetchPage(request, false);
            tabFlipper.setVisibility(View.VISIBLE);
        }
    }

    private void fetchPage(HistoryRequest request, boolean isScrollLoader) {
        // Non-scroll fetches clear the list so a new search shows no old rows; scroll loads keep
        // the current items until the response replaces them.
        if (!isScrollLoader) {
            ItemAdapter<MclConsumedOfferSummary> adapter = adapterFor(request);
            adapter.clear();
            adapter.notifyDataSetChanged();
        }

        // TYPE_F goes out as a PurchasesRequest answered by ConsumedOffersCallback; any other type
        // goes out as an OtherOffersRequest answered by SearchOffersCallback. Both callbacks cast
        // the delivered request back to HistoryRequest.
        if (request.getType() == HistoryType.TYPE_F) {
            subscribeFromActivity(MclSearchConsumedOffersResponse.class,
                    new PurchasesRequest(request), false);
        } else {
            subscribeFromActivity(SearchOffersResponse.class,
                    new OtherOffersRequest(request), false);
        }
    }
}
